package com.ixlefen.push.message;

/**
 * Service that delivered a push message. value() names it (and prefixes JPush message ids);
 * code() is the channel number used in reports: 1 Huawei, 2 Xiaomi, 3 OPPO, 4 Vivo, 5 JPush.
 */
public enum YWPushServerType {
    HuaWei("huawei", 1),
    XiaoMi("xiaomi", 2),
    OPPO("oppo", 3),
    Vivo("vivo", 4),
    JPush("jpush", 5);

    private final String value;
    private final int code;

    YWPushServerType(String value, int code) {
        this.value = value;
        this.code = code;
    }

    public String value() {
        return value;
    }

    public int code() {
        return code;
    }

    /**
     * Maps the rom_type of a JPush notification-open message (1 Xiaomi, 2 Huawei, 4 OPPO, 5 vivo)
     * onto the service that showed it; any other value was shown by JPush itself.
     */
    public static YWPushServerType getPushSDKType(byte romType) {
        switch (romType) {
            case 1:
                return XiaoMi;
            case 2:
                return HuaWei;
            case 4:
                return OPPO;
            case 5:
                return Vivo;
            default:
                return JPush;
        }
    }
}

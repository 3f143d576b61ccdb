package com.ixlefen.push.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Which vendor push service the device can use. Channels as in the reports: 1 Huawei,
 * 2 Xiaomi, 3 OPPO, 4 Vivo, 5 JPush.
 */
public final class DeviceBrandUtil {

    private DeviceBrandUtil() {
    }

    /**
     * Whether the maker of the device is the vendor of the given channel.
     */
    public static boolean checkBrand(int channel) {
        String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        switch (channel) {
            case 1:
                return brand.contains("huawei") || brand.contains("honor");
            case 2:
                return brand.contains("xiaomi") || brand.contains("redmi");
            case 3:
                return brand.contains("oppo") || brand.contains("realme") || brand.contains("oneplus");
            case 4:
                return brand.contains("vivo") || brand.contains("iqoo");
            default:
                return false;
        }
    }

    public static boolean isPushMatchHuaWei(Context context) {
        return checkBrand(1) && isInstalled(context, "com.huawei.hwid");
    }

    public static boolean isPushMatchXiaomi(Context context) {
        return checkBrand(2) && isInstalled(context, "com.xiaomi.xmsf");
    }

    public static boolean isPushMatchOppo(Context context) {
        return checkBrand(3) && (isInstalled(context, "com.coloros.mcs") || isInstalled(context, "com.heytap.mcs"));
    }

    public static boolean isPushMatchVivo(Context context) {
        return checkBrand(4) && isInstalled(context, "com.vivo.pushservice");
    }

    /**
     * Whether one of the vendor push services is usable here.
     */
    public static boolean isSupportPush(Context context) {
        return isPushMatchHuaWei(context) || isPushMatchXiaomi(context) || isPushMatchOppo(context) || isPushMatchVivo(context);
    }

    /**
     * The channel of a JPush rom_type (1 Xiaomi, 2 Huawei, 4 OPPO, 5 vivo); others are JPush.
     */
    public static int getChannelType(int romType) {
        switch (romType) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return 5;
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        return context != null && YWUtil.getVersionName(context, packageName) != null;
    }
}

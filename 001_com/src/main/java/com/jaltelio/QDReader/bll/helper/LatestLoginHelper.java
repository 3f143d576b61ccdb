package com.jaltelio.QDReader.bll.helper;

/**
 * The way the user last logged in, as LoginFlowHelper stores it ("LatestLoginType"), and the key
 * of the union-login item that stands for it, so the login screen can mark that item.
 */
public class LatestLoginHelper {

    public static int getLatestLogin() {
        return LoginFlowHelper.getLatestLoginType();
    }

    /**
     * 1 and 8 are the phone logins, 2 QQ and 3 WeChat (the same codes the login dialog tags); any
     * other type has no union-login item and gives "".
     */
    public static String getLoginKey(int loginType) {
        switch (loginType) {
            case 1:
            case 8:
                return "mobile";
            case 2:
                return "qq";
            case 3:
                return "weixin";
            default:
                return "";
        }
    }
}

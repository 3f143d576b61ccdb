package com.jaltelio.QDReader.core.util;

import com.jaltelio.QDReader.component.user.QDUserManager;

/**
 * The state of the app that screens check before acting: the network (see NetworkUtil) and
 * whether a user is logged in.
 */
public class AppStateUtil extends com.jaltelio.QDReader.core.network.NetworkUtil {

    public static boolean isLogin() {
        return QDUserManager.getInstance().isLoggedIn();
    }
}

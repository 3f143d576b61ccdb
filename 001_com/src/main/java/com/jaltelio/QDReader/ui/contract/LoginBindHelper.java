/*
 * Holds a static needVerifyBind default for IQDLoginContract.View that returns true without
 * reading the view.
 */
package com.jaltelio.QDReader.ui.contract;

public final class LoginBindHelper {
    // Default implementation of IQDLoginContract.View.needVerifyBind
    public static boolean $default$needVerifyBind(IQDLoginContract.View view) {
        return true;
    }
}

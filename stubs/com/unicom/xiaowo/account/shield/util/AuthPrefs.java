// Stand-in for the China Unicom one-tap sign-in SDK's state store (not served; a sign-in service,
// not rebuilt): only the carrier type of the current sign-in, kept in memory ("" until set).
package com.unicom.xiaowo.account.shield.util;

public final class AuthPrefs {

    private static volatile String operatorType = "";

    private AuthPrefs() {
    }

    public static void setOperator(String type) {
        operatorType = type != null ? type : "";
    }

    public static String getOperatorType() {
        return operatorType;
    }
}

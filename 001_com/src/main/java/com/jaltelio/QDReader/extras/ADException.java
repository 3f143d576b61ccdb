/*
 * A checked exception that carries a numeric ad error code beside its message; UNKNOWN_CODE holds
 * -1000.
 */
package com.jaltelio.QDReader.extras;

public class ADException extends Exception {
    private int mCode;
    public static int UNKNOWN_CODE = -1000;

    public ADException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}

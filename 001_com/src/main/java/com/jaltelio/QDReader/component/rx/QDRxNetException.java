/*
 * Checked exception that carries an int error code beside its message, so Rx subscribers can
 * branch on the code through getCode.
 */
package com.jaltelio.QDReader.component.rx;

public class QDRxNetException extends Exception {
    private int mCode;

    public QDRxNetException(int code, String message) {
        super(message);

        mCode = code;
    }

    public QDRxNetException(int code, String message, Throwable cause) {
        super(message, cause);

        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}

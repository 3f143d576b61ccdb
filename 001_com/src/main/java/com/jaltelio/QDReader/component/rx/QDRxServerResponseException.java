/*
 * Subtype of QDRxNetException raised when a reply arrived but its content failed conversion or
 * checks.
 */
package com.jaltelio.QDReader.component.rx;

public class QDRxServerResponseException extends QDRxNetException {

    public QDRxServerResponseException(int code, String message) {
        super(code, message);
    }

    public QDRxServerResponseException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}

package com.example.paging.paging.exception;

/**
 * A load that the server answered with a failure code; the list shows the message for that code.
 */
public class QDServerResponseException extends Exception {
    private final int code;

    public QDServerResponseException(int code) {
        super("server response code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

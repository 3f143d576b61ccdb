package com.example.paging.paging.exception;

/**
 * A load failure as the paging engine shows it: the error code and the message to show, with
 * the exception that caused it.
 */
public class QDNetException extends Exception {
    private final int code;
    private String msg;

    public QDNetException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

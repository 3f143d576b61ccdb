package com.ixlefen.vodupload.entity;

/**
 * The envelope of every answer of the video service: code 0 means success, anything else is an
 * error described by message.
 */
public class BaseResponseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

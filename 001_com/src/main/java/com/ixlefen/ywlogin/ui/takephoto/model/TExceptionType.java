package com.ixlefen.ywlogin.ui.takephoto.model;

/**
 * The kind of a photo-taking failure, with the text that TException carries as its message.
 */
public class TExceptionType {

    private final String stringValue;

    public TExceptionType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}

package com.ixlefen.vodupload.impl;

/**
 * Upload state shared in the process: the last upload signature the video service granted.
 */
public class UploadConfig {

    private static final UploadConfig INSTANCE = new UploadConfig();

    private volatile String signature;

    public static UploadConfig getInstance() {
        return INSTANCE;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

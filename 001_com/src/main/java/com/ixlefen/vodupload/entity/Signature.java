package com.ixlefen.vodupload.entity;

/**
 * The upload authorisation the video service grants: the signature for the storage upload, the id
 * of the video being made, the storage key and the app id.
 */
public class Signature {

    private String signature;
    private String videoId;
    private String customKey;
    private int appId;

    public String getSignature() {
        return signature;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCustomKey() {
        return customKey;
    }

    public int getAppId() {
        return appId;
    }
}

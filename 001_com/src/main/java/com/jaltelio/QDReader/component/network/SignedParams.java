/*
 * Holds the two Base64 signatures that HttpParamsSigner sets. Each stays null when it was not
 * requested or its native call returned null.
 */
package com.jaltelio.QDReader.component.network;

public class SignedParams {
    private String signature;
    private String newSignature;

    public String getNewSignature() {
        return newSignature;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setNewSignature(String newSignature) {
        this.newSignature = newSignature;
    }
}

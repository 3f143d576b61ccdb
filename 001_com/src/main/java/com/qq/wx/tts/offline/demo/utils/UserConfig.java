/*
 * Holds the user-entered serial number, API credentials and playback settings. isValid requires
 * the serial number, secret id and secret key to be non-null and non-empty; speed, volume and
 * voice type are not checked.
 */
package com.qq.wx.tts.offline.demo.utils;

public class UserConfig {
    private String sn;
    private String secretId;
    private String secretKey;

    private float speed;
    private float volume;
    private String voiceType;

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSn() {
        return sn;
    }

    public float getSpeed() {
        return speed;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isValid() {
        boolean result;
        // Each null check comes before isEmpty, so a null field yields false instead of a
        // NullPointerException.
        if (sn != null && !sn.isEmpty() && secretId != null && !secretId.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}

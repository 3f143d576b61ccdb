package com.qq.wx.tts.offline.demo.models;

/**
 * The offline voices, by the name the synthesizer's user config takes (UserConfig.setVoiceType).
 */
public enum VoiceType {
    VOICE_TYPE_FEMALE("female"),
    VOICE_TYPE_MALE("male");

    private final String value;

    VoiceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

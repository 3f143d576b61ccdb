package com.qq.wx.tts.offline.demo.models;

/**
 * Speaking rates as the factor the synthesizer's user config takes (UserConfig.setSpeed); 1 is
 * the normal rate.
 */
public enum VoiceSpeed {
    VOICE_SPEED_NORMAL(1.0f);

    private final float value;

    VoiceSpeed(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

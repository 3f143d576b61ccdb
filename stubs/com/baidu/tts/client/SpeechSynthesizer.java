// Stand-in for the Baidu TTS SDK (not served by any registry). The engine and its licence server
// can't be had: auth always refuses, initTts reports ERROR_ENGINE_UNAVAILABLE, and every
// synthesize call ends in onError with that code and no audio.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    public static final String PARAM_AUTH_SN = "auth_sn";
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "HIGH_SPEED_SYNTHESIZE_WIFI";

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        params.put("app_id", appId);
    }

    public void setApiKey(String apiKey, String secretKey) {
        params.put("api_key", apiKey);
        params.put("secret_key", secretKey);
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(false, "TTS licence service not available");
    }

    public int initTts(TtsMode mode) {
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public int synthesize(String text, String utteranceId) {
        if (listener != null) {
            listener.onError(utteranceId, new SpeechError(ERROR_ENGINE_UNAVAILABLE, "TTS engine not available"));
        }
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        listener = null;
        return 0;
    }
}

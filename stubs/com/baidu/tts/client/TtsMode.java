// Stand-in for the Baidu TTS SDK (not served by any registry): where the synthesizer works.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    OFFLINE,
    MIX
}

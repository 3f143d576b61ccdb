// The Baidu TTS engine's audio sample rates: param.SynthesizeResult
// starts each result at 16 kHz, the only rate any code names.
package com.baidu.tts.enums;

public enum SampleRate {
    HZ16K
}

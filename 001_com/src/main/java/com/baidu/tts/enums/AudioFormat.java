// The Baidu TTS engine's audio formats: param.SynthesizeResult only
// keeps one in its format field; no code names a format, so none is declared.
package com.baidu.tts.enums;

public enum AudioFormat {
}

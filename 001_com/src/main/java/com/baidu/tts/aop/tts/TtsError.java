// The Baidu TTS engine's internal error: param.SynthesizeResult only
// carries one; the engine's error factory that fills it is not part of this build, so it holds nothing.
package com.baidu.tts.aop.tts;

public class TtsError {
}

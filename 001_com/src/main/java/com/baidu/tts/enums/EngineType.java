// The Baidu TTS engine's kinds of synthesizer: param.SynthesizeResult
// only keeps the one a result came from in its source field; no code names a kind, so none is declared.
package com.baidu.tts.enums;

public enum EngineType {
}

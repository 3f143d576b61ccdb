// The Baidu TTS engine's kind of synthesis request: param.TtsRequest
// only keeps one in its type field; no code names a kind, so none is declared.
package com.baidu.tts.enums;

public enum RequestType {
}

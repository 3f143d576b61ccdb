package com.qq.wx.offlinevoice.synthesizer;

/**
 * Receives the result of a synthesis (VoiceSynthesizer.setListener): the ErrorCode result
 * (TTS_SUCCESS / TTS_ERROR) and the synthesized audio bytes (null on error). Called on the
 * synthesis thread.
 */
public interface SynthesizerListener {
	void onGetResult(int result, byte[] buff);
}

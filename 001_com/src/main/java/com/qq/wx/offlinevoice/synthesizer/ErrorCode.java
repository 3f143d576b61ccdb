/*
 * Public result codes the synthesizer's listener receives: 0 for success, -1 for error.
 */
package com.qq.wx.offlinevoice.synthesizer;

public class ErrorCode {
	/*
	 * 成功执行 
	 * TTS_SUCCESS:执行成功
	 * TTS_ERROR:出错，根据VoiceSynthesizer.shareInstance().getErrCode()查看错误码
	*/
	public static final int TTS_SUCCESS = 0;
	public static final int TTS_ERROR = -1;
}

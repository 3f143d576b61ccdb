/*
 * Wraps a native offline text-to-speech engine: settings, authorization and error queries go
 * straight to SynthesizerNative, and synthesis runs one request at a time on a new thread. init
 * must succeed before start. start stores the text, marks the synthesizer as running and starts a
 * thread on the shared runnable. That runnable encodes the text as GBK, prepares the engine and
 * pulls PCM chunks until the engine reports completion or error. It then resets the engine, wraps
 * the samples in a 44-byte mono 16-bit WAV header and passes the bytes to the listener, clearing
 * mIsRunning so another start can proceed.
 */
package com.qq.wx.offlinevoice.synthesizer;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;

class InnerSynthesizer {
	/*
	 * 合成必须的参数
	 * mIsCancel: 取消标志，用于销毁的情况，阻止合成线程开始合成
	 * mIsRunning: 合成状态是否正在运行中
	 * mIsInit: 是否已经初始化成功，合成前必须先调init成功
	 * mText: 合成的文本
	 */
	String TAG = "InnerSynthesizer";
	/**
	 * Set by destroy but read only when a worker begins, so it stops a worker that has not started
	 * yet, not one already synthesizing.
	 */
	private boolean mIsCancel;
	/**
	 * Written by the worker thread and read by start on the caller's thread.
	 */
	private volatile boolean mIsRunning;
	private volatile boolean mIsInit;
	private String mText;
	
	/*
	 * 消息类型：
	 * TTS_ERROR：合成错误
	 * TTS_SUCCESS：合成成功
	 */
	private static final int TTS_ERROR = -1;
	/**
	 * These internal codes differ from ErrorCode (success is 1 here, not 0);
	 * handleListenerGetResult maps them to the public values.
	 */
	private static final int TTS_SUCCESS = 1;
	private static final String MSG_DATA = "data";
	private SynthesizerRunnable mSynthesizerRunnable;
	private SynthesizerListener mlistener;
	
	InnerSynthesizer()
	{
		// One runnable is reused for every start and reads mText only when it runs; start refuses
		// while mIsRunning is set, so mText is not replaced mid-synthesis.
		mSynthesizerRunnable = new SynthesizerRunnable();
		mIsRunning = false;
		mIsCancel = false;
		mIsInit = false;
	}
	
	private class SynthesizerRunnable implements Runnable {
		@Override
		public void run() {
			byte[] data = null;
			short[] wavbuf = null;
			if (!mIsCancel)
			{
				/* 初始化 */
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
					wavbuf = new short[5000*1024]; /* 保存得到的wav数据*/
				else
					wavbuf = new short[500*1024]; /* 保存得到的wav数据*/
				short[] tmpbuf;
				// One-element out-parameter: the native synthesize call writes the number of
				// samples it produced into tmpbuflen[0].
				int[] tmpbuflen = new int[1];
				int total_wav_len = 0;
				int rt;
				byte[] text_data = null;
				try {
					// On an encoding failure the worker clears mIsRunning and returns without
					// notifying the listener.
					text_data = mText.getBytes("GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					mIsRunning = false;
					return;
				}
				
				/* 准备合成数据 */
				rt = SynthesizerNative.prepare(text_data);
				// A prepare failure reports an error and falls through to the final mIsRunning
				// reset, skipping the synthesis loop and the engine reset.
				if (rt < 0) {
					Log.d(TAG, "prepare failed!");
					handleListenerGetResult(TTS_ERROR, null);
				} else {
					int total_synthesize = 0;
		    		long time1 = System.currentTimeMillis();
					do
					{
						// A fresh chunk buffer of the same capacity as wavbuf is allocated on each
						// pass.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
							tmpbuf = new short[5000*1024];
						else
							tmpbuf = new short[500*1024];
						
			    		rt = SynthesizerNative.synthesize(tmpbuf, tmpbuf.length, tmpbuflen, 1);
			    		// A chunk is appended only if it fits strictly below wavbuf's capacity;
			    		// otherwise it is not added, though the loop keeps going while rt > 0.
			    		if (wavbuf.length > total_synthesize + tmpbuflen[0])
			    		{
			    			System.arraycopy(tmpbuf, 0, wavbuf, total_synthesize, tmpbuflen[0]);
			    			total_synthesize += tmpbuflen[0];
			    		}
			    		/*
			    		 * rt>0: 合成数据未完毕，将进行下次合成
			    		 * rt==0: 合成完毕
			    		 * rt<0: 错误
			    		*/
					} while (rt > 0);
		    		long time2 = System.currentTimeMillis();
					Log.d(TAG, String.format("synthesize consuming: %dms", time2-time1));
		    		
					/* 合成结束后重置 */
					SynthesizerNative.reset();
					// The engine is reset before either outcome is reported, so it has been reset
					// by the time the listener runs.
					if (rt < 0) {
						Log.d(TAG, "synthesize failed!");
						handleListenerGetResult(TTS_ERROR, null);
					} else {
						total_wav_len = total_synthesize;
						/***************************************pcm to wav****************************************************/
						byte data_buffer[] = new byte[total_wav_len*2];
						int i = 0;
						// Each sample is split little-endian, low byte first; for example -2
						// (0xFFFE) becomes 0xFE then 0xFF.
						for (i = 0; i < total_wav_len; i++)
						{
						    data_buffer[2*i] = (byte)(wavbuf[i] & 0xff); 
						    data_buffer[2*i+1] = (byte)((wavbuf[i] >> 8) & 0xff);
						}
						byte[] wavheader = new byte[44];
						// RIFF chunk size is the data bytes plus the 36 header bytes after the
						// first 8; for 1000 samples that is 2000 + 36 = 2036, in a 2044-byte file.
						int rb = total_wav_len*2;
						rb = rb + 36;
						wavheader[0] = 0x52 & 0xff;  /*RIFF*/
						wavheader[1] = 0x49 & 0xff;  /*RIFF*/
						wavheader[2] = 0x46 & 0xff;   /*RIFF*/
						wavheader[3] = 0x46 & 0xff;  /*RIFF*/
						// The 32-bit size is written little-endian, one byte per shift.
						wavheader[4] = (byte) (rb & 0xff); 
						wavheader[5] = (byte) (rb >> 8 & 0xff);
						wavheader[6] = (byte) (rb >> 16 & 0xff);
						wavheader[7] = (byte) (rb >> 24 & 0xff);
					 
						wavheader[8] = 0x57 & 0xff;  /*WAVEfmt */
						wavheader[9] = 0x41 & 0xff;  /*WAVEfmt */
						wavheader[10] = 0x56 & 0xff;   /*WAVEfmt */
						wavheader[11] = 0x45 & 0xff;  /*WAVEfmt */
						wavheader[12] = 0x66 & 0xff;  /*WAVEfmt */
						wavheader[13] = 0x6d & 0xff;  /*WAVEfmt */
						wavheader[14] = 0x74 & 0xff;   /*WAVEfmt */
						wavheader[15] = 0x20 & 0xff;  /*WAVEfmt */
						wavheader[16] = 0x10 & 0xff;   /*fmt块长度16*/
						wavheader[17] = 0x00 & 0xff;  /*fmt块长度16*/
						wavheader[18] = 0x00 & 0xff;  /*fmt块长度16*/
						wavheader[19] = 0x00 & 0xff;  /*fmt块长度16*/
						wavheader[20] = 0x01 & 0xff;  /*PCM*/
						wavheader[21] = 0x00 & 0xff;  /*PCM*/
						wavheader[22] = 0x01 & 0xff;  /*单声道*/
						wavheader[23] = 0x00 & 0xff;  /*单声道*/
						// The explicit cast is needed because 0x80 (128) is outside byte range,
						// unlike the other constants here.
						wavheader[24] = (byte) 0x80;  /*采样率16000*/
						wavheader[25] = 0x3E & 0xff;  /*采样率16000*/
						wavheader[26] = 0x00 & 0xff;  /*采样率16000*/
						wavheader[27] = 0x00 & 0xff;  /*采样率16000*/
						wavheader[28] = 0x00 & 0xff;  /*字节率32000*/
						wavheader[29] = 125 & 0xff;  /*字节率32000*/
						wavheader[30] = 0x00 & 0xff;  /*字节率32000*/
						wavheader[31] = 0x00 & 0xff;  /*字节率32000*/
						wavheader[32] = 0x02 & 0xff;  /*块对齐2*/
						wavheader[33] = 0x00 & 0xff;  /*块对齐2*/
						wavheader[34] = 0x10 & 0xff;  /*16位*/
						wavheader[35] = 0x00 & 0xff;  /*16位*/
						wavheader[36] = 0x64 & 0xff;  /*data*/
						wavheader[37] = 0x61 & 0xff;  /*data*/
						wavheader[38] = 0x74 & 0xff;  /*data*/
						wavheader[39] = 0x61 & 0xff;  /*data*/
						// Data chunk size is the PCM byte count, two bytes per sample.
						wavheader[40] = (byte)  (total_wav_len*2 & 0xff);
						wavheader[41] =(byte)  (total_wav_len*2 >> 8 & 0xff);
						wavheader[42] =(byte)  (total_wav_len*2 >> 16 & 0xff);
						wavheader[43] =(byte)  (total_wav_len*2 >> 24 & 0xff);

						data = new byte[wavheader.length + data_buffer.length];
						System.arraycopy(wavheader, 0, data, 0, wavheader.length);
						System.arraycopy(data_buffer, 0, data, wavheader.length, data_buffer.length);
						/**************************************pcm to wav*****************************************************/
						Log.d(TAG, String.format("data len: %d", data.length));
						/* 消息推送 */
						handleListenerGetResult(TTS_SUCCESS, data);
					}
				}
			}
			// Reached on every path except the encoding failure, which has already cleared the
			// flag, so the next start is accepted.
			mIsRunning = false;
		}
	}

    /**
     * 获取当前设备id
     * @param context  context对象
     * @return 设备id
     */
	public String getDeviceNumber(Context context) {
		return SynthesizerNative.getDeviceNumber(context);
	}
	
    /**
     * 执行一次授权
     * @param context  context对象
     * @param deviceID 设备ID
     */
	public void doAuthorize(Context context, String svrDomain, String deviceID, String appID, String appKey) {
		SynthesizerNative.doAuthorize(context, svrDomain, deviceID, appID, appKey);
	}
	
    /**
     * 获取错误码
     * @return 错误码
     */
	public int getErrCode() {
		// Error code and message come from the native engine and explain a TTS_ERROR callback.
		return SynthesizerNative.getErrCode();
	}
	
    /**
     * 获取错误信息
     * @return 错误信息
     */
	public String getErrMsg() {
		return SynthesizerNative.getErrMsg();
	}

	/**
     * 初始化离线合成
     * @param context		context对象
     * @param authFilePath	资源路径
     * @return 成功:0，失败:-1
     */
	public int init(Context context, String authFilePath) {
		// Repeated calls after a success return 0 without reinitializing; only destroy clears
		// mIsInit.
		if (mIsInit)
			return 0;
		int ret = -1;
		if (authFilePath == null || "".equals(authFilePath))
			return ret;
		Log.d(TAG, String.format("path: %s", authFilePath));
		// The path is encoded with the platform default charset, unlike the text, which uses GBK.
		int succ = SynthesizerNative.init(authFilePath.getBytes());
		if (succ == 0) {
		    Log.d(TAG, "init succeed!");
		    ret = 0;
			mIsInit = true;
			mIsRunning = false;
		} else {
		    Log.d(TAG, "init failed!");
			mIsInit = false;
		}
		return ret;
	}

    /**
     * 设置声音名称
     * @param voicename 发音人名称
     */
	public void setVoiceName(String voicename) {
		SynthesizerNative.setVoiceName(voicename);
	}

    /**
     * 设置语速
     * @param speed		语速
     */
	public void setSpeed(float speed) {
		SynthesizerNative.setSpeed(speed);
	}
	
    /**
     * 设置音量
     * @param vol		音量
     */
	public void setVolume(float vol) {
		SynthesizerNative.setVolume(vol);
	}

    /**
     * 开始转换
     * @param text 转换的文字内容
     * @return 成功启动:true，正在合成或未初始化: false
     */
	public synchronized boolean start(String text) {
		boolean ret = false;
		// Synchronized together with this check, so two callers cannot both start a worker; a
		// refusal returns false without calling the listener.
		if (mIsRunning || !mIsInit)
			return ret;
		mIsCancel = false;
		mText = text;
		// Set before the thread starts so a concurrent start sees it immediately.
		mIsRunning = true;
		ret = true;

		/* 启用合成线程 */
		Thread synthesizerThread = new Thread(mSynthesizerRunnable);
		synthesizerThread.start();
		
		return ret;
	}
	
    /**
     * 停止离线合成，释放资源
     */
	public void destroy() {
		// Leaves mIsRunning alone and does not wait; a worker that has already passed its cancel
		// check keeps running.
		SynthesizerNative.destroy();
		mIsCancel = true;
		mIsInit = false;
	}

    /**
     * 设置监听器
     * @param listener		监听器
     */
	public void setListener(SynthesizerListener listener) {
		// The listener is invoked on the synthesis worker thread, not the thread that called
		// start.
		mlistener = listener;
	}

	private void handleListenerGetResult(int result, byte[] buff) {
		if (mlistener != null) {
			// The error case always passes null data; codes other than the two internal ones are
			// ignored.
			switch (result) {
				case TTS_SUCCESS: {
					mlistener.onGetResult(ErrorCode.TTS_SUCCESS, buff);
					break;
				}
				case TTS_ERROR: {
					mlistener.onGetResult(ErrorCode.TTS_ERROR, null);
					break;
				}
			}
		}
	}
}

package com.qq.wx.offlinevoice.synthesizer;

import android.content.Context;
import android.util.Log;

public class VoiceSynthesizer {
	final String TAG = "WXOfflinevoice";
	/**
	 * Every public call delegates to this one instance, so the whole process shares one synthesis
	 * state.
	 */
	private  InnerSynthesizer mSynthesizer;
	
	/**
	 * The holder class is initialised on first call, and JVM class initialisation makes the
	 * creation happen once.
	 */
	public static VoiceSynthesizer shareInstance() {
		return SingletonHolder.instance;
	}
	
    /**
     * 获取当前设备id
     * @param context  context对象
     * @return 设备id
     */
	public String getDeviceNumber(Context context) {
		return mSynthesizer.getDeviceNumber(context);
	}
	
    /**
     * 执行一次授权
     * @param context  context对象
     * @param deviceID 设备ID
     */
	public void doAuthorize(Context context, String svrDomain, String deviceID, String appID, String appKey) { 
		mSynthesizer.doAuthorize(context, svrDomain, deviceID, appID, appKey); 
	}
	
    /**
     * 获取错误码
     * @return 错误码
     */
	public int getErrCode() {
		return mSynthesizer.getErrCode();
	}
	
    /**
     * 获取错误信息
     * @return 错误信息
     */
	public String getErrMsg() {
		return mSynthesizer.getErrMsg();
	}

	/**
     * 初始化离线合成
     * @param context		context对象
     * @param authFilePath	资源路径
     * @return 成功:0，失败:-1
     */
	public int init(Context context, String authFilePath) { return mSynthesizer.init(context, authFilePath); }

	/**
     * 设置声音名称
     * @param voicename 发音人名称
     */
	public void setVoiceName(String voicename) {
		mSynthesizer.setVoiceName(voicename);
	}

	/**
     * 设置语速
     * @param speed		语速
     */
	public void setSpeed(float speed) {	mSynthesizer.setSpeed(speed);	}
	
	/**
     * 设置音量
     * @param vol		音量
     */
	public void setVolume(float vol) { mSynthesizer.setVolume(vol); }

    /**
     * 开始转换
     * @param text 转换的文字内容，最多1024个字符
     * @return 成功启动:true，否则: false
     */
	public boolean start(String text) {
		// Null text and text longer than 1024 chars are rejected here. Exactly 1024 is accepted,
		// and empty text is passed on.
		if (text == null || text.length() > 1024) {
			Log.e(TAG, "text lenght must be less than 1024");
			return false;
		}

		return mSynthesizer.start(text);
	}
	
    /**
     * 停止离线合成，释放资源
     */
	public void destroy() {
		mSynthesizer.destroy();
	}
	
	/**
     * 设置监听器
     * @param listener		监听器
     */
	public void setListener(SynthesizerListener listener)
	{
		mSynthesizer.setListener(listener);
	}
	
    /**
     * 构造函数
     */
	private VoiceSynthesizer()
	{
		mSynthesizer = new InnerSynthesizer();
	}

	/**************************** static *********************************/
    private static class SingletonHolder {  
        static VoiceSynthesizer instance = new VoiceSynthesizer();
    }  
}

package com.qq.wx.offlinevoice.synthesizer;

/**
 * Integer constants; setVoiceName in this package takes a String name instead.
 */
public class VoiceType {
	/*
	 * 发音人可选，目前支持两种
	 * female: 女声
	 * male: 男声
	 */
	public static final int female = 0;
	public static final int male = 1;
}

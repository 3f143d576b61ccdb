/*
 * Process-wide holder for two app id strings, set and read through one lazily created instance.
 * Each getter returns the stored value, or null when nothing has been set. The values are kept
 * only in memory, for as long as the instance lives.
 */
package com.jaltelio.QDReader.other;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class AppIdRecord {
	private static AppIdRecord instance = null;
	String qqWalletAppId;
	String appId;
	
	public static AppIdRecord getInstance() {
		if(instance == null) {
			instance = new AppIdRecord();
		}
		return instance;
	}
	private AppIdRecord() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	public void setQQWalletAppId(String appId) {
		qqWalletAppId = appId;
	}
	public String getQQWalletAppId() {
		return qqWalletAppId != null ? qqWalletAppId : null;
	}
	public void setAppId(String id) {
		appId = id;
	}
	public String getAppId() {
		return appId != null ? appId : null;
	}
}

/*
 * Singleton that, on first getInstance, reads "/assets/LayaStaticConfig.ini" from the classpath
 * and copies its values into one ServerConfig. load can be called again with another stream to
 * overwrite those fields.
 */
package com.selnevel.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 商店基础参数类
 * 包括固定url、版本信息、页面链接、请求信息
 *
 */
public class StaticConfig {
	
	private static StaticConfig instance = null;
	
	private Context context = null;
	
	private ServerConfig config = new ServerConfig();
	
	private boolean loaded = false;
	
	public static StaticConfig getInstance() {
		if (instance == null) {
			instance = new StaticConfig();
		}
		return instance;
	}
	
	/**
	 * 加载配置信息
	 */
	private StaticConfig() {
		InputStream in = getClass().getResourceAsStream("/assets/LayaStaticConfig.ini");
		load(in);
	}
	
	public ServerConfig getConfig() {
		return config;
	}
	
	public boolean load(InputStream in) {
		boolean result = false;
		
		try {
			IniParser ini = new IniParser(in);
			
			String temp = null;
			
			temp = ini.getValue(null, "storeType");			
			// A missing storeType gives 0; a non-numeric one throws NumberFormatException, which
			// the IOException handler does not catch, so it escapes load and the constructor.
			config.storeType = temp != null ? Integer.parseInt(temp) : 0;
			// The remaining values are copied as getValue returns them, with no defaults applied.
			config.webapiUrl = ini.getValue(null, "webapi_url");
			config.webapiDevelopUrl = ini.getValue(null, "webapi_develop_url");
			config.webviewRegUrl = ini.getValue(null, "webview_reg_url");
			config.webviewPayUrl = ini.getValue(null, "webview_pay_url");
			config.webviewPayokUrl = ini.getValue(null, "webview_payok_url");
			config.payHost = ini.getValue(null, "pay_host");
			config.payNotifyUrl = ini.getValue(null, "pay_notify_url");
			config.payGetchargeUrl = ini.getValue(null, "pay_getcharge_url");
			config.webStatistics = ini.getValue(null, "webStatistics");
			config.checkVersionUrl = ini.getValue(null, "check_version_url");
			config.downloadApk = ini.getValue(null, "download_apk");
			
			// Only reached after every field is assigned; an IOException returns false and leaves
			// any fields set before it.
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}

/*
 * Serializable holder for store and plugin switches and intervals, which JsConfig.parseStoreConfig
 * fills from JSON. The four Wi-Fi flags start false, statistics starts true, the cellular commit
 * interval starts at 10000, the version-check interval at 1000000, and the plugin config version
 * starts null. The defaults stay in effect for any field that parsing does not reach.
 */
package com.selnevel.utils;

import java.io.Serializable;

/**
 * 控制商店、插件的基本参数
 *
 */
public class JsConfig$LayaStoreConfig implements Serializable
{
	
	/**
	 * parseStoreConfig calls both this and setWifiBgLayaSdk2 with the same value.
	 */
	public void setWifiBgLayaSdk(boolean wifi_BG_LayaSDK) {
		Wifi_BG_LayaSDK = wifi_BG_LayaSDK;
	}
	
	public boolean isWifiBgSplashJpg() {
		return Wifi_BG_SplashJPG;
	}


	public void setWifiBgSplashJpg(boolean wifi_BG_SplashJPG) {
		Wifi_BG_SplashJPG = wifi_BG_SplashJPG;
	}
	
	public boolean isOpenDataStatistics() {
		return IsOpenDataStatistics;
	}
	
	public void setOpenDataStatistics(boolean isOpenDataStatistics) {
		IsOpenDataStatistics = isOpenDataStatistics;
	}		
	
	public int getCellularCommitInterval() {
		return CellularCommitInterval;
	}
	
	public void setCellularCommitInterval(int cellularCommitInterval) {
		CellularCommitInterval = cellularCommitInterval;
	}
	
	public void setCheckVersionInterval(int checkVersionInterval) {
		CheckVersionInterval = checkVersionInterval;
	}
	
	public String getPluginConfigVersion() {
		return PluginConfigVersion;
	}

	public void setPluginConfigVersion(String pluginConfigVersion) {
		PluginConfigVersion = pluginConfigVersion;
	}

	/**
	 * Like the other flags, it is set true by parseStoreConfig only when the JSON string is
	 * exactly "1".
	 */
	private boolean Wifi_BG_LayaStore = false;
	
	private boolean Wifi_BG_LayaPlugin = false;
	
	private boolean Wifi_BG_LayaSDK = false;
	
	private boolean Wifi_BG_SplashJPG = false;

	private boolean IsOpenDataStatistics = true;
	
	/**
	 * Parsed from a decimal string; a non-numeric value stops parsing before the fields that
	 * follow.
	 */
	private int CellularCommitInterval = 10000;
	
	private int CheckVersionInterval = 1000000;
	
	/**
	 * Stays null until a store config has been parsed up to this field.
	 */
	private String PluginConfigVersion;

	public boolean isWifiBgLayaStore() {
		return Wifi_BG_LayaStore;
	}

	public void setWifiBgLayaStore(boolean wifi_BG_LayaStore) {
		Wifi_BG_LayaStore = wifi_BG_LayaStore;
	}

	public boolean isWifiBgLayaPlugin() {
		return Wifi_BG_LayaPlugin;
	}

	public void setWifiBgLayaPlugin(boolean wifi_BG_LayaPlugin) {
		Wifi_BG_LayaPlugin = wifi_BG_LayaPlugin;
	}

	public boolean isWifiBgLayaSdk() {
		return Wifi_BG_LayaSDK;
	}

	public void setWifiBgLayaSdk2(boolean wifi_BG_LayaSDK) {
		Wifi_BG_LayaSDK = wifi_BG_LayaSDK;
	}
	
}

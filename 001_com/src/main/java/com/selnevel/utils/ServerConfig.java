package com.selnevel.utils;

/**
 * The store's fixed settings, read by StaticConfig from LayaStaticConfig.ini: its type, the web
 * API, page, pay, statistics, version-check and download addresses, and the plugin's jar and so
 * versions.
 */
public class ServerConfig {
	public int storeType;
	public String webapiUrl;
	public String webapiDevelopUrl;
	public String webviewRegUrl;
	public String webviewPayUrl;
	public String webviewPayokUrl;
	public String payHost;
	public String payNotifyUrl;
	public String payGetchargeUrl;
	public String webStatistics;
	public String checkVersionUrl;
	public String downloadApk;
	public String jarVersion;
	public String soVersion;
}

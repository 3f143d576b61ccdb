/*
 * Serializable record for one plugin, filled by JsConfig.parsePluginList: the name comes from the
 * JSON key, InitJar from the "package" field and ZipUrl from the "zipurl" field.
 */
package com.selnevel.utils;

import java.io.Serializable;

/**
 * 插件配置信息
 */
public class JsConfig$PluginConfigInfo implements Serializable
{
	/**
	 * 插件名称
	 */
	public String PluginName;
	
	/**
	 * 插件ZIP下载地址
	 */
	public String ZipUrl;
	
	public String getZipUrl() {
		return ZipUrl;
	}

	public void setZipUrl(String zipUrl) {
		ZipUrl = zipUrl;
	}

	public void setPluginName(String pluginName) {
		PluginName = pluginName;
	}

	public void setInitJar(String initJar) {
		InitJar = initJar;
	}

	/**
	 * 插件入口JAR
	 */
	public String InitJar;
}

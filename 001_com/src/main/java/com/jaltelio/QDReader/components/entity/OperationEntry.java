/*
 * Builds one operation entry from a JSON object, copying the icon, name, key, subtitle, sub-icon,
 * point version, action URL and new-group value. Every entry starts enabled and not dismissed,
 * whatever the JSON holds.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONObject;

/**
 * @Description 操作入口
 */
public class OperationEntry {

	/** Icon */
	public String icon;
	/** 名字 */
	public String name;
	/** key */
	public String key;
	/** 子标题 */
	public String subtitle;
	/** 子图标 */
	public String subIcon;
	/** 是否启用 */
	public boolean enabled;
	public int pointVersion;
	/** 操作项跳转地址 */
	public String actionUrl;
	public boolean dismissed;
	public int isNewGroup;
	/**
	 * position is not read from JSON and stays 0 after construction.
	 */
	public int position;

	public static int instanceCount = 0;

	public OperationEntry(JSONObject json) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		enabled = true;
		dismissed = false;

		// With a null object every string stays null; with an object, optString gives an empty
		// string and optInt gives 0 for any missing key.
		if (json != null) {
			icon = json.optString("Icon");
			name = json.optString("Name");
			QDLog.e("Name", name);
			key = json.optString("Key");
			subtitle = json.optString("SubTitle");
			subIcon = json.optString("SubIcon");
			pointVersion = json.optInt("PointVersion");
			actionUrl = json.optString("ActionUrl");
			QDLog.e("ActionUrl", actionUrl);
			isNewGroup = json.optInt("IsNewGroup");
		}
	}
}

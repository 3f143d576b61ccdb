/*
 * Holds one user comment read from JSON: the writer's id, nickname and avatar URL, the device
 * type, the text, the creation time and the comment id.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class UserComment {
	public long userId;
	public String nickName;
	public String headImageUrl;
	public int deviceType;
	public String content;
	public long createTime;
	public long id;
	
	/**
	 * There is no null check here, unlike the other JSON constructors, so json must be non-null.
	 * Missing keys give 0 or an empty string.
	 */
	public UserComment(JSONObject json){
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		userId = json.optLong("UserId");
		nickName = json.optString("NickName");
		headImageUrl = json.optString("HeadImageUrl");
		deviceType = json.optInt("DeviceType");
		content = json.optString("Content");
		createTime = json.optLong("CreateTime");
		id = json.optLong("Id");
	}
}

/*
 * Gson target for the reply to a user info card action, holding only the integer "code", which is
 * 0 when the key is missing.
 */
package com.qq.reader.liveshow.model;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

/**
 * 用户资料卡操作请求返回数据
 */
public class UserInfoCardActionResult {
	@SerializedName("code")
	public int code;

	public UserInfoCardActionResult() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}

/*
 * Carries one assistant chat message as public string fields, each bound to a fixed JSON key by
 * Gson annotations, and turns itself back into JSON through Gson.
 */
package com.qq.reader.liveshow.model;

import com.android.internal.util.Predicate;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AssistMsg {
	@SerializedName("userId")
	public String mUserId;
	@SerializedName("userName")
	public String mUserName;
	@SerializedName("content")
	public String mContent;
	@SerializedName("msgType")
	public String mMsgType;
	@SerializedName("level")
	public String mLevel;
	@SerializedName("timeStamp")
	public String mTimeStamp;

	public AssistMsg() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	public String asJson()
	{
		Gson gs = new Gson();
		// A new Gson is built per call and writes the public fields under their annotated keys; by
		// default Gson omits fields that are null.
		return gs.toJson(this);
	}
}

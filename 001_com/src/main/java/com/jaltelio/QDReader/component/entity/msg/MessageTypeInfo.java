/*
 * Parses one message-type entry from a JSON object into public fields: the type id, its notice
 * mode and type, an aggregate text, plus the data of a newer message item, namely id, name, text,
 * URL, limit and time window. Each value is read with opt* calls, so missing keys become 0 or ""
 * instead of throwing.
 */
package com.jaltelio.QDReader.component.entity.msg;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class MessageTypeInfo
{
	/**
	 * The three NoticeMode values; the constructor stores NoticeMode without checking it against
	 * them.
	 */
	public static final int NOTICEMODE_NUMBER = 0;
	public static final int NOTICEMODE_REDPOINT = 1;
	public static final int NOTICEMODE_PLOYMERIC = 2;

	public long TypeId;
	public int NoticeMode;
	public int Type;
	public String AggregateText;
	
	//这里是newmsgitem
	public long Id;
	public String Name;
	public String Text;
	public String Url;
	public int Limit;//总数
	public long BeginTime;
	public long EndTime;

	
	/**
	 * The object must not be null, since every field is read from it without a null check.
	 */
	public MessageTypeInfo(JSONObject feedDataObj)
	{
		TypeId = feedDataObj.optLong("TypeId");
		NoticeMode = feedDataObj.optInt("NoticeMode");
		Type = feedDataObj.optInt("Type");
		// Reads the same "Name" key as Name below, so AggregateText and Name always hold the same
		// string after construction.
		AggregateText = feedDataObj.optString("Name");
		
		Id = feedDataObj.optLong("Id");
		Name = feedDataObj.optString("Name");
		Text = feedDataObj.optString("Text");
		Url = feedDataObj.optString("Url");
		Limit = feedDataObj.optInt("Limit");//限制
		BeginTime = feedDataObj.optLong("BeginTime");
		EndTime = feedDataObj.optLong("EndTime");
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}

package com.jaltelio.QDLoginSDK.floatView.po;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the SDK's floating menu, as the message server sends it and as the tb_msg table
 * stores it (the fields carry the server's names: sTitle, sContent, iStatus, iType,
 * tCreateDatetime). Type "2" is a pop-up message. hasBeRead 1 means not read yet, 0 read.
 */
public class Msg implements ListItem
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String status;
	private String type;
	private String createDatetime;
	private Integer hasBeRead = Integer.valueOf(1);

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getCreateDatetime()
	{
		return createDatetime;
	}

	public void setCreateDatetime(String createDatetime)
	{
		this.createDatetime = createDatetime;
	}

	public Integer getHasBeRead()
	{
		return hasBeRead;
	}

	public void setHasBeRead(Integer hasBeRead)
	{
		this.hasBeRead = hasBeRead;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends ListItem> T copyItem()
	{
		Msg copy = new Msg();
		copy.id = id;
		copy.title = title;
		copy.content = content;
		copy.status = status;
		copy.type = type;
		copy.createDatetime = createDatetime;
		copy.hasBeRead = hasBeRead;
		return (T) copy;
	}

	@Override
	public void parseFromJson(JSONObject json) throws JSONException
	{
		id = json.getString("id");
		title = json.optString("sTitle");
		content = json.optString("sContent");
		status = json.optString("iStatus");
		type = json.optString("iType");
		createDatetime = json.optString("tCreateDatetime");
	}
}

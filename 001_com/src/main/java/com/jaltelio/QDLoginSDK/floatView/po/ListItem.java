/*
 * Serializable list entries that fill themselves from a JSONObject and return a copy typed by the
 * caller.
 */
package com.jaltelio.QDLoginSDK.floatView.po;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public interface ListItem extends Serializable
{

	public abstract <T extends ListItem> T copyItem();

	public abstract void parseFromJson(JSONObject json) throws JSONException;
}

/*
 * A sub-entry of a discovery card. The JSON constructor fills ShowName, IconUrl, ActionUrl,
 * Content and Description. StatId stays unset, and Pos is assigned by DiscoveryItem.parseChild.
 */
package com.jaltelio.QDReader.repository.entity;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class DiscoveryChildItem{
	public String ShowName;
	public String IconUrl;
	public String ActionUrl;
	public String Content;
	public String Description;
	public String StatId;
	public int Pos;

	public DiscoveryChildItem() {}

	public DiscoveryChildItem(@NonNull JSONObject jsonObjectItem){
		ShowName = jsonObjectItem.optString("ShowName");
		IconUrl = jsonObjectItem.optString("IconUrl");
		ActionUrl = jsonObjectItem.optString("ActionUrl");
		Content = jsonObjectItem.optString("Content");
		Description = jsonObjectItem.optString("Description");
	}
}

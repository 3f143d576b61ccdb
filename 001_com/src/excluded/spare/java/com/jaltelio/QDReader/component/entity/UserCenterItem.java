/*
 * Describes one card in a user-center list, built either from explicit values or from a server
 * JSON object. Display flags on the card are set afterwards through public fields.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class UserCenterItem {
    /**
     * Fills only the five given fields. The other strings stay null, and the display flags keep
     * their declared values.
     */
    public UserCenterItem(String icon, String name, String key, String actionUrl, int isNewGroup) {
        Icon = icon;
        Name = name;
        Key = key;
        ActionUrl = actionUrl;
        IsNewGroup = isNewGroup;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null object leaves every field at its declared or default value. Otherwise missing keys
     * give "" and 0, so no string field ends up null. Icon, Name and Key come from the keys
     * "IconUrl", "ShowName" and "KeyName".
     */
    public UserCenterItem(JSONObject jsonObject) {
        if (null != jsonObject) {
            CardId = jsonObject.optString("CardId");
            GroupId = jsonObject.optInt("GroupId");
            Icon = jsonObject.optString("IconUrl");
            Name = jsonObject.optString("ShowName");
            Key = jsonObject.optString("KeyName");
            SubTitle = jsonObject.optString("SubTitle");
            SubIcon = jsonObject.optString("SubIconUrl");
            PointVersion = jsonObject.optLong("PointVersion");
            ActionUrl = jsonObject.optString("ActionUrl");
            ActionName = jsonObject.optString("ActionName");
            IsNewGroup = jsonObject.optInt("IsNewGroup");
            SubType = jsonObject.optInt("SubType", 0);
            SubActionUrl = jsonObject.optString("SubActionUrl");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String CardId;        //卡片ID
    public int GroupId;
    public String Icon;            //图标地址
    public String Name;            //卡片名
    public String Key;
    public String SubTitle;
    public String SubIcon;
    public String ActionUrl;
    public String ActionName;
    public String SubActionUrl;
    public int IsNewGroup;        //是否是新分组标记
    public long PointVersion;
    public boolean showBottomLine = true;
    public boolean lastItem = false;
    public boolean isShowAD = false;
    public boolean isShowGap = false;
    public int SubType = 0;
    public int Index;
    /**
     * This field is static, so one value is shared by all instances; setting it through any item
     * changes it for every item.
     */
    public static int Type = 0;
}

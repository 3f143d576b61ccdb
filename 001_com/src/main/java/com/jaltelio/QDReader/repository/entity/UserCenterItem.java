/*
 * Mutable list entry for a user-centre screen, built either from a JSON object or from five
 * explicit values. Callers read and change its public fields directly.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class UserCenterItem {
    public String Name;
    public String Key;
    public String Icon;
    public String SubIcon;
    public String SubTitle;
    public String ActionUrl;
    public String ActionName;
    public String SubActionUrl;

    public int GroupId;
    public int Index;
    /**
     * Static, so one value is shared by every instance; assigning it through any item changes it
     * for all.
     */
    public static int Type = 0;
    public boolean showBottomLine = true;
    public boolean lastItem = false;
    public long PointVersion;
    public boolean isShowAD = false;
    public boolean isShowGap = false;
    public String CardId;
    public int IsNewGroup;
    public int SubType;

    public UserCenterItem(JSONObject json) {
        // A null object skips this block and leaves the strings null rather than empty.
        if (json != null) {
            // optString yields an empty string for an absent key, and optInt and optLong yield 0.
            // Several JSON keys differ from the field names, for example ShowName fills Name and
            // IconUrl fills Icon.
            CardId = json.optString("CardId");
            GroupId = json.optInt("GroupId");
            Icon = json.optString("IconUrl");
            Name = json.optString("ShowName");
            Key = json.optString("KeyName");
            SubTitle = json.optString("SubTitle");
            SubIcon = json.optString("SubIconUrl");
            PointVersion = json.optLong("PointVersion");
            ActionUrl = json.optString("ActionUrl");
            ActionName = json.optString("ActionName");
            IsNewGroup = json.optInt("IsNewGroup");
            SubType = json.optInt("SubType", 0);
            SubActionUrl = json.optString("SubActionUrl");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Sets only the five given fields; GroupId, Index, PointVersion and SubType stay 0, and the
     * other strings stay null.
     */
    public UserCenterItem(String icon, String name, String key, String actionUrl, int isNewGroup) {
        this.Icon = icon;
        this.Name = name;
        this.Key = key;
        this.ActionUrl = actionUrl;
        this.IsNewGroup = isNewGroup;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}

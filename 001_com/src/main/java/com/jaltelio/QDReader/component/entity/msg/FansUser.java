/*
 * Reads a fan's id, avatar, name and fan-level text from one JSON object.
 */
package com.jaltelio.QDReader.component.entity.msg;

import org.json.JSONObject;

public class FansUser {
    private long userId;
    private String headImage;
    private String userName;
    private String fansLevel;

    public FansUser(JSONObject obj) {
        // A null object leaves userId 0 and the strings null, whereas absent keys give -1 and
        // empty strings.
        if (obj == null) {
            return;
        }
        userId = obj.optLong("UserId", -1);
        headImage = obj.optString("HeadImage", "");
        userName = obj.optString("UserName", "");
        fansLevel = obj.optString("FansLevel","");
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getFansLevel() {
        return fansLevel;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserId() {
        return userId;
    }
}

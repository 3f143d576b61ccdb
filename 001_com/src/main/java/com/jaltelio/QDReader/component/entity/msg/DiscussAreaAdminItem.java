/*
 * Holds the display data of one discussion-area admin: user id, avatar URL, name and fan-level
 * text. It is built either from a JSON object or from a MessageDiscuss item. The two sources map
 * onto the same four fields, so later code handles both in the same way.
 */
package com.jaltelio.QDReader.component.entity.msg;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class DiscussAreaAdminItem {

    private long userId;
    private String headImageUrl;
    private String name;
    private String level;

    public DiscussAreaAdminItem(JSONObject jsonObject) {
        // A null source leaves every field at its Java default: userId 0 and the strings null, not
        // the -1 and "" used for missing keys below.
        if (null == jsonObject) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }

        // Missing keys fall back to -1 for the id and "" for the strings; for example,
        // {"UserName":"a"} gives userId -1, name "a" and empty strings for the rest.
        userId = jsonObject.optLong("UserId", -1);
        headImageUrl = jsonObject.optString("HeadImage", "");
        name = jsonObject.optString("UserName", "");
        level = jsonObject.optString("FansLevel", "");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Copies four fields from a discussion message; a null item gives the same all-default state
     * as a null JSON object.
     */
    public DiscussAreaAdminItem(MessageDiscuss item) {
        if (null == item) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }

        userId = item.userId;
        headImageUrl = item.headImg;
        name = item.userName;
        // Takes the fansLevel string, so level here holds fan-level text rather than a number.
        level = item.fansLevel;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}

/*
 * Parses the common user fields of a microblog entry from JSON, with fixed defaults when the
 * object is null, and exposes them through getters that turn empty strings into "". The follow
 * state and the fans count change together through setChased. getString resolves string resources
 * through the application context for subclasses. The information, popularity and title fields are
 * not filled here, so their getters return "" or null unless a subclass sets or overrides them.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.entity.QDCommonItem;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONObject;

public class MicroBlogBaseUser extends QDCommonItem{
    public static int DATA_TYPE_DEFAULT = -1;
    public static int DATA_TYPE_AUTHOR = 1;
    public static int DATA_TYPE_SC_MASTER = 2;
    public static int DATA_TYPE_BRL_MASTER = 3;
    public static int DATA_TYPE_RECOMMENDATION_ACCOUNT = 5;

    protected long userId;
    protected String userName;
    protected String userIcon;
    protected long frameId;
    protected String frameUrl;
    protected boolean beChased;
    protected long fansCount;
    protected String introduction;
    protected String information;
    protected String popularity;
    protected int index;
    protected String titleStr;
    protected String algInfo;
    protected String statId;

    protected String rankName;//   排行榜条件 字段
    protected int rankType;

    MicroBlogBaseUser(JSONObject json, int index) {
        if (json != null) {
            userId = json.optLong("UserId", -1);
            userName = json.optString("Name", "");
            userIcon = json.optString("HeadImage", "");
            // optLong and optString without fallbacks give 0 and "" for missing keys. On the
            // null-JSON path, frameId stays 0 and frameUrl, introduction and rankName stay null.
            frameId = json.optLong("FrameId");
            frameUrl = json.optString("FrameUrl");
            // Only a value of exactly 1 counts as followed; any other number or a missing key
            // gives false.
            beChased = json.optInt("IsFollow", 0) == 1;
            fansCount = json.optInt("FollowerCount", 0);
            introduction = json.optString("Sign", "");
            algInfo = json.optString("AlgInfo", "");
            statId = json.optString("StatId");

            rankName = json.optString("RankName");
            rankType = json.optInt("RankType");
            this.index = index;
        } else {
            userId = -1;
            userName = "";
            userIcon = "";
            beChased = false;
            fansCount = 0;
            algInfo = "";
            // The null path sets index to 0 instead of the passed index.
            this.index = 0;
            statId = "";
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return StringUtil.isEmpty(userName) ? "" : userName;
    }

    public String getUserIcon() {
        return StringUtil.isEmpty(userIcon) ? "" : userIcon;
    }

    public long getFrameId() {
        return frameId;
    }

    /**
     * Not normalized, so it can be null for an item built from null JSON.
     */
    public String getFrameUrl() {
        return frameUrl;
    }

    public String getInformation() {
        return StringUtil.isEmpty(information) ? "" : information;
    }

    public String getPopularity() {
        return StringUtil.isEmpty(popularity) ? "" : popularity;
    }

    public long getFansCount() {
        return fansCount;
    }

    public boolean isBeChased() {
        return beChased;
    }

    /**
     * Moves the count by one without checking the previous state, then clamps it at zero. From 10,
     * following gives 11; from 0, unfollowing gives -1, which is clamped to 0.
     */
    public void setChased(boolean isChased) {
        beChased = isChased;
        if (beChased) {
            fansCount += 1;
        } else {
            fansCount -= 1;
        }
        fansCount = fansCount <  0 ? 0 : fansCount;
    }

    /**
     * Needs ApplicationHolder to hold a context; subclasses use this to build their display text.
     */
    protected String getString(int id) {
        return ApplicationHolder.getContext().getString(id);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int pos) {
        this.index = pos;
    }

    /**
     * titleStr is never assigned in this class, so this returns null unless a subclass sets it or
     * overrides the method, as the author subclass does.
     */
    public String getTitle() {
        return titleStr;
    }

    public String getIntroduction() {
        return StringUtil.isEmpty(introduction) ? "" : introduction;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }
}

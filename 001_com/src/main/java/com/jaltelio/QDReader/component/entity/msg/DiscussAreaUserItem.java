/*
 * Models a user's standing in a discussion area: fan level and its label, a power type, and a
 * forbidden-until time. The power type follows the 0 to 3 scale in the constants. Each is* check
 * has a static form taking a raw power type and an instance form that passes mPowerType to it, so
 * both give the same answer for the same code. Both constructors fall back to setDefaultFields on
 * a null source, and setFields updates the four permission-related fields in one call.
 */
package com.jaltelio.QDReader.component.entity.msg;

import android.content.Context;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class DiscussAreaUserItem {
    // 用户权限
    // [用户权限,0: 作者、1: 管理员、2: 白名单、3:黑名单]
    public static final int USER_POWER_TYPE_AUTHOR = 0;
    public static final int USER_POWER_TYPE_ADMIN = 1;
    public static final int USER_POWER_TYPE_WHITELIST = 2;
    public static final int USER_POWER_TYPE_BLACKLIST = 3;

    public static final int DEFAULT_FANS_LEVEL = 0;
    /**
     * Users whose power type is unknown start on the whitelist (2) rather than as admin or
     * blacklisted.
     */
    public static final int DEFAULT_POWER_TYPE = USER_POWER_TYPE_WHITELIST;
    /**
     * -1 serves as the "no forbidden time" value for both null sources and a missing
     * ForbiddenExpiredTime key.
     */
    public static final int DEFAULT_FORBIDDEN_TIME = -1;

    private Context mContext;

    private long mUserId;
    // 粉丝等级
    private int mFansLevel = DEFAULT_FANS_LEVEL;
    // 粉丝显示内容：如小粉、一星粉……
    private String mFansLabel;
    // 用户的权限
    private int mPowerType = DEFAULT_POWER_TYPE;
    // 禁言到期时间
    private long mForbiddenTime = DEFAULT_FORBIDDEN_TIME;

    /**
     * Neither constructor sets this; it stays false until setCanTalk is called.
     */
    private boolean mCanTalk = false;

    public DiscussAreaUserItem(Context context, MessageDiscuss item) {
        mContext = context;
        // setDefaultFields does not touch mUserId, so a null item leaves the id at 0.
        if (null == item) {
            setDefaultFields();
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }

        mUserId = item.userId;
        // The numeric level fills mFansLevel, and the fansLevel string fills the label.
        mFansLevel = item.level;
        mFansLabel = item.fansLevel;
        mPowerType = item.powerType;
        mForbiddenTime = item.forbiddenExpiredTime;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * This constructor reads no user id from the JSON, so mUserId stays 0 until setUserId is
     * called.
     */
    public DiscussAreaUserItem(Context context, JSONObject jsonObject) {
        mContext = context;
        if (null == jsonObject) {
            setDefaultFields();
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }

        // Missing keys give level 0, label "", whitelist power and -1, which match what
        // setDefaultFields would set.
        mFansLevel = jsonObject.optInt("FansLevel", 0);
        mFansLabel = jsonObject.optString("Fans", "");
        mPowerType = jsonObject.optInt("PowerType", DEFAULT_POWER_TYPE);
        mForbiddenTime = jsonObject.optLong("ForbiddenExpiredTime", -1);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void setDefaultFields() {
        mFansLevel = DEFAULT_FANS_LEVEL;
        mFansLabel = "";
        mPowerType = DEFAULT_POWER_TYPE;
        mForbiddenTime = DEFAULT_FORBIDDEN_TIME;
    }

    public boolean isAdministrator() {
        return isAdministrator(mPowerType);
    }

    /**
     * Authors count as administrators: power types 0 and 1 return true, while 2 (whitelist) and 3
     * (blacklist) return false.
     */
    public static boolean isAdministrator(int powerType) {
        return USER_POWER_TYPE_AUTHOR == powerType || USER_POWER_TYPE_ADMIN == powerType;
    }

    public boolean isAuthor() {
        return isAuthor(mPowerType);
    }

    /**
     * Narrower than isAdministrator: only 0 passes, so an admin (1) is not an author.
     */
    public static boolean isAuthor(int powerType) {
        return USER_POWER_TYPE_AUTHOR == powerType;
    }

    public boolean isWhiteListUser() {
        return isWhiteListUser(mPowerType);
    }

    public static boolean isWhiteListUser(int powerType) {
        return USER_POWER_TYPE_WHITELIST == powerType;
    }

    public boolean isBlackListUser() {
        return isBlackListUser(mPowerType);
    }

    public static boolean isBlackListUser(int powerType) {
        return USER_POWER_TYPE_BLACKLIST == powerType;
    }

    public int getFansLevel() {
        return mFansLevel;
    }

    public void setFansLevel(int fansLevel) {
        mFansLevel = fansLevel;
    }

    public String getFansLabel() {
        return mFansLabel;
    }

    public void setFansLabel(String fansLabel) {
        mFansLabel = fansLabel;
    }

    public int getPowerType() {
        return mPowerType;
    }

    public void setPowerType(int powerType) {
        mPowerType = powerType;
    }

    public long getForbiddenTime() {
        return mForbiddenTime;
    }

    public void setForbiddenTime(long forbiddenTime) {
        mForbiddenTime = forbiddenTime;
    }

    /**
     * Applies all four values through the individual setters; the user id and mCanTalk are left
     * unchanged.
     */
    public void setFields(int fansLevel, String fansLabel, int powerType, long forbiddenTime) {
        setFansLevel(fansLevel);
        setFansLabel(fansLabel);
        setPowerType(powerType);
        setForbiddenTime(forbiddenTime);
    }

    public boolean getCanTalk() {
        return mCanTalk;
    }

    public void setCanTalk(boolean canTalk) {
        mCanTalk = canTalk;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }
}

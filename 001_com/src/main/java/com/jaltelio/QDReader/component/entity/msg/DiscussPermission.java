/*
 * Holds one user's standing in a book discussion: a fan level, a fan title, a numeric power type
 * and a forbidden-until time. These values come from a JSON object or are copied from a
 * MessageDiscuss. The static powerType checks back the instance checks, so callers can test a raw
 * powerType without building an object. A null source in either constructor falls back to the same
 * defaults as the field initializers, except that fans becomes an empty string instead of null.
 */
package com.jaltelio.QDReader.component.entity.msg;

import android.content.Context;

import org.json.JSONObject;

public class DiscussPermission {
    private boolean enabled;
    private long userId;
    private String fans;
    private int fansLevel = 0;
    /**
     * The default 2 passes none of the three powerType checks below, so a fresh or reset object
     * can neither send nor manage, and does not count as restricted.
     */
    private int powerType = 2;
    private long forbiddenExpiredTime = -1;

    /**
     * userId is not read from the JSON, so it stays 0 unless setUserId is called.
     */
    public DiscussPermission(Context resources, JSONObject json) {
        if (json == null) {
            resetDefaults();
            return;
        }
        fansLevel = json.optInt("FansLevel", 0);
        fans = json.optString("Fans", "");
        powerType = json.optInt("PowerType", 2);
        forbiddenExpiredTime = json.optLong("ForbiddenExpiredTime", -1);
    }

    private void resetDefaults() {
        fansLevel = 0;
        fans = "";
        powerType = 2;
        forbiddenExpiredTime = -1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getFans() {
        return fans;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public long getForbiddenExpiredTime() {
        return forbiddenExpiredTime;
    }

    public int getPowerType() {
        return powerType;
    }

    public long getUserId() {
        return userId;
    }

    public DiscussPermission(Context resources, MessageDiscuss messageDiscuss) {
        if (messageDiscuss == null) {
            resetDefaults();
            return;
        }
        userId = messageDiscuss.userId;
        // The message's int level becomes fansLevel, and its fansLevel string becomes fans.
        fansLevel = messageDiscuss.level;
        fans = messageDiscuss.fansLevel;
        powerType = messageDiscuss.powerType;
        forbiddenExpiredTime = messageDiscuss.forbiddenExpiredTime;
    }

    public boolean canSendMessage() {
        return isSendableType(powerType);
    }

    public boolean canManage() {
        return isOwnerType(powerType);
    }

    public boolean isRestricted() {
        return isRestrictedType(powerType);
    }

    /**
     * Example: powerType 1 passes here but fails isOwnerType, so canSendMessage is true and
     * canManage is false; 0 passes both checks.
     */
    public static boolean isSendableType(int powerType) {
        return powerType == 0 || powerType == 1;
    }

    public static boolean isOwnerType(int powerType) {
        return powerType == 0;
    }

    public static boolean isRestrictedType(int powerType) {
        return powerType == 3;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setForbiddenExpiredTime(long forbiddenExpiredTime) {
        this.forbiddenExpiredTime = forbiddenExpiredTime;
    }

    /**
     * Leaves userId and enabled unchanged.
     */
    public void update(int fansLevel, String fans, int powerType, long forbiddenExpiredTime) {
        setFansLevel(fansLevel);
        setFans(fans);
        setPowerType(powerType);
        setForbiddenExpiredTime(forbiddenExpiredTime);
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

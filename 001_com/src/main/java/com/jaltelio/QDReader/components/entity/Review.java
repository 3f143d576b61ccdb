/*
 * Models one review, read from a JSON object and written back by toJson using the same twelve
 * keys. Because the keys match, toJson output can be passed to the JSON constructor to rebuild the
 * same field values. Only the agree amount and interaction status can change after construction.
 * The rest are read through getters, except opposeAmount and fansLevel, which only take part in
 * the JSON round trip.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Review {

    /**
     * The no-argument form leaves every field at 0 or null.
     */
    public Review() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public Review(JSONObject json) {
        // A null object leaves every field at its default, and absent keys read as 0 or the empty
        // string.
        if (json != null) {
            this.reviewId = json.optLong("ReviewId");
            this.userId = json.optLong("UserId");
            this.userName = json.optString("UserName");
            this.userHeadIcon = json.optString("UserHeadIcon");
            this.content = json.optString("Content");
            this.createTime = json.optLong("CreateTime");
            this.agreeAmount = json.optInt("AgreeAmount");
            this.opposeAmount = json.optInt("OpposeAmount");
            this.interactionStatus = json.optInt("InteractionStatus");
            this.ywGuid = json.optLong("YwGuid");
            this.fansLevel = json.optString("FansLevel");
            this.from = json.optString("From");
        }
    }

    /**
     * If any put throws JSONException, the error is logged and null is returned, so callers must
     * check the result. A null string field is left out of the object, because put with a null
     * value removes the key.
     */
    public JSONObject toJson() {
        JSONObject j = null;
        try {
            j = new JSONObject();
            j.put("ReviewId", reviewId);
            j.put("UserId", userId);
            j.put("UserName", userName);
            j.put("UserHeadIcon", userHeadIcon);
            j.put("Content", content);
            j.put("CreateTime", createTime);
            j.put("AgreeAmount", agreeAmount);
            j.put("OpposeAmount", opposeAmount);
            j.put("InteractionStatus", interactionStatus);
            j.put("YwGuid", ywGuid);
            j.put("FansLevel", fansLevel);
            j.put("From", from);
        } catch (JSONException e) {
            QDLog.exception(e);
            j = null;
        }

        return j;
    }

    public long getReviewId() {
        return reviewId;
    }

    public long getUserId() {
        return userId;
    }

    public long getYwGuid() {
        return ywGuid;
    }

    public String getContent() {
        return content;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getFrom() {
        return from;
    }

    public int getAgreeAmount() {
        return agreeAmount;
    }

    /**
     * Changes only this object, and a later toJson call picks up the new value.
     */
    public void setAgreeAmount(int agreeAmount) {
        this.agreeAmount = agreeAmount;
    }

    public int getInteractionStatus() {
        return interactionStatus;
    }

    public void setInteractionStatus(int interactionStatus) {
        this.interactionStatus = interactionStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    private long reviewId;
    private long userId;
    private String userName;
    private String userHeadIcon;
    private String content;
    private long createTime;
    private int agreeAmount;
    private int opposeAmount;
    private int interactionStatus;
    private long ywGuid;
    private String fansLevel;
    private String from;
}

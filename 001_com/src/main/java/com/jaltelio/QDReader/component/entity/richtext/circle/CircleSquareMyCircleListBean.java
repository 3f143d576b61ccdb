/*
 * Holds one circle entry inside a square module: its id, name, head image, type, new post count,
 * WealOn flag, statistics id and action URL, which Gson maps from capitalised keys. Most string
 * getters go through StringUtil.safeString, but getStatId returns its field unchanged. The circle
 * type is normalised by checkCircleType on every read, not at parse time.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;

public class CircleSquareMyCircleListBean {
    @SerializedName(value = "ActionUrl")
    private String actionUrl;
    @SerializedName(value = "CircleHeadImg")
    private String circleHeadImg;
    @SerializedName(value = "CircleId")
    private long circleId;
    @SerializedName(value = "CircleName")
    private String circleName;
    @SerializedName(value = "CircleType")
    private int circleType;
    @SerializedName(value = "NewPostCount")
    private int newPostCount;
    /**
     * Has no SerializedName, so under Gson's default naming it binds to a key named pos. setPos
     * lets the caller assign the entry's position itself.
     */
    private int pos;
    @SerializedName(value = "StatId")
    private String statId;
    @SerializedName(value = "WealOn")
    private int wealOn;

    public CircleSquareMyCircleListBean() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getActionUrl() {
        return StringUtil.safeString(this.actionUrl);
    }

    public String getCircleHeadImg() {
        return StringUtil.safeString(this.circleHeadImg);
    }

    public long getCircleId() {
        return this.circleId;
    }

    public int getCircleType() {
        // The raw circleType stays stored as parsed, and only the returned value passes through
        // the imported checkCircleType, so the stored value and this result can differ.
        return CircleStaticValue.checkCircleType(this.circleType);
    }

    public String getCircleName() {
        return StringUtil.safeString(this.circleName);
    }

    public int getNewPostCount() {
        return this.newPostCount;
    }

    public String getStatId() {
        return this.statId;
    }

    public int getPos() {
        return this.pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isWealOn() {
        // Only 1 means on. setWealOn accepts any int, so storing 2 makes this return false.
        return this.wealOn == 1;
    }

    public void setNewPostCount(int newPostCount) {
        this.newPostCount = newPostCount;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setCircleHeadImg(String circleHeadImg) {
        this.circleHeadImg = circleHeadImg;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }

    public void setWealOn(int wealOn) {
        this.wealOn = wealOn;
    }
}

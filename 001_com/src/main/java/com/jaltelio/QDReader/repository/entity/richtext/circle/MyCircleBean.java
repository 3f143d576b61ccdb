/*
 * Adds the user's own circle data to the base circle bean: last post time, rank name, new post
 * count and an action URL, read from capitalized JSON keys. It also holds a local refresh time
 * marked with the project's @Exclude and a pos index that callers set. getRankName passes the name
 * through StringUtil2.normalize; the other getters return their fields as stored.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.json.Exclude;

public class MyCircleBean extends CircleBasicBean {

    @SerializedName("LastPostTime")
    private long mLastPostTime;
    @SerializedName("RankName")
    private String mRankName;
    @Exclude
    private long mLocalRefreshTime;
    @SerializedName("NewPostCount")
    private int newPostCount;
    private int pos;
    @SerializedName("ActionUrl")
    private String actionUrl;

    public MyCircleBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getLastPostTime() {
        return mLastPostTime;
    }

    public String getRankName() {
        return StringUtil2.normalize(mRankName);
    }

    public long getLocalRefreshTime() {
        return mLocalRefreshTime;
    }

    public void setLocalRefreshTime(long mLocalRefreshTime) {
        // The parameter has the same name as the field, so the this. prefix is what makes the
        // value reach the field.
        this.mLocalRefreshTime = mLocalRefreshTime;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getNewPostCount() {
        return newPostCount;
    }

    public void setNewPostCount(int newPostCount) {
        this.newPostCount = newPostCount;
    }
}

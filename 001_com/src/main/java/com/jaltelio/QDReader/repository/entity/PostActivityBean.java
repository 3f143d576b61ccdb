/*
 * Read-only Gson target for one book's activity counts: Gson fills the private fields through
 * their @SerializedName keys, and the class offers only getters, so values come from the JSON.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

public class PostActivityBean {

    @SerializedName("BookId")
    private long mBookId;
    @SerializedName("Count")
    private int mCount;
    @SerializedName("PostCount")
    private int mPostCount;
    /**
     * Filled from the JSON key RoleStartCount; getRoleStarCount widens this int to long.
     */
    @SerializedName("RoleStartCount")
    private int mRoleStarCount;
    @SerializedName("MonthTicketCount")
    private int mMonthCount;
    @SerializedName("ReviewCount")
    private int mReviewCount;

    public long getBookId() {
        return mBookId;
    }

    public int getCount() {
        return mCount;
    }

    public int getMonthCount() {
        return mMonthCount;
    }

    public int getPostCount() {
        return mPostCount;
    }

    public int getReviewCount() {
        return mReviewCount;
    }

    public long getRoleStarCount() {
        return mRoleStarCount;
    }
}

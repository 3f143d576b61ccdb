/*
 * Holds a user's contribution summary for a circle: a title and subtitle, a set of description
 * strings, two help entries each made of a title and an action URL, and a nested MyPointBean with
 * the user's rank and point totals. Gson fills every field from its annotated key, and several
 * field names differ from their keys. A field can be renamed without affecting parsing, but
 * changing a key string stops that value from binding. Only some getters pass through
 * StringUtil.safeString, and the rest return the field as stored.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

public class MyCircleContribution {
    @SerializedName(value = "AcceptLikeDesc")
    private String mAcceptLikeDesc;
    @SerializedName(value = "AcceptReplyDesc")
    private String mAcceptReplyDesc;
    /**
     * Bound to the JSON key CheckinDesc, although the field and its getter use the name ClockIn.
     */
    @SerializedName(value = "CheckinDesc")
    private String mClockInDesc;
    @SerializedName(value = "CommentDesc")
    private String mCommentDesc;
    @SerializedName(value = "DailyDesc")
    private String mDailyDesc;
    @SerializedName(value = "DownDesc")
    private String mDownDesc;
    /**
     * The key is spelled EnssenceDesc and must match the payload letter for letter; writing it
     * with the field's spelling would leave this field null.
     */
    @SerializedName(value = "EnssenceDesc")
    private String mEssenceDesc;
    @SerializedName(value = "HelpActionUrl")
    private String mHelpActionUrl;
    @SerializedName(value = "HelpTitle")
    private String mHelpTitle;
    @SerializedName(value = "LikeDesc")
    private String mLikeDesc;
    /**
     * Stays null when the payload has no MyPoint object, so callers of getMyPoint must handle null
     * before they read any points.
     */
    @SerializedName(value = "MyPoint")
    private MyPointBean mMyPoint;
    @SerializedName(value = "RankTypeHelpActionUrl")
    private String mRankTypeHelpActionUrl;
    @SerializedName(value = "RankTypeHelpTitle")
    private String mRankTypeHelpTitle;
    @SerializedName(value = "SubTitle")
    private String mSubTitle;
    @SerializedName(value = "Title")
    private String mTitle;

    public MyCircleContribution() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Declared static so Gson can build it with its own no-argument constructor; a non-static
     * inner class would need an enclosing MyCircleContribution instance.
     */
    public static class MyPointBean {
        @SerializedName(value = "RankName")
        public String mRankName;
        @SerializedName(value = "RankType")
        public int mRankType;
        @SerializedName(value = "TodayPoints")
        private int mTodayPoints;
        @SerializedName(value = "TotalPoints")
        private int mTotalPoints;
        /**
         * Read from ThisWeekPoint; unlike today's and total points, it has a getter but no setter.
         */
        @SerializedName(value = "ThisWeekPoint")
        private int mWeeklyPoints;
        @SerializedName(value = "UserHeadIcon")
        private String mUserHeadIcon;
        @SerializedName(value = "UserId")
        private int mUserId;
        @SerializedName(value = "UserName")
        private String mUserName;

        public MyPointBean() {
            // Never runs; only keeps a reference to Predicate
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getTodayPoints() {
            return this.mTodayPoints;
        }

        public void setTodayPoints(int todayPoints) {
            this.mTodayPoints = todayPoints;
        }

        public int getTotalPoints() {
            return this.mTotalPoints;
        }

        public void setTotalPoints(int totalPoints) {
            this.mTotalPoints = totalPoints;
        }

        public int getWeeklyPoints() {
            return this.mWeeklyPoints;
        }

        public int getUserId() {
            return this.mUserId;
        }

        public void setUserId(int userId) {
            this.mUserId = userId;
        }

        public String getUserName() {
            return this.mUserName;
        }

        public void setUserName(String userName) {
            this.mUserName = userName;
        }

        public String getUserHeadIcon() {
            return this.mUserHeadIcon;
        }

        public void setUserHeadIcon(String userHeadIcon) {
            this.mUserHeadIcon = userHeadIcon;
        }

        public int getRankType() {
            return this.mRankType;
        }

        public String getRankName() {
            return StringUtil.safeString(this.mRankName);
        }
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSubTitle() {
        return this.mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    public MyPointBean getMyPoint() {
        return this.mMyPoint;
    }

    public void setMyPoint(MyPointBean myPoint) {
        this.mMyPoint = myPoint;
    }

    public String getLikeDesc() {
        return this.mLikeDesc;
    }

    public void setLikeDesc(String likeDesc) {
        this.mLikeDesc = likeDesc;
    }

    public String getCommentDesc() {
        return this.mCommentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.mCommentDesc = commentDesc;
    }

    /**
     * From here on the essence, help and rank-type help getters are wrapped in safeString, while
     * the down, check-in, accept and daily descriptions are returned as stored.
     */
    public String getEssenceDesc() {
        return StringUtil.safeString(this.mEssenceDesc);
    }

    public String getDownDesc() {
        return this.mDownDesc;
    }

    public void setDownDesc(String downDesc) {
        this.mDownDesc = downDesc;
    }

    public String getHelpTitle() {
        return StringUtil.safeString(this.mHelpTitle);
    }

    public String getHelpActionUrl() {
        return StringUtil.safeString(this.mHelpActionUrl);
    }

    public String getRankTypeHelpTitle() {
        return StringUtil.safeString(this.mRankTypeHelpTitle);
    }

    public String getRankTypeHelpActionUrl() {
        return StringUtil.safeString(this.mRankTypeHelpActionUrl);
    }

    public String getClockInDesc() {
        return this.mClockInDesc;
    }

    public String getAcceptLikeDesc() {
        return this.mAcceptLikeDesc;
    }

    public String getAcceptReplyDesc() {
        return this.mAcceptReplyDesc;
    }

    public String getDailyDesc() {
        return this.mDailyDesc;
    }
}

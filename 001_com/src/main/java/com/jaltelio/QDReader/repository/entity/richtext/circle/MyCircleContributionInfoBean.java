/*
 * Binds a user's contribution summary for a circle. It holds titles, descriptions for each kind of
 * action, help titles with their URLs, a nested MyPoint object and a list of user tags, each read
 * from its own JSON key. Every String getter returns StringUtil2.normalize of its field rather
 * than the raw value. getMyPoint and getUserTagList return the stored objects, which stay null
 * when their keys are missing.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.UserTag;

import java.util.List;

public class MyCircleContributionInfoBean {
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("SubTitle")
    private String mSubTitle;
    @SerializedName("DailyDesc")
    private String mDailyDesc;

    /**
     * The nested "MyPoint" object is parsed into a CircleContributionBean.
     */
    @SerializedName("MyPoint")
    private CircleContributionBean mMyPoint;

    /**
     * The "TitleInfoList" array fills this list of UserTag entries.
     */
    @SerializedName("TitleInfoList")
    private List<UserTag> mUserTagList;

    @SerializedName("LikeDesc")
    private String mLikeDesc;
    @SerializedName("CommentDesc")
    private String mCommentDesc;
    @SerializedName("DownDesc")
    private String mDownDesc;
    /**
     * Gson matches the key exactly as written here, "EnssenceDesc", so changing that spelling
     * changes which JSON key fills mEssenceDesc.
     */
    @SerializedName("EnssenceDesc")
    private String mEssenceDesc;

    @SerializedName("HelpTitle")
    private String mHelpTitle;
    @SerializedName("HelpActionUrl")
    private String mHelpActionUrl;
    /**
     * This title and the URL below form a second help pair, kept apart from HelpTitle and
     * HelpActionUrl.
     */
    @SerializedName("RankTypeHelpTitle")
    private String mRankTypeHelpTitle;
    @SerializedName("RankTypeHelpActionUrl")
    private String mRankTypeHelpActionUrl;
    @SerializedName("AcceptLikeDesc")
    private String mAcceptLikeDesc;
    @SerializedName("AcceptReplyDesc")
    private String mAcceptReplyDesc;
    /**
     * Read from "CheckinDesc" and returned by getClockInDesc.
     */
    @SerializedName("CheckinDesc")
    private String mClockInDesc;

    public MyCircleContributionInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return StringUtil2.normalize(mTitle);
    }

    public String getSubTitle() {
        return StringUtil2.normalize(mSubTitle);
    }

    public CircleContributionBean getMyPoint() {
        return mMyPoint;
    }

    public String getLikeDesc() {
        return StringUtil2.normalize(mLikeDesc);
    }

    public String getCommentDesc() {
        return StringUtil2.normalize(mCommentDesc);
    }

    public String getEssenceDesc() {
        return StringUtil2.normalize(mEssenceDesc);
    }

    public String getHelpTitle() {
        return StringUtil2.normalize(mHelpTitle);
    }

    public String getHelpActionUrl() {
        return StringUtil2.normalize(mHelpActionUrl);
    }

    public String getRankTypeHelpTitle() {
        return StringUtil2.normalize(mRankTypeHelpTitle);
    }

    public String getRankTypeHelpActionUrl() {
        return StringUtil2.normalize(mRankTypeHelpActionUrl);
    }

    public String getClockInDesc() {
        return StringUtil2.normalize(mClockInDesc);
    }

    public String getAcceptLikeDesc() {
        return StringUtil2.normalize(mAcceptLikeDesc);
    }

    public String getAcceptReplyDesc() {
        return StringUtil2.normalize(mAcceptReplyDesc);
    }

    public String getDailyDesc() {
        return StringUtil2.normalize(mDailyDesc);
    }

    public List<UserTag> getUserTagList() {
        // Hands back the stored list itself, so changes a caller makes to it also change this
        // bean's list.
        return mUserTagList;
    }
}

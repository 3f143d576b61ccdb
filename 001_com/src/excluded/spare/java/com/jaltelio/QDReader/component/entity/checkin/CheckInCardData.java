/*
 * Data for one check-in card, mapped from JSON by Gson through the SerializedName annotations on
 * its private fields. Nested Rewards entries become RewardsBean objects in mRewards. Getters
 * return the stored values unchanged. Tips, ChapterCount and UserNickName have getters but no
 * setters, so their values come only from deserialization, and mCol starts from its field
 * initializer.
 */
package com.jaltelio.QDReader.component.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInCardData {

    @SerializedName("BookId")
    private long mBookId; //书籍id
    @SerializedName("BookName")
    private String mBookName; //书籍名字
    /**
     * mDate is a long copied as-is from the JSON; no unit conversion happens here.
     */
    @SerializedName("Date")
    private long mDate; //签到日期
    @SerializedName("ImageUrl")
    private String mImageUrl; //图片路径
    @SerializedName("AuthorName")
    private String mAuthorName; //作者名字
    @SerializedName("CategoryName")
    private String mCategoryName; //分类名字
    @SerializedName("ActionUrl")
    private String mActionUrl; //卡片跳转路径
    /**
     * ShowAd and HasCheckIn are int flags rather than booleans, so the JSON is expected to carry
     * numbers such as 1 and 0, not true and false.
     */
    @SerializedName("ShowAd")
    private int mShowAd;
    @SerializedName("HasCheckIn")
    private int mHasCheckIn; // 1 已签 0 未签
    @SerializedName("CardType")
    private int mCardType; // 卡片类型
    @SerializedName("ChapterId")
    private long mChapterId; //章节id
    @SerializedName("Tips")
    private String mTips; //奖励提示
    /**
     * Like mDate, this count is stored as received, with no check against other fields.
     */
    @SerializedName("NoBrokenTime")
    private int mNoBrokenTime;//连续签到天数
    @SerializedName("FragId")
    private long mFragId;
    @SerializedName("Sentence")
    private String mSentence; //推荐语
    /**
     * Kept as an int flag, 1 or 0 according to its comment, rather than a boolean.
     */
    @SerializedName("TwiceReward")
    private int mTwiceReward; //是否可以双倍奖励 1 0
    @SerializedName("ChapterCount")
    private int mChapterCount;
    /**
     * Stays null when the JSON has no Rewards key, so code that loops over getRewards must check
     * for null first.
     */
    @SerializedName("Rewards")
    private List<RewardsBean> mRewards; //奖励信息
    @SerializedName("UserNickName")
    private String mUserNickName;
    /**
     * Has no SerializedName annotation and no setter, so getCol returns this initializer value
     * unless deserialization replaces it.
     */
    private String mCol = "ckeckin_card";

    public CheckInCardData() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getCardType() {
        return mCardType;
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public int getShowAd() {
        return mShowAd;
    }

    public void setShowAd(int showAd) {
        mShowAd = showAd;
    }

    public int getHasCheckIn() {
        return mHasCheckIn;
    }

    public void setHasCheckIn(int hasCheckIn) {
        mHasCheckIn = hasCheckIn;
    }

    public long getBookId() {
        return mBookId;
    }

    public void setBookId(long bookId) {
        mBookId = bookId;
    }

    public String getBookName() {
        return mBookName;
    }

    public void setBookName(String bookName) {
        mBookName = bookName;
    }

    public long getChapterId() {
        return mChapterId;
    }

    public void setChapterId(long chapterId) {
        mChapterId = chapterId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        mActionUrl = actionUrl;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String authorName) {
        mAuthorName = authorName;
    }

    public long getFragId() {
        return mFragId;
    }

    public void setFragId(long fragId) {
        mFragId = fragId;
    }

    public int getNoBrokenTime() {
        return mNoBrokenTime;
    }

    public void setNoBrokenTime(int noBrokenTime) {
        mNoBrokenTime = noBrokenTime;
    }

    public String getSentence() {
        return mSentence;
    }

    public void setSentence(String sentence) {
        mSentence = sentence;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * card.
     */
    public List<RewardsBean> getRewards() {
        return mRewards;
    }

    public void setRewards(List<RewardsBean> rewards) {
        mRewards = rewards;
    }

    /**
     * Tips has no setter here, so its value comes from deserialization.
     */
    public String getTips() {
        return mTips;
    }

    public int getTwiceReward() {
        return mTwiceReward;
    }

    public void setTwiceReward(int twiceReward) {
        this.mTwiceReward = twiceReward;
    }

    public int getChapterCount() {
        return mChapterCount;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public String getCol() {
        return mCol;
    }
}

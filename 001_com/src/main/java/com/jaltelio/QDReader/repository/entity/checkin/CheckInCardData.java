/*
 * Holds one check-in card decoded from JSON, so a card's book, chapter, author, reward list, tips
 * and button texts arrive together in one object. Each annotated field takes the value of the key
 * named in its annotation. Some values have both a getter and a setter. Others, such as the tips,
 * chapter count, nickname, re-check-in flag and video tag, have only a getter, so only
 * reflection-based decoding fills them. Flags such as check-in done, ad shown and today are plain
 * ints rather than booleans, so callers compare numbers.
 */
package com.jaltelio.QDReader.repository.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInCardData {


    /**
     * This field has no annotation and a fixed initial value. When the JSON has no key matching
     * its name, the value set here stays and getCol returns it.
     */
    private String mCol = "ckeckin_card";

    /**
     * The quoted annotation value, not the field name, is the JSON key. Renaming the field does no
     * harm, but changing the quoted key stops the value from being filled, leaving 0 or null.
     */
    @SerializedName("CardType")
    private int mCardType;
    /**
     * Stored as a long, so a number beyond the int range still decodes. This class fixes no unit
     * for it.
     */
    @SerializedName("Date")
    private long mDate;
    @SerializedName("AuthorName")
    private String mAuthorName;
    @SerializedName("BookName")
    private String mBookName;
    @SerializedName("CategoryName")
    private String mCategoryName;
    @SerializedName("ChapterCount")
    private int mChapterCount;
    @SerializedName("Tips")
    private String mTips;
    @SerializedName("FragId")
    private long mFragId;
    @SerializedName("ImageUrl")
    private String mImageUrl;
    @SerializedName("ActionUrl")
    private String mActionUrl;
    @SerializedName("Sentence")
    private String mSentence;
    @SerializedName("UserNickName")
    private String mUserNickName;
    @SerializedName("HasCheckIn")
    private int mHasCheckIn;
    @SerializedName("NoBrokenTime")
    private int mNoBrokenTime;
    @SerializedName("ShowAd")
    private int mShowAd;
    /**
     * Kept as text, unlike the long chapter id below, so callers compare book ids as Strings.
     */
    @SerializedName("BookId")
    private String mBookId;
    @SerializedName("ChapterId")
    private long mChapterId;
    /**
     * Decoded as a list of RewardsBean. It stays null when the key is absent, so callers must
     * check before iterating.
     */
    @SerializedName("Rewards")
    private List<RewardsBean> mRewards;
    /**
     * The key is spelled with a lower-case i in "Checkin", unlike the field name, and the JSON
     * must use that exact spelling.
     */
    @SerializedName("CheckinButtonTxt")
    private String mCheckInButtonTxt;

    @SerializedName("CanRecheckIn")
    private int mCanRecheckIn;

    /**
     * This field lacks the m prefix used elsewhere but still maps through its annotation. It is 0
     * when the key is absent.
     */
    @SerializedName("IsToday")
    private int isToday;
    /**
     * Both this and the description below are declared int, so their JSON values must be numbers
     * for decoding to succeed.
     */
    @SerializedName("CheckinTxt")
    private int mCheckInTxt;
    @SerializedName("CheckinDesc")
    private int mCheckInDesc;

    @SerializedName("HasVideoCheckin")
    private int mHasVideoCheckIn;
    @SerializedName("VideoButtonTag")
    private String mVideoButtonTag;


    @SerializedName("TwiceRewardText")
    private String mTwiceRewardText;

    @SerializedName("TwiceRewardTextEnd")
    private String mTwiceRewardTextEnd;

    /**
     * Gson can call this no-arg constructor, which lets field initializers such as mCol run before
     * JSON values are applied.
     */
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

    public String getBookId() {
        return mBookId;
    }

    public void setBookId(String bookId) {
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
     * Returns the list object itself, so changes made through it change this card's rewards.
     */
    public List<RewardsBean> getRewards() {
        return mRewards;
    }

    public void setRewards(List<RewardsBean> rewards) {
        mRewards = rewards;
    }

    /**
     * This and the following getters down to getCheckInButtonTxt have no setter, so only decoding
     * gives them a value.
     */
    public String getTips() {
        return mTips;
    }

    public int getChapterCount() {
        return mChapterCount;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    /**
     * Returns the initial string unless decoding replaced it with a value from the JSON.
     */
    public String getCol() {
        return mCol;
    }

    public int getCanRecheckIn() {
        return mCanRecheckIn;
    }

    public int getIsToday() {
        return isToday;
    }

    public int getCheckInTxt() {
        return mCheckInTxt;
    }

    public int getCheckInDesc() {
        return mCheckInDesc;
    }

    public String getCheckInButtonTxt() {
        return mCheckInButtonTxt;
    }

    public int getHasVideoCheckIn() {
        return mHasVideoCheckIn;
    }

    public void setHasVideoCheckIn(int hasVideoCheckIn) {
        mHasVideoCheckIn = hasVideoCheckIn;
    }

    public String getVideoButtonTag() {
        return mVideoButtonTag;
    }

    public String getTwiceRewardText() {
        return mTwiceRewardText;
    }

    public String getTwiceRewardTextEnd() {
        return mTwiceRewardTextEnd;
    }
}

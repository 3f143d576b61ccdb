/*
 * Models a titled list of audio entries read from JSON with Gson. The outer bean holds a title, a
 * total count and the list, and each DataListBean holds one entry's book, review text, user, vote
 * counts, role, frame, audio and chapter data. Gson fills the private fields through their
 * SerializedName keys, and the getters and setters only read or store them, with no checks or
 * conversions. Keys missing from the JSON leave strings and lists null and numbers 0, so a real 0
 * cannot be told apart from an absent value.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.UserTag;

import java.util.List;

/**
 * Has no equals or hashCode, so two beans with the same content compare only by identity.
 */
public class AudioInfoBean {

    @SerializedName("Title")
    private String mTitle;
    /**
     * Read from its own key and never checked against the list, so it may differ from the list's
     * size.
     */
    @SerializedName("TotalCount")
    private int mTotalCount;
    /**
     * Null when DataList is absent; each element is built as a DataListBean from the declared
     * type.
     */
    @SerializedName("DataList")
    private List<DataListBean> mDataList;

    public AudioInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public List<DataListBean> getDataList() {
        return mDataList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getDataList.
     */
    public void setDataList(List<DataListBean> mDataList) {
        this.mDataList = mDataList;
    }

    /**
     * Static, so each entry can be created on its own without an enclosing AudioInfoBean, as list
     * elements need.
     */
    public static class DataListBean {

        /**
         * Its accessors keep the m prefix, getmReviewCount and setmReviewCount, unlike every other
         * field here.
         */
        @SerializedName("ReviewCount")
        private int mReviewCount;
        /**
         * Book and entry ids are long, so values past the int range are kept.
         */
        @SerializedName("BookId")
        private long mBookId;
        @SerializedName("BookName")
        private String mBookName;
        @SerializedName("Id")
        private long mId;
        @SerializedName("Content")
        private String mContent;
        /**
         * Mapped from the key spelled RefferContent; a JSON key spelled any other way leaves this
         * null.
         */
        @SerializedName("RefferContent")
        private String mRefferContent;
        /**
         * Stored as the raw long from the JSON; no unit conversion happens in this class.
         */
        @SerializedName("CreateTime")
        private long mCreateTime;
        /**
         * User name, id and head icon arrive as separate keys, with no link between them checked
         * here.
         */
        @SerializedName("UserName")
        private String mUserName;
        @SerializedName("UserId")
        private long mUserId;
        @SerializedName("UserHeadIcon")
        private String mUserHeadIcon;
        /**
         * The agree count is long while the oppose count below is int, so only the agree side
         * holds values above the int range.
         */
        @SerializedName("AgreeAmount")
        private long mAgreeAmount;
        @SerializedName("InteractionStatus")
        private int mInteractionStatus;
        @SerializedName("OpposeAmount")
        private int mOpposeAmount;
        /**
         * Held as a raw int, not a boolean; any conversion to a flag is left to the caller.
         */
        @SerializedName("UserDisLiked")
        private int mUserDisLiked;
        @SerializedName("ReviewType")
        private int mReviewType;
        @SerializedName("EssenceType")
        private int mEssenceType;
        @SerializedName("ShowTag")
        private String mShowTag;
        /**
         * ShowTag text and ShowType number arrive as separate keys and are not checked against
         * each other.
         */
        @SerializedName("ShowType")
        private int mShowType;
        /**
         * 1 for an extra story, which the reader does not open.
         */
        @SerializedName("ExtraStory")
        private int mExtraStory;
        /**
         * Filled from the TitleInfoList key, though the field and its accessors use the UserTag
         * list name.
         */
        @SerializedName("TitleInfoList")
        private List<UserTag> mUserTagList;
        /**
         * Role, role book, frame and audio role ids are all long and stay 0 when their keys are
         * absent.
         */
        @SerializedName("RoleId")
        private long mRoleId;
        @SerializedName("RoleBookId")
        private long mRoleBookId;
        @SerializedName("FrameId")
        private long mFrameId;
        @SerializedName("FrameUrl")
        private String mFrameUrl;
        /**
         * Audio link and its length as given; AudioTime is an int whose unit this class does not
         * define.
         */
        @SerializedName("AudioUrl")
        private String mAudioUrl;
        @SerializedName("AudioTime")
        private int mAudioTime;
        /**
         * Audio role id, head image and name come from separate keys and are not checked against
         * RoleId above.
         */
        @SerializedName("AudioRoleId")
        private long mAudioRoleId;
        @SerializedName("AudioRoleHead")
        private String mAudioRoleHead;
        @SerializedName("AudioRoleName")
        private String mAudioRoleName;
        /**
         * Chapter id and name come from separate keys, so either may be present without the other.
         */
        @SerializedName("ChapterId")
        private long mChapterId;
        @SerializedName("ChapterName")
        private String mChapterName;
        @SerializedName("StatId")
        private String statId;

        /**
         * Leaves every field at its default until Gson or the setters fill it.
         */
        public DataListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getAudioRoleHead() {
            return mAudioRoleHead;
        }

        public void setAudioRoleHead(String mAudioRoleHead) {
            this.mAudioRoleHead = mAudioRoleHead;
        }

        public long getBookId() {
            return mBookId;
        }

        public void setBookId(long mBookId) {
            this.mBookId = mBookId;
        }

        public int getmReviewCount() {
            return mReviewCount;
        }

        public void setmReviewCount(int mReviewCount) {
            this.mReviewCount = mReviewCount;
        }

        public String getBookName() {
            return mBookName;
        }

        public void setBookName(String mBookName) {
            this.mBookName = mBookName;
        }

        public long getId() {
            return mId;
        }

        public void setId(long mId) {
            this.mId = mId;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String mContent) {
            this.mContent = mContent;
        }

        public String getRefferContent() {
            return mRefferContent;
        }

        public void setRefferContent(String mRefferContent) {
            this.mRefferContent = mRefferContent;
        }

        public long getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(long mCreateTime) {
            this.mCreateTime = mCreateTime;
        }

        public String getUserName() {
            return mUserName;
        }

        public void setUserName(String mUserName) {
            this.mUserName = mUserName;
        }

        public long getUserId() {
            return mUserId;
        }

        public void setUserId(long mUserId) {
            this.mUserId = mUserId;
        }

        public String getUserHeadIcon() {
            return mUserHeadIcon;
        }

        public void setUserHeadIcon(String mUserHeadIcon) {
            this.mUserHeadIcon = mUserHeadIcon;
        }

        public long getAgreeAmount() {
            return mAgreeAmount;
        }

        public void setAgreeAmount(long mAgreeAmount) {
            this.mAgreeAmount = mAgreeAmount;
        }

        public int getInteractionStatus() {
            return mInteractionStatus;
        }

        public void setInteractionStatus(int mInteractionStatus) {
            this.mInteractionStatus = mInteractionStatus;
        }

        public int getOpposeAmount() {
            return mOpposeAmount;
        }

        public void setOpposeAmount(int mOpposeAmount) {
            this.mOpposeAmount = mOpposeAmount;
        }

        public int getUserDisLiked() {
            return mUserDisLiked;
        }

        public void setUserDisLiked(int mUserDisLiked) {
            this.mUserDisLiked = mUserDisLiked;
        }

        public int getReviewType() {
            return mReviewType;
        }

        public void setReviewType(int mReviewType) {
            this.mReviewType = mReviewType;
        }

        public int getEssenceType() {
            return mEssenceType;
        }

        public void setEssenceType(int mEssenceType) {
            this.mEssenceType = mEssenceType;
        }

        public String getShowTag() {
            return mShowTag;
        }

        public void setShowTag(String mShowTag) {
            this.mShowTag = mShowTag;
        }

        public int getShowType() {
            return mShowType;
        }

        public void setShowType(int mShowType) {
            this.mShowType = mShowType;
        }

        public long getRoleId() {
            return mRoleId;
        }

        public void setRoleId(long mRoleId) {
            this.mRoleId = mRoleId;
        }

        public long getRoleBookId() {
            return mRoleBookId;
        }

        public void setRoleBookId(long mRoleBookId) {
            this.mRoleBookId = mRoleBookId;
        }

        public long getFrameId() {
            return mFrameId;
        }

        public void setFrameId(long mFrameId) {
            this.mFrameId = mFrameId;
        }

        public String getFrameUrl() {
            return mFrameUrl;
        }

        public void setFrameUrl(String mFrameUrl) {
            this.mFrameUrl = mFrameUrl;
        }

        public String getAudioUrl() {
            return mAudioUrl;
        }

        public void setAudioUrl(String mAudioUrl) {
            this.mAudioUrl = mAudioUrl;
        }

        public int getAudioTime() {
            return mAudioTime;
        }

        public void setAudioTime(int mAudioTime) {
            this.mAudioTime = mAudioTime;
        }

        public long getAudioRoleId() {
            return mAudioRoleId;
        }

        public void setAudioRoleId(long mAudioRoleId) {
            this.mAudioRoleId = mAudioRoleId;
        }

        public String getAudioRoleName() {
            return mAudioRoleName;
        }

        public void setAudioRoleName(String mAudioRoleName) {
            this.mAudioRoleName = mAudioRoleName;
        }

        public long getChapterId() {
            return mChapterId;
        }

        public void setChapterId(long mChapterId) {
            this.mChapterId = mChapterId;
        }

        public String getChapterName() {
            return mChapterName;
        }

        public void setChapterName(String mChapterName) {
            this.mChapterName = mChapterName;
        }

        /**
         * Returns the raw ExtraStory int; any test for the value 1 is left to callers.
         */
        public int getExtraStory() {
            return mExtraStory;
        }

        public void setExtraStory(int mExtraStory) {
            this.mExtraStory = mExtraStory;
        }

        public List<UserTag> getUserTagList() {
            return mUserTagList;
        }

        /**
         * Keeps the given list reference, not a copy.
         */
        public void setUserTagList(List<UserTag> mUserTagList) {
            this.mUserTagList = mUserTagList;
        }

    }
}

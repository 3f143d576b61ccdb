/*
 * Carries Gson-mapped data for one book: its id, name, author and category names, a begin/end time
 * pair, two spread settings, exposure and click counts, click and read rates, a status and a flag.
 * RecordItems holds RecordItemsBean rows that repeat the time pair and the metric fields under the
 * same JSON keys. Every field has a getter, and all but BuyExposure and ProtocolActionUrl also
 * have a setter. Nothing in the class computes or validates a value; each one is kept exactly as
 * it was read or set. Unlike HonorDetail, neither class implements Serializable.
 */
package com.jaltelio.QDReader.repository.entity.newbook;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorRecommendDetail {
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("HelpActionUrl")
    private String mHelpActionUrl;
    /**
     * Primitive, so a missing BookId key leaves 0 rather than null; the same default applies to
     * every numeric field in this class and in RecordItemsBean.
     */
    @SerializedName("BookId")
    private long mBookId;
    @SerializedName("BookName")
    private String mBookName;
    @SerializedName("AuthorName")
    private String mAuthorName;
    @SerializedName("CategoryName")
    private String mCategoryName;
    @SerializedName("SubCategoryName")
    private String mSubCategoryName;
    /**
     * The begin and end times are stored as sent, and nothing here checks that EndTime is not
     * earlier than BeginTime.
     */
    @SerializedName("BeginTime")
    private long mBeginTime;
    @SerializedName("EndTime")
    private long mEndTime;
    @SerializedName("SpreadTarget")
    private int mSpreadTarget;
    @SerializedName("SpreadWay")
    private int mSpreadWay;
    @SerializedName("ExposureNum")
    private int mExposureNum;
    @SerializedName("ClickNum")
    private int mClickNum;
    /**
     * ClickRate and ReadRate are read in as given and are not derived from ClickNum and
     * ExposureNum, so they need not agree with those counts.
     */
    @SerializedName("ClickRate")
    private float mClickRate;
    @SerializedName("ReadRate")
    private float mReadRate;
    @SerializedName("Status")
    private int mStatus;
    /**
     * No default list, so this stays null when the RecordItems key is absent; callers must check
     * it before iterating.
     */
    @SerializedName("RecordItems")
    private List<RecordItemsBean> mRecordItems;
    /**
     * BuyExposure and ProtocolActionUrl have getters but no setters, so only Gson, which writes
     * fields by reflection, or code inside this class can assign them.
     */
    @SerializedName("BuyExposure")
    private int mBuyExposure;

    @SerializedName("ProtocolActionUrl")
    private String mProtocolActionUrl;

    @SerializedName("Flag")
    private int mFlag;

    public AuthorRecommendDetail() {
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

    public String getHelpActionUrl() {
        return mHelpActionUrl;
    }

    public void setHelpActionUrl(String mHelpActionUrl) {
        this.mHelpActionUrl = mHelpActionUrl;
    }

    public long getBookId() {
        return mBookId;
    }

    public void setBookId(long mBookId) {
        this.mBookId = mBookId;
    }

    public String getBookName() {
        return mBookName;
    }

    public void setBookName(String mBookName) {
        this.mBookName = mBookName;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String mAuthorName) {
        this.mAuthorName = mAuthorName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getSubCategoryName() {
        return mSubCategoryName;
    }

    public void setSubCategoryName(String mSubCategoryName) {
        this.mSubCategoryName = mSubCategoryName;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(long mBeginTime) {
        this.mBeginTime = mBeginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public int getSpreadTarget() {
        return mSpreadTarget;
    }

    public void setSpreadTarget(int mSpreadTarget) {
        this.mSpreadTarget = mSpreadTarget;
    }

    public int getSpreadWay() {
        return mSpreadWay;
    }

    public void setSpreadWay(int mSpreadWay) {
        this.mSpreadWay = mSpreadWay;
    }

    public int getExposureNum() {
        return mExposureNum;
    }

    public void setExposureNum(int mExposureNum) {
        this.mExposureNum = mExposureNum;
    }

    public int getClickNum() {
        return mClickNum;
    }

    public void setClickNum(int mClickNum) {
        this.mClickNum = mClickNum;
    }

    public float getClickRate() {
        return mClickRate;
    }

    public void setClickRate(float mClickRate) {
        this.mClickRate = mClickRate;
    }

    public float getReadRate() {
        return mReadRate;
    }

    public void setReadRate(float mReadRate) {
        this.mReadRate = mReadRate;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    /**
     * Returns the stored reference, which may be null, and not a copy.
     */
    public List<RecordItemsBean> getRecordItems() {
        return mRecordItems;
    }

    public void setRecordItems(List<RecordItemsBean> mRecordItems) {
        this.mRecordItems = mRecordItems;
    }

    /**
     * One row of RecordItems. It repeats the outer class's time pair and metric fields under the
     * same JSON keys, and each field falls back to 0 when its key is missing.
     */
    public static class RecordItemsBean {
        @SerializedName("BeginTime")
        private long mBeginTime;
        @SerializedName("EndTime")
        private long mEndTime;
        @SerializedName("ExposureNum")
        private int mExposureNum;
        @SerializedName("ClickNum")
        private int mClickNum;
        @SerializedName("ClickRate")
        private float mClickRate;
        @SerializedName("ReadRate")
        private float mReadRate;

        public RecordItemsBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getBeginTime() {
            return mBeginTime;
        }

        public void setBeginTime(long mBeginTime) {
            this.mBeginTime = mBeginTime;
        }

        public long getEndTime() {
            return mEndTime;
        }

        public void setEndTime(long mEndTime) {
            this.mEndTime = mEndTime;
        }

        public int getExposureNum() {
            return mExposureNum;
        }

        public void setExposureNum(int mExposureNum) {
            this.mExposureNum = mExposureNum;
        }

        public int getClickNum() {
            return mClickNum;
        }

        public void setClickNum(int mClickNum) {
            this.mClickNum = mClickNum;
        }

        public float getClickRate() {
            return mClickRate;
        }

        public void setClickRate(float mClickRate) {
            this.mClickRate = mClickRate;
        }

        public float getReadRate() {
            return mReadRate;
        }

        public void setReadRate(float mReadRate) {
            this.mReadRate = mReadRate;
        }
    }

    public int getBuyExposure() {
        return mBuyExposure;
    }

    public String getProtocolActionUrl() {
        return mProtocolActionUrl;
    }
}

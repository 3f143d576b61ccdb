/*
 * Holds the detail of a book recommendation as Gson reads it from JSON: a title, help and protocol
 * URLs, the book's identity, a begin/end window, spread settings, and summary counters for
 * exposures, clicks and rates. RecordItemsBean repeats the window and counters for each entry in
 * RecordItems, so the top level reads as a summary over those records. Gson sets the private
 * fields by reflection through the @SerializedName keys, so the setters are only needed when code
 * builds or edits an instance. BuyExposure and ProtocolActionUrl have getters but no setters, so
 * only deserialization fills them.
 */
package com.jaltelio.QDReader.component.entity.newbook;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorRecommendDetail {

    @SerializedName("Title")
    private String mTitle;
    @SerializedName("HelpActionUrl")
    private String mHelpActionUrl;
    @SerializedName("ProtocolActionUrl")
    private String mProtocolActionUrl;
    /**
     * Primitive long, so a missing BookId reads back as 0 rather than null.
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
     * Kept as a raw long; this class does no conversion, so the unit is whatever the server sends.
     */
    @SerializedName("BeginTime")
    private long mBeginTime;
    @SerializedName("EndTime")
    private long mEndTime;
    /**
     * SpreadTarget, SpreadWay, Status and Flag are plain int codes that nothing in this class
     * interprets; missing keys leave them at 0.
     */
    @SerializedName("SpreadTarget")
    private int mSpreadTarget;
    @SerializedName("SpreadWay")
    private int mSpreadWay;
    @SerializedName("ExposureNum")
    private int mExposureNum;
    @SerializedName("ClickNum")
    private int mClickNum;
    /**
     * ClickRate and ReadRate are taken as delivered and are not computed here from ClickNum and
     * ExposureNum.
     */
    @SerializedName("ClickRate")
    private float mClickRate;
    @SerializedName("ReadRate")
    private float mReadRate;
    @SerializedName("Status")
    private int mStatus;
    @SerializedName("Flag")
    private int mFlag;
    @SerializedName("BuyExposure")
    private int mBuyExposure;
    /**
     * Has no initializer, so it stays null when the key is absent, and callers must check for null
     * before iterating.
     */
    @SerializedName("RecordItems")
    private List<RecordItemsBean> mRecordItems;

    public AuthorRecommendDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getHelpActionUrl() {
        return mHelpActionUrl;
    }

    public void setHelpActionUrl(String helpActionUrl) {
        mHelpActionUrl = helpActionUrl;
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

    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String authorName) {
        mAuthorName = authorName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getSubCategoryName() {
        return mSubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        mSubCategoryName = subCategoryName;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(long beginTime) {
        mBeginTime = beginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public int getSpreadTarget() {
        return mSpreadTarget;
    }

    public void setSpreadTarget(int spreadTarget) {
        mSpreadTarget = spreadTarget;
    }

    public int getSpreadWay() {
        return mSpreadWay;
    }

    public void setSpreadWay(int spreadWay) {
        mSpreadWay = spreadWay;
    }

    public int getExposureNum() {
        return mExposureNum;
    }

    public void setExposureNum(int exposureNum) {
        mExposureNum = exposureNum;
    }

    public int getClickNum() {
        return mClickNum;
    }

    public void setClickNum(int clickNum) {
        mClickNum = clickNum;
    }

    public float getClickRate() {
        return mClickRate;
    }

    public void setClickRate(float clickRate) {
        mClickRate = clickRate;
    }

    public float getReadRate() {
        return mReadRate;
    }

    public void setReadRate(float readRate) {
        mReadRate = readRate;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public List<RecordItemsBean> getRecordItems() {
        return mRecordItems;
    }

    public void setRecordItems(List<RecordItemsBean> recordItems) {
        mRecordItems = recordItems;
    }

    /**
     * Read-only: no setter exists, so the value comes only from the BuyExposure key during
     * deserialization.
     */
    public int getBuyExposure() {
        return mBuyExposure;
    }

    /**
     * Also read-only, filled only from the ProtocolActionUrl key.
     */
    public String getProtocolActionUrl() {
        return mProtocolActionUrl;
    }

    /**
     * Holds one record's time window and counters, using the same JSON keys as the matching
     * top-level fields so that Gson maps both in the same way.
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

        public void setBeginTime(long beginTime) {
            mBeginTime = beginTime;
        }

        public long getEndTime() {
            return mEndTime;
        }

        public void setEndTime(long endTime) {
            mEndTime = endTime;
        }

        public int getExposureNum() {
            return mExposureNum;
        }

        public void setExposureNum(int exposureNum) {
            mExposureNum = exposureNum;
        }

        public int getClickNum() {
            return mClickNum;
        }

        public void setClickNum(int clickNum) {
            mClickNum = clickNum;
        }

        public float getClickRate() {
            return mClickRate;
        }

        public void setClickRate(float clickRate) {
            mClickRate = clickRate;
        }

        public float getReadRate() {
            return mReadRate;
        }

        public void setReadRate(float readRate) {
            mReadRate = readRate;
        }
    }
}

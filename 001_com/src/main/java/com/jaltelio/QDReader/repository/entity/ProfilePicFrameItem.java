/*
 * Maps one profile picture frame and its pricing from JSON through Gson's SerializedName keys,
 * with two nested beans for the promotion block and the list of price options. Most fields mirror
 * the server values unchanged, and the getters return them as raw ints or longs. isLimitTime is
 * the one getter that turns a flag into a boolean. A few fields carry no key and are given only
 * through setters, so callers can attach a profile URL and ready-made display text to the same
 * object before showing it.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.json.Exclude;

import java.util.List;

/**
 * Gson keeps a field's default when its key is absent from the JSON, so a missing flag, price or
 * time reads back as 0 and a missing string or object as null.
 */
public class ProfilePicFrameItem {
    @SerializedName(value = "FrameId")
    private long mFrameId;
    @SerializedName(value = "FrameType")
    private int mFrameType;
    @SerializedName(value = "Name")
    private String mName;
    @SerializedName(value = "Description")
    private String mDescription;
    @SerializedName(value = "FrameUrl")
    private String mFrameUrl;
    @SerializedName(value = "PreFrameUrl")
    private String mPreFrameUrl;
    /**
     * Owned, Using and IsNew stay as ints and have setters, so a caller can change the owned,
     * in-use or new state on this instance after parsing.
     */
    @SerializedName(value = "Owned")
    private int mOwned;
    @SerializedName(value = "Using")
    private int mUsing;
    @SerializedName(value = "IsNew")
    private int mIsNew;
    /** 1 for a frame owned for good rather than for a time. */
    @SerializedName(value = "Forever")
    private int mForever;
    /** 1 for a frame of the LingQi series. */
    @SerializedName(value = "LingQiFrame")
    private int mLingQiFrame;
    /** The page of the frame's mascot; null when it has none. */
    @SerializedName(value = "MascotActionUrl")
    private String mMascotActionUrl;

    /**
     * Price and OldPrice are kept as separate raw ints, and nothing here compares or derives one
     * from the other.
     */
    @SerializedName(value = "Price")
    private int mPrice;

    @SerializedName(value = "OldPrice")
    private int mOldPrice;

    @SerializedName(value = "IsOff")
    private int mIsOff;

    @SerializedName(value = "IsOnSale")
    private int mIsOnSale;

    /**
     * Read only through isLimitTime, which tests it against 1 instead of returning the int.
     */
    @SerializedName(value = "IsLimitTime")
    private int mIsLimitTime;

    /**
     * The begin and end of the limited period are passed through as raw longs; no check here keeps
     * begin before end.
     */
    @SerializedName(value = "LimitBeginTime")
    private long mLimitBeginTime;

    @SerializedName(value = "LimitEndTime")
    private long mLimitEndTime;

    @SerializedName(value = "EndTime")
    private long mEndTime;

    /**
     * Has no JSON key and is set only through setProfileUrl, so it stays null until a caller fills
     * it.
     */
    @Exclude
    private String mProfileUrl;

    /**
     * These CharSequence fields, like the profile URL, have no JSON key and are filled by callers;
     * as CharSequence they can hold styled text as well as a plain String.
     */
    @Exclude
    private CharSequence mOutputMessage;

    @Exclude
    private CharSequence mOldPriceMessage;

    @Exclude
    private CharSequence mOutputDesc;

    @SerializedName(value = "ActivityNameTab")
    private String mActivityNameTab;

    /**
     * The nested promotion object; it is null when the response has no PloyInfo key, so callers
     * must check before reading it.
     */
    @SerializedName(value = "PloyInfo")
    private PloyInfoBean mPloyInfo;

    public ProfilePicFrameItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getForever() {
        return mForever;
    }

    public int getLingQiFrame() {
        return mLingQiFrame;
    }

    public String getMascotActionUrl() {
        return mMascotActionUrl;
    }

    public long getFrameId() {
        return mFrameId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Replaces the parsed name on this instance only.
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    public String getDescription() {
        return mDescription;
    }


    public int getFrameType() {
        return mFrameType;
    }

    public String getFrameUrl() {
        return mFrameUrl;
    }

    public String getPreFrameUrl() {
        return mPreFrameUrl;
    }

    public void setPreFrameUrl(String mPreFrameUrl) {
        this.mPreFrameUrl = mPreFrameUrl;
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }

    public void setProfileUrl(String mProfileUrl) {
        this.mProfileUrl = mProfileUrl;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getOwned() {
        return mOwned;
    }

    public int getUsing() {
        return mUsing;
    }

    public int getIsNew() {
        return mIsNew;
    }

    public void setOwned(int mOwned) {
        this.mOwned = mOwned;
    }

    public void setUsing(int mUsing) {
        this.mUsing = mUsing;
    }

    public void setIsNew(int mIsNew) {
        this.mIsNew = mIsNew;
    }

    /**
     * Lets a caller override the frame type that came from the server.
     */
    public void setFrameType(int mFrameType) {
        this.mFrameType = mFrameType;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getOldPrice() {
        return mOldPrice;
    }

    public int getIsOff() {
        return mIsOff;
    }

    public int getIsOnSale() {
        return mIsOnSale;
    }

    /**
     * True only when the raw value is exactly 1, so 0 gives false and any other value, such as 2,
     * also gives false.
     */
    public boolean isLimitTime() {
        return mIsLimitTime == 1;
    }

    public long getLimitBeginTime() {
        return mLimitBeginTime;
    }

    public long getLimitEndTime() {
        return mLimitEndTime;
    }

    /**
     * Promotion details with a name, description, URL and a begin and end time, each read as a raw
     * value with no checks.
     */
    public static class PloyInfoBean {
        @SerializedName(value = "Name")
        private String mName;
        @SerializedName(value = "Description")
        private String mDescription;
        @SerializedName(value = "Url")
        private String mUrl;
        @SerializedName(value = "BeginTime")
        private long mBeginTime;
        @SerializedName(value = "EndTime")
        private long mEndTime;

        public PloyInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getName() {
            return mName;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getUrl() {
            return mUrl;
        }

        public long getBeginTime() {
            return mBeginTime;
        }

        public long getEndTime() {
            return mEndTime;
        }
    }

    public PloyInfoBean getPloyInfo() {
        return mPloyInfo;
    }

    /**
     * One purchase option for the frame: its id, two prices, count and amount as raw ints, plus
     * the three display strings and a permanence flag.
     */
    public static class PriceListBean {
        @SerializedName(value = "PriceId")
        private long mPriceId;
        @SerializedName(value = "Price")
        private int mPrice;
        @SerializedName(value = "CurrentPrice")
        private int mCurrentPrice;

        @SerializedName(value = "Count")
        private int mCount;

        @SerializedName(value = "Amount")
        private int mAmount;

        /** The option's three text lines: title, total price (hidden when blank), price. */
        @SerializedName(value = "TopText")
        private String mTopText;
        @SerializedName(value = "MiddleText")
        private String mMiddleText;
        @SerializedName(value = "BottomText")
        private String mBottomText;

        /** 1 for the permanent option. */
        @SerializedName(value = "Forever")
        private int mForever;

        public PriceListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getPriceId() {
            return mPriceId;
        }

        public int getPrice() {
            return mPrice;
        }

        public int getCurrentPrice() {
            return mCurrentPrice;
        }

        public int getCount() {
            return mCount;
        }

        public int getAmount() {
            return mAmount;
        }

        public String getTopText() {
            return mTopText;
        }

        public String getMiddleText() {
            return mMiddleText;
        }

        public String getBottomText() {
            return mBottomText;
        }

        public int getForever() {
            return mForever;
        }
    }

    /**
     * Declared after the nested classes but parsed like any other field; it is null when the key
     * is missing.
     */
    @SerializedName(value = "PriceList")
    private List<PriceListBean> mPriceList;

    /**
     * Returns the parsed list itself, so changes made through it alter this item.
     */
    public List<PriceListBean> getPriceList() {
        return mPriceList;
    }

    public String getActivityNameTab() {
        return mActivityNameTab;
    }

    /**
     * Getters for the caller-set display text; each returns null until its setter has been called.
     */
    public CharSequence getOutputMessage() {
        return mOutputMessage;
    }

    public void setOutputMessage(CharSequence mOutputMessage) {
        this.mOutputMessage = mOutputMessage;
    }

    public CharSequence getOldPriceMessage() {
        return mOldPriceMessage;
    }

    public void setOldPriceMessage(CharSequence mOldPriceMessage) {
        this.mOldPriceMessage = mOldPriceMessage;
    }

    public CharSequence getOutputDesc() {
        return mOutputDesc;
    }

    public void setOutputDesc(CharSequence mOutputDesc) {
        this.mOutputDesc = mOutputDesc;
    }


}

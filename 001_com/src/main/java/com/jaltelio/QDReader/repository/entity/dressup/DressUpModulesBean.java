/*
 * Describes one module: its name, a "more" link, a background colour and image, and the items it
 * shows. Gson fills the module from JSON and takes either Items or List for the item array. Inside
 * ItemsBean it takes either the short key or the Package-prefixed key for id, image and thumbnail,
 * so one class reads two payload shapes. The span count has no annotation, so it stays 0 unless
 * the JSON has a key that matches Gson's naming policy or setSpanCount is called.
 */
package com.jaltelio.QDReader.repository.entity.dressup;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DressUpModulesBean {
    private int mSpanCount;
    @SerializedName("Name")
    private String mName;
    @SerializedName("MoreActionUrl")
    private String mMoreActionUrl;
    /**
     * Kept as the raw string from JSON; nothing here parses the colour or checks it.
     */
    @SerializedName("BackgroundColor")
    private String mBackgroundColor;
    @SerializedName("BackgroundImage")
    private String mBackgroundImage;
    /**
     * Gson accepts either key when reading and writes Items when serializing. If a payload has
     * both keys, the one parsed last wins: {Items:[a], List:[b]} yields [b].
     */
    @SerializedName(value = "Items", alternate = "List")
    private List<ItemsBean> mItems;

    public DressUpModulesBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMoreActionUrl() {
        return mMoreActionUrl;
    }

    public void setMoreActionUrl(String moreActionUrl) {
        mMoreActionUrl = moreActionUrl;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        mBackgroundImage = backgroundImage;
    }

    public List<ItemsBean> getItems() {
        return mItems;
    }

    public void setItems(List<ItemsBean> items) {
        mItems = items;
    }

    /**
     * One entry of a module. The alternate keys let it read both an Id/Image/Thumbnail payload and
     * a PackageId/PackageImage/PackageThumbImage payload, which are the same keys StickersBean
     * maps.
     */
    public static class ItemsBean {

        /**
         * The bean itself never compares mType with these constants, so any int sent under Type is
         * kept as it is.
         */
        public static final int TYPE_STICKERS = 1;
        public static final int TYPE_PROFILE_PICTURE = 2;
        public static final int TYPE_READER_THEME = 3;

        @SerializedName("Name")
        private String mName;
        /**
         * A long, so ids beyond the int range still parse; a missing key leaves 0, which cannot be
         * told apart from a real id of 0.
         */
        @SerializedName(value = "Id", alternate = "PackageId")
        private long mId;
        @SerializedName("Desc")
        private String mDesc;
        @SerializedName("Type")
        private int mType;
        @SerializedName("TypeName")
        private String mTypeName;
        @SerializedName(value = "Image", alternate = "PackageImage")
        private String mImage;
        @SerializedName(value = "Thumbnail", alternate = "PackageThumbImage")
        private String mThumbnail;
        /**
         * An int rather than a boolean, so the key must carry a number, and a missing key reads as
         * 0.
         */
        @SerializedName("IsNew")
        private int isNew;
        private String dt;
        @SerializedName("StatId")
        private String StatId;
        /**
         * A primitive, so a payload without ThemeSubType gives 0.
         */
        @SerializedName("ThemeSubType")
        private int themeSubType;

        public ItemsBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getThemeSubType() {
            return themeSubType;
        }

        public void setThemeSubType(int themeSubType) {
            this.themeSubType = themeSubType;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public long getId() {
            return mId;
        }

        public void setId(long Id) {
            mId = Id;
        }

        public String getDesc() {
            return mDesc;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        public String getTypeName() {
            return mTypeName;
        }

        public void setTypeName(String typeName) {
            mTypeName = typeName;
        }

        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            mImage = image;
        }

        public String getThumbnail() {
            return mThumbnail;
        }

        public void setThumbnail(String thumbnail) {
            mThumbnail = thumbnail;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public String getStatId() {
            return StatId;
        }

        public void setStatId(String statId) {
            StatId = statId;
        }

    }
}

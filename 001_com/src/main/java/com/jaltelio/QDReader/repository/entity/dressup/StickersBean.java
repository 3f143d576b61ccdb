/*
 * Describes one sticker package from the server: its id, version, status and flags, its display
 * images, and the faces it contains. Gson fills each field by reflection from capitalized keys,
 * except isMember, whose key starts in lower case. Each face in FaceList is a FaceListBean with
 * its own size, text and image links. The int fields hold whatever number the payload sends and
 * default to 0 when a key is absent; nothing here checks their range.
 */
package com.jaltelio.QDReader.repository.entity.dressup;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickersBean {

    /**
     * A long, like ItemsBean's PackageId alternate and StickersMeta's package ids, so the same id
     * value fits in all three.
     */
    @SerializedName("PackageId")
    private long mPackageId;
    @SerializedName("PackageThumbImage")
    private String mPackageThumbImage;
    /**
     * Stored as received; the class never compares one version with another.
     */
    @SerializedName("PackageVersion")
    private int mPackageVersion;
    @SerializedName("Status")
    private int mStatus;
    /**
     * Gson matches key names exactly, so this key must be sent as isMember; a payload sending
     * IsMember leaves the field at 0.
     */
    @SerializedName("isMember")
    private int mIsMember;
    @SerializedName("Name")
    private String mName;
    @SerializedName("Desc")
    private String mDesc;
    @SerializedName("MemeType")
    private int mMemeType;
    @SerializedName("CanUse")
    private int mCanUse;
    @SerializedName("PackageImage")
    private String mPackageImage;
    /** The package's own background image on its detail page. */
    @SerializedName("BackgroundImage")
    private String mBackgroundImage;
    /**
     * Stays null rather than empty when FaceList is absent, so code that loops over it must check
     * for null first.
     */
    @SerializedName("FaceList")
    private List<FaceListBean> mFaceList;

    public StickersBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getIsMember() {
        return mIsMember;
    }

    public void setIsMember(int isMember) {
        mIsMember = isMember;
    }

    public long getPackageId() {
        return mPackageId;
    }

    public void setPackageId(long packageId) {
        mPackageId = packageId;
    }

    public String getPackageThumbImage() {
        return mPackageThumbImage;
    }

    public void setPackageThumbImage(String packageThumbImage) {
        mPackageThumbImage = packageThumbImage;
    }

    public int getPackageVersion() {
        return mPackageVersion;
    }

    public void setPackageVersion(int packageVersion) {
        mPackageVersion = packageVersion;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getPackageImage() {
        return mPackageImage;
    }

    /**
     * This field has no setter, unlike its neighbours, so its value comes only from the
     * BackgroundImage key.
     */
    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public void setPackageImage(String packageImage) {
        mPackageImage = packageImage;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public int getMemeType() {
        return mMemeType;
    }

    public void setMemeType(int memeType) {
        mMemeType = memeType;
    }

    public int getCanUse() {
        return mCanUse;
    }

    public void setCanUse(int canUse) {
        mCanUse = canUse;
    }

    public List<FaceListBean> getFaceList() {
        return mFaceList;
    }

    public void setFaceList(List<FaceListBean> faceList) {
        mFaceList = faceList;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }


    /**
     * One face in a package; Width and Height are plain ints taken from JSON, with no unit or
     * bound set here.
     */
    public static class FaceListBean {

        /**
         * An int, while package ids are long; a face id above Integer.MAX_VALUE fails to parse
         * instead of being narrowed.
         */
        @SerializedName("FaceId")
        private int mFaceId;
        @SerializedName("Width")
        private int mWidth;
        @SerializedName("Height")
        private int mHeight;
        @SerializedName("Text")
        private String mText;
        @SerializedName("Image")
        private String mImage;
        @SerializedName("Thumb")
        private String mThumb;

        public FaceListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getFaceId() {
            return mFaceId;
        }

        public void setFaceId(int FaceId) {
            mFaceId = FaceId;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setWidth(int Width) {
            mWidth = Width;
        }

        public int getHeight() {
            return mHeight;
        }

        public void setHeight(int Height) {
            mHeight = Height;
        }

        public String getText() {
            return mText;
        }

        public void setText(String Text) {
            mText = Text;
        }

        public String getThumb() {
            return mThumb;
        }

        public void setThumb(String Thumb) {
            mThumb = Thumb;
        }

        public String getImage() {
            return mImage;
        }

        public void setImage(String Image) {
            mImage = Image;
        }

    }
}

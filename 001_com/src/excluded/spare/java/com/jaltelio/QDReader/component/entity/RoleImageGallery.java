/*
 * Holds one image entry with its uploader, like state, size and creation time, and carries it
 * between Android components as a Parcelable. writeToParcel flattens the thirteen fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two lists must stay in step. Setters and the no-argument constructor build
 * instances field by field.
 */
package com.jaltelio.QDReader.component.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RoleImageGallery implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; without it,
     * unmarshalling this class throws at runtime.
     */
    public static final Creator<RoleImageGallery> CREATOR = new Creator<RoleImageGallery>() {
        @Override
        public RoleImageGallery createFromParcel(Parcel in) {
            return new RoleImageGallery(in);
        }

        @Override
        public RoleImageGallery[] newArray(int size) {
            // Returns an array of the requested length in which every slot starts as null.
            return new RoleImageGallery[size];
        }
    };
    private String UserName;
    private String UserHeadImage;
    private int UserId;
    private int LikeCount;
    /**
     * Held as an int rather than a boolean, so it travels through the Parcel with writeInt like
     * the counts beside it.
     */
    private int IsLike;
    private String ImagePreview;
    private String ImgDesc;
    private String Image;
    private int IsOfficial;
    private long ImgId;
    private int ImgWidth;
    private int ImgHeight;
    private long CreateTime;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserHeadImage() {
        return UserHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        UserHeadImage = userHeadImage;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public String getImagePreview() {
        return ImagePreview;
    }

    public void setImagePreview(String imagePreview) {
        ImagePreview = imagePreview;
    }

    public String getImgDesc() {
        return ImgDesc;
    }

    public void setImgDesc(String imgDesc) {
        ImgDesc = imgDesc;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getIsOfficial() {
        return IsOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        IsOfficial = isOfficial;
    }

    public long getImgId() {
        return ImgId;
    }

    public void setImgId(long imgId) {
        ImgId = imgId;
    }

    public int getImgWidth() {
        return ImgWidth;
    }

    public void setImgWidth(int imgWidth) {
        ImgWidth = imgWidth;
    }

    public int getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(int imgHeight) {
        ImgHeight = imgHeight;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits because every field is a
        // string or a number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is two strings, three ints, three strings, one int, one long, two ints,
        // then one long. The constructor must read the same types in the same order, because a
        // Parcel stores values without names, and one mismatch shifts every later field. Null
        // strings are written as null markers and come back as null.
        parcel.writeString(this.UserName);
        parcel.writeString(this.UserHeadImage);
        parcel.writeInt(this.UserId);
        parcel.writeInt(this.LikeCount);
        parcel.writeInt(this.IsLike);
        parcel.writeString(this.ImagePreview);
        parcel.writeString(this.ImgDesc);
        parcel.writeString(this.Image);
        parcel.writeInt(this.IsOfficial);
        parcel.writeLong(this.ImgId);
        parcel.writeInt(this.ImgWidth);
        parcel.writeInt(this.ImgHeight);
        parcel.writeLong(this.CreateTime);
    }

    /**
     * Mirrors writeToParcel: each read consumes the next value, so a new field must be added at
     * the same position in both methods.
     */
    protected RoleImageGallery(Parcel in) {
        this.UserName = in.readString();
        this.UserHeadImage = in.readString();
        this.UserId = in.readInt();
        this.LikeCount = in.readInt();
        this.IsLike = in.readInt();
        this.ImagePreview = in.readString();
        this.ImgDesc = in.readString();
        this.Image = in.readString();
        this.IsOfficial = in.readInt();
        this.ImgId = in.readLong();
        this.ImgWidth = in.readInt();
        this.ImgHeight = in.readInt();
        this.CreateTime = in.readLong();
    }

    public RoleImageGallery() {
    }
}

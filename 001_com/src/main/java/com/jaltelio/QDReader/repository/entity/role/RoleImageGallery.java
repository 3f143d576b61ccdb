/*
 * Represents one gallery picture of a role as the server returns it, extending ImageGalleryItem so
 * an image preview can show it and pass it along as an Android Parcelable. The JSON fields
 * describe the image, its uploader, its likes, its comments and its status, while the transient
 * fields hold layout values that callers set. The overrides make Image and ImagePreview the source
 * of the big and thumbnail urls, and each url setter writes both the superclass and the local
 * field. writeToParcel and the Parcel constructor must list the fields in the same order and with
 * the same types, since a Parcel carries no field names.
 */
package com.jaltelio.QDReader.repository.entity.role;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;

public class RoleImageGallery extends ImageGalleryItem {
    /**
     * Android rebuilds a Parcelable through this public static CREATOR: createFromParcel hands the
     * parcel to the protected constructor, and newArray sizes arrays for typed-array reads.
     */
    public static final Parcelable.Creator<RoleImageGallery> CREATOR = new Parcelable.Creator<RoleImageGallery>() {
        @Override
        public RoleImageGallery createFromParcel(Parcel source) {
            return new RoleImageGallery(source);
        }

        @Override
        public RoleImageGallery[] newArray(int size) {
            return new RoleImageGallery[size];
        }
    };
    private String UserName;
    private String UserHeadImage;
    private long UserId;
    private long LikeCount;
    /**
     * IsLike, IsOfficial, ImgStatus and ImgSource are int codes with no named values here; they
     * are copied as is through JSON and through parcels.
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
    private int ImgStatus;
    private int ImgSource;
    private long CommentCount;
    // The gallery's own fields below are named as in ImageGalleryItem, which this class extends:
    // transient keeps them out of the JSON binding, which refuses two fields of one name.
    private transient int position;
    private transient double width;
    private transient double height;
    private transient int[] exit_location;
    private transient int[] img_size;

    public double getWidth() {
        return width;
    }

    public int getPosition() {
        return position;
    }

    public int[] getExit_location() {
        return exit_location;
    }

    public void setExit_location(int[] exit_location) {
        this.exit_location = exit_location;
    }

    public int[] getImg_size() {
        return img_size;
    }

    public void setImg_size(int[] img_size) {
        this.img_size = img_size;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public long getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(long commentCount) {
        CommentCount = commentCount;
    }

    public int getImgSource() {
        return ImgSource;
    }

    public void setImgSource(int imgSource) {
        ImgSource = imgSource;
    }

    public int getImgStatus() {
        return ImgStatus;
    }

    public void setImgStatus(int imgStatus) {
        ImgStatus = imgStatus;
    }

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

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public long getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(long likeCount) {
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

    /**
     * 0 means the parcel carries no file descriptors, which holds because only strings, numbers
     * and int arrays are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract with the Parcel constructor: 21 values, UserName first and
        // img_size last. A new field must be written and read at the same place in both lists, or
        // every later value is read from the wrong bytes.
        dest.writeString(this.UserName);
        dest.writeString(this.UserHeadImage);
        dest.writeLong(this.UserId);
        dest.writeLong(this.LikeCount);
        dest.writeInt(this.IsLike);
        dest.writeString(this.ImagePreview);
        dest.writeString(this.ImgDesc);
        dest.writeString(this.Image);
        dest.writeInt(this.IsOfficial);
        dest.writeLong(this.ImgId);
        dest.writeInt(this.ImgWidth);
        dest.writeInt(this.ImgHeight);
        dest.writeLong(this.CreateTime);
        dest.writeInt(this.ImgStatus);
        dest.writeInt(this.ImgSource);
        dest.writeLong(this.CommentCount);
        // The transient layout fields are written too, so they survive parceling even though JSON
        // never fills them.
        dest.writeInt(this.position);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        // A null array is written as length -1, and createIntArray turns it back into null, so an
        // unset exit_location or img_size is still null after the round trip.
        dest.writeIntArray(this.exit_location);
        dest.writeIntArray(this.img_size);
    }

    public RoleImageGallery() {
    }

    /**
     * A gallery entry for one picture: Image is the big url, ImagePreview the thumbnail.
     */
    public RoleImageGallery(String bigImageUrl, String thumbnailUrl) {
        super(bigImageUrl, thumbnailUrl);
        this.Image = bigImageUrl;
        this.ImagePreview = thumbnailUrl;
    }

    /**
     * The gallery shows Image and ImagePreview (the keys Gson fills) as the big and thumbnail urls.
     */
    @Override
    public String getBigImageUrl() {
        // Returns the local field rather than the superclass value, so an entry filled by Gson,
        // which sets only Image, still reports its url even though no superclass setter ran.
        return Image;
    }

    @Override
    public void setBigImageUrl(String bigImageUrl) {
        // Writes through to the superclass as well as to Image, so after a set the two hold the
        // same url.
        super.setBigImageUrl(bigImageUrl);
        this.Image = bigImageUrl;
    }

    @Override
    public String getThumbnailUrl() {
        return ImagePreview;
    }

    @Override
    public void setThumbnailUrl(String thumbnailUrl) {
        super.setThumbnailUrl(thumbnailUrl);
        this.ImagePreview = thumbnailUrl;
    }

    @Override
    public boolean equals(Object object) {
        // Any ImageGalleryItem can match, not only a RoleImageGallery, and null fails this test.
        // Two entries with equal big and thumbnail urls are equal even when ImgId, likes or
        // uploader differ; for example, entries with ImgId 5 and ImgId 9 but identical urls
        // compare equal. TextUtils.equals also counts two null urls as equal.
        if (!(object instanceof ImageGalleryItem)) {
            return false;
        }
        ImageGalleryItem item = (ImageGalleryItem) object;
        return TextUtils.equals(getBigImageUrl(), item.getBigImageUrl()) && TextUtils.equals(getThumbnailUrl(), item.getThumbnailUrl());
    }

    /**
     * Nothing is read for ImageGalleryItem itself: the implicit super() runs, and the urls come
     * back through Image and ImagePreview, which the overridden getters return.
     */
    protected RoleImageGallery(Parcel in) {
        this.UserName = in.readString();
        this.UserHeadImage = in.readString();
        this.UserId = in.readLong();
        this.LikeCount = in.readLong();
        this.IsLike = in.readInt();
        this.ImagePreview = in.readString();
        this.ImgDesc = in.readString();
        this.Image = in.readString();
        this.IsOfficial = in.readInt();
        this.ImgId = in.readLong();
        this.ImgWidth = in.readInt();
        this.ImgHeight = in.readInt();
        this.CreateTime = in.readLong();
        this.ImgStatus = in.readInt();
        this.ImgSource = in.readInt();
        this.CommentCount = in.readLong();
        this.position = in.readInt();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.exit_location = in.createIntArray();
        this.img_size = in.createIntArray();
    }
}

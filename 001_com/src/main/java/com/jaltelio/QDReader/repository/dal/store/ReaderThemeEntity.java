/*
 * Holds one reader theme as a mutable object that is filled in three ways: from JSON through the
 * Gson key annotations, from a database row through the 17-argument constructor, and from an
 * Android Parcel through the protected Parcel constructor. Each route carries a different set of
 * fields. images and preViewTypeList come only from JSON. groupCount and viewType are parcelled
 * but have no database column. userId is stored and parcelled but has no JSON key annotation. When
 * a field changes, check each of these routes and the DAO's column order one by one.
 */
package com.jaltelio.QDReader.repository.dal.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 主题相关实体
 */
public class ReaderThemeEntity implements Parcelable {

    /**
     * _id is a boxed Long so it can be null until the row is inserted. The DAO binds nothing for a
     * null _id and writes the generated row id back after insert. Like userId, it has no JSON key
     * annotation.
     */
    private Long _id;
    /**
     * 主题ID
     */
    @SerializedName("Id")
    private long themeId;
    /**
     * 主题名称
     */
    @SerializedName("Name")
    private String themeName;
    /**
     * 主题描述
     */
    @SerializedName("Description")
    private String themeDesc;
    /**
     * 主题图片URL
     */
    @SerializedName("ImageUrl")
    private String imageUrl;
    /**
     * 主题下载路径
     */
    @SerializedName("FileUrl")
    private String fileUrl;
    /**
     * 主题类型
     */
    @SerializedName("ThemeType")
    private long themeType;
    /**
     * 主题自带背景
     */
    @SerializedName("ThemeBackGround")
    private String themeBackGround;

    /**
     * 主题文件大小
     */
    @SerializedName("MSize")
    private String size;
    /**
     * 主题md5
     */
    @SerializedName("MD5")
    private String md5;
    /**
     * 主题预览图
     */
    @SerializedName("PreviewImage")
    private String previewImage;
    /**
     * 主题拥有用用户id
     */
    private long userId;
    /**
     * 主题获取状态
     */
    @SerializedName("HaveStatus")
    private int haveStatus;
    /**
     * 是否是最新的状态
     */
    @SerializedName("IsNew")
    private int isNew;
    /**
     * 子类型
     */
    @SerializedName("ThemeSubType")
    private int themeSubType;
    /**
     * 内容范围
     */
    @SerializedName("ThemeRange")
    private int themeRange;
    /**
     * 预览图类型
     */
    @SerializedName("PreviewType")
    private int preViewType;

    /**
     * Filled only from the JSON PreviewImages array. It is neither written to a Parcel nor stored
     * in the database, so a copy rebuilt from either source has it null.
     */
    @SerializedName("PreviewImages")
    private ArrayList<String> images;
    /**
     * groupCount and viewType are set by the four-argument constructor or by setters and are
     * parcelled. They have no database column, so entities loaded through the DAO keep them at 0.
     */
    private int groupCount;
    private int viewType;
    /**
     * Like images, this list comes only from JSON and is left out of both the Parcel and the
     * database row.
     */
    @SerializedName("PreviewTypes")
    private ArrayList<Integer> preViewTypeList;

    /**
     * This String overload writes previewImage, not the images list; the ArrayList overload
     * further down is the one that sets images.
     */
    public void setImages(String previewImage) {
        this.previewImage = previewImage;
    }

    /**
     * Builds an entry that carries only a view type, name, theme type and group count. Every other
     * field keeps its default of null or 0, so it has no id, URLs or status values.
     */
    public ReaderThemeEntity(int viewType, String themeName, long themeType, int groupCount) {
        this.themeName = themeName;
        this.viewType = viewType;
        this.themeType = themeType;
        this.groupCount = groupCount;
    }

    /**
     * Leaves every field at its default, for callers that fill the object through setters or JSON
     * mapping.
     */
    public ReaderThemeEntity() {

    }

    /**
     * Called by the DAO's readEntity, with parameters in the table's column order 0 to 16. images,
     * preViewTypeList, groupCount and viewType are not parameters and stay at their defaults.
     */
    public ReaderThemeEntity(Long _id, long themeId, String themeName, String themeDesc, String imageUrl,
                             String fileUrl,
                             long themeType, String themeBackGround, String size, String md5, String previewImage, long userId,
                             int haveStatus, int isNew, int themeSubType, int themeRange, int preViewType) {
        this._id = _id;
        this.themeId = themeId;
        this.themeName = themeName;
        this.themeDesc = themeDesc;
        this.imageUrl = imageUrl;
        this.fileUrl = fileUrl;
        this.themeType = themeType;
        this.themeBackGround = themeBackGround;
        this.size = size;
        this.md5 = md5;
        this.previewImage = previewImage;
        this.userId = userId;
        this.haveStatus = haveStatus;
        this.isNew = isNew;
        this.themeSubType = themeSubType;
        this.themeRange = themeRange;
        this.preViewType = preViewType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getHaveStatus() {
        return haveStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getMd5() {
        return md5;
    }

    public int getPreViewType() {
        return preViewType;
    }

    public ArrayList<Integer> getPreViewTypeList() {
        return preViewTypeList;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getSize() {
        return size;
    }

    public String getThemeBackGround() {
        return themeBackGround;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public long getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getThemeRange() {
        return themeRange;
    }

    public int getThemeSubType() {
        return themeSubType;
    }

    public long getThemeType() {
        return themeType;
    }

    public long getUserId() {
        return userId;
    }

    public int getViewType() {
        return viewType;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setHaveStatus(int haveStatus) {
        this.haveStatus = haveStatus;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPreViewType(int preViewType) {
        this.preViewType = preViewType;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThemeBackGround(String themeBackGround) {
        this.themeBackGround = themeBackGround;
    }

    public void setThemeDesc(String themeDesc) {
        this.themeDesc = themeDesc;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeRange(int themeRange) {
        this.themeRange = themeRange;
    }

    public void setThemeSubType(int themeSubType) {
        this.themeSubType = themeSubType;
    }

    public void setThemeType(long themeType) {
        this.themeType = themeType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Long get_id() {
        return _id;
    }

    /**
     * Returns 0 because the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte tells the reader whether a long follows. When _id is null, only byte 0 is
        // written, and the Parcel constructor then skips readLong and reads themeId next.
        if (this._id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this._id);
        }
        // The order here must match the Parcel constructor read for read; swapping two writes
        // silently shifts every later field.
        dest.writeLong(this.themeId);
        dest.writeString(this.themeName);
        dest.writeString(this.themeDesc);
        dest.writeString(this.imageUrl);
        dest.writeString(this.fileUrl);
        dest.writeLong(this.themeType);
        dest.writeString(this.themeBackGround);
        dest.writeString(this.size);
        dest.writeString(this.md5);
        dest.writeString(this.previewImage);
        // viewType sits between previewImage and userId both here and in the reader; images and
        // preViewTypeList are never written.
        dest.writeInt(this.viewType);
        dest.writeLong(this.userId);
        dest.writeInt(this.groupCount);
        dest.writeInt(this.haveStatus);
        dest.writeInt(this.isNew);
        dest.writeInt(this.themeSubType);
        dest.writeInt(this.themeRange);
        dest.writeInt(this.preViewType);
    }

    /**
     * Reverses writeToParcel field by field and must read the same types in the same order. Fields
     * that were never written stay at their defaults.
     */
    protected ReaderThemeEntity(Parcel in) {
        if (in.readByte() == 0) {
            this._id = null;
        } else {
            this._id = in.readLong();
        }
        this.themeId = in.readLong();
        this.themeName = in.readString();
        this.themeDesc = in.readString();
        this.imageUrl = in.readString();
        this.fileUrl = in.readString();
        this.themeType = in.readLong();
        this.themeBackGround = in.readString();
        this.size = in.readString();
        this.md5 = in.readString();
        this.previewImage = in.readString();
        this.viewType = in.readInt();
        this.userId = in.readLong();
        this.groupCount = in.readInt();
        this.haveStatus = in.readInt();
        this.isNew = in.readInt();
        this.themeSubType = in.readInt();
        this.themeRange = in.readInt();
        this.preViewType = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ReaderThemeEntity> CREATOR = new Creator<ReaderThemeEntity>() {
        @Override
        public ReaderThemeEntity createFromParcel(Parcel source) {
            return new ReaderThemeEntity(source);
        }

        @Override
        public ReaderThemeEntity[] newArray(int size) {
            return new ReaderThemeEntity[size];
        }
    };
}

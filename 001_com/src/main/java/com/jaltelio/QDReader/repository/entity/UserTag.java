package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A title (medal) a user holds, as the server sends it in "TitleInfoList" and "UpgradeMessage".
 * Tags with the same fields are equal, so a tag view can be found again by its tag.
 */
public class UserTag implements Parcelable {

    @SerializedName("TitleId")
    private int titleId;

    @SerializedName("TitleType")
    private int titleType;

    @SerializedName("TitleSubType")
    private int titleSubType;

    @SerializedName("TitleShowType")
    private int titleShowType;

    @SerializedName("TitleName")
    private String titleName;

    @SerializedName("TitleImage")
    private String titleImage;

    @SerializedName("TitleActionUrl")
    private String titleActionUrl;

    @SerializedName("SerialNumber")
    private int serialNumber;

    @SerializedName("Desc")
    private String desc;

    @SerializedName("CertUrl")
    private String certUrl;

    public UserTag() {
    }

    protected UserTag(Parcel in) {
        titleId = in.readInt();
        titleType = in.readInt();
        titleSubType = in.readInt();
        titleShowType = in.readInt();
        titleName = in.readString();
        titleImage = in.readString();
        titleActionUrl = in.readString();
        serialNumber = in.readInt();
        desc = in.readString();
        certUrl = in.readString();
    }

    /**
     * Null when the object is null.
     */
    public static UserTag parseFromJSONObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        UserTag tag = new UserTag();
        tag.titleId = object.optInt("TitleId");
        tag.titleType = object.optInt("TitleType");
        tag.titleSubType = object.optInt("TitleSubType");
        tag.titleShowType = object.optInt("TitleShowType");
        tag.titleName = object.optString("TitleName");
        tag.titleImage = object.optString("TitleImage");
        tag.titleActionUrl = object.optString("TitleActionUrl");
        tag.serialNumber = object.optInt("SerialNumber");
        tag.desc = object.optString("Desc");
        tag.certUrl = object.optString("CertUrl");
        return tag;
    }

    /**
     * An empty list when the array is null; entries that are not objects are skipped.
     */
    public static List<UserTag> parseFromJSONArray(JSONArray array) {
        List<UserTag> tags = new ArrayList<>();
        if (array == null) {
            return tags;
        }
        for (int i = 0; i < array.length(); i++) {
            UserTag tag = parseFromJSONObject(array.optJSONObject(i));
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getTitleSubType() {
        return titleSubType;
    }

    public void setTitleSubType(int titleSubType) {
        this.titleSubType = titleSubType;
    }

    public int getTitleShowType() {
        return titleShowType;
    }

    public void setTitleShowType(int titleShowType) {
        this.titleShowType = titleShowType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getTitleActionUrl() {
        return titleActionUrl;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The page of the title's certificate.
     */
    public String getCertUrl() {
        return certUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserTag)) {
            return false;
        }
        UserTag other = (UserTag) o;
        return titleId == other.titleId && titleType == other.titleType
                && titleSubType == other.titleSubType && titleShowType == other.titleShowType
                && serialNumber == other.serialNumber && Objects.equals(titleName, other.titleName)
                && Objects.equals(titleImage, other.titleImage)
                && Objects.equals(titleActionUrl, other.titleActionUrl) && Objects.equals(desc, other.desc)
                && Objects.equals(certUrl, other.certUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(titleId, titleType, titleSubType, titleShowType, titleName, titleImage,
                titleActionUrl, serialNumber, desc, certUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleId);
        dest.writeInt(titleType);
        dest.writeInt(titleSubType);
        dest.writeInt(titleShowType);
        dest.writeString(titleName);
        dest.writeString(titleImage);
        dest.writeString(titleActionUrl);
        dest.writeInt(serialNumber);
        dest.writeString(desc);
        dest.writeString(certUrl);
    }

    public static final Creator<UserTag> CREATOR = new Creator<UserTag>() {
        @Override
        public UserTag createFromParcel(Parcel in) {
            return new UserTag(in);
        }

        @Override
        public UserTag[] newArray(int size) {
            return new UserTag[size];
        }
    };
}

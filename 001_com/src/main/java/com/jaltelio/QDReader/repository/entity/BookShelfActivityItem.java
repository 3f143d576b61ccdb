package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An activity running for a book on the user's shelf (from the shelf activity list, one entry per
 * "WorkId"): a title, a line of text, an image, and the page it opens.
 */
public class BookShelfActivityItem implements Parcelable {

    private String title;
    private String content;
    private String image;
    private String actionUrl;

    public BookShelfActivityItem() {
    }

    public BookShelfActivityItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        title = jsonObject.optString("Title");
        content = jsonObject.optString("Content");
        image = jsonObject.optString("Image");
        actionUrl = jsonObject.optString("ActionUrl");
    }

    protected BookShelfActivityItem(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        actionUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(actionUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookShelfActivityItem> CREATOR = new Creator<BookShelfActivityItem>() {
        @Override
        public BookShelfActivityItem createFromParcel(Parcel in) {
            return new BookShelfActivityItem(in);
        }

        @Override
        public BookShelfActivityItem[] newArray(int size) {
            return new BookShelfActivityItem[size];
        }
    };
}

/*
 * Carries an author's id, name and user id. It can be built from JSON, written back to JSON, or
 * passed between Android components as a Parcelable through CREATOR. writeToParcel and the
 * protected Parcel constructor must handle the three fields in the same order (userId, authorId,
 * authorName), or values land in the wrong fields.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorInfoItem implements Parcelable {
    /**
     * Used by Android to rebuild instances from a Parcel; newArray gives an array of the given
     * size with every entry null.
     */
    public static final Creator<AuthorInfoItem> CREATOR = new Creator<AuthorInfoItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public AuthorInfoItem createFromParcel(Parcel in) {
            return new AuthorInfoItem(in);
        }

        @Override
        public AuthorInfoItem[] newArray(int size) {
            return new AuthorInfoItem[size];
        }
    };
    //作者id
    private long authorId;
    //作者名称
    private String authorName;
    private long userId;

    public AuthorInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null object returns early, leaving both ids 0 and the name null; missing keys give 0 or an
     * empty string.
     */
    public AuthorInfoItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }
        setUserId(jsonObject.optLong("UserId"));
        setAuthorId(jsonObject.optLong("AuthorId"));
        setAuthorName(jsonObject.optString("AuthorName"));
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Writes the same three keys the JSON constructor reads, so the result can be fed back into
     * it. Returns null if a put throws, so callers must check before using it.
     */
    public JSONObject parseToJSON() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("AuthorId", getAuthorId());
            jsonObject.put("UserId", getUserId());
            jsonObject.put("AuthorName", getAuthorName());
        } catch (JSONException e) {
            Logger.exception(e);
            jsonObject = null;
        }
        return jsonObject;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeLong(this.authorId);
        dest.writeString(this.authorName);
    }

    protected AuthorInfoItem(Parcel in) {
        this.userId = in.readLong();
        this.authorId = in.readLong();
        this.authorName = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}

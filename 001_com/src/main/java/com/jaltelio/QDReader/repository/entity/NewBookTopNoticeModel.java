/*
 * Carries a notice's title, stat id, description and action URL, bound to JSON keys through
 * SerializedName and Java-serializable.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing fields makes data serialized earlier fail to load.
 */
public class NewBookTopNoticeModel implements Serializable {
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("StatId")
    private String mStatId;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("ActionUrl")
    private String mActionUrl;

    public NewBookTopNoticeModel() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Getters and setters pass values through unchanged, and every field is null until set or
     * parsed.
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getStatId() {
        return mStatId;
    }

    public void setStatId(String statId) {
        mStatId = statId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        mActionUrl = actionUrl;
    }
}

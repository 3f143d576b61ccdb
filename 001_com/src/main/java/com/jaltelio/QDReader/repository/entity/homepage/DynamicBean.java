package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a user's recent activity timeline.
 */
public class DynamicBean {

    @SerializedName("Title")
    private String title;
    @SerializedName("Date")
    private long date;

    public String getTitle() {
        return title;
    }

    public long getDate() {
        return date;
    }
}

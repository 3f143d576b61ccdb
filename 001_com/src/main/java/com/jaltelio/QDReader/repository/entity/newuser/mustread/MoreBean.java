package com.jaltelio.QDReader.repository.entity.newuser.mustread;

import com.google.gson.annotations.SerializedName;

/**
 * The "more" link of a must-read card: its text and where it goes.
 */
public class MoreBean {

    @SerializedName("Text")
    private String text;
    @SerializedName("ActionUrl")
    private String actionUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}

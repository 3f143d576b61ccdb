package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's privacy or personalisation switches on the server: which business it is for and
 * whether it is on.
 */
public class SwitchItem {

    @SerializedName("BizType")
    private int bizType;
    @SerializedName("Status")
    private int status;

    public int getBizType() {
        return bizType;
    }

    public int getStatus() {
        return status;
    }
}

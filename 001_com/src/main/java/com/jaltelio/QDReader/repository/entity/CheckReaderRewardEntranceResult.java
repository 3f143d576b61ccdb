package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Whether and how the reader shows a reward-video entrance. The title is text1, text2 and text3
 * shown in a row; ABTest picks the entrance's style and Duration how long it stays. verifyAppId
 * is the entrance code the request was made for, set by the client.
 */
public class CheckReaderRewardEntranceResult {

    @SerializedName("Text1")
    private String text1;

    @SerializedName("Text2")
    private String text2;

    @SerializedName("Text3")
    private String text3;

    @SerializedName("ABTest")
    private int abTest;

    @SerializedName("Duration")
    private int duration;

    public transient String verifyAppId;

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public int getABTest() {
        return abTest;
    }

    public int getDuration() {
        return duration;
    }
}

package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.google.gson.annotations.SerializedName;

/**
 * The dialog that tells a user about role vests the first time: its title, text, and two buttons, the
 * left one opening LeftBtnUrl when it has one.
 */
public class VestProfessorBean {

    @SerializedName("Title")
    private String title;
    @SerializedName("Content")
    private String content;
    @SerializedName("LeftBtnDesc")
    private String leftBtnDesc;
    @SerializedName("LeftBtnUrl")
    private String leftBtnUrl;
    @SerializedName("RightBtnDesc")
    private String rightBtnDesc;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLeftBtnDesc() {
        return leftBtnDesc;
    }

    public String getLeftBtnUrl() {
        return leftBtnUrl;
    }

    public String getRightBtnDesc() {
        return rightBtnDesc;
    }
}

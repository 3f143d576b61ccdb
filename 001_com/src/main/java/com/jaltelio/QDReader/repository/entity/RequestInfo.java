package com.jaltelio.QDReader.repository.entity;

/**
 * Title and explanation shown in the tip dialog before a runtime permission is requested.
 */
public class RequestInfo {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}

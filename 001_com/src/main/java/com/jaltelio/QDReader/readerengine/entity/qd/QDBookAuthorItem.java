package com.jaltelio.QDReader.readerengine.entity.qd;

import java.util.HashMap;

/**
 * The avatar that a comment header or author-review line of a page draws: the image address, its
 * diameter in pixels, and extra values of the line (for an author review: "content", "reviewId"
 * and "paraItem").
 */
public class QDBookAuthorItem {
    private String imgUrl;
    private int diameter;
    private final HashMap<String, Object> params = new HashMap<>();

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getDiameter() {
        return diameter;
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}

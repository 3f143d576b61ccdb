package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * The reading-history (YueLi) card of a home page: its tip text and the page it opens.
 */
public class YueLiBean {

    @SerializedName("Tips")
    private String tips;
    @SerializedName("Url")
    private String url;

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }
}

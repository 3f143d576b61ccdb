package com.jaltelio.QDReader.component.ad;

/**
 * The configuration of an ad position that shows one picture (such as a pull-to-refresh header).
 */
public class AdConfigItem {
    private final String imageUrl;

    public AdConfigItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

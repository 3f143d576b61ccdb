package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * One picture of the old book store's banners and topic slots: the image shown and the link a tap
 * opens (the banner pager tags each page with it).
 */
public class ImageItem {
    public String imageUrl;
    public String actionUrl;

    public ImageItem() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}

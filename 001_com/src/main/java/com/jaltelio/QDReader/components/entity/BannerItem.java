/*
 * Holds one banner parsed by BookListHomeData: its id, image and action URLs and type, plus a
 * fixed reference to the BookListHomeData that built it.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class BannerItem {
    public int id;
    public String imgUrl;
    public String actionUrl;
    public int type;
    final BookListHomeData homeData;

    public BannerItem(BookListHomeData homeData) {
        this.homeData = homeData;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}

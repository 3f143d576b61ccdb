package com.jaltelio.QDReader.comic.bll.helper;

import com.jaltelio.QDReader.comic.download.ComicPicLoader;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.ui.DalsaTorReadingBaseActivity;

/**
 * Fetches the pictures of the section being read ahead of the reader, once the section has been
 * opened at its start, so they are there when they are scrolled to.
 */
public class ComicPreloadHelper {

    public static void onPreloadSuccess(DalsaTorReadingBaseActivity activity) {
        if (activity == null || activity.rs == null || activity.rs.pictures == null) {
            return;
        }
        ComicSection section = activity.rs.currentSection;
        boolean vip = section != null && section.payType == 1;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (ComicSectionPicInfo pic : activity.rs.pictures) {
            ComicPicLoader.load(pic, vip, width, null);
        }
    }
}

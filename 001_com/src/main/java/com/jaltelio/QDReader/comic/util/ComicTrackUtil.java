package com.jaltelio.QDReader.comic.util;

import com.jaltelio.QDReader.core.ApplicationContext;

/**
 * What the comic screens report about the reading: the screen orientation they are shown in.
 */
public class ComicTrackUtil {

    /**
     * The current screen orientation: 1 portrait, 2 landscape (Configuration.ORIENTATION_*), as
     * the comic order dialogs check it to keep clear of a notch.
     */
    public static int getScreenOrientation() {
        return ApplicationContext.getInstance().getResources().getConfiguration().orientation;
    }
}

package com.jaltelio.QDReader.comic.util;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.core.ApplicationContext;

/**
 * What the comic screens report about the reading: the screen orientation they are shown in, and
 * the reading mode chosen in the reader menu.
 */
public class ComicTrackUtil {

    /**
     * The current screen orientation: 1 portrait, 2 landscape (Configuration.ORIENTATION_*), as
     * the comic order dialogs check it to keep clear of a notch.
     */
    public static int getScreenOrientation() {
        return ApplicationContext.getInstance().getResources().getConfiguration().orientation;
    }

    /**
     * A switch of the reading mode in the reader menu, reported as a click of the menu's scroll
     * mode button with the mode as its extra (0 to the vertical screen, 1 to scrolling).
     */
    public static void trackReadModeSwitch(int mode) {
        AutoTracker.trackClick("ReaderMenuDialog", null, "rl_scroll_mode_scroll", null, null, null, null,
                String.valueOf(mode), null);
    }
}

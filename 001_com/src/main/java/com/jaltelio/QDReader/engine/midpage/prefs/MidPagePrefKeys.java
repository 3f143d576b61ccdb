package com.jaltelio.QDReader.engine.midpage.prefs;

/**
 * Preference keys the reader keeps for mid pages, one per mid page id.
 */
public class MidPagePrefKeys {

    private static final String READ_POSITION = "mid_page_read_position_";

    /** Key of the read progress saved for one mid page. */
    public static String getReadPositionKey(long midPageId) {
        return READ_POSITION + midPageId;
    }
}

package com.jaltelio.QDReader.autotracker.listener;

import com.jaltelio.QDReader.autotracker.utils.AutoTrackerUtil;

/**
 * Formatting of the ids that tracking records carry.
 */
public class HotViewClickListener {

    /**
     * An id as it goes into a record's post string: an id that is an address (http, qdreader,
     * qdgame) is URL-encoded so its separators don't break the string; others stay as they are.
     */
    public static String formatId(String id) {
        return AutoTrackerUtil.encodeIfUrl(id);
    }
}

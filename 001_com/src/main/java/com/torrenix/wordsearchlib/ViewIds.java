package com.torrenix.wordsearchlib;

import com.jaltelio.QDReader.R;

/**
 * Views of the word search dialog's layout.
 */
public final class ViewIds {

    public static final int tv_title = R.id.tv_title;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_source = R.id.tv_source;
    public static final int web_view = R.id.web_view;
    public static final int scroll_view = R.id.scroll_view;

    private ViewIds() {
    }
}

package com.jaltelio.QDReader.drawable;

import com.jaltelio.QDReader.R;

/**
 * The app's resources under the names that callers read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutIds {
    public static final int card_layout = R.layout.card_layout;
    public static final int widget_content_small_book = R.layout.widget_content_small_book;
    public static final int widget_content_title_layout = R.layout.widget_content_title_layout;
    public static final int widget_corner_comment = R.layout.widget_corner_comment;
    public static final int widget_corner_favor = R.layout.widget_corner_favor;
    public static final int widget_corner_icon_tag = R.layout.widget_corner_icon_tag;
    public static final int widget_corner_icon_text = R.layout.widget_corner_icon_text;
    public static final int widget_corner_more = R.layout.widget_corner_more;
    public static final int widget_corner_tag = R.layout.widget_corner_tag;
    public static final int widget_corner_title_text = R.layout.widget_corner_title_text;
    public static final int widget_corner_user_info = R.layout.widget_corner_user_info;
}

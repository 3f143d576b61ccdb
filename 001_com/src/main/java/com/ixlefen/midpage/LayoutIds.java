package com.ixlefen.midpage;

/**
 * The mid-page module's layout resources under the names its widgets inflate them by; each value
 * is the one that the module's R holds for the same name.
 */
public final class LayoutIds {
    public static final int midpage_avatartile_layout = R.layout.midpage_avatartile_layout;
    public static final int midpage_comment_layout = R.layout.midpage_comment_layout;
    public static final int midpage_icon_item_layout = R.layout.midpage_icon_item_layout;
    public static final int midpage_image_widget = R.layout.midpage_image_widget;
    public static final int midpage_interactive_widget = R.layout.midpage_interactive_widget;
    public static final int midpage_interactive_widget_item = R.layout.midpage_interactive_widget_item;
    public static final int midpage_main_title = R.layout.midpage_main_title;
    public static final int midpage_video_widget = R.layout.midpage_video_widget;
}

package com.qd.ui.res;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutResources {
    public static final int layout_bezier_view = R.layout.layout_bezier_view;
    public static final int qd_ui_listitem_left_high_part = R.layout.qd_ui_listitem_left_high_part;
    public static final int qd_ui_listitem_left_low_part = R.layout.qd_ui_listitem_left_low_part;
    public static final int qd_ui_listitem_left_middle_part = R.layout.qd_ui_listitem_left_middle_part;
}

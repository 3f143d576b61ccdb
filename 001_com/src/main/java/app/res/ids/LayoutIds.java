package app.res.ids;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutIds {
    public static final int qd_ui_listitem_left_middle_part = R.layout.qd_ui_listitem_left_middle_part;
    public static final int qd_ui_listitem_right_checkbox_part = R.layout.qd_ui_listitem_right_checkbox_part;
    public static final int qd_ui_listitem_right_icon_part = R.layout.qd_ui_listitem_right_icon_part;
    public static final int qd_ui_listitem_right_normal_part = R.layout.qd_ui_listitem_right_normal_part;
    public static final int qd_ui_listitem_right_qdbtn_part = R.layout.qd_ui_listitem_right_qdbtn_part;
    public static final int qd_ui_listitem_right_switch_part = R.layout.qd_ui_listitem_right_switch_part;
}

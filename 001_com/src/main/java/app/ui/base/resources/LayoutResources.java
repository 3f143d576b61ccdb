package app.ui.base.resources;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutResources {
    public static final int qd_ui_popup_item_action_vertical = R.layout.qd_ui_popup_item_action_vertical;
    public static final int qd_ui_popup_item_text = R.layout.qd_ui_popup_item_text;
    public static final int qd_ui_popup_item_two_part_title = R.layout.qd_ui_popup_item_two_part_title;
}

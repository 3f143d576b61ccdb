package app.ui.res;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutIds {
    public static final int item_comment_operation_image = R.layout.item_comment_operation_image;
    public static final int item_comment_profile = R.layout.item_comment_profile;
    public static final int item_comment_quote = R.layout.item_comment_quote;
    public static final int item_comment_reply = R.layout.item_comment_reply;
    public static final int qd_ui_listitem_left_high_part = R.layout.qd_ui_listitem_left_high_part;
    public static final int qd_ui_listitem_left_low_part = R.layout.qd_ui_listitem_left_low_part;
}

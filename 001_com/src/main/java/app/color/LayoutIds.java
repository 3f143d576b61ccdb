package app.color;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutIds {
    public static final int item_comment_book_region = R.layout.item_comment_book_region;
    public static final int item_comment_text_icon_label = R.layout.item_comment_text_icon_label;
    public static final int item_comment_text_label = R.layout.item_comment_text_label;
}

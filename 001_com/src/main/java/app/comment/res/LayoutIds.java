package app.comment.res;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutIds {
    public static final int item_comment_icon_text = R.layout.item_comment_icon_text;
    public static final int item_comment_image_grid = R.layout.item_comment_image_grid;
    public static final int item_comment_labels_region = R.layout.item_comment_labels_region;
}

package com.jaltelio.richtext;

import com.jaltelio.QDReader.R;

/**
 * The layouts that the rich-text views inflate; each value is the one that R holds for the same
 * name.
 */
public final class RichTextLayouts {
    public static final int dialog_img_preview_layout = R.layout.dialog_img_preview_layout;
    public static final int emoji_ex_view_gridview_item = R.layout.emoji_ex_view_gridview_item;
    public static final int richtext_book_item_new_layout = R.layout.richtext_book_item_new_layout;
}

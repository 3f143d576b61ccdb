package app.richtext.ui;

import com.jaltelio.QDReader.R;

/**
 * The layouts the rich-text spans inflate, under the names they read them by; each value is the one
 * that R holds for the same name.
 */
public final class LayoutIds {
    public static final int custom_layout_span = R.layout.custom_layout_span;
}

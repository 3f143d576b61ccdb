package app.richtext.ui;

import com.jaltelio.QDReader.R;

/**
 * The view ids the rich-text spans look up, under the names they read them by; each value is the one
 * that R holds for the same name.
 */
public final class ViewIds {
    public static final int imageCustom = R.id.imageCustom;
    public static final int titleCustom = R.id.titleCustom;
}

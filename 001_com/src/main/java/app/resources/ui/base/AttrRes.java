package app.resources.ui.base;

import com.jaltelio.QDReader.R;

/**
 * Theme attributes that the UI kit's views take their default style from; each value is the one
 * that R holds for the same name.
 */
public final class AttrRes {
    public static final int QDUITopBarStyle = R.attr.QDUITopBarStyle;
}

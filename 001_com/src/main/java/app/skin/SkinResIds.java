package app.skin;

import com.jaltelio.QDReader.R;

/**
 * The attribute ids that skinning reads from a view's style; each value is the one that R holds
 * for the same name.
 */
public final class SkinResIds {
    public static final int topbar_bg_color = R.attr.topbar_bg_color;
}

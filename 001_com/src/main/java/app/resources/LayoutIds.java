package app.resources;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutIds {
    public static final int activity_common_gallery = R.layout.activity_common_gallery;
}

package app.resources;

import com.jaltelio.QDReader.R;

/**
 * The app's attr resources under the names that the UI kit reads them by; each value is the
 * one that R holds for the same name.
 */
public final class AttrResources {
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int seekBarStyle = R.attr.seekBarStyle;
}

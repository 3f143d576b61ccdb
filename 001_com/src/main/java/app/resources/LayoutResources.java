package app.resources;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names that the UI kit reads them by; each value is the
 * one that R holds for the same name.
 */
public final class LayoutResources {
    public static final int layout_media_controller = R.layout.layout_media_controller;
    public static final int layout_seek_bar = R.layout.layout_seek_bar;
}

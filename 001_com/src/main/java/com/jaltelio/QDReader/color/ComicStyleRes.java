package com.jaltelio.QDReader.color;

import com.jaltelio.QDReader.R;

/**
 * The styles of the comic reader, under the names the comic reader reads them by. The reader
 * menu's transparent dialog is the app's TransparentDialog (no title, transparent window).
 */
public final class ComicStyleRes {
    public static final int comicTransparentDialog = R.style.TransparentDialog;

    private ComicStyleRes() {
    }
}

package com.jaltelio.QDReader.comicbridge.api;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Text styling that the comic reader takes from the host app: styled text with the app's inline
 * marks at a size in dp, and the plain text with the marks taken out (bridge.ComicNetworkImpl).
 */
public interface ComicNetwork {
    CharSequence buildStyledText(Context context, CharSequence text, int sizeDp);

    String toPlainText(@Nullable CharSequence text);
}

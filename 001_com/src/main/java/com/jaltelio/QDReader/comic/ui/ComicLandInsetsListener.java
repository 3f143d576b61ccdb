/*
 * Forwards each window-insets dispatch on the decor view to the landscape reader activity, which
 * re-applies its notch padding, and hands the insets back unchanged.
 */
package com.jaltelio.QDReader.comic.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final  class ComicLandInsetsListener implements OnApplyWindowInsetsListener {

    public final DalsaTorReadingLandActivity activity;

    public ComicLandInsetsListener(DalsaTorReadingLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        activity.applyWindowInsets(v,insets);
        return insets;
    }

}

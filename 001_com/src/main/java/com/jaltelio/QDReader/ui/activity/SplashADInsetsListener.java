/*
 * Sends each window-insets dispatch to applyWindowInsets on the splash activity held from the
 * constructor, and returns the same insets object unchanged, consuming none of them.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SplashADInsetsListener implements OnApplyWindowInsetsListener {
    public final SplashADActivity activity;

    public SplashADInsetsListener(SplashADActivity splashADActivity) {
        this.activity = splashADActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        this.activity.applyWindowInsets(view, insets);
        return insets;
    }
}

/*
 * Routes window-inset dispatch to SplashImageActivity by passing each view and its insets to the
 * activity's applyWindowInsets method.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SplashImageInsetsListener implements OnApplyWindowInsetsListener {
    public final SplashImageActivity splashImageActivity;

    public SplashImageInsetsListener(SplashImageActivity splashImageActivity) {
        this.splashImageActivity = splashImageActivity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        this.splashImageActivity.applyWindowInsets(view, windowInsetsCompat);
        // Returns the insets exactly as received, so this listener consumes none of them.
        return windowInsetsCompat;
    }
}

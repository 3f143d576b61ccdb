/*
 * Routes window-inset dispatch to SplashVideoActivity by passing each view and its insets to the
 * activity's applyWindowInsets method.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SplashVideoInsetsListener implements OnApplyWindowInsetsListener {
    public final SplashVideoActivity splashVideoActivity;

    public SplashVideoInsetsListener(SplashVideoActivity splashVideoActivity) {
        this.splashVideoActivity = splashVideoActivity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        this.splashVideoActivity.applyWindowInsets(view, windowInsetsCompat);
        // Returns the insets exactly as received, so this listener consumes none of them.
        return windowInsetsCompat;
    }
}

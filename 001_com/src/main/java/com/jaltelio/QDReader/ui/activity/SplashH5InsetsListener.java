/*
 * Routes window-inset dispatch to SplashH5Activity through the activity's onApplyWindowInsets
 * method, unlike the image and video listeners, which call applyWindowInsets.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SplashH5InsetsListener implements OnApplyWindowInsetsListener {
    public final SplashH5Activity splashH5Activity;

    public SplashH5InsetsListener(SplashH5Activity splashH5Activity) {
        this.splashH5Activity = splashH5Activity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        this.splashH5Activity.onApplyWindowInsets(view, windowInsetsCompat);
        // Returns the insets exactly as received, so this listener consumes none of them.
        return windowInsetsCompat;
    }
}

package com.jaltelio.QDReader.comicbridge.api;

import android.app.Activity;
import android.content.Context;

/**
 * What the comic reader asks of the host app about the user and the display: login, theme, night
 * and eye-care modes, status bar and notch. The app implements it (bridge.ComicCacheImpl).
 */
public interface ComicCache {
    boolean isLoggedIn(Context context);

    void openLoginActivity(Activity activity);

    int getThemeMode();

    void setStatusBarColor(Activity activity, int color);

    boolean isNightTheme();

    void setNightMode(Context context, boolean night);

    String getUserId(Context context);

    void setThemeSwitch(boolean on);

    boolean isEyeCareOn();

    boolean isNotchScreen(Context context);
}

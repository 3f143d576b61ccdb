/*
 * Gives the comic module the app's user and theme state: login status and user id from
 * QDUserManager; theme, night and eye-protection settings from QDThemeManager; status-bar styling;
 * and notch detection. The boolean settings are stored in QDThemeManager as 1 and 0, and the
 * getters treat only 1 as on.
 */
package com.jaltelio.QDReader.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.comicbridge.api.ComicCache;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.util.ActivityHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager;
import app.skin.SkinManager3;

public class ComicCacheImpl implements ComicCache {
    @Override
    public boolean isLoggedIn(Context context) {
        AppMethodBeat.i(8714);
        boolean isLoggedIn = QDUserManager.getInstance().isLoggedIn();
        AppMethodBeat.o(8714);
        return isLoggedIn;
    }

    @Override
    public void openLoginActivity(Activity activity) {
        AppMethodBeat.i(8708);
        Intent intent = new Intent();
        // Opens the login screen with a plain start, so no result comes back to the caller.
        intent.setClass(activity, QDLoginActivity.class);
        activity.startActivity(intent);
        AppMethodBeat.o(8708);
    }

    @Override
    public int getThemeMode() {
        AppMethodBeat.i(8774);
        int themeColor = QDThemeManager.getThemeColor();
        AppMethodBeat.o(8774);
        return themeColor;
    }

    @Override
    public void setStatusBarColor(Activity activity, int i) {
        AppMethodBeat.i(8789);
        ActivityHelper.setDarkMode(activity, i);
        AppMethodBeat.o(8789);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public boolean isNightTheme() {
        AppMethodBeat.i(8727);
        boolean nightMode = QDThemeManager.getNightMode() == 1;
        AppMethodBeat.o(8727);
        return nightMode;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void setNightMode(Context context, boolean nightMode) {
        AppMethodBeat.i(8746);
        QDThemeManager.setNightMode(nightMode ? 1 : 0);
        // Night mode maps to skin id -2 and day mode to -1. The skin is saved and reloaded only
        // when this id differs from the previous one, so setting the same mode twice skips the
        // reload. Example: switching to night with a previous id of -1 saves -2 and reloads.
        int i = -1;
        if (nightMode) {
            i = -2;
        }
        if (i != SkinManager3.INSTANCE.getPrevSkinId()) {
            SkinManager3.savePrevSkinId(i);
            SkinManager.getInstance().reload();
        }
        AppMethodBeat.o(8746);
    }

    @Override
    public String getUserId(Context context) {
        AppMethodBeat.i(8723);
        // The numeric user id is returned as its decimal string.
        String valueOf = String.valueOf(QDUserManager.getInstance().getUserId());
        AppMethodBeat.o(8723);
        return valueOf;
    }

    @Override
    public void setThemeSwitch(boolean z) {
        AppMethodBeat.i(8768);
        QDThemeManager.setEyeProtection(z ? 1 : 0);
        AppMethodBeat.o(8768);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public boolean isEyeCareOn() {
        AppMethodBeat.i(8757);
        boolean z = QDThemeManager.getEyeProtection() == 1;
        AppMethodBeat.o(8757);
        return z;
    }

    @Override
    public boolean isNotchScreen(Context context) {
        AppMethodBeat.i(8781);
        // Only an Activity can be checked for a notch; any other Context reports false.
        boolean isNotchScreen = context instanceof Activity && NotchHelper.hasNotch((Activity) context);
        AppMethodBeat.o(8781);
        return isNotchScreen;
    }
}

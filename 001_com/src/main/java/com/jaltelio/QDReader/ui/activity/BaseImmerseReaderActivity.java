/*
 * Base for full-screen reading screens that colour and hide the system bars according to the
 * user's reader settings. onCreate routes window insets to the getSafeInsetRect hook, with a notch
 * rectangle when NotchHelper reports one. It colours the status and navigation bars unless the
 * matching setting is 1. It also registers an observer on the global setting named by
 * GalaxyNavigationConfig. Each onResume reapplies the full-screen flags from the user settings,
 * and each change to that global setting reapplies them through setSystemUiFullScreen. The
 * observer is unregistered in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.ui.activity.chapter.BaseAudioActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;

/**
 * 基于BaseAudioActivity的全屏适配和G9500异常处理的简单封装
 */
public abstract class BaseImmerseReaderActivity extends BaseAudioActivity {
    protected ActivityHandler mHandler;
    private static final String GalaxyNavigationConfig = "navigationbar_hide_bar_enabled";
    protected ContentObserver mGalaxyContentObserver;

    protected int getSystemBarColor() {
        return SkinManager2.getColor(R.color.xq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor and setNavigationBarColor exist only from API 21, hence the version
        // checks below.
        final int sysVersion = Build.VERSION.SDK_INT;
        super.onCreate(savedInstanceState);
        // The listener only reports insets to the hook and returns them unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> applySafeInsets(v, insets));
        if (QDReaderUserSetting.getInstance().getFullScreen() != 1 && sysVersion >= 21) {
            getWindow().setStatusBarColor(getSystemBarColor());
        }
        if (QDReaderUserSetting.getInstance().getHideNav() != 1 && sysVersion >= 21) {
            getWindow().setNavigationBarColor(getSystemBarColor());
        }

        fixNavBarForGalaxy();

        configActivityData(this, new HashMap<>());
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    private WindowInsetsCompat applySafeInsets(View v, WindowInsetsCompat insets) {
        if (NotchHelper.hasNotch(this)) {
            Rect notch = NotchHelper.getNotchInsets(this);
            getSafeInsetRect(notch, insets);
        } else {
            getSafeInsetRect(null, insets);
        }
        return insets;
    }

    /**
     * Empty hook for subclasses; rect is the notch area, or null when the device has no notch.
     */
    protected void getSafeInsetRect(Rect rect, WindowInsetsCompat insets) {

    }

    @Override
    protected void onDestroy() {
        // The observer exists only if fixNavBarForGalaxy created it, which happens on API 23 and
        // above.
        if (getContentResolver() != null && mGalaxyContentObserver != null) {
            getContentResolver().unregisterContentObserver(mGalaxyContentObserver);
        }
        super.onDestroy();
    }

    protected void fixNavBarForGalaxy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On every change to the observed setting, the full-screen flags are reapplied.
            mGalaxyContentObserver = new ContentObserver(mHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    AppMethodBeat.i(19486);
                    super.onChange(selfChange);
                    setSystemUiFullScreen();
                    AppMethodBeat.o(19486);
                }
            };
            if (getContentResolver() != null) {
                // Registered with notifyForDescendants set to true.
                getContentResolver().registerContentObserver(Settings.Global.getUriFor(GalaxyNavigationConfig), true, mGalaxyContentObserver);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean retainSystemUiFlag() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses only the user settings; the override from the global setting is applied in
        // setSystemUiFullScreen.
        SystemUiUtil.applyFullScreen(getWindow().getDecorView(), BaseImmerseReaderActivity.this, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().isHideNav());
    }

    protected void setSystemUiFullScreen() {
        // Settings.Global requires API 17, which this check guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // For the three listed model strings, the hide-navigation choice comes from the
                // global setting (1 means hide) instead of from the user setting.
                if (Build.MODEL.equalsIgnoreCase("SM-G9500") || Build.MODEL.equalsIgnoreCase("SM-G9508") || Build.MODEL.equalsIgnoreCase("SM-G9550")) {
                    // getInt without a default throws SettingNotFoundException when the key is
                    // absent; the catch then falls back to the user setting.
                    int flag = Settings.Global.getInt(getContentResolver(), GalaxyNavigationConfig);
                    SystemUiUtil.applyFullScreen(getWindow().getDecorView(), BaseImmerseReaderActivity.this, QDReaderUserSetting.getInstance().getFullScreen() == 1, flag == 1);
                } else {
                    SystemUiUtil.applyFullScreen(getWindow().getDecorView(), BaseImmerseReaderActivity.this, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().isHideNav());
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                SystemUiUtil.applyFullScreen(getWindow().getDecorView(), BaseImmerseReaderActivity.this, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().isHideNav());
            }
        }
    }
}

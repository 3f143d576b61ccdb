/*
 * Switches an Android window between normal, full-screen and immersive layouts. On Jelly Bean and
 * later it uses the view's system-UI visibility flags, and before that the window's
 * FLAG_FULLSCREEN. applyFullScreen picks setFullScreen or resetSystemUi. Every path that sets
 * visibility flags asks isPortraitCompat whether to add the extra 0x80 bit. setSystemUiVisibility
 * replaces the whole flag set, so each call fully defines the bar state rather than adding to the
 * previous one.
 */
package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SystemUiUtil {
    /**
     * 是否采用隐藏状态栏和导航栏
     */
    public static void setImmersiveMode(View decor) {
        AppMethodBeat.i(62759);
        // Below Jelly Bean, only an Activity window gets FLAG_FULLSCREEN. A decor whose context is
        // not an Activity is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Sticky immersive mode hides the navigation bar and lays content out behind it. These
            // flags do not include SYSTEM_UI_FLAG_FULLSCREEN, so the status bar stays visible.
            int uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            // 9.0以下的刘海屏竖屏设备额外添加0x80标志
            if (isPortraitCompat(decor)) {
                uiFlags = uiFlags | 0x80;
            }

            // 保留原有的浅色状态栏标志
            int flags = decor.getSystemUiVisibility();
            if ((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                uiFlags = uiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decor.setSystemUiVisibility(uiFlags);

        } else if (decor.getContext() instanceof Activity) {
            ((Activity) decor.getContext()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AppMethodBeat.o(62759);
    }

    /**
     * 设置为全屏
     */
    public static void setFullScreen(View decor, boolean hideNavigationBar) {
        AppMethodBeat.i(62757);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // When true, HIDE_NAVIGATION and LAYOUT_HIDE_NAVIGATION join the full-screen set, so
            // both bars hide. When false, only the status bar hides.
            if (hideNavigationBar) {
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                // 9.0以下的刘海屏竖屏设备额外添加0x80标志
                if (isPortraitCompat(decor)) {
                    uiFlags = uiFlags | 0x80;
                }
                decor.setSystemUiVisibility(uiFlags);

            } else {
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                // 9.0以下的刘海屏竖屏设备额外添加0x80标志
                if (isPortraitCompat(decor)) {
                    uiFlags = uiFlags | 0x80;
                }
                decor.setSystemUiVisibility(uiFlags);
            }

        } else if (decor.getContext() instanceof Activity) {
            ((Activity) decor.getContext()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AppMethodBeat.o(62757);
    }

    /**
     * 是否为9.0以下设备且设备为刘海屏，且设备方向为竖屏
     */
    private static boolean isPortraitCompat(View decor) {
        AppMethodBeat.i(62747);
        // The checks short-circuit in order. NotchHelper.hasNotch is consulted only below API
        // level 28, and the orientation is read only when it reports true.
        boolean isHasHole = Build.VERSION.SDK_INT < 28
                && NotchHelper.hasNotch(decor)
                && decor.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        AppMethodBeat.o(62747);
        return isHasHole;
    }

    /**
     * 根据是否全屏及系统版本设置界面全屏状态
     */
    public static void applyFullScreen(View decor, Activity activity, boolean fullScreen, boolean keepScreenOn) {
        AppMethodBeat.i(62751);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // keepScreenOn is passed on as setFullScreen's hideNavigationBar, so it decides
            // whether the navigation bar also hides. Leaving full screen goes through
            // resetSystemUi, which shows both bars again.
            if (fullScreen) {
                setFullScreen(decor, keepScreenOn);
            } else {
                resetSystemUi(activity, decor);
            }
        } else {
            // Below Jelly Bean the decor is not used; the window flag is set or cleared directly.
            setActivityFullScreen(activity, fullScreen);
        }
        AppMethodBeat.o(62751);
    }


    /**
     * 设置界面全屏状态
     *
     * @param fullScreen 是否全屏
     */
    public static void setActivityFullScreen(Activity activity, boolean fullScreen) {
        AppMethodBeat.i(62749);
        // Only FLAG_FULLSCREEN is touched, and all other window flags keep their values.
        if (fullScreen) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AppMethodBeat.o(62749);
    }

    /**
     * 重置状态栏及底部导航栏为显示状态
     */
    public static void resetSystemUi(Activity activity, View decor) {
        AppMethodBeat.i(62754);
        // Works on the activity's own decor view, not on the decor argument. Writing 0, plus 0x80
        // when isPortraitCompat holds, drops every earlier flag, including immersive, fullscreen
        // and light-status-bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int uiFlags = 0;
            // 9.0以下的刘海屏竖屏设备额外添加0x80标志
            if (isPortraitCompat(activity.getWindow().getDecorView())) {
                uiFlags = uiFlags | 0x80;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        } else {
            setActivityFullScreen(activity, false);
        }
        AppMethodBeat.o(62754);
    }

    /**
     * 设置布局延伸到状态栏（及导航栏）区域的标志
     */
    public static void setImmersiveFlags(Activity activity, boolean keepScreenOn) {
        AppMethodBeat.i(62756);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These are layout flags only. Content extends under the status bar, and with
            // keepScreenOn also under the navigation bar, but neither bar is hidden. LAYOUT_STABLE
            // keeps the insets fixed as the bars show and hide.
            if (keepScreenOn) {
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                // 9.0以下的刘海屏竖屏设备额外添加0x80标志
                if (isPortraitCompat(activity.getWindow().getDecorView()))
                    uiFlags = uiFlags | 0x80;

                activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);

            } else {
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                // 9.0以下的刘海屏竖屏设备额外添加0x80标志
                if (isPortraitCompat(activity.getWindow().getDecorView()))
                    uiFlags = uiFlags | 0x80;


                activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        } else {
            // Below Jelly Bean this clears FLAG_FULLSCREEN, which leaves the status bar visible.
            setActivityFullScreen(activity, false);
        }

        AppMethodBeat.o(62756);
    }
}

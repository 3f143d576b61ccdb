/*
 * Controls the Android status bar for an activity: its colour, transparency, icon darkness, and
 * the status and navigation bar heights. On Lollipop and later it colours the window directly. On
 * KitKat it uses a translucent status bar with a fake status bar view in the decor view, found
 * again through fakeStatusBarId, and pads the content views below it. Icon darkness is tried in
 * order: MIUI extra flags by reflection, then Meizu attribute flags, then the standard
 * light-status-bar flag. Calls that reset system UI visibility (setStatusBarColorWithAlpha,
 * setStatusBarMode) clear earlier light-icon flags, so setStatusBarDarkMode must run after them.
 */
package com.qd.ui.component.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.qd.ui.component.util.NavigationModeHelper;
import com.qd.ui.component.widget.QDUIStatusBarView;
import com.yw.baseutil.YWRomUtilKt;

import app.resources.ResourceHub;
import app.resources.ViewIds;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */

public class StatusBarUtil {
    /**
     * Its RGB channels are all zero, so applyAlphaToColor turns it into a shade of black whose
     * darkness depends only on the alpha argument.
     */
    private static final int transparentColor = Color.parseColor("#00000000");
    /**
     * The view id that marks the fake KitKat status bar, so it can be found again to reuse,
     * recolour or remove.
     */
    private static final int fakeStatusBarId = ViewIds.statusbar_fake_status_bar_view;

    /**
     * 设置状态和颜色
     * @param activity
     */
    public static void setStatusBarColor(Activity activity,@ColorInt int statusColor) {
        // Uses a fixed alpha argument of 112 for applyAlphaToColor.
        setStatusBarColorWithAlpha(activity,statusColor,112);
    }

    /**
     * 设置状态和颜色
     * @param activity
     */
    public static void setStatusBarColorWithAlpha(Activity activity,@ColorInt int statusColor,int alpha) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The colour is made opaque and darkened by alpha, not made translucent (see
            // applyAlphaToColor).
            window.setStatusBarColor(applyAlphaToColor(statusColor,alpha));
            // Resetting visibility to 0 clears any light-icon or fullscreen flags set earlier.
            window.getDecorView().setSystemUiVisibility(0);

            ViewGroup mContentView = window.findViewById(android.R.id.content);
            View mContentChild = mContentView.getChildAt(0);
            if (mContentChild != null) {
                // Turns off system-window fitting on the root content view and re-dispatches
                // insets, so padding from an earlier transparent mode is dropped.
                ViewCompat.setFitsSystemWindows(mContentChild, false);
                ViewCompat.requestApplyInsets(mContentChild);
            }
        }else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Reuses the fake bar if one exists, so repeated calls never add a second view.
            View fakeStatusBarView = decorView.findViewById(fakeStatusBarId);
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }
                fakeStatusBarView.setBackgroundColor(applyAlphaToColor(statusColor,alpha));
            } else {
                // The fake bar is given the raw colour and alpha. The existing-view branch above
                // uses applyAlphaToColor instead.
                View statusBarView = QDUIStatusBarView.createStatusBarView(activity, statusColor,alpha);
                statusBarView.setId(fakeStatusBarId);
                decorView.addView(statusBarView);
            }
            // Content must fit system windows, because with a translucent status bar it would
            // otherwise draw under the fake bar.
            setContentFitsSystemWindows(activity);
        }
    }

    /**
     * 设置状态栏文字图标暗色主题
     * @param activity
     * @param showDark   字体图标是否显示成暗色
     *                      6.0 可以设置为true 来修改
     * @return  0 无法修改
     *          1 miui修改成功
     *          2 flyme 修改成功
     *          3 6.0 修改成功
     */
    public static int setStatusBarDarkMode(Activity activity,boolean showDark){
        // Returns the first strategy that succeeds. Below KitKat, or when every strategy fails, it
        // returns 0.
        int mode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (isDarkModeRom() && setMiuiDarkMode(activity.getWindow(),showDark)){
                mode = 1;
            }else if(setMeizuDarkMode(activity.getWindow(),showDark)){
                mode = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    setDarkModeFlags(activity.getWindow(),showDark);
                }
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                setDarkModeFlags(activity.getWindow(),showDark);
                mode = 3;
            }
        }
        return mode;
    }

    /**
     * 为小米手机设置状态栏暗色主题
     * @param showDark
     * @return
     */
    public static boolean setMiuiDarkMode(Window window, boolean showDark){
        if (window == null) return false;
        try {
            // Any reflection failure, such as the MIUI class being absent, lands in the catch and
            // returns false.
            Class<?> clazz = window.getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags",int.class,int.class);
            if (showDark){
                // setExtraFlags takes (value, mask). Passing the flag as both sets the bit, and
                // passing 0 with the flag as mask clears it.
                extraFlagField.invoke(window,darkModeFlag,darkModeFlag);
            }else {
                extraFlagField.invoke(window,0,darkModeFlag);
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * 保留窗口当前已设置的系统UI标志
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static int buildSystemUiFlags(Window window,int vis){
        // Starts from vis and copies in each listed flag the decor view currently has, so
        // immersive and fullscreen state survives. Any other current flag, such as an earlier
        // light-status-bar bit, is dropped.
        vis = addFlagIfSet(window,vis,View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        vis = addFlagIfSet(window,vis,View.SYSTEM_UI_FLAG_FULLSCREEN);
        vis = addFlagIfSet(window,vis,View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        vis = addFlagIfSet(window,vis,View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        vis = addFlagIfSet(window,vis,View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // Carries over the raw flag value 128 if it is currently set.
        vis = addFlagIfSet(window,vis,128);
        return vis;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setDarkModeFlags(Window window, boolean showDark){
        View mDecorView = window.getDecorView();
        // showDark selects SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (dark icons). Otherwise it uses only
        // LAYOUT_STABLE, which removes the light flag.
        int vis = buildSystemUiFlags(window,showDark?View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR:View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 8.0 及以上同时设置导航栏图标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, the navigation bar icons are made dark when the ResourceHub feature
            // is off and light when it is on, independent of showDark.
            if (!ResourceHub.isFeatureEnabled()) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        mDecorView.setSystemUiVisibility(vis);
        // On MIUI the vendor flag is also set, so both mechanisms agree.
        if (YWRomUtilKt.isMiui()){
            StatusBarUtil.setMiuiDarkMode(window,showDark);
        }
        // Always reports success once the flags are applied.
        return true;
    }

    /**
     * 设置魅族状态栏字体颜色
     * @param enable
     * @return
     */
    public static boolean setMeizuDarkMode(Window window,boolean enable){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return false;
        if (window != null){
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // The flag constant is static, hence getInt(null). meizuFlags is an instance field
                // read from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (enable){
                    value |= bit;
                }else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp,value);
                // Changing the field on lp has no effect until the attributes are set back on the
                // window.
                window.setAttributes(lp);
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }


    public static int addFlagIfSet(Window window,int vis,int flag){
        // Requires every bit of flag to be present, not just one, when flag has several bits.
        if ((window.getDecorView().getSystemUiVisibility() & flag) == flag){
            vis |= flag;
        }
        return vis;
    }

    /**
     * 移除status bar
     * @param activity
     */
    public static void removeFakeStatusBar(Activity activity){
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeStatusBarView = decorView.findViewById(fakeStatusBarId);
        if (fakeStatusBarView != null) {
            // A no-op when no fake bar was ever added.
            decorView.removeView(fakeStatusBarView);
        }
    }

    /**
     * 设置根布局参数
     */
    private static void setContentFitsSystemWindows(Activity activity){
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        int content_count = contentFrameLayout.getChildCount();
        for(int i = 0; i < content_count; i++){
            View view = contentFrameLayout.getChildAt(i);
            if (view instanceof ViewGroup){
                // Each ViewGroup child pads itself by the status bar inset and clips children to
                // that padding, so nothing draws under the bar. Children that are not ViewGroups
                // are left untouched.
                view.setFitsSystemWindows(true);
                ((ViewGroup) view).setClipToPadding(true);
            }
        }
    }

    /**
     * 设置透明状态栏
     * @param activity
     */
    public static void setTransparentStatusBar(Activity activity){
        // With transparent set to true, the statusFlags value is not read.
        setStatusBarMode(activity,true,112);
    }

    /**
     * 设置透明状态栏
     * @param activity
     */
    public static void setTransparentStatusBarWithFlags(Activity activity, int statusFlags){
        // statusFlags is passed through but only read when transparent is false; here transparent
        // is always true.
        setStatusBarMode(activity,true,statusFlags);
    }

    /**
     * 设置状态栏模式
     * @param activity
     * @param transparent
     */
    public static void setStatusBarMode(Activity activity, boolean transparent, int statusFlags){
        Window mWindow = activity.getWindow();
        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View mContentChild = mContentView.getChildAt(0);
        if (mContentChild != null){
            // Lets the content draw under the status bar instead of being padded below it.
            ViewCompat.setFitsSystemWindows(mContentChild,false);
        }

        ViewGroup mDecorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeStatusBarView = mDecorView.findViewById(fakeStatusBarId);
        // The fake KitKat bar is removed in every mode, so it never overlaps the transparent bar.
        if (fakeStatusBarView != null && fakeStatusBarView.getParent() != null){
            mDecorView.removeView(fakeStatusBarView);
        }

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (transparent){
                    // Clearing the translucent flag added just above is needed for
                    // setStatusBarColor to take effect on Lollipop and later.
                    mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    mWindow.setStatusBarColor(Color.TRANSPARENT);
                    // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the transparent
                    // bar. The raw value 128 is also set.
                    mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |128);
                }else {
                    // statusFlags is used here as the alpha argument of applyAlphaToColor.
                    mWindow.setStatusBarColor(applyAlphaToColor(transparentColor,statusFlags));
                    mWindow.getDecorView().setSystemUiVisibility(128);
                }

                if (mContentChild != null) {
                    ViewCompat.requestApplyInsets(mContentChild);
                }
            }else {
                ViewGroup parent = (ViewGroup) mWindow.getDecorView();
                // A Boolean true tag on the decor view marks an earlier KitKat transparent setup
                // whose extra view and margin must be undone.
                if (parent.getTag() != null && (parent.getTag() instanceof Boolean)){
                    boolean alreadySetTransparent = (boolean) parent.getTag();
                    if (alreadySetTransparent){
                        // Removes the first content child, which is the view inserted by that
                        // setup; the next child is then the real content.
                        mContentView.removeView(mContentView.getChildAt(0));
                        View realContentView = mContentView.getChildAt(0);
                        if(realContentView !=null){
                            FrameLayout.LayoutParams realContentViewLayoutParams = (FrameLayout.LayoutParams)realContentView.getLayoutParams();
                            // The margin is only reduced when it is at least one status bar high.
                            // For example, a topMargin of 72 with a bar height of 72 becomes 0,
                            // while a topMargin of 40 is left alone.
                            if(realContentViewLayoutParams!=null&&realContentViewLayoutParams.topMargin>=statusBarHeight){
                                // 此处把marginTop给还原回去。
                                realContentViewLayoutParams.topMargin -= statusBarHeight;
                                realContentView.setLayoutParams(realContentViewLayoutParams);
                            }
                        }
                        // Clears the marker so the undo does not run twice.
                        parent.setTag(false);
                    }
                }
            }
        }
    }

    /**
     * Darkens each RGB channel by (1 − alpha/255), rounds it, and returns an opaque colour; the
     * input's own alpha byte is ignored. For example, alpha 51 gives a rate of 0.8, so a red of
     * 200 becomes 160. Alpha 0 keeps the colour and alpha 255 gives opaque black.
     */
    public static int applyAlphaToColor(@ColorInt int color, int alpha){
        float rate = 1.0f - alpha/255.0f;
        int mask = 0xff;
        int red = (int)((((color >> 16) & mask)*rate)+0.5);
        int green = (int) ((((color >> 8) & mask)*rate)+0.5);
        int blue = (int) ((((color >> 0) & mask)*rate)+0.5);
        return (mask << 24) | (red << 16) | (green << 8) | blue;
    }


    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight (Context context){
        // Looks up the platform dimen by name. Unlike getDimenByName, there is no check that the
        // id was found.
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        int result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 获取底部导航栏高度
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // context must be an Activity, or this cast throws ClassCastException.
            if (hasNavigationBar((Activity) context)) {
                String key;
                // Portrait and landscape use different platform dimens. Returns 0 when no
                // navigation bar is detected or the dimen is missing.
                if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    key = "navigation_bar_height";
                } else {
                    key = "navigation_bar_height_landscape";
                }
                return getDimenByName(res, key);
            }
        }
        return result;
    }

    private static int getDimenByName(Resources res, String key) {
        int result = res.getIdentifier(key, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so missing dimens map to 0 instead of
        // throwing.
        return result > 0 ? res.getDimensionPixelSize(result) : 0;
    }
    /**
     * 判断是否存在底部导航栏
     * @param activity
     * @return
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static boolean hasNavigationBar(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Below JELLY_BEAN_MR1 the real metrics stay zero, so both differences below are
            // negative and the result is false.
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // A bar exists when the full display is larger than the app area in either direction, for
        // example a real height of 2340 against 2214. Gesture navigation overrides this and
        // reports no bar.
        boolean bottomBar = (realWidth - displayWidth > 0) ||
                (realHeight - displayHeight > 0);
        return bottomBar && !NavigationModeHelper.isGestureNavigationOn(activity);
    }

    /**
     * 判断是否优先使用小米方式设置状态栏暗色
     * @return
     */
    private static boolean isDarkModeRom(){
        // MIUI below M, or any of the MIUI-related ROM families on any version, uses the MIUI
        // reflection path first.
        if (YWRomUtilKt.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }else if (YWRomUtilKt.isMiuiFamilyRom() || YWRomUtilKt.isMiuiDerivedRom() || YWRomUtilKt.isMiuiBasedRom() || YWRomUtilKt.isMiuiCompatibleRom()){
            return true;
        }
        return false;
    }
}

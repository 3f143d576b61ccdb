package com.qq.reader.liveshow.utils;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;

/**
 * View helpers of the live-show screens.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static int dip2px(float dip, Context context) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A translate animation over duration ms from (fromX, fromY) to (toX, toY), in pixels.
     */
    public static Animation generateTranslateAnim(long duration, float fromX, float toX, float fromY,
                                                  float toY, Interpolator interpolator) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }

    /** Loads a gift's icon into the view. */
    public static void showGiftIcon(Context context, ImageView view, String url) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /**
     * Loads a chat sender's avatar into the view. isAuthor (the sender's author id is positive)
     * asks for the author's mark, which this build has no art for, so the avatar shows alone.
     */
    public static void showHeadIcon(Context context, ImageView view, String url, boolean isAuthor) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /**
     * Removes the JavaScript interfaces that older system WebViews add by themselves
     * (searchBoxJavaBridge_, accessibility, accessibilityTraversal), so a page cannot reach Java
     * objects through them.
     */
    public static void removeJsInterface(WebView webView) {
        if (webView == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * On Android 4.2 the accessibility service keeps a JavaScript bridge in every WebView while
     * it is on: turns the app's accessibility state off there. Other versions are left alone.
     */
    public static void disableAccessibility(Context context) {
        if (context == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        try {
            AccessibilityManager manager =
                    (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager == null || !manager.isEnabled()) {
                return;
            }
            Method setState = manager.getClass().getDeclaredMethod("setState", int.class);
            setState.setAccessible(true);
            setState.invoke(manager, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

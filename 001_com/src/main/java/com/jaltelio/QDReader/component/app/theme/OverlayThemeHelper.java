/*
 * Places a non-focusable, non-touchable FrameLayout in its own window above an Activity and tints
 * it through an OverlayAnimator. show lazily builds the view and its layout parameters, adds it to
 * the window manager, then asks the animator to change its color. dismiss has the animator fade
 * the view out and removes the window from the finish callback. The attached field and the view's
 * own attached state together guard against adding or removing the window twice, and turning the
 * overlay off removes it at once and makes show do nothing.
 */
package com.jaltelio.QDReader.component.app.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.jaltelio.QDReader.core.util.Logger;

/**
 * 在 Activity 窗口上叠加一层颜色蒙层的帮助类。
 */
public class OverlayThemeHelper {
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout overlayView;
    private final Activity activity;
    private final OverlayAnimator animator;
    private boolean attached;
    /**
     * Passed to WindowManager.LayoutParams only when the overlay is first built; a later
     * setWindowType call does not change params that already exist.
     */
    private int windowType = 1002;
    /**
     * Screens that dim themselves turn the overlay off: it is removed at once and show does
     * nothing until it is turned on again.
     */
    private boolean enabled = true;

    public OverlayThemeHelper(@NonNull Activity activity) {
        this(activity, new FadeOverlayAnimator());
    }

    public OverlayThemeHelper(@NonNull Activity activity, @NonNull OverlayAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @SuppressLint("NewApi")
    private void addOverlay() {
        View view = activity.getWindow().getDecorView();
        // Without a window token there is nothing to attach to, so overlayView may stay null and
        // show then skips the color change.
        if (view.getWindowToken() == null || activity.isFinishing())
            return;
        if (this.overlayView == null) {
            this.overlayView = new FrameLayout(activity);

            // Params are built once per helper and reused for every later add.
            layoutParams = new WindowManager.LayoutParams(windowType);
            layoutParams.token = view.getWindowToken();
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                // This replaces rather than extends the flags set above, adding translucent status
                // and navigation bars to the same three base flags.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
            if (sdkInt >= Build.VERSION_CODES.S) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }

            // 设置 LayoutInDisplayCutoutMode 为 short edges。
            if (sdkInt >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else if (sdkInt >= Build.VERSION_CODES.O_MR1) {
                // The field may be absent on this release, so a failed access is only logged.
                try {
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                } catch (Exception | NoSuchFieldError e) {
                    Logger.w("OverlayThemeHelper", "no layoutInDisplayCutoutMode field.");
                }
            }
        }

        // Both checks are needed: attached tracks this helper's own add, while the view check
        // catches a view that is still in a window.
        if (!this.attached && !ViewCompat.isAttachedToWindow(this.overlayView)) {
            try {
                // clear background of FrameLayout
                this.overlayView.setBackground(null);

                activity.getWindowManager().addView(overlayView, layoutParams);
                // Set only after addView succeeds; if it throws, the flag stays false so the next
                // show tries again.
                this.attached = true;
            } catch (Exception ignored) {
            }
        }
    }

    private void removeOverlay() {
        if (this.overlayView != null && this.attached && ViewCompat.isAttachedToWindow(this.overlayView)) {
            try {
                // Removed synchronously so a later show can add the same view again right away.
                activity.getWindowManager().removeViewImmediate(this.overlayView);
                this.attached = false;
            } catch (Exception ignored) {
            }
        }
    }

    public void setWindowType(int windowType){
        this.windowType = windowType;
    }

    public void setOverlayEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            removeOverlay();
        }
    }

    public void show(@ColorInt int color, boolean animate) {
        if (!enabled) {
            return;
        }
        addOverlay();
        if (this.overlayView != null && this.animator != null) {
            this.animator.changeColor(this.overlayView, color, animate);
        }
    }

    public void dismiss(boolean animate) {
        if (this.overlayView != null && this.animator != null) {
            // Removal is deferred to the animator's finish callback so the fade stays visible;
            // with animate false the callback runs at once.
            animator.fadeOut(overlayView, animate, this::removeOverlay);
        } else {
            removeOverlay();
        }
    }
}

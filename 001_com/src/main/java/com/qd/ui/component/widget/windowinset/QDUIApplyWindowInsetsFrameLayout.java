/*
 * FrameLayout that turns on fitsSystemWindows at construction and lets only the bottom
 * system-window inset reach its padding, dropping left, top and right. On API 19 this is done by
 * zeroing the Rect given to fitSystemWindows; on API 20 and above by replacing the insets in
 * onApplyWindowInsets. When shouldApplyWindowInsets returns false, both paths pass the insets to
 * super unchanged; since both are final, overriding that switch is how a subclass changes this.
 */
package com.qd.ui.component.widget.windowinset;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 内部统一处理处理沉浸式状态栏的 FrameLayout
 */
public class QDUIApplyWindowInsetsFrameLayout extends FrameLayout {
    public QDUIApplyWindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public QDUIApplyWindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(109164);
        if (shouldApplyWindowInsets()) {
            setFitsSystemWindows(true);
        }
        AppMethodBeat.o(109164);
    }

    /**
     * Also called from the constructor, so an override must not rely on subclass fields, which are
     * not yet set then.
     */
    public boolean shouldApplyWindowInsets() {
        return true;
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        AppMethodBeat.i(109173);
        if (!shouldApplyWindowInsets()) {
            boolean result = super.fitSystemWindows(insets);
            AppMethodBeat.o(109173);
            return result;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }

        final boolean result = super.fitSystemWindows(insets);
        AppMethodBeat.o(109173);
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        AppMethodBeat.i(109179);
        if (!shouldApplyWindowInsets()) {
            WindowInsets result = super.onApplyWindowInsets(insets);
            AppMethodBeat.o(109179);
            return result;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            Log.d("insetdebug", "getSystemWindowInsetBottom:" + insets.getSystemWindowInsetBottom());
            // Example: insets (0, 63, 0, 126) become (0, 0, 0, 126), so only the bottom 126px turn
            // into padding.
            WindowInsets result = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0,
                    0, 0, insets.getSystemWindowInsetBottom()));
            AppMethodBeat.o(109179);
            return result;
        }
        // The framework calls this method only on API 20 and above, so it does not reach this
        // branch.
        AppMethodBeat.o(109179);
        return insets;
    }
}

/*
 * Same inset handling as the FrameLayout variant in this package, for a LinearLayout:
 * fitsSystemWindows is turned on in the constructor and only the bottom system-window inset is
 * kept, through the Rect on API 19 and through WindowInsets on API 20 and above. Nothing is logged
 * here. There is no one-argument constructor, so it is built from XML or with explicit attributes.
 */
package com.qd.ui.component.widget.windowinset;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 内部统一处理处理沉浸式状态栏的 LinearLayout
 */
public class QDUIApplyWindowInsetsLinearLayout extends LinearLayout {

    /**
     * Delegates to the three-argument constructor, which turns on fitsSystemWindows. This is the
     * constructor XML inflation uses.
     */
    public QDUIApplyWindowInsetsLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * shouldApplyWindowInsets runs here before any subclass constructor body, so an override sees
     * subclass fields still unset.
     */
    public QDUIApplyWindowInsetsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(79326);
        if (shouldApplyWindowInsets()) {
            setFitsSystemWindows(true);
        }
        AppMethodBeat.o(79326);
    }

    public boolean shouldApplyWindowInsets() {
        return true;
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        AppMethodBeat.i(79330);
        if (!shouldApplyWindowInsets()) {
            boolean result = super.fitSystemWindows(insets);
            AppMethodBeat.o(79330);
            return result;
        }

        // The Rect is changed in place, so on API 19 super pads only by insets.bottom.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }

        final boolean result = super.fitSystemWindows(insets);
        AppMethodBeat.o(79330);
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {

        AppMethodBeat.i(79333);
        if (!shouldApplyWindowInsets()) {
            WindowInsets result = super.onApplyWindowInsets(insets);
            AppMethodBeat.o(79333);
            return result;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // A copy with left, top and right zeroed is passed on; for example (0, 72, 0, 0)
            // becomes all zeros and adds no padding.
            WindowInsets result = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0,
                    0, 0, insets.getSystemWindowInsetBottom()));
            AppMethodBeat.o(79333);
            return result;
        }

        AppMethodBeat.o(79333);
        return insets;
    }
}

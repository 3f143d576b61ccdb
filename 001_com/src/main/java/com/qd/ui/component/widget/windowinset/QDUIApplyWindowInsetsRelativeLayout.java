/*
 * RelativeLayout that records the left, top and right system-window insets in savedInsets and
 * hands super only the bottom one, through the Rect on API 19 and through WindowInsets on API 20
 * and above. Unlike the other two layouts here it does not call setFitsSystemWindows, so padding
 * is applied only if fitsSystemWindows is set elsewhere, such as in XML.
 */
package com.qd.ui.component.widget.windowinset;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 保存左、上、右系统窗口边距，只向下传递底部边距的 RelativeLayout
 */
public class QDUIApplyWindowInsetsRelativeLayout extends RelativeLayout {

    /**
     * index0:left
     * index1:top
     * index2:right
     */
    private int[] savedInsets;

    public QDUIApplyWindowInsetsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(78724);
        // Both constructors allocate the array; without it the inset callbacks would throw on
        // their first write.
        savedInsets = new int[4];
        AppMethodBeat.o(78724);
    }

    public QDUIApplyWindowInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(78729);
        savedInsets = new int[4];
        AppMethodBeat.o(78729);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        AppMethodBeat.i(78736);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Saved before zeroing, since the Rect is changed in place and the values would
            // otherwise be lost.
            savedInsets[0] = insets.left;
            savedInsets[1] = insets.top;
            savedInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        boolean result = super.fitSystemWindows(insets);
        AppMethodBeat.o(78736);
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        AppMethodBeat.i(78744);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Overwritten on every dispatch, so savedInsets holds the latest values.
            savedInsets[0] = insets.getSystemWindowInsetLeft();
            savedInsets[1] = insets.getSystemWindowInsetTop();
            savedInsets[2] = insets.getSystemWindowInsetRight();
            WindowInsets result = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0,
                    0, 0, insets.getSystemWindowInsetBottom()));
            AppMethodBeat.o(78744);
            return result;
        }
        AppMethodBeat.o(78744);
        return insets;
    }
}

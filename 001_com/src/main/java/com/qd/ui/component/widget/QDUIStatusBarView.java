/*
 * A plain View sized to the status bar height and filled with a given color, built by
 * createStatusBarView.
 */
package com.qd.ui.component.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.qd.ui.component.helper.StatusBarUtil;

public class QDUIStatusBarView extends View {

    public QDUIStatusBarView(Context context) {
        super(context);
    }

    public QDUIStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDUIStatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建一个状态栏高度的 view
     *
     * @param alpha 如果 alpha 值在 0 和 1 之间，则会对 color 进行加工
     */
    public static QDUIStatusBarView createStatusBarView(Activity host, @ColorInt int color, int alpha) {
        QDUIStatusBarView statusBarView = new QDUIStatusBarView(host);

        // Width fills the parent; height is the status bar height StatusBarUtil reports for the
        // host.
        statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(host)));

        // alpha is an int, so only 0 and 1 pass this check and get applyAlphaToColor; any other
        // value leaves color unchanged.
        if (alpha >= 0 && alpha <= 1) {
            color = StatusBarUtil.applyAlphaToColor(color, alpha);
        }

        statusBarView.setBackgroundColor(color);

        return statusBarView;
    }
}

/*
 * LinearLayout whose three constructors pass straight to the matching LinearLayout ones, so it can
 * be built in code or inflated from XML with or without a default style attribute. Only
 * onInterceptTouchEvent differs, and it has a native body.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import shellsuperv.vmppro;

public class TeenagerInputParentView extends LinearLayout {

    static {
        vmppro.init(3417);
    }

    public TeenagerInputParentView(Context context) {
        super(context);
    }

    public TeenagerInputParentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagerInputParentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Under ViewGroup rules, returning true takes the rest of the gesture away from child views
     * and sends it to this view's onTouchEvent.
     */
    @Override
    public native boolean onInterceptTouchEvent(MotionEvent ev);
}

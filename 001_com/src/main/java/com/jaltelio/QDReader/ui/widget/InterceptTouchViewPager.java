/*
 * A ViewPager that never claims touch events from its children in the intercept step; once
 * ViewPager's own check would intercept, it asks the parent chain to stop intercepting for the
 * rest of the gesture.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class InterceptTouchViewPager extends ViewPager{

    public InterceptTouchViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(12372);
        if (super.onInterceptTouchEvent(ev)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            requestDisallowInterceptTouchEvent(true);
        }
        AppMethodBeat.o(12372);
        // Returning false keeps events flowing to the children, while the super call still runs so
        // ViewPager's drag tracking stays current.
        return false;
    }

}

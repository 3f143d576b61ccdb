/*
 * A FrameLayout meant to hold a single child, which lets a TrackingWindowCallback see every touch
 * event before normal dispatch. addView clears this layout and empties the child's previous parent
 * before adding it. Once setCallbackWrapper has been called, dispatchTouchEvent hands each event
 * to the callback first, and the result is always that of the normal dispatch.
 */
package com.jaltelio.QDReader.autotracker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.TrackingWindowCallback;

/**
 * 自动追踪 到功能的 DecorView 上
 */
public class AutoTrackerDecorView extends FrameLayout {
    private TrackingWindowCallback callbackWrapper;

    public AutoTrackerDecorView(@NonNull Context context) {
        super(context);
    }

    public AutoTrackerDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTrackerDecorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        try {
            // The child is added to an empty layout, so at most one child added this way remains.
            removeAllViews();
            // A view that still has a parent cannot be added again. The old parent loses all of
            // its children, not only this one.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeAllViews();
            }
            // Only this one-argument overload is overridden, so the other addView overloads add
            // without clearing.
            super.addView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (callbackWrapper == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Whatever the callback returns is not used, and only the normal dispatch below decides
        // the result.
        callbackWrapper.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setCallbackWrapper(@NonNull TrackingWindowCallback callbackWrapper) {
        this.callbackWrapper = callbackWrapper;
    }
}

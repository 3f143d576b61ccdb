/*
 * RecyclerView that, whenever it is asked about intercepting a touch, calls
 * disallowSlidrInterceptTouchEvent(true) on its hosting BaseActivity. The activity reference is
 * set only when the constructor's context is itself a BaseActivity, so a wrapped context skips the
 * call.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDHorizontalRecyclerView extends RecyclerView {

    protected BaseActivity activity;

    public QDHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12948);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        AppMethodBeat.o(12948);
    }

    public QDHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(12956);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        AppMethodBeat.o(12956);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppMethodBeat.i(12961);
        if (activity != null) {
            // Only true is ever passed from here; nothing in this class passes false.
            activity.disallowSlidrInterceptTouchEvent(true);
        }
        boolean result = super.onInterceptTouchEvent(event);
        AppMethodBeat.o(12961);
        return result;
    }
}

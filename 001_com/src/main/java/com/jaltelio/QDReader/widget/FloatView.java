package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * The content of FloatViewService's floating window. It keeps the window's layout params, so a
 * drag moves the window up and down with the finger.
 */
public class FloatView extends LinearLayout {

    private final WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private float lastRawY;

    public FloatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The layout params that the window was (or will be) added with. */
    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (params == null || getParent() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                params.y += (int) (event.getRawY() - lastRawY);
                lastRawY = event.getRawY();
                windowManager.updateViewLayout(this, params);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

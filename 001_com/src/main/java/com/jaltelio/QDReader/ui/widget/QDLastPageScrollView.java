/*
 * Scroll view that leaves mostly-horizontal drags unhandled. onTouchEvent records the down point
 * and, on each move, compares total travel along each axis. The event goes to QDScrollView's own
 * handling only when vertical travel is at least as large. Interception is passed to the
 * superclass unchanged.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDLastPageScrollView extends QDScrollView {
    private float downX;
    private float downY;

    public QDLastPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12378);
        downX = 0;
        downY = 0;
        new GestureDetector(context, new ScrollDirectionListener());
        AppMethodBeat.o(12378);
    }

    public QDLastPageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(12389);
        downX = 0;
        downY = 0;
        new GestureDetector(context, new ScrollDirectionListener());
        AppMethodBeat.o(12389);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(12406);
        boolean intercept = super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(12406);
        return intercept;
    }

    /**
     * Returning false skips super for that move, so the scroll view does not scroll on it.
     * Distances are truncated to int before comparing: dx 3.7 and dy 3.2 both become 3, a tie that
     * goes to super, while dx 40 and dy 10 returns false.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(12400);
        int action = ev.getAction();
        float currentX = ev.getX();
        float currentY = ev.getY();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // The down point stays fixed for the whole gesture, so each move compares total
                // travel from it rather than the step since the last move.
                downX = currentX;
                downY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                // 水平移动大于竖直移动时不消费事件
                int absDX = (int) Math.abs(currentX - downX);
                int absDY = (int) Math.abs(currentY - downY);
                if (absDY < absDX) {
                    AppMethodBeat.o(12400);
                    return false;
                }
                break;
        }
        boolean result = super.onTouchEvent(ev);
        AppMethodBeat.o(12400);
        return result;
    }

    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            AppMethodBeat.i(12371);
            boolean result = Math.abs(distanceY) > Math.abs(distanceX);
            AppMethodBeat.o(12371);
            return result;
        }
    }
}

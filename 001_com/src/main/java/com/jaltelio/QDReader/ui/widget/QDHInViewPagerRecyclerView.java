/*
 * Lets a horizontal list inside a QDViewPager decide, gesture by gesture, how the pager's paging
 * is set. When hasVpParent is set, dispatchTouchEvent compares the finger's horizontal and
 * vertical travel since the down event and calls setEnable. setEnable finds the nearest
 * QDViewPager ancestor and calls lockPaging or unlockPaging on it. With hasVpParent false, touches
 * pass straight through untouched.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 根据手指移动方向，切换外层QDViewPager的翻页状态
 */
public class QDHInViewPagerRecyclerView extends QDHorizontalRecyclerView {

    private float downX;
    private float downY;
    private ViewParent viewPagerParent;
    boolean hasVpParent = false;

    public QDHInViewPagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDHInViewPagerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * true calls lockPaging and false calls unlockPaging on the first QDViewPager found walking up
     * the parents. The walk starts from the direct parent and the pager found is kept for later
     * calls; if no pager is found the walk stops at the top.
     */
    private void setEnable(boolean enable) {
        AppMethodBeat.i(12326);
        // If an earlier walk reached the top, the cache is null again and this call restarts from
        // the direct parent, walking the whole chain once more.
        if (viewPagerParent == null) {
            viewPagerParent = getParent();
        } else if (!(viewPagerParent instanceof QDViewPager)) {
            viewPagerParent = viewPagerParent.getParent();
        }

        if (viewPagerParent instanceof QDViewPager) {
            QDViewPager vp = (QDViewPager) viewPagerParent;
            if (enable) {
                vp.lockPaging();
            } else {
                vp.unlockPaging();
            }
        } else if (viewPagerParent != null) {
            setEnable(enable);
        }
        AppMethodBeat.o(12326);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(12315);
        if (!hasVpParent) {
            boolean result = super.dispatchTouchEvent(ev);
            AppMethodBeat.o(12315);
            return result;
        }
        // Every event first unlocks. Actions outside the three cases, such as ACTION_CANCEL or a
        // second pointer's down, therefore leave the pager unlocked.
        setEnable(false);

        boolean bResult;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                setEnable(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Ties count as horizontal: dx 30, dy 10 locks; dx 10, dy 30 unlocks; dx 20, dy 20
                // locks. Travel is measured from the down point, not from the previous move.
                if (Math.abs(curX - downX) >= Math.abs(curY - downY)) {// 水平移动
                    setEnable(true);
                } else {// 竖直移动
                    setEnable(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                setEnable(false);
                break;
        }
        bResult = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(12315);
        return bResult;
    }

    public void setHasVpParent(boolean isParent) {
        hasVpParent = isParent;
    }
}

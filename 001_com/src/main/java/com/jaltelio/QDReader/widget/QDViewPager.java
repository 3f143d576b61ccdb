/*
 * Adds a lock to the pager that makes it ignore all touches, a wrap-content height taken from its
 * tallest attached child, and a request to the hosting activity's swipe-back whenever the current
 * page is not savedPosition. Both constructors cast the context, so it must be a BaseActivity.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class QDViewPager extends ViewPager
{
    boolean locked;
    int savedPosition;
    BaseActivity activity;

    public QDViewPager(Context context) {
        super(context);
        activity = (BaseActivity)context;
    }

    public QDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity)context;
    }

    public final void lock() {
        locked = true;
    }

    public final void unlock() {
        locked = false;
    }

    public final void setSavedPosition(int position)
    {
        this.savedPosition = position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only children attached at that moment are measured, each with an unspecified height so
        // it reports its natural size; children of 200 and 350 px give an exact height of 350.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int height = 0;
            for(int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While locked, this returns false here and in onTouchEvent, so the pager neither claims
        // nor handles touches and no paging happens.
        if (locked) {
            return false;
        }
        else {
            // The activity is asked to keep its swipe-back from the touch on every intercept call
            // while getCurrentItem() differs from savedPosition, not only once.
            if (getCurrentItem() != savedPosition) {
                activity.disallowSlidrInterceptTouchEvent(true);
            }

            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        else {
            return super.onTouchEvent(event);
        }
    }
}

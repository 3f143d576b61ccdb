package com.jaltelio.QDReader.walloffer.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.walloffer.BaseActivity;

public class QDViewPager extends ViewPager {
    
    boolean swipeLocked;
    int savedPage;
    BaseActivity activity;
    
    /**
     * The context must be a BaseActivity, or the cast throws.
     */
    public QDViewPager(Context context) {
        super(context);
        activity = (BaseActivity) context;
    }
    
    public QDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With wrap_content height, each child is measured without a height limit and the tallest
        // becomes the exact height; with no children it is 0.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height)
                    height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // swipeLocked blocks both intercept and touch handling, so the pages cannot be swiped.
        if (swipeLocked) return false;
        // Whenever getCurrentItem() is off savedPage, the activity's swipe-back is locked.
        if (getCurrentItem() != savedPage) {
            activity.lockSwipeBack();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeLocked ? false : super.onTouchEvent(ev);
    }

}

package com.jaltelio.QDReader.framework.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose touch paging can be locked, that leaves touches to the page at one index (so
 * a horizontally scrolling child there gets them), that can switch pages without animation, and
 * that opens on a default page when its adapter is set.
 */
public class QDViewPager extends ViewPager {

    private boolean pagingLocked;
    private int notInterceptIndex = -1;
    private boolean hasScrollAnim = true;
    private int defaultItem;

    public QDViewPager(Context context) {
        super(context);
    }

    public QDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the first state: touch paging on, every page intercepting. */
    public void setup() {
        pagingLocked = false;
        notInterceptIndex = -1;
    }

    public void lockPaging() {
        pagingLocked = true;
    }

    public void unlockPaging() {
        pagingLocked = false;
    }

    public void lock() {
        lockPaging();
    }

    public void disableScroll() {
        lockPaging();
    }

    /** While this page is shown, touches go to its children rather than to paging. */
    public void setNotInterceptIndex(int index) {
        this.notInterceptIndex = index;
    }

    /** false: setCurrentItem(item) jumps without the sliding animation. */
    public void setHasScrollAnim(boolean hasScrollAnim) {
        this.hasScrollAnim = hasScrollAnim;
    }

    public int getDefaultItem() {
        return defaultItem;
    }

    /** The page shown when the next adapter is set. */
    public void setDefaultItem(int defaultItem) {
        this.defaultItem = defaultItem;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && defaultItem > 0 && defaultItem < adapter.getCount()) {
            super.setCurrentItem(defaultItem, false);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, hasScrollAnim);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingLocked || getCurrentItem() == notInterceptIndex) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingLocked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}

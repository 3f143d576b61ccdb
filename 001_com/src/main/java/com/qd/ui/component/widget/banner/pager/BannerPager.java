/*
 * A ViewPager for banners that can page vertically, draw overlapping pages with the page nearest
 * the centre on top, turn touch paging off, and scroll with a fixed duration. Vertical mode has
 * two parts: touch coordinates are swapped before the base pager sees them, and a page transformer
 * undoes the horizontal slide and moves pages along Y instead. Scroll timing is changed by
 * replacing the base pager's private scroller through reflection during construction. The flags
 * set by the setters are read again on every touch event and on every drawing pass.
 */
package com.qd.ui.component.widget.banner.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.widget.bottomsheet.QDUIBottomSheetViewPager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class BannerPager extends QDUIBottomSheetViewPager {

    /**
     * Pages outside [-1, 1] are hidden. Inside that range, translationX cancels the pager's own
     * horizontal offset and translationY places the page vertically: at position 0.5 a page 300px
     * tall moves down 150px.
     */
    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            if (position < -1)
                view.setAlpha(0);
            else if (position <= 1) {
                view.setAlpha(1f);
                view.setTranslationX(view.getWidth() * -position);
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else
                view.setAlpha(0);
        }

    }

    /**
     * Both startScroll overloads ignore any requested duration and use scrollDuration, which
     * defaults to 520 ms.
     */
    private class ScrollDurationScroller extends Scroller {
        private int scrollDuration = 520;

        public ScrollDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDuration(int scrollDuration) {
            this.scrollDuration = scrollDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

    }

    private boolean canScroll = true;
    private boolean vertical = false;
    private boolean supportTouchScroll = true;
    private boolean overlapStyle = false;
    private static final Interpolator sInterpolator = new DecelerateInterpolator();
    /**
     * Sorted drawing keys for the current children; distanceToIndex maps each key back to its
     * child index.
     */
    private ArrayList<Integer> childDistances = new ArrayList<>();
    private SparseIntArray distanceToIndex = new SparseIntArray();

    /**
     * Takes the horizontal centre in screen coordinates, so the pager and its children are
     * measured in the same space.
     */
    private int getViewCenterX(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        return locations[0] + view.getWidth() / 2;
    }

    public BannerPager(Context context) {
        super(context);
        initScroller();
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Puts a ScrollDurationScroller in ViewPager's private mScroller field; if the field is
     * missing or inaccessible, the error is printed and the default scroller stays.
     */
    private void initScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ScrollDurationScroller scroller = new ScrollDurationScroller(getContext(), sInterpolator);
            scroller.setScrollDuration(scroller.scrollDuration);
            mScroller.set(this, scroller);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            System.err.println(e.getLocalizedMessage());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            System.err.println(e.getLocalizedMessage());
        }
    }

    /**
     * Changes the event in place, scaling Y across the width and X across the height. On a 200x400
     * view, (100,100) becomes (50,200), and a second call restores (100,100).
     */
    private MotionEvent swapEventXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;
        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            ComponentLog.logException(e);
            return false;
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (overlapStyle) {
            // 按子View中心到本View中心的距离重新计算绘制顺序
            if (i == 0 || distanceToIndex.size() != childCount) {
                childDistances.clear();
                distanceToIndex.clear();

                int viewPagerCenter = getViewCenterX(this);
                for (int j = 0; j < childCount; j++) {
                    View child = getChildAt(j);
                    int childCenter = getViewCenterX(child);
                    // Multiplying by childCount and adding j gives each child a distinct key while
                    // still ordering by distance: with 3 children 0, 100 and 100 px from the
                    // centre, the keys are 1, 302 and 303.
                    int distance = Math.abs(viewPagerCenter - childCenter) * childCount + j;
                    distance = distance + 1;
                    childDistances.add(distance);
                    distanceToIndex.append(distance, j);
                }
                Collections.sort(childDistances);
            }


            // 把离中心点近的View放在后面，优先显示，就不会有页面重叠的现象了
            int index = distanceToIndex.get(childDistances.get(childCount - 1 - i));
            return index;
        } else {
            return super.getChildDrawingOrder(childCount, i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean touchIntercept = false;
        if (vertical) {
            // Stops the parent from taking the gesture while pages move vertically.
            getParent().requestDisallowInterceptTouchEvent(true);
            boolean intercepted = super.onInterceptTouchEvent(swapEventXY(event));
            // Swapping a second time restores the original coordinates for the handlers that see
            // the event next.
            swapEventXY(event);
            touchIntercept = canScroll && intercepted;
        } else {
            touchIntercept = canScroll && super.onInterceptTouchEvent(event);
        }

        return touchIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchConsume = true;
        if (vertical) {
            if (supportTouchScroll) {
                touchConsume = canScroll ? super.onTouchEvent(swapEventXY(event)) : false;
            } else {
                // Touch paging is off, but the gesture is still consumed while canScroll is true,
                // so it does not fall through to views behind.
                touchConsume = canScroll ? true : false;
            }
        } else {
            if (supportTouchScroll) {
                touchConsume = canScroll ? super.onTouchEvent(event) : false;
            } else {
                touchConsume = canScroll ? true : false;
            }
        }
        return touchConsume;
    }

    /**
     * 是否拦截点击事件
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOverlapStyle(boolean overlapStyle) {
        this.overlapStyle = overlapStyle;
    }

    /**
     * 是否支持触摸滑动
     */
    public void setSupportTouchScroll(boolean supportTouchScroll) {
        this.supportTouchScroll = supportTouchScroll;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (vertical) {// 不加超过边界回弹效果
            setOverScrollMode(OVER_SCROLL_NEVER);
            // Passing true reverses the drawing order while the vertical transformer is in use;
            // turning vertical mode off removes the transformer.
            setPageTransformer(true, new VerticalPageTransformer());
        } else {
            setPageTransformer(true, null);
        }
    }
}

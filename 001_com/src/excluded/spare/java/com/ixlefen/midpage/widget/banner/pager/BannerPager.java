/*
 * A ViewPager for banners that can page vertically, lock paging, and draw overlapping pages with
 * the centred one on top. In vertical mode, touch events have x and y swapped, each scaled to the
 * view's size, before ViewPager sees them, so its horizontal drag logic follows vertical drags.
 * VerticalPageTransformer then turns the horizontal page layout into a vertical one. A
 * DurationScroller set by reflection makes every scroll that ViewPager starts through its scroller
 * last a fixed time. The flags are plain fields read on each touch or draw, so a setter takes
 * effect on the next event.
 */
package com.ixlefen.midpage.widget.banner.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class BannerPager extends ViewPager {
    /**
     * One decelerating interpolator, shared by the scroller of every instance.
     */
    private static final Interpolator interpolator;

    /**
     * When false, the pager neither intercepts events nor pages on touch.
     */
    private boolean canScroll;
    /**
     * Selects the swapped-axis touch path; set it through setVertical so that the page transformer
     * changes with it.
     */
    private boolean vertical;
    /**
     * When false, events never reach ViewPager's own touch handling, so dragging does not page,
     * though onTouchEvent still reports them consumed while canScroll is true.
     */
    private boolean supportTouchScroll;
    /**
     * Switches getChildDrawingOrder to ordering children by their distance from the pager's
     * centre.
     */
    private boolean overlapStyle;

    /**
     * In overlap style, holds one key per child, its distance from the pager centre times the
     * child count plus its index plus one, sorted ascending.
     */
    private ArrayList<Integer> zOrders;
    /**
     * Maps each key back to its child index.
     */
    private SparseIntArray indexByOrder;

    static {
        AppMethodBeat.i(45710);
        interpolator = new DecelerateInterpolator();
        AppMethodBeat.o(45710);
    }

    /**
     * Both constructors set the same defaults: scrolling and touch paging on, horizontal, no
     * overlap. Each then swaps in the fixed-duration scroller.
     */
    public BannerPager(Context context) {
        super(context);
        AppMethodBeat.i(45671);
        canScroll = true;
        vertical = false;
        supportTouchScroll = true;
        overlapStyle = false;
        zOrders = new ArrayList<>();
        indexByOrder = new SparseIntArray();
        initScroller();
        AppMethodBeat.o(45671);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(45675);
        canScroll = true;
        vertical = false;
        supportTouchScroll = true;
        overlapStyle = false;
        zOrders = new ArrayList<>();
        indexByOrder = new SparseIntArray();
        initScroller();
        AppMethodBeat.o(45675);
    }

    /**
     * Horizontal centre on screen is the left edge from getLocationOnScreen plus half the width,
     * rounded down. A 101-pixel-wide view at x=20 gives 70.
     */
    private int getCenterXOnScreen(View view) {
        AppMethodBeat.i(45708);
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int centerX = location[0] + view.getWidth() / 2;
        AppMethodBeat.o(45708);
        return centerX;
    }

    /**
     * Replaces ViewPager's private mScroller by reflection so that page scrolls go through
     * DurationScroller. If the field can't be found or set, the error is printed and the default
     * scroller stays.
     */
    private void initScroller() {
        AppMethodBeat.i(45679);
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), interpolator);
            scroller.setDuration(scroller.duration);
            mScroller.set(this, scroller);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            System.err.println(e.getLocalizedMessage());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            System.err.println(e.getLocalizedMessage());
        }
        AppMethodBeat.o(45679);
    }

    /**
     * Moves the point to the other axis, keeping its fraction of the view size, and writes it into
     * the same event. On a 200x100 view, (50, 80) becomes (160, 25), and applying it again gives
     * back (50, 80).
     */
    private MotionEvent swapEventAxes(MotionEvent ev) {
        AppMethodBeat.i(45690);
        final float width = getWidth();
        final float height = getHeight();
        final float swappedX = (ev.getY() / height) * width;
        final float swappedY = (ev.getX() / width) * height;
        ev.setLocation(swappedX, swappedY);
        AppMethodBeat.o(45690);
        return ev;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(45691);
        boolean ret = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(45691);
        return ret;
    }

    /**
     * In overlap mode the order is rebuilt from on-screen distances, so children that moved since
     * the last pass are reordered.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        AppMethodBeat.i(45704);
        if (overlapStyle) {
            // The order is rebuilt at the start of each drawing pass and whenever the child count
            // changed, so every later call in the pass reads the same sorted keys.
            if (i == 0 || indexByOrder.size() != childCount) {
                zOrders.clear();
                indexByOrder.clear();
                // Distances are measured in screen coordinates, so the pager's own screen centre
                // is the reference.
                final int centerX = getCenterXOnScreen(this);
                for (int c = 0; c < childCount; c++) {
                    // Children at equal distance still get distinct keys, and no key is 0.
                    int order = Math.abs(centerX - getCenterXOnScreen(getChildAt(c))) * childCount + c;
                    zOrders.add(order + 1);
                    indexByOrder.append(order + 1, c);
                }
                Collections.sort(zOrders);
            }
            // Drawing goes from farthest to nearest, so the centred child is drawn last and sits
            // on top. For distances 0, 300 and 150, the keys are [1, 453, 902]: i=0 draws child 1
            // and i=2 draws child 0.
            int result = indexByOrder.get(zOrders.get(childCount - 1 - i));
            AppMethodBeat.o(45704);
            return result;
        } else {
            // Without overlap, ViewPager's own drawing order is used.
            int ret = super.getChildDrawingOrder(childCount, i);
            AppMethodBeat.o(45704);
            return ret;
        }
    }

    /**
     * Horizontally, ViewPager is not asked at all while canScroll is false, because the && stops
     * first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppMethodBeat.i(45685);
        if (vertical) {
            // Requested on every intercepted event so that an enclosing parent cannot take over
            // vertical drags.
            getParent().requestDisallowInterceptTouchEvent(true);
            boolean intercepted = false;
            final MotionEvent event2 = swapEventAxes(event);
            intercepted = super.onInterceptTouchEvent(event2);
            // swap back to restore the original coordinates
            swapEventAxes(event);
            // Both swaps run before canScroll is checked, so in vertical mode ViewPager sees the
            // event even while scrolling is locked.
            boolean ret = canScroll && intercepted;
            AppMethodBeat.o(45685);
            return ret;
        } else {
            boolean ret = canScroll && super.onInterceptTouchEvent(event);
            AppMethodBeat.o(45685);
            return ret;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(45681);
        if (vertical) {
            boolean touched = false;
            if (supportTouchScroll) {
                if (canScroll) {
                    touched = super.onTouchEvent(swapEventAxes(event));
                } else {
                    touched = false;
                }
            } else {
                // With touch paging off, the event never reaches ViewPager; the result only says
                // whether it counts as consumed, which follows canScroll.
                touched = canScroll;
            }
            AppMethodBeat.o(45681);
            return touched;
        } else {
            boolean touched = false;
            if (supportTouchScroll) {
                touched = canScroll && super.onTouchEvent(event);
            } else {
                touched = canScroll;
            }
            AppMethodBeat.o(45681);
            return touched;
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOverlapStyle(boolean overlapStyle) {
        this.overlapStyle = overlapStyle;
    }

    public void setSupportTouchScroll(boolean supportTouchScroll) {
        this.supportTouchScroll = supportTouchScroll;
    }

    /**
     * Also sets the page transformer, so calling this replaces any transformer set before.
     */
    public void setVertical(boolean vertical) {
        AppMethodBeat.i(45697);
        this.vertical = vertical;
        if (vertical) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The true argument asks ViewPager to draw pages in reverse order.
            setPageTransformer(true, new VerticalPageTransformer());
        } else {
            setPageTransformer(true, null);
        }
        AppMethodBeat.o(45697);
    }

    /**
     * A Scroller that ignores any duration it is given and uses its own: 520 ms unless setDuration
     * changes it.
     */
    private class DurationScroller extends Scroller {
        private int duration = 520;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int time) {
            duration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            AppMethodBeat.i(45579);
            super.startScroll(startX, startY, dx, dy, this.duration);
            AppMethodBeat.o(45579);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            AppMethodBeat.i(45580);
            super.startScroll(startX, startY, dx, dy, duration);
            AppMethodBeat.o(45580);
        }
    }

    /**
     * Pages within one page of the current one stay visible; each is shifted left by its position
     * times its width and moved down by the same fraction of its height. Pages farther away are
     * hidden.
     */
    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            AppMethodBeat.i(45619);
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // At position 0.5, a 300x600 page moves 150 left and 300 down; at -1, it moves a
                // full width right and a full height up.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            } else {
                view.setAlpha(0);
            }
            AppMethodBeat.o(45619);
        }
    }
}

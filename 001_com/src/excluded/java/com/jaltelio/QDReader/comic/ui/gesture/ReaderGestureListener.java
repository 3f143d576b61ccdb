/*
 * Turns GestureDetector callbacks into page navigation on a PageView, reading and writing its
 * fields and static helpers directly. onDown picks the flip direction from which third of the
 * width the touch starts in and resets the view's touch state. onScroll then moves the page by the
 * scroll distance and redraws. onSingleTapUp hit-tests the tap and turns the page back or forward
 * through the view's presenter. A message is shown instead when the tap would go past the first or
 * last page. Releasing a double tap clears the view's doubleTapActive flag.
 */
package com.jaltelio.QDReader.comic.ui.gesture;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltelio.QDReader.comic.image.MsgInfo;

public final class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Every piece of gesture state this listener touches lives on this view.
     */
    final PageView pageView;

    protected ReaderGestureListener(final PageView page) {
        pageView = page;
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        final String logName = PageView.getTag();
        Log.d(logName, "onDown");

        final float x_ = e.getX();
        final float y_ = e.getY();

        // A touch in the left third means a backward flip: with viewWidth 900, x 250 gives
        // flipping false, while x 300 gives true.
        if(x_ < pageView.viewWidth/3)
        {
            pageView.flipping = false;
            // On the first page a backward gesture is refused, returning false before any of the
            // touch state below is reset.
            if (pageView.pageIndex == 0)
            {
                MsgInfo.show(PageView.getContext(pageView), "\ufffd\ufffd\u01f0\ufffd\u047e\ufffd\ufffd\u01f5\ufffd\u04bb\u04b3");
                return false;
            }
        }
        else
        {
            pageView.flipping = true;
        }
        
        pageView.setDownX(x_);
      
        // Any running animation is stopped before the new touch position is recorded.
        pageView.stopAnimation();
        pageView.setLastX(x_);

        PageView.setTouchX(pageView, x_);
        PageView.setTouchStart(pageView, x_);

        // Both mode flags are cleared, so a new gesture starts neither turning nor scrolling.
        pageView.pageTurning = false;
        pageView.scrolling = false;

        // The start point takes the down coordinates, and the end point copies the view's current
        // point.
        PageView.getStartPoint(pageView).x = x_;
        PageView.getStartPoint(pageView).y = y_;
        PageView.getEndPoint(pageView).set(PageView.getCurrentPoint(pageView));
       
        return true;
    }

    @Override
    public final void onShowPress(final MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public final boolean onScroll(final MotionEvent p1, final MotionEvent p2, final float p3, final float p4) {
        final String logName = PageView.getTag();

        Log.d(logName, "onScroll");

        if(PageView.getOffset(pageView) == 0)
            PageView.setTouchX(pageView, p1.getX());

        final float x_ = p2.getX();

        PageView.setTouchX(pageView, x_);

        // p3 is the last X minus the current X, so negating it scrolls with the finger; moving
        // from 500 to 480 gives p3 20 and scrollBy -20.
        PageView.scrollBy(pageView, -p3);

        pageView.invalidate();
        return false;
    }

    @Override
    public final boolean onFling(final MotionEvent p1, final MotionEvent p2, final float p3, final float p4) {
        return super.onFling(p1, p2, p3, p4);
    }

    @Override
    public final void onLongPress(final MotionEvent e) {
       super.onLongPress(e);
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {

        final String logName = PageView.getTag();

        Log.d(logName, "onSingleTapUp");

        // Marked before the hit test, so the view knows a tap happened whichever area was hit.
        pageView.tapped = true;

        final float x_ = e.getX();
        final float y_ = e.getY();
       
        // Area 1 turns back and area 2 turns forward; any other code turns no page.
        final int area = pageView.hitTest(x_, y_);
        switch (area)
        {
            case 3:
            {
                final ReaderPresenter presenter = pageView.presenter;
                break;
            }

            case 1:
                if (pageView.pageIndex == 0)
                {
                    MsgInfo.show(PageView.getContext(pageView), "\ufffd\ufffd\u01f0\ufffd\u047e\ufffd\ufffd\u01f5\ufffd\u04bb\u04b3");
                    break;
                }

                // The presenter moves first and the view redraws after it; backward uses refresh,
                // forward uses refreshNext.
                pageView.presenter.previousPage();
                pageView.refresh();
                break;
            case 2:
                // The last index is pageCount - 1: with 10 pages, index 9 blocks the forward tap.
                if (pageView.pageIndex == pageView.pageCount - 1)
                {
                    MsgInfo.show(PageView.getContext(pageView), "\ufffd\ufffd\u01f0\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\u04b3");
                    break;
                }
                pageView.presenter.nextPage();
                pageView.refreshNext();
                break;
        }

        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent e) {
        // Consumed with no action, because the tap was already handled in onSingleTapUp without
        // waiting for the double-tap timeout.
        return true;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent view) {
        String logName = PageView.getTag();
        Log.d(logName, "onDoubleTap");
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(final MotionEvent p1) {
        String logName = PageView.getTag();
        Log.d(logName, "onDoubleTapEvent = " + p1.getAction());
        // doubleTapActive is cleared only when the double tap's second touch lifts.
        if(p1.getAction() == MotionEvent.ACTION_UP) {
            pageView.doubleTapActive = false;
        }
        return super.onDoubleTapEvent(p1);
    }
}

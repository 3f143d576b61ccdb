/*
 * Implements a horizontal page flip in which one page slides over the other as the finger drags,
 * plus a damped vertical drag mode. Every touch event enters through handleTouch, which first
 * feeds the gesture detector (onDown, onScroll, onSingleTapUp) and then, on release, settles,
 * finishes or cancels the swipe. While dragging, onScroll picks a direction in updateFlipDirection
 * and moves currentView or nextView, together with a 20 px shadow strip, in moveContentByDelta. A
 * 200 ms scroller animation is then turned into layouts by computeScroll until finishFlip resets
 * the state and posts completeFlip. The direction fields (cachedPageIndex, hasPrevPage,
 * hasNextPage) and the x positions are shared by all these steps, and startAnimation clears them.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.content.Context;
import android.graphics.Rect;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.midpage.MidPageFlagHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;

public class PageFlipView extends BasePageView {
    /**
     * A 20 px wide shadow strip that rides on the right edge of whichever page is moving. Whenever
     * the page order changes, the page views are brought to front before it, so it stays drawn on
     * top.
     */
    private com.jaltelio.QDReader.readerengine.view.content.ShadowGradientView contentView;
    /**
     * downX is the touch-down x, and onScroll only moves pages while it is above 0. lastX is the x
     * of the previous move and is compared with the current x to get the direction. flipStartX is
     * the x where the direction last changed.
     */
    private float downX, lastX, flipStartX;
    /**
     * Set on release to flipStartX minus the release x, so a positive value means the finger moved
     * left since the last reversal. settleSwipe chooses its direction from the sign.
     */
    private float swipeDeltaX;
    /**
     * The sub-pixel part of the horizontal drag carried between move events. Each touch-down
     * resets it to 0.
     */
    private float offsetRemainder;

    // 纵向滑动手势状态
    boolean verticalScrolling = false;
    /**
     * Set after the first horizontal move of a gesture. From then on, vertical mode can no longer
     * start in that gesture.
     */
    boolean hasScrolledThisGesture = false;
    /**
     * The damped vertical drag in pixels, summed over move events and zeroed on up or cancel.
     */
    int verticalOffset = 0;
    private float verticalRemainder = 0.0f;
    boolean hapticFired = false;

    public PageFlipView(Context context, int w, int h) {
        super(context, w, h);
    }

    /**
     * Turns a float distance into whole pixels and keeps the fraction. For distances -0.6 and then
     * -0.6, the remainder becomes 0.6 and the first call returns 0; the remainder then becomes
     * 1.2, so the second call returns 1 and leaves 0.2.
     */
    private int takeOffset(float distanceX) {
        offsetRemainder -= distanceX;
        int offset = (int) offsetRemainder;
        offsetRemainder -= offset;
        return offset;
    }

    @Override
    public void updateFlipState() {
        AppMethodBeat.i(84508);
        this.removeAllViews();
        this.initNextView();
        this.initCurrentView();
        this.initContentView();
        AppMethodBeat.o(84508);
    }

    private void initContentView() {
        AppMethodBeat.i(84516);
        contentView = new com.jaltelio.QDReader.readerengine.view.content.ShadowGradientView(getContext(), 20,
                pageHeight, false);
        // Width 20 px; height -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        this.addView(contentView, 20, -1);
        AppMethodBeat.o(84516);
    }

    @Override
    public void onPageTurnEnd() {
        AppMethodBeat.i(84784);
        startAnimation();
        this.bringChildToFront(currentView);
        this.bringChildToFront(contentView);
        this.requestLayout();
        isLayoutDone = true;
        AppMethodBeat.o(84784);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        AppMethodBeat.i(84556);
        // Each new touch first clears the previous gesture's direction and x state, so the drag
        // starts from rest.
        onPageTurnEnd();
        abortAnimation();
        float x = e.getX();
        float y = e.getY();
        lastX = x;
        downX = x;
        offsetRemainder = 0.0f;
        handleMarkLineDown(x, y);
        AppMethodBeat.o(84556);
        return true;
    }

    @Override
    public boolean handleTouch(MotionEvent e, boolean isPageLoaded) {
        AppMethodBeat.i(84550);
        this.isPageLoaded = isPageLoaded;
        gestureDetector.onTouchEvent(e);
        float x = e.getX();
        float y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_MOVE && isEditMode) {
            handleMarkLineMove(x, y);
        }
        // On up or cancel there are three outcomes: vertical mode snaps back; a tap, a short move
        // or a blocked state takes the first branch; and a real drag is settled, finished or
        // canceled.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            if (verticalScrolling) {
                resetVerticalOffset();
                if (pagerFlipListener != null) {
                    // verticalOffset is read here before the reset below zeroes it, so the
                    // listener gets the final drag size.
                    pagerFlipListener.setPageMode(Math.abs(verticalOffset));
                }
            } else {
                float deltaX = Math.abs(x - downX);
                // A move of 5 px or less counts as no drag. For example, a touch down at 300 and
                // up at 304 gives 4 and lands here.
                if (isSwipePending || isEditMode || !isFlipEnabled || isPendingFlip || deltaX <= 5) {
                    if (isEditMode) {
                        if (isLongPressDone || (isTextSelectMode && !isSwipePending)) {
                            startSelection(x, y);
                        } else if (ReaderSettingsHolder.getInstance().isNightMode()) {
                            clearSelection();
                        }
                    } else if (!isSwipePending && isFlipEnabled && hasNextPage) {
                        settleSwipe();
                    } else if (!isSwipePending && !isLongPressDone) {
                        if (hasNextPage) {
                            settleSwipe();
                        } else {
                            cancelSwipe();
                        }
                    }
                    if (isSwipePending && isShowMarkPop && isPageLoaded) {
                        pagerFlipListener.resetState();
                    }
                } else {
                    swipeDeltaX = flipStartX - x;
                    // A drag is settled only if its total travel is under 1000 px, it moved more
                    // than 20 px since the last reversal, and hasNextPage is set. With flipStartX
                    // 600 and a release at 560, swipeDeltaX is 40, so the drag is settled; a
                    // release at 590 gives 10, so it is canceled.
                    if (Math.abs(downX - x) < 1000 && Math.abs(swipeDeltaX) > 20 && hasNextPage) {
                        // isAutoFlip is set once moveContentByDelta has pinned the moving page at
                        // its end, so finishSwipe completes the flip without a scroller run.
                        if (isAutoFlip) {
                            finishSwipe();
                        } else {
                            settleSwipe();
                        }
                    } else {
                        cancelSwipe();
                    }
                }
            }
            // Gesture state is cleared at the end of every up or cancel, so the next gesture
            // starts clean.
            verticalScrolling = false;
            hasScrolledThisGesture = false;
            verticalOffset = 0;
            verticalRemainder = 0.0f;
            hapticFired = false;
            resetFlags();
        }
        AppMethodBeat.o(84550);
        return true;
    }

    @Override
    public void startAnimation() {
        downX = 0;
        lastX = 0;
        flipStartX = 0;
        cachedPageIndex = 0;
        hasPrevPage = false;
        hasNextPage = false;
        this.isAutoFlip = false;
    }

    @Override
    public void finishAnimation() {
        AppMethodBeat.i(84726);
        MidPageFlagHolder.INSTANCE.setEnabled(true);
        pagerFlipListener.onRefresh();
        AppMethodBeat.o(84726);
    }

    /**
     * compareWithThreshold returns 0 when the move shows no clear direction, and nothing changes
     * then. The values 1 and 2 are the two horizontal directions.
     */
    protected void updateFlipDirection(float curX, float curY) {
        AppMethodBeat.i(84623);
        int dir = TouchZoneUtils.compareWithThreshold(lastX, curX);
        if (dir == 0) {
            AppMethodBeat.o(84623);
            return;
        }
        // Only a reversal within a gesture that already has a direction is handled here.
        // flipStartX moves to the current x and hasNextPage toggles, so hasNextPage is true after
        // an odd number of reversals.
        if (cachedPageIndex == dir || cachedPageIndex <= 0) {
        } else {
            cachedPageIndex = dir;
            if (dir == 1) {
                hasPrevPage = true;
            } else if (dir == 2) {
                hasPrevPage = false;
            }
            flipStartX = curX;
            if (!hasNextPage) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }
        }

        // Runs on the first directed move of a turn. Direction 1 raises the current page to slide,
        // direction 2 raises the next page. isPageTurning keeps this block from running again.
        if (!isPageTurning) {
            cachedPageIndex = dir;
            pagerFlipListener.onDetach();
            if (dir == 1) {
                MidPageFlagHolder.INSTANCE.setEnabled(false);
                hasPrevPage = true;
                this.bringChildToFront(currentView);
                this.bringChildToFront(contentView);
                this.requestLayout();
                pagerFlipListener.refreshLayout();
                nextViewRect = new Rect(0, 0, pageWidth, pageHeight);
                resetPageOverlays();
                isPageTurning = true;
            } else if (dir == 2) {
                MidPageFlagHolder.INSTANCE.setEnabled(false);
                hasPrevPage = false;
                this.bringChildToFront(nextView);
                this.bringChildToFront(contentView);
                this.requestLayout();
                pagerFlipListener.clearSelection();
                nextViewRect = new Rect(0, 0, pageWidth, pageHeight);
                resetPageOverlays();
                isPageTurning = true;
            }
        }
        AppMethodBeat.o(84623);
    }

    /**
     * Chooses the auto-scroll flag from hasPrevPage, then finishes at once through finishFlip.
     */
    protected void finishSwipe() {
        AppMethodBeat.i(84633);
        if (hasPrevPage) {
            pagerFlipListener.setAutoScroll(false);
        } else {
            pagerFlipListener.setAutoScroll(true);
        }
        finishFlip();
        AppMethodBeat.o(84633);
    }

    /**
     * A negative swipeDeltaX means the finger moved right since the last reversal. Both branches
     * overwrite downX (0 or pageWidth) before starting the animation.
     */
    protected void settleSwipe() {
        AppMethodBeat.i(84644);
        if (swipeDeltaX < 0) {
            pagerFlipListener.setAutoScroll(true);
            downX = 0;
            animateToAdjacentPage();
        } else {
            pagerFlipListener.setAutoScroll(false);
            downX = pageWidth;
            animateToAdjacentPage();
        }
        AppMethodBeat.o(84644);
    }

    /**
     * When exactly one of hasPrevPage and hasNextPage is set, the current page moves; when both or
     * neither are set, the next page moves. The shadow strip always gets the same offset.
     */
    protected void moveContentByDelta(float distanceX) {
        AppMethodBeat.i(84667);
        if (isLayoutDone) {
            if ((hasPrevPage && !hasNextPage) || (!hasPrevPage && hasNextPage)) {
                if (hasNextPage) {
                    // Once the current page's left edge reaches 0, it is pinned at 0..pageWidth,
                    // the shadow is hidden, and isAutoFlip marks the flip as complete.
                    if (currentView.getLeft() >= 0) {
                        this.isAutoFlip = true;
                        currentView.layout(0, 0, pageWidth, pageHeight);
                        contentView.setVisibility(View.INVISIBLE);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        // GestureDetector reports distanceX as previous x minus current x, so it
                        // is negated here to make the page follow the finger; fractions of a pixel
                        // are carried over to the next event.
                        int offset = takeOffset(distanceX);
                        currentView.offsetLeftAndRight(offset);
                        contentView.offsetLeftAndRight(offset);
                    }
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    int offset = takeOffset(distanceX);
                    currentView.offsetLeftAndRight(offset);
                    contentView.offsetLeftAndRight(offset);
                }
            } else if ((!hasPrevPage && !hasNextPage) || (hasPrevPage && hasNextPage)) {
                if (hasNextPage) {
                    // The next page is pinned once it is fully off the left edge, at -pageWidth..0.
                    if (nextView.getRight() <= 0) {
                        this.isAutoFlip = true;
                        nextView.layout(-pageWidth, 0, 0, pageHeight);
                        contentView.setVisibility(View.INVISIBLE);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        int offset = takeOffset(distanceX);
                        nextView.offsetLeftAndRight(offset);
                        contentView.offsetLeftAndRight(offset);
                    }
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    int offset = takeOffset(distanceX);
                    nextView.offsetLeftAndRight(offset);
                    contentView.offsetLeftAndRight(offset);
                }
            }
        }
        AppMethodBeat.o(84667);
    }

    protected void moveVerticalPage(float deltaY) {
        AppMethodBeat.i(84814);
        if (isLayoutDone) {
            // Vertical drag is damped to a third. A deltaY of -30 adds -10 to verticalOffset. The
            // fractional part is carried over to later events, so small steps still build up.
            verticalRemainder += deltaY / 3f;
            int step = (int) verticalRemainder;
            verticalOffset += step;
            verticalRemainder -= step;
            boolean isEdgeBlocked;
            // Mode 1 blocks moves once the offset magnitude passes a quarter page; mode 2 blocks
            // them once the current page's top reaches a quarter page. With pageHeight 2000, both
            // limits are 500. While blocked, the offset keeps growing but the pages stay put.
            if (defaultFlipMode == 1) {
                isEdgeBlocked = Math.abs(verticalOffset) > pageHeight / 4;
            } else if (defaultFlipMode == 2) {
                isEdgeBlocked = currentView.getTop() >= pageHeight / 4;
            } else {
                isEdgeBlocked = false;
            }
            // Vibrates at most once per gesture, on the first move past HAPTIC_DRAG_THRESHOLD.
            if (!hapticFired && Math.abs(verticalOffset) >= HAPTIC_DRAG_THRESHOLD) {
                this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                hapticFired = true;
            }
            if (isEdgeBlocked) {
                AppMethodBeat.o(84814);
                return;
            }
            // The padding is the negative of the offset. A downward drag gives a negative offset,
            // so an offset of -10 sets a padding of 10 on both pages.
            currentView.setTopPadding(-verticalOffset, defaultFlipMode);
            nextView.setTopPadding(-verticalOffset, defaultFlipMode);
            selectionView.bringToFrontAndRedraw();
        }
        AppMethodBeat.o(84814);
    }

    /**
     * Logs, then starts the scroller through animateToCurrentPage.
     */
    protected void cancelSwipe() {
        AppMethodBeat.i(84626);
        Logger.e("handleTouch");
        animateToCurrentPage();
        AppMethodBeat.o(84626);
    }

    @Override
    public void computeScroll() {
        AppMethodBeat.i(84773);
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            if (verticalScrolling) {
                // In vertical mode, all three views follow the scroller's y position.
                int offset = scroller.getCurrY();
                currentView.layout(0, offset, pageWidth, pageHeight + offset);
                nextView.layout(0, offset, pageWidth, pageHeight + offset);
                contentView.layout(0, offset, pageWidth, pageHeight + offset);
            } else if ((hasPrevPage && !hasNextPage) || (!hasPrevPage && hasNextPage)) {
                // Worked example with pageWidth = 1080 and the scroller at x = 540. If hasNextPage is set,
                // the current page is laid out from 540 to 1620. Otherwise it runs from -540 to
                // 540. Both cases move the same way across the whole scroll range.
                int offsetX = hasNextPage ? scroller.getCurrX() : scroller.getCurrX() - pageWidth;
                currentView.layout(offsetX, 0, pageWidth + offsetX, pageHeight);
                // The 20 px shadow strip sits on the moving page's right edge and overlaps it by 1
                // px. With pageWidth = 1080 and offsetX = -540, it spans 539 to 559.
                contentView.layout(pageWidth + offsetX - 1, 0, pageWidth + offsetX - 1 + 20, pageHeight);
            } else {
                // The next page uses the opposite mapping. With pageWidth 1080 and the scroller at
                // 540, hasNextPage lays it out at -540..540, otherwise at 540..1620.
                int offsetX = hasNextPage ? scroller.getCurrX() - pageWidth : scroller.getCurrX();
                nextView.layout(offsetX, 0, pageWidth + offsetX, pageHeight);
                contentView.layout(pageWidth + offsetX - 1, 0, pageWidth + offsetX - 1 + 20, pageHeight);
            }
            if (!verticalScrolling) {
                // lastX tracks the animated x, so the direction fields and the x fields stay
                // consistent during the scroll.
                lastX = scroller.getCurrX();
            }
            postInvalidate();
        } else if (scroller.isFinished() && animating) {
            finishFlip();
        }
        AppMethodBeat.o(84773);
    }

    // 完成翻页，重置状态，延后回调视图更新
    private void finishFlip() {
        // The result of bringPageToFront is captured before startAnimation clears the direction
        // fields. completeFlip is posted, so it runs on a later pass of the main loop, after the
        // current scroll or touch handling returns.
        AppMethodBeat.i(84779);
        animating = false;
        isScrolling = false;
        boolean isAuto = bringPageToFront();
        bringChildToFront(contentView);
        startAnimation();
        MidPageFlagHolder.INSTANCE.setEnabled(true);
        postDelayed(() -> {
            completeFlip(isAuto);
        }, 0L);
        AppMethodBeat.o(84779);
    }

    /**
     * Restacks the views through onPageTurnEnd and empties nextViewRect. isAuto chooses which page
     * gets drawHighlight and is passed on to the listener.
     */
    private void completeFlip(boolean isAuto) {
        AppMethodBeat.i(84823);
        onPageTurnEnd();
        Rect rect = nextViewRect = new Rect(0, 0, 0, 0);
        if (isAuto) {
            nextView.drawHighlight(rect);
        } else {
            currentView.drawHighlight(null);
        }
        pagerFlipListener.setNightMode(isAuto);
        AppMethodBeat.o(84823);
    }

    @Override
    public void clearPages() {
        AppMethodBeat.i(84799);
        if (contentView != null) {
            contentView.releaseDrawable();
        }
        super.clearPages();
        AppMethodBeat.o(84799);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(84500);
        super.onLayout(changed, left, top, right, bottom);
        if (currentView == null || nextView == null) {
            AppMethodBeat.o(84500);
        } else {
            // At rest, both pages overlap at 0..pageWidth and the hidden shadow sits just past the
            // right edge, starting at pageWidth - 1.
            if (lastX == 0 && downX == 0 && cachedPageIndex == 0) {
                nextView.layout(0, 0, pageWidth, pageHeight);
                currentView.layout(0, 0, pageWidth, pageHeight);
                contentView.setVisibility(View.INVISIBLE);
                contentView.layout(pageWidth - 1, 0, pageWidth - 1 + 20, pageHeight);
            } else if (cachedPageIndex == 1) {
                nextView.layout(0, 0, pageWidth, pageHeight);
                currentView.layout(0, 0, pageWidth, pageHeight);
                contentView.setVisibility(View.VISIBLE);
                contentView.layout(pageWidth - 1, 0, pageWidth - 1 + 20, pageHeight);
            } else if (cachedPageIndex == 2) {
                currentView.layout(0, 0, pageWidth, pageHeight);
                nextView.layout(-pageWidth + 1, 0, 1, pageHeight);
                contentView.setVisibility(View.VISIBLE);
                contentView.layout(0, 0, 20, pageHeight);
            } else {
                nextView.layout(0, 0, pageWidth, pageHeight);
                currentView.layout(0, 0, pageWidth, pageHeight);
                contentView.setVisibility(View.INVISIBLE);
                contentView.layout(pageWidth - 1, 0, pageWidth - 1 + 20, pageHeight);
            }
            // Marks layout as done, which enables the move methods.
            isLayoutDone = true;
            AppMethodBeat.o(84500);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AppMethodBeat.i(84604);
        super.onScroll(e1, e2, distanceX, distanceY);
        float x = e2.getX();
        float y = e2.getY();

        // In edit mode, or before the first layout, moves are consumed and ignored.
        if (isEditMode || !isLayoutDone) {
            AppMethodBeat.o(84604);
            return true;
        }

        // 本次手势首次滑动且以向下的纵向滑动为主时，尝试进入垂直滚动
        if (!hasScrolledThisGesture && defaultFlipMode != 0
                && distanceY < 0 && Math.abs(distanceX) < 50 && Math.abs(distanceY) > Math.abs(distanceX)) {
            if (pagerFlipListener != null && pagerFlipListener.isMenuShowing()) {
                verticalScrolling = true;
            }
        }

        // 垂直滚动中：累加偏移量，更新视图位置
        if (verticalScrolling) {
            moveVerticalPage(distanceY);
            AppMethodBeat.o(84604);
            return true;
        }

        // A touch that went down at x = 0, or a gesture whose downX was zeroed by settleSwipe,
        // moves no page.
        if (downX > 0) {
            if (!isFlipEnabled || isPendingFlip) {
                AppMethodBeat.o(84604);
                return false;
            }
            ReaderController controller = this.controller;
            if (controller == null) {
                AppMethodBeat.o(84604);
                return false;
            }
            // In full screen, before the page is ready and before a turn starts, the controller
            // must agree for the direction from the gesture start to now. Otherwise isPendingFlip
            // is set, which makes later moves and the release logic ignore the drag.
            if (controller.isFullScreen() && !isPageReady && !isPageTurning) {
                int direction = TouchZoneUtils.compareDirection(e1.getX(), x);
                if (direction == 1 && !controller.release()) {
                    isPendingFlip = true;
                    AppMethodBeat.o(84604);
                    return false;
                } else if (direction == 2 && !controller.open()) {
                    isPendingFlip = true;
                    AppMethodBeat.o(84604);
                    return false;
                } else if (controller.release() || controller.open()) {
                    isPageReady = true;
                } else {
                    isPendingFlip = true;
                    AppMethodBeat.o(84604);
                    return false;
                }
            }
            // At the start of a turn, boundary pages are checked through tryShowLastPage or
            // tryShowFirstPage. If the controller then refuses, the move is dropped.
            if (!isPageTurning) {
                int dir = TouchZoneUtils.compareDirection(lastX, x);
                if (dir == 2) {
                    if (tryShowLastPage()) {
                        if (!controller.open()) {
                            AppMethodBeat.o(84604);
                            return false;
                        }
                    }
                } else if (dir == 1 && tryShowFirstPage() && !controller.release()) {
                    AppMethodBeat.o(84604);
                    return false;
                }
            }
            isScrolling = true;
            // The direction is updated before the move, so moveContentByDelta sees the new flags.
            // lastX is updated after, so the next comparison uses this event's x.
            updateFlipDirection(x, y);
            moveContentByDelta(distanceX);

            // 标记本次手势已发生过滚动
            hasScrolledThisGesture = true;
            lastX = x;
        }
        AppMethodBeat.o(84604);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AppMethodBeat.i(84578);
        isSwipePending = true;
        if (!isEditMode && isPageLoaded && !isShowMarkPop) {
            float x = e.getX();
            float y = e.getY();
            if ((ReaderSettingsHolder.getInstance().isNightMode() || ReaderSettingsHolder.getInstance().isAutoPage())
                    && controller.isInitialized() && ReaderCore.getInstance() != null) {
                boolean result = ReaderCore.getInstance().onSingleTap(controller.getChapterId(), x, y);
                if (result) {
                    AppMethodBeat.o(84578);
                    return true;
                }
            }
            handleFlipEvent(TouchZoneUtils.getTouchZone(x, y, pageWidth, pageHeight));
        }
        AppMethodBeat.o(84578);
        return true;
    }

    // 垂直滚动结束，恢复页面位置
    public void resetVerticalOffset() {
        AppMethodBeat.i(84818);
        // Puts both pages back at zero padding. handleTouch clears verticalOffset afterwards.
        currentView.setTopPadding(0, defaultFlipMode);
        nextView.setTopPadding(0, defaultFlipMode);
        selectionView.bringToFrontAndRedraw();
        AppMethodBeat.o(84818);
    }

    // 设置翻页初始状态并启动滚动动画
    @Override
    public void animatePrevPage() {
        AppMethodBeat.i(84689);
        downX = 0;
        lastX = 0;
        cachedPageIndex = 2;
        hasPrevPage = false;
        MidPageFlagHolder.INSTANCE.setEnabled(false);
        this.bringChildToFront(nextView);
        this.bringChildToFront(contentView);
        contentView.setVisibility(View.VISIBLE);
        nextViewRect = new Rect(0, 0, pageWidth, pageHeight);
        resetPageOverlays();
        animateToCurrentPage();
        AppMethodBeat.o(84689);
    }

    // 设置翻页初始状态并启动滚动动画
    @Override
    public void animateNextPage() {
        // Mirrors direction 1 in updateFlipDirection, with the current page on top and downX and
        // lastX at pageWidth, then animates.
        AppMethodBeat.i(84676);
        downX = pageWidth;
        lastX = pageWidth;
        cachedPageIndex = 1;
        hasPrevPage = true;
        MidPageFlagHolder.INSTANCE.setEnabled(false);
        this.bringChildToFront(currentView);
        this.bringChildToFront(contentView);
        contentView.setVisibility(View.VISIBLE);
        nextViewRect = new Rect(0, 0, pageWidth, pageHeight);
        resetPageOverlays();
        animateToCurrentPage();
        AppMethodBeat.o(84676);
    }

    // 按当前翻页方向启动滚动动画
    public void animateToCurrentPage() {
        // Setting animating makes computeScroll call finishFlip when the scroller ends.
        AppMethodBeat.i(84703);
        animating = true;
        int startX;
        int deltaX;
        if (hasPrevPage) {
            // The current page slides from its right edge to 0. With pageWidth = 1080 the scroller runs
            // 1080 to 0, so the page goes from 0 to -1080.
            startX = currentView.getRight();
            deltaX = -startX;
        } else {
            startX = nextView.getLeft();
            int endX = nextView.getRight();
            // A next page still at rest (0..pageWidth) is treated as parked off the left edge. With pageWidth =
            // 1080 it scrolls from -1080 to 0.
            if (startX == 0 && endX == pageWidth) {
                startX = -pageWidth;
                endX = 0;
            }
            // The next page slides until its right edge reaches pageWidth. From -1080..0 the delta
            // is 1080, which ends at 0..1080.
            deltaX = pageWidth - endX;
        }
        scroller.startScroll(startX, 0, deltaX, 0, 200);
        pagerFlipListener.notifyDataChanged();
        invalidate();
        AppMethodBeat.o(84703);
    }

    // 根据滑动方向启动滚动动画
    public void animateToAdjacentPage() {
        // If the finger ended right of the last reversal point, the current page returns until its
        // right edge is at pageWidth. For a page at -300..780 with width 1080, the delta is 300.
        // Otherwise the next page's right edge runs to 0: from 400, the delta is -400.
        AppMethodBeat.i(84721);
        animating = true;
        int startX;
        int deltaX;
        if (flipStartX < lastX) {
            startX = currentView.getLeft();
            int endX = currentView.getRight();
            deltaX = pageWidth - endX;
        } else {
            startX = nextView.getRight();
            deltaX = -startX;
        }
        scroller.startScroll(startX, 0, deltaX, 0, 200);
        pagerFlipListener.notifyDataChanged();
        invalidate();
        AppMethodBeat.o(84721);
    }
}

/*
 * A page view that turns pages sideways and, while the menu is showing, lets a vertical pull shift
 * the page content. Gesture detector callbacks do the work: onDown records the start x and clears
 * the turn state; onScroll either asks the controller whether a neighbouring page can open and
 * then starts a flip, or passes vertical distance to onDragMove. On up or cancel, handleTouch
 * snaps a drag back or ends the scroll, then clears the per-gesture fields. Nothing scrolls or
 * drags until onLayout has set isLayoutDone.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.content.Context;
import android.view.MotionEvent;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.callback.ReaderPageView;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;

public class HorizontalPageFlipView extends BasePageView {
    /**
     * X of the last down event; handleTouch treats a value of zero or less as a gesture with no
     * flip to finish.
     */
    private float downX;
    /**
     * Reference x for direction checks; startAnimation zeroes it and onDown sets it to the touch
     * point.
     */
    private float startX;
    /**
     * Set only in onScroll when a vertical drag begins, and cleared on up or cancel.
     */
    boolean isDragging = false;
    /**
     * Set once a horizontal scroll begins, so the same gesture cannot later switch to a vertical
     * drag.
     */
    boolean scrollStarted = false;
    /**
     * Sum of damped whole pixels dragged in this gesture; dragRemainder holds the fraction not yet
     * added.
     */
    int dragOffset = 0;
    private float dragRemainder = 0.0f;
    /**
     * Keeps the haptic pulse to once per gesture.
     */
    boolean hapticFired = false;

    public HorizontalPageFlipView(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void finishAnimation() {
    }

    @Override
    public void animateNextPage() {
        AppMethodBeat.i(83412);
        // Sets the same state that startFlip sets for direction 1, then has the listener refresh.
        this.cachedPageIndex = 1;
        this.hasPrevPage = true;
        this.isScrolling = false;
        this.pagerFlipListener.notifyDataChanged();
        this.pagerFlipListener.setNightMode(true);
        AppMethodBeat.o(83412);
    }

    @Override
    public void animatePrevPage() {
        AppMethodBeat.i(83413);
        // Mirrors animateNextPage with the direction 2 state.
        this.cachedPageIndex = 2;
        this.hasPrevPage = false;
        this.isScrolling = false;
        this.pagerFlipListener.notifyDataChanged();
        this.pagerFlipListener.setNightMode(true);
        AppMethodBeat.o(83413);
    }

    @Override
    public void startAnimation() {
        // Clears direction state before a new gesture; onDown calls this before it stores the new
        // x.
        this.startX = 0.0f;
        this.cachedPageIndex = 0;
        this.hasPrevPage = false;
    }

    protected void startFlip(float x, float y) {
        AppMethodBeat.i(83407);
        // A result of 0 means the finger has not moved far enough, so nothing changes yet.
        int compareWithThreshold = TouchZoneUtils.compareWithThreshold(this.startX, x);
        if (compareWithThreshold == 0) {
            AppMethodBeat.o(83407);
            return;
        }
        // Only the first qualifying move of a turn takes effect, because each branch sets
        // isPageTurning.
        if (!this.isPageTurning) {
            this.cachedPageIndex = compareWithThreshold;
            this.pagerFlipListener.onDetach();
            if (compareWithThreshold == 1) {
                this.hasPrevPage = true;
                this.pagerFlipListener.refreshLayout();
                this.isPageTurning = true;
            } else if (compareWithThreshold == 2) {
                this.hasPrevPage = false;
                this.pagerFlipListener.clearSelection();
                this.isPageTurning = true;
            }
        }
        AppMethodBeat.o(83407);
    }

    protected void onDragMove(float delta) {
        AppMethodBeat.i(83426);
        if (!this.isLayoutDone) {
            AppMethodBeat.o(83426);
            return;
        }
        // Scroll deltas are damped to a third. The fractional part is carried over to later
        // events, so small steps still build up the offset.
        dragRemainder += delta / 3.0f;
        // Cast truncates toward zero: deltas of 5 then 5 give remainders 1.67 and 2.33, steps 1
        // then 2, an offset of 3 and a carry of 0.33; negative deltas keep a negative carry.
        int step = (int) dragRemainder;
        dragOffset += step;
        dragRemainder -= step;
        // Mode 1 limits by the absolute offset and mode 2 by the view's top; any other mode has no
        // limit. With a page height of 2000, mode 1 moves until the offset passes 500.
        int flipMode = this.defaultFlipMode;
        boolean pastLimit = true;
        // stop moving the page once it has been pulled a quarter of its height
        if (flipMode != 1 ? (flipMode != 2 || this.currentView.getTop() < this.pageHeight / 4) : Math.abs(this.dragOffset) <= this.pageHeight / 4) {
            pastLimit = false;
        }
        // Checked before the limit return, so the pulse still fires once the page has stopped
        // moving.
        if (Math.abs(this.dragOffset) >= HAPTIC_DRAG_THRESHOLD && !this.hapticFired) {
            performHapticFeedback(0);
            this.hapticFired = true;
        }
        if (pastLimit) {
            AppMethodBeat.o(83426);
            return;
        }
        // The offset is negated, so a downward finger move (negative distanceY) pushes the content
        // down.
        this.currentView.setTopPadding(-this.dragOffset, this.defaultFlipMode);
        this.selectionView.bringToFrontAndRedraw();
        AppMethodBeat.o(83426);
    }

    public void snapToPage() {
        AppMethodBeat.i(83427);
        // Clearing the padding puts the page back where it was before the drag.
        this.currentView.setTopPadding(0, this.defaultFlipMode);
        this.selectionView.bringToFrontAndRedraw();
        AppMethodBeat.o(83427);
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent, boolean isPageLoaded) {
        AppMethodBeat.i(83366);
        this.isPageLoaded = isPageLoaded;
        // The detector runs first so its callbacks set the flags that the up handling below reads.
        this.gestureDetector.onTouchEvent(motionEvent);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && this.isEditMode) {
            handleMarkLineMove(x, y);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.isDragging) {
                snapToPage();
                ReaderPageView readerPageView = this.pagerFlipListener;
                if (readerPageView != null) {
                    // Reports the absolute damped offset of the finished drag.
                    readerPageView.setPageMode(Math.abs(this.dragOffset));
                }
            } else {
                boolean swipePending = this.isSwipePending;
                // Any of these flags, or no valid down x, means the gesture did not finish a
                // scroll; only the else branch ends it.
                if (swipePending || this.isEditMode || this.pageEdgeHinted || this.isPendingFlip || this.downX <= 0.0f) {
                    if (this.isEditMode) {
                        // A finished long press, or text-select mode on a non-tap, starts a
                        // selection at the lift point.
                        if (this.isLongPressDone || (this.isTextSelectMode && !swipePending)) {
                            startSelection(x, y);
                        } else if (ReaderSettingsHolder.getInstance().isNightMode()) {
                            clearSelection();
                        }
                    }
                    if (this.isSwipePending && this.isShowMarkPop && isPageLoaded) {
                        this.pagerFlipListener.resetState();
                    }
                } else {
                    this.isScrolling = false;
                    this.pagerFlipListener.setNightMode(true);
                }
            }
            // Per-gesture state is cleared on every up or cancel so the next gesture starts from
            // zero.
            this.isDragging = false;
            this.scrollStarted = false;
            this.dragOffset = 0;
            this.dragRemainder = 0.0f;
            this.hapticFired = false;
            resetFlags();
        }
        AppMethodBeat.o(83366);
        return true;
    }

    @Override
    public void updateFlipState() {
        AppMethodBeat.i(83354);
        // Rebuilds the child views from scratch.
        removeAllViews();
        initCurrentView();
        AppMethodBeat.o(83354);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        AppMethodBeat.i(83370);
        Logger.e("onDown");
        // Must come before the assignments below, since it zeroes startX.
        startAnimation();
        float x4 = motionEvent.getX();
        float y10 = motionEvent.getY();
        this.downX = x4;
        this.startX = x4;
        handleMarkLineDown(x4, y10);
        AppMethodBeat.o(83370);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(83350);
        super.onLayout(changed, left, top, right, bottom);
        Logger.e("onLayout");
        // The current view always fills the whole page; isLayoutDone then lets scroll and drag
        // handling run.
        this.currentView.layout(0, 0, this.pageWidth, this.pageHeight);
        this.isLayoutDone = true;
        AppMethodBeat.o(83350);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AppMethodBeat.i(83400);
        float x = e2.getX();
        float y = e2.getY();
        if (!this.isEditMode && this.isLayoutDone) {
            // a mostly vertical upward fling before any page scroll starts a drag
            if (!this.scrollStarted && this.defaultFlipMode != 0 && distanceY < 0.0f && Math.abs(distanceX) < 50.0f && Math.abs(distanceY) > Math.abs(distanceX)) {
                ReaderPageView readerPageView = this.pagerFlipListener;
                if (readerPageView != null && readerPageView.isMenuShowing()) {
                    this.isDragging = true;
                }
            }
            // When onScroll returns false below, the turn is refused for that event.
            if (!this.isDragging) {
                if (this.pageEdgeHinted || this.isPendingFlip) {
                    AppMethodBeat.o(83400);
                    return false;
                }
                ReaderController readerController = this.controller;
                if (readerController == null) {
                    AppMethodBeat.o(83400);
                    return false;
                }
                // In full screen, the controller must confirm a page can open for the direction
                // from the first touch; once that passes, isPageReady skips this check.
                if (readerController.isFullScreen() && !this.isPageReady && !this.isPageTurning) {
                    int compareDirection = TouchZoneUtils.compareDirection(e1.getX(), x);
                    if (compareDirection == 1 && !this.controller.release()) {
                        this.isPendingFlip = true;
                        AppMethodBeat.o(83400);
                        return false;
                    }
                    if (compareDirection == 2 && !this.controller.open()) {
                        this.isPendingFlip = true;
                        AppMethodBeat.o(83400);
                        return false;
                    }
                    // If neither direction can open, the scroll is refused whatever its direction.
                    if (!this.controller.release() && !this.controller.open()) {
                        this.isPendingFlip = true;
                        AppMethodBeat.o(83400);
                        return false;
                    }
                    this.isPageReady = true;
                }
                // Direction 2 is refused when tryShowLastPage holds but open fails. Direction 1 is
                // refused when tryShowFirstPage holds but release fails.
                if (!this.isPageTurning) {
                    int compareDirection = TouchZoneUtils.compareDirection(this.startX, x);
                    if (compareDirection == 2) {
                        if (tryShowLastPage() && !this.controller.open()) {
                            AppMethodBeat.o(83400);
                            return false;
                        }
                    } else if (compareDirection == 1 && tryShowFirstPage() && !this.controller.release()) {
                        AppMethodBeat.o(83400);
                        return false;
                    }
                }
                // Scrolling is marked before startFlip so the up handling knows a scroll took
                // place.
                this.isScrolling = true;
                this.scrollStarted = true;
                startFlip(x, y);
            } else {
                // Once dragging, only vertical distance is used and horizontal motion is ignored.
                onDragMove(distanceY);
            }
        }
        AppMethodBeat.o(83400);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        AppMethodBeat.i(83375);
        Logger.e("onSingleTapUp");
        // Set on every tap; handleTouch reads it on up to choose the selection and reset paths.
        this.isSwipePending = true;
        if (!this.isEditMode && this.isPageLoaded && !this.isShowMarkPop) {
            float x4 = motionEvent.getX();
            float y10 = motionEvent.getY();
            // In night or auto-page mode, the reader core may take the tap first; otherwise the
            // tap's zone on the page picks the flip action.
            if ((ReaderSettingsHolder.getInstance().isNightMode() || ReaderSettingsHolder.getInstance().isAutoPage()) && this.controller.isInitialized() && ReaderCore.getInstance() != null && ReaderCore.getInstance().onSingleTap(this.controller.getChapterId(), x4, y10)) {
                AppMethodBeat.o(83375);
                return true;
            }
            handleFlipEvent(TouchZoneUtils.getTouchZone(x4, y10, this.pageWidth, this.pageHeight));
        }
        AppMethodBeat.o(83375);
        return true;
    }

    @Override
    public void onPageTurnEnd() {
    }
}

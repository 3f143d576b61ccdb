/*
 * Animates page turns with a curl: page views are drawn into an off-screen bitmap pair, which a
 * PageCurlView2 overlay renders while its touch point moves with the finger or with a Scroller.
 * handleTouch feeds the GestureDetector first. onDown resets state and records the start point.
 * onScroll either runs a vertical pull (only while the menu is showing) or passes moves to
 * handleMove, which picks a direction and posts the snapshot and curl setup to the next frame. On
 * lift-off handleTouch picks finishSwipe or settleSwipe, which start a 300 ms scroll that
 * computeScroll plays out until finishFlip. All steps share hasPrevPage (the direction, true for
 * the way animateNextPage turns) and hasNextPage (toggled on each reversal), which startAnimation
 * clears; the MidPageFlagHolder switch is off while a turn runs.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.core.util.CallbackUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.midpage.MidPageFlagHolder;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.readerengine.view.pager.QDBaseFlipContainerView;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;

public class PageCurlView extends BasePageView {
    /**
     * The curl overlay that renders the turning page from the bitmap pair; created once in
     * initPageView and added again on each updateFlipState.
     */
    private PageCurlView2 curlView;
    /**
     * Current curl touch point, set from the finger in onScroll and from the scroller in
     * computeScroll; it is also the start point of the 300 ms scroll in startScrollTo and
     * startAutoScroll.
     */
    private float touchX;
    private float touchY;
    /**
     * Where the gesture began; startAnimation zeroes it, and handleTouch requires both values to
     * be positive before treating lift-off as a plain drag.
     */
    private float downX;
    private float downY;
    /**
     * Finger x at the last direction reversal seen by handleMove; handleTouch measures swipeDeltaX
     * from here.
     */
    private float lastX;
    /**
     * lastX minus the lift-off x; its sign picks the end corner in finishSwipe.
     */
    private float swipeDeltaX;
    /**
     * Draws into frontBitmap only; every page snapshot goes through it.
     */
    private Canvas pageCanvas;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    /**
     * Set in onScroll when a downward pull starts; routes the rest of the gesture to
     * scrollVertical. This field and the three below are reset together on ACTION_UP or
     * ACTION_CANCEL.
     */
    boolean verticalScrolling;
    boolean moved;
    int verticalOffset;
    /**
     * Fraction of the scaled scroll distance not yet added to verticalOffset.
     */
    private float verticalRemainder;
    boolean hapticFired;

    public PageCurlView(Context context, int width, int height){
        super(context, width, height);
        this.frontBitmap = null;
        this.backBitmap = null;
        this.verticalScrolling = false;
        this.moved = false;
        this.verticalOffset = 0;
        this.hapticFired = false;

        // Bitmaps are made before any child exists; the curl receives them later through
        // resetPageOverlays.
        createBitmaps();
        // Only API levels 14 through 18 switch this view to a software layer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2){
            enableSoftwareLayer();
        }
    }

    private void enableSoftwareLayer(){
        CallbackUtil.invokeCallback(new CallbackUtil.Callback2() {
            @Override
            @SuppressLint("NewApi")
            public void onCall() {
                PageCurlView.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        });
    }

    /**
     * Allocates two page-sized ARGB_8888 bitmaps at 4 bytes a pixel, so a 1080 by 1920 page costs
     * about 8.3 MB each. If allocation fails the error is only logged and the fields keep whatever
     * was assigned before the failure, which is why users check for null or recycled bitmaps.
     */
    private void createBitmaps(){
        try{
            this.frontBitmap = Bitmap.createBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.ARGB_8888);
            if(this.frontBitmap != null && !this.frontBitmap.isRecycled()){
                this.pageCanvas = new Canvas(this.frontBitmap);
            }
            this.backBitmap = Bitmap.createBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.ARGB_8888);
            if(this.backBitmap != null && !this.backBitmap.isRecycled()){
                new Canvas(this.backBitmap);
            }
        } catch (OutOfMemoryError e){
            Logger.exception(e);
        }
    }

    /**
     * Snapshot step for every turn; errors are logged rather than thrown, so a turn still runs
     * with whatever was drawn.
     */
    private void drawPage(QDBaseFlipContainerView page, Canvas canvas){
        try{
            page.draw(canvas);
            // A TextureView's content does not appear when its parent is drawn into a
            // bitmap-backed Canvas, so mid pages get their texture frames copied on top.
            if(page.getPageItem().getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE){
                drawTextureViews(canvas, page);
            }
        } catch (Exception e){
            Logger.exception(e);
        }
    }

    /**
     * changed reduces to !hasNextPage, since (prev && !next) || (!prev && !next) drops prev; one
     * reversal during the drag sets hasNextPage true and so gives false. The value is captured now
     * because the posted call runs later and the flags can be cleared first; onFlipFinished itself
     * clears them through startAnimation.
     */
    private void finishFlip(){
        this.animating = false;
        this.isScrolling = false;
        boolean prevChanged = this.hasPrevPage && !this.hasNextPage;
        boolean firstOrLast = !this.hasPrevPage && !this.hasNextPage;
        boolean changed = prevChanged || firstOrLast;
        MidPageFlagHolder.INSTANCE.setEnabled(true);
        boolean changedValue = changed;
        post(() -> onFlipFinished(changedValue));
    }

    /**
     * Runs one frame after handleMove, using the x and y captured at the moment the turn began. If
     * the controller was ready (on the last page), the curl is laid out but left hidden.
     */
    private void showFlipForward(float x, float y, boolean ready){
        // The current page is snapshotted before the curl moves, so the curl shows fresh content.
        drawPage(this.currentView, this.pageCanvas);
        this.curlView.dragTo(x, y);
        // After these calls nextView lies over currentView and the curl over both, even when it
        // stays hidden.
        bringChildToFront(this.nextView);
        if(!ready){
            this.curlView.setVisibility(View.VISIBLE);
        }
        bringChildToFront(this.curlView);
        this.nextViewRect = new Rect(0, 0, this.pageWidth, this.pageHeight);
        resetPageOverlays();
    }

    /**
     * Backward start posted from handleMove: the curl is dragged to the bottom-left corner, 0.09
     * px inside the page, showing the nextView snapshot. pendingLoad was read from the controller
     * when the turn began; while it is true the curl stays hidden.
     */
    private void showFlipBackward(boolean pendingLoad){
        drawPage(this.nextView, this.pageCanvas);
        this.curlView.dragTo(0.09f, this.pageHeight - 0.09f);
        if(!pendingLoad){
            this.curlView.setVisibility(View.VISIBLE);
        }
        bringChildToFront(this.curlView);
    }

    /**
     * Runs one frame after finishFlip. State is cleared twice, directly and inside onPageTurnEnd,
     * leaving currentView on top, the curl hidden and nextViewRect empty.
     */
    private void onFlipFinished(boolean changed){
        this.curlView.setVisibility(View.INVISIBLE);
        startAnimation();
        this.curlView.setExistPage(false);
        onPageTurnEnd();
        Rect hiddenRect = this.nextViewRect = new Rect(0, 0, 0, 0);
        if(changed){
            this.nextView.drawHighlight(hiddenRect);
        } else {
            this.currentView.drawHighlight(null);
        }
        this.pagerFlipListener.setNightMode(changed);
    }

    /**
     * Posted from animatePrevPage; like showFlipBackward, except that the curl's touch is started
     * rather than dragged and the curl is always shown.
     */
    private void startFlipBack(float y){
        drawPage(this.nextView, this.pageCanvas);
        this.curlView.startTouch(0.09f, y);
        this.curlView.setVisibility(View.VISIBLE);
        bringChildToFront(this.curlView);
    }

    /**
     * Skips null and already recycled bitmaps, so clearPages can run more than once.
     */
    private void recycleBitmap(Bitmap bitmap){
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Scroller.startScroll takes distances, so the corner values are added to the touch point:
     * from touchX 500 a corner x of -500 ends the curl at x 0. Float touch values are truncated to
     * int. Setting animating makes computeScroll call finishFlip once the 300 ms run ends.
     */
    private void startScrollTo(boolean prev){
        int[] corner = this.curlView.getCornerPoint(prev);
        int x = corner[0];
        int y = corner[1];
        this.animating = true;
        this.curlView.setExistPage(true);
        this.pagerFlipListener.notifyDataChanged();
        this.scroller.startScroll((int) this.touchX, (int) this.touchY, x, y, 300);
        invalidate();
    }

    /**
     * Programmatic forward turn: the curl starts at the bottom-right corner, 0.09 px inside, and
     * hasPrevPage true marks the direction. Unlike a drag, the snapshot is drawn at once instead
     * of a frame later.
     */
    @Override
    public void animateNextPage(){
        float x = this.pageWidth - 0.09f;
        float y = this.pageHeight - 0.09f;
        this.downX = x;
        this.touchX = x;
        this.downY = y;
        this.touchY = y;
        this.hasPrevPage = true;
        MidPageFlagHolder.INSTANCE.setEnabled(false);
        drawPage(this.currentView, this.pageCanvas);
        bringChildToFront(this.nextView);
        this.nextViewRect = new Rect(0, 0, this.pageWidth, this.pageHeight);
        resetPageOverlays();
        this.curlView.startTouch(x, y);
        this.curlView.setVisibility(View.VISIBLE);
        bringChildToFront(this.curlView);
        startAutoScroll();
    }

    /**
     * Recycles the curl's and this view's bitmaps but keeps the references; setNeedRedraw tests
     * isRecycled to decide whether to make them again.
     */
    @Override
    public void clearPages(){
        if(this.curlView != null){
            this.curlView.recycleBitmaps();
        }
        recycleBitmap(this.frontBitmap);
        recycleBitmap(this.backBitmap);
        super.clearPages();
    }

    /**
     * Backward counterpart of animateNextPage, starting at the bottom-left corner. The snapshot
     * and curl visibility are posted to the next frame, while the scroller starts at once.
     */
    @Override
    public void animatePrevPage(){
        float y = this.pageHeight - 0.09f;
        this.curlView.startTouch(0.09f, y);
        this.downX = 0.09f;
        this.touchX = 0.09f;
        this.downY = y;
        this.touchY = y;
        this.hasPrevPage = false;
        MidPageFlagHolder.INSTANCE.setEnabled(false);
        bringChildToFront(this.currentView);
        this.nextViewRect = new Rect(0, 0, this.pageWidth, this.pageHeight);
        resetPageOverlays();
        post(() -> startFlipBack(y));
        startAutoScroll();
    }

    /**
     * Called after z-order changes so the curl has the current theme background and bitmaps; the
     * null check covers calls made before initPageView.
     */
    @Override
    public void resetPageOverlays(){
        super.resetPageOverlays();
        if(this.curlView != null){
            this.curlView.setBgColor(QDReaderThemeManager.getInstance().getBackgroundColor());
            this.curlView.setBitmaps(this.frontBitmap, this.backBitmap);
            this.curlView.invalidate();
        }
    }

    /**
     * Ends a turn: clears touch state, puts currentView on top and marks layout done, which
     * scrollVertical and onScroll require.
     */
    @Override
    public void onPageTurnEnd(){
        startAnimation();
        bringChildToFront(this.currentView);
        requestLayout();
        this.isLayoutDone = true;
    }

    /**
     * Resets gesture state. cachedPageIndex 0 means no direction is chosen, which keeps onScroll
     * from moving the curl until handleMove picks one.
     */
    @Override
    public void startAnimation(){
        this.curlView.setExistPage(false);
        this.curlView.resetTouch();
        this.downX = 0.0f;
        this.touchX = 0.0f;
        this.downY = 0.0f;
        this.touchY = 0.0f;
        this.lastX = 0.0f;
        this.cachedPageIndex = 0;
        this.hasPrevPage = false;
        this.hasNextPage = false;
        this.isAutoFlip = false;
    }

    @Override
    public void setCurrentPageContent(QDRichPageItem pageItem, QDSpannableStringBuilder mTitle, ReaderCallback readerCallbackEvent){
        super.setCurrentPageContent(pageItem, mTitle, readerCallbackEvent);
    }

    @Override
    public void setNextPageContent(QDRichPageItem pagerItem, QDSpannableStringBuilder title, ReaderCallback readerCallbackEvent){
        super.setNextPageContent(pagerItem, title, readerCallbackEvent);
    }

    /**
     * Abandons a turn: re-enables the mid-page flag, clears state and parks the curl touch point
     * at the origin before the listener refreshes.
     */
    @Override
    public void finishAnimation(){
        MidPageFlagHolder.INSTANCE.setEnabled(true);
        startAnimation();
        this.curlView.setTouchPoint(0.0f, 0.0f);
        this.pagerFlipListener.onRefresh();
    }

    /**
     * Direction codes from compareWithThreshold: 0 is none yet and returns at once, 1 turns
     * forward, 2 backward. They are judged against touchX, which still holds the down point until
     * a direction is cached. Called from onScroll on each move.
     */
    protected void handleMove(float x, float y){
        int cmp = TouchZoneUtils.compareWithThreshold(this.touchX, x);
        if(cmp == 0) return;
        int prev = this.cachedPageIndex;
        // Reversal mid-drag: a code that differs from the cached one sets hasPrevPage for the new
        // direction, records lastX and toggles hasNextPage. Forward then back once leaves
        // hasNextPage true; reversing again sets it false. hasNextPage then decides finishSwipe in
        // handleTouch and the result in finishFlip.
        if(prev != cmp && prev > 0){
            this.cachedPageIndex = cmp;
            if(cmp == 1){
                this.hasPrevPage = true;
            } else if(cmp == 2){
                this.hasPrevPage = false;
            }
            this.lastX = x;
            if(!this.hasNextPage){
                this.hasNextPage = true;
            } else {
                this.hasNextPage = false;
            }
        }

        // The turn starts once per gesture, when the finger is more than 5 px from touchX;
        // isPageTurning blocks repeats. Controller state is read now, while the drawing and curl
        // placement are posted so they run after the listener calls made here.
        if(!this.isPageTurning && Math.abs(this.touchX - x) > 5.0f){
            this.cachedPageIndex = cmp;
            this.pagerFlipListener.onDetach();
            if(cmp == 1){
                MidPageFlagHolder.INSTANCE.setEnabled(false);
                this.hasPrevPage = true;
                boolean ready = this.controller.isReady();
                this.pagerFlipListener.refreshLayout();
                post(() -> showFlipForward(x, y, ready));
                this.isPageTurning = true;
            } else if(cmp == 2){
                MidPageFlagHolder.INSTANCE.setEnabled(false);
                this.hasPrevPage = false;
                boolean pendingLoad = this.controller.isPendingLoad();
                this.pagerFlipListener.clearSelection();
                // For a backward turn currentView goes on top, and the curl shows the nextView
                // snapshot over it.
                bringChildToFront(this.currentView);
                this.nextViewRect = new Rect(0, 0, this.pageWidth, this.pageHeight);
                resetPageOverlays();
                post(() -> showFlipBackward(pendingLoad));
                this.isPageTurning = true;
            }
        }
    }

    /**
     * Called on lift-off after a reversal. The curl drag restarts from the current touch point. A
     * negative swipeDeltaX (finger ended right of lastX: lastX 300, x 340 gives -40) scrolls to
     * the prev corner with hasPrevPage false; otherwise to the other corner with hasPrevPage true.
     */
    protected void finishSwipe(){
        if(this.swipeDeltaX < 0.0f){
            this.pagerFlipListener.setAutoScroll(true);
            this.curlView.startDrag(this.touchX, this.touchY, 0.0f);
            this.hasPrevPage = false;
            startScrollTo(true);
        } else {
            this.pagerFlipListener.setAutoScroll(false);
            this.curlView.startDrag(this.touchX, this.touchY, 0.0f);
            this.hasPrevPage = true;
            startScrollTo(false);
        }
    }

    /**
     * Moves the curl to the stored touch point and redraws it; deltaX is not read.
     */
    protected void updateCurl(float deltaX){
        this.curlView.setTouchPoint(this.touchX, this.touchY);
        this.curlView.invalidate();
    }

    protected void scrollVertical(float distanceY){
        // Ignored until the first layout has completed.
        if(!this.isLayoutDone) return;
        // Only a third of each scroll distance is applied, so distanceY = -30 adds -10. The
        // fractional part is carried over to later events, so small steps still build up.
        this.verticalRemainder += distanceY / 3.0f;
        int step = (int) this.verticalRemainder;
        this.verticalOffset += step;
        this.verticalRemainder -= step;
        // Limits: mode 1 stops once the offset passes a quarter page, 480 px for a 1920 px page
        // (integer division); mode 2 stops when currentView's top reaches that quarter. Other
        // modes have no limit.
        boolean limitReached = false;
        if(defaultFlipMode == 1){
            limitReached = Math.abs(this.verticalOffset) > this.pageHeight / 4;
        } else if(defaultFlipMode == 2){
            limitReached = this.currentView.getTop() >= this.pageHeight / 4;
        }
        // Checked before the limit return, so the haptic still fires, once per gesture;
        // hapticFired resets on ACTION_UP.
        if(Math.abs(this.verticalOffset) >= HAPTIC_DRAG_THRESHOLD && !this.hapticFired){
            performHapticFeedback(0);
            this.hapticFired = true;
        }
        // Past the limit the offset keeps growing but the padding is left as it was, so the pages
        // stop moving.
        if(limitReached) return;
        // The offset is negated: pulling down gives negative distanceY, a negative offset and
        // positive top padding on both pages.
        this.currentView.setTopPadding(-this.verticalOffset, defaultFlipMode);
        this.nextView.setTopPadding(-this.verticalOffset, defaultFlipMode);
        this.selectionView.bringToFrontAndRedraw();
    }

    /**
     * Lift-off without a qualifying reversal. When the curl is dragged far enough, a forward turn
     * (hasPrevPage true) completes through startAutoScroll and a backward one scrolls to the prev
     * corner; a short drag also scrolls to the prev corner.
     */
    protected void settleSwipe(){
        if(this.curlView.isDragEnough()){
            if(!this.hasPrevPage){
                startScrollTo(true);
            } else {
                startAutoScroll();
            }
        } else {
            startScrollTo(true);
        }
    }

    /**
     * Runs each frame. Vertical mode slides the whole curl view; otherwise the scroller position
     * becomes the touch point. postInvalidate keeps frames coming while the scroller runs; then
     * finishFlip runs once, since it clears animating.
     */
    @Override
    public void computeScroll(){
        super.computeScroll();
        if(this.scroller.computeScrollOffset()){
            if(this.verticalScrolling){
                int y = this.scroller.getCurrY();
                this.curlView.layout(0, y, this.pageWidth, this.pageHeight + y);
            } else {
                float x = this.scroller.getCurrX();
                float y = this.scroller.getCurrY();
                this.touchX = x;
                this.touchY = y;
                boolean edge = this.hasPrevPage && this.hasNextPage;
                // While the curl's shadowLeft is negative and both flags are set, the curl is
                // hidden for the rest of the scroll.
                if(this.curlView.shadowLeft < 0){
                    if(edge){
                        this.curlView.setVisibility(View.INVISIBLE);
                    }
                }
                this.curlView.setTouchPoint(x, y);
                this.curlView.invalidate();
            }
            postInvalidate();
        } else if(this.scroller.isFinished() && this.animating){
            finishFlip();
        }
    }

    /**
     * Keeps one curl view; -1 is MATCH_PARENT. updateFlipState removes all children first, so
     * adding the view again is allowed, and being added last puts it above both pages. It starts
     * hidden.
     */
    protected void initPageView(){
        if(this.curlView == null){
            this.curlView = new PageCurlView2(getContext(), this.pageWidth, this.pageHeight);
            this.curlView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.curlView.setBgColor(QDReaderThemeManager.getInstance().getBackgroundColor());
        }
        addView(this.curlView);
        this.curlView.setVisibility(View.INVISIBLE);
    }

    /**
     * The GestureDetector runs first, so onDown, onScroll and onSingleTapUp have updated state
     * before lift-off is handled. Action 2 is ACTION_MOVE, 1 ACTION_UP and 3 ACTION_CANCEL. Every
     * event is consumed.
     */
    @Override
    public boolean handleTouch(MotionEvent event, boolean isPageLoaded){
        this.isPageLoaded = isPageLoaded;
        this.gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        if(action == 2 && this.isEditMode){
            handleMarkLineMove(x, y);
        }
        if(action == 1 || action == 3){
            // A vertical pull springs back and reports its absolute offset to the listener.
            if(this.verticalScrolling){
                resetVerticalScroll();
                if(this.pagerFlipListener != null){
                    this.pagerFlipListener.setPageMode(Math.abs(this.verticalOffset));
                }
            } else {
                // Plain drag: no tap, edge hint, long press, edit mode or pending flip, and a
                // recorded down point. With downX 800, lastX 300 and lift-off at 340, the finger
                // is 460 px from the start and 40 px past lastX, so finishSwipe runs when
                // hasNextPage is set; otherwise settleSwipe.
                if(!this.isSwipePending && !this.pageEdgeHinted && !this.isLongPressDone && !this.isEditMode && !this.isPendingFlip && this.downY > 0.0f && this.downX > 0.0f){
                    this.swipeDeltaX = this.lastX - x;
                    if(Math.abs(this.downX - x) < 1000.0f && Math.abs(this.swipeDeltaX) > 20.0f && this.hasNextPage){
                        finishSwipe();
                    } else {
                        settleSwipe();
                    }
                } else {
                    // In edit mode, a tap or short press outside text-select mode clears the
                    // selection, only in night mode; otherwise a selection starts at the lift-off
                    // point.
                    if(this.isEditMode){
                        if(!this.isLongPressDone && (!this.isTextSelectMode || this.isSwipePending)){
                            if(ReaderSettingsHolder.getInstance().isNightMode()){
                                clearSelection();
                            }
                        } else {
                            startSelection(x, y);
                        }
                    } else if(!this.isSwipePending && !this.pageEdgeHinted && this.hasNextPage){
                        finishSwipe();
                    } else if(!this.isSwipePending && !this.pageEdgeHinted){
                        startAutoScroll();
                    }
                    if(this.isSwipePending && this.isShowMarkPop && isPageLoaded){
                        this.pagerFlipListener.resetState();
                    }
                }
            }
            // Per-gesture state is cleared so the next gesture starts fresh.
            this.verticalScrolling = false;
            this.moved = false;
            this.verticalOffset = 0;
            this.verticalRemainder = 0.0f;
            this.hapticFired = false;
            resetFlags();
        }
        return true;
    }

    /**
     * Rebuilds the children in draw order: nextView at the bottom, then currentView, then the curl
     * on top.
     */
    @Override
    public void updateFlipState(){
        removeAllViews();
        initNextView();
        initCurrentView();
        initPageView();
    }

    /**
     * A touch during a running turn first clears state and calls abortAnimation, so each gesture
     * starts fresh. Returning true lets the GestureDetector deliver the rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent event){
        onPageTurnEnd();
        startAnimation();
        abortAnimation();
        float x = event.getX();
        float y = event.getY();
        this.downX = x;
        this.touchX = x;
        this.downY = y;
        this.touchY = y;
        this.curlView.startTouch(x, y);
        handleMarkLineDown(x, y);
        return true;
    }

    /**
     * Both pages are laid out at page size from the top-left, and the curl fills this view's
     * bounds. Marks layout done for scrollVertical and onScroll.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        if(this.nextView != null){
            this.nextView.layout(0, 0, this.pageWidth, this.pageHeight);
        }
        if(this.currentView != null){
            this.currentView.layout(0, 0, this.pageWidth, this.pageHeight);
        }
        if(this.curlView != null){
            this.curlView.layout(0, 0, right - left, bottom - top);
        }
        this.isLayoutDone = true;
    }

    /**
     * The GestureDetector can pass a null first event; such events return false.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        if(e1 != null && e2 != null){
            float x = e2.getX();
            float y = e2.getY();
            if(!this.isEditMode && this.isLayoutDone){
                // A vertical pull starts only before any horizontal move, in a nonzero flip mode,
                // with the finger moving down (distanceY is previous minus current y, so
                // negative), under 50 px sideways, mostly vertical, and only while the menu shows.
                if(!this.moved && defaultFlipMode != 0 && distanceY < 0.0f && Math.abs(distanceX) < 50.0f && Math.abs(distanceY) > Math.abs(distanceX)){
                    if(this.pagerFlipListener != null && this.pagerFlipListener.isMenuShowing()){
                        this.verticalScrolling = true;
                    }
                }
                if(!this.verticalScrolling){
                    if(this.pageEdgeHinted || this.isPendingFlip){
                        return false;
                    }
                    if(this.controller == null){
                        return false;
                    }
                    // Full-screen gate, run once per gesture through isPageReady: direction 1
                    // needs controller.release(), direction 2 needs controller.open(), and when
                    // both fail the flip is marked pending, which makes later scroll events in the
                    // gesture return false at once.
                    if(this.controller.isFullScreen() && !this.isPageReady && !this.isPageTurning){
                        int drag = TouchZoneUtils.compareDirection(e1.getX(), x);
                        if(drag == 1 && !this.controller.release()){
                            this.isPendingFlip = true;
                            return false;
                        }
                        if(drag == 2 && !this.controller.open()){
                            this.isPendingFlip = true;
                            return false;
                        }
                        if(!this.controller.release() && !this.controller.open()){
                            this.isPendingFlip = true;
                            return false;
                        }
                        this.isPageReady = true;
                    }
                    // Before a turn starts, direction 2 is refused when tryShowLastPage() is true
                    // and open() fails, and direction 1 when tryShowFirstPage() is true and
                    // release() fails.
                    if(!this.isPageTurning){
                        int drag = TouchZoneUtils.compareDirection(this.touchX, x);
                        if(drag == 2){
                            if(tryShowLastPage() && !this.controller.open()){
                                return false;
                            }
                        } else if(drag == 1 && tryShowFirstPage() && !this.controller.release()){
                            return false;
                        }
                    }
                    this.isScrolling = true;
                    this.curlView.setExistPage(true);
                    handleMove(x, y);
                    // The curl follows the finger only after handleMove has cached a direction.
                    // For slide codes 0 and 2 touchY is pinned 0.09 px above the bottom edge, so
                    // the curl bends from the bottom corner; other codes follow the finger's y.
                    if(this.cachedPageIndex != 0){
                        this.touchX = x;
                        int slide = TouchZoneUtils.getSlideDirection(x, y, this.downX, this.downY, this.pageWidth);
                        if(slide == 2 || slide == 0){
                            this.touchY = this.pageHeight - 0.09f;
                        } else {
                            this.touchY = y;
                        }
                        updateCurl(distanceX);
                        this.moved = true;
                    }
                } else {
                    scrollVertical(distanceY);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Marking the gesture a tap makes handleTouch skip the swipe handling on lift-off. In night or
     * auto-page mode ReaderCore may consume the tap first; otherwise the touch zone picks the flip
     * action.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event){
        this.isSwipePending = true;
        if(!this.isEditMode && this.isPageLoaded && !this.isShowMarkPop){
            float x = event.getX();
            float y = event.getY();
            boolean consumed = false;
            if(ReaderSettingsHolder.getInstance().isNightMode() || ReaderSettingsHolder.getInstance().isAutoPage()){
                if(this.controller.isInitialized() && ReaderCore.getInstance() != null){
                    consumed = ReaderCore.getInstance().onSingleTap(this.controller.getChapterId(), x, y);
                }
            }
            if(!consumed){
                int zone = TouchZoneUtils.getTouchZone(x, y, this.pageWidth, this.pageHeight);
                handleFlipEvent(zone);
            }
        }
        return true;
    }

    /**
     * Ends a vertical pull: hides the curl and puts both pages back at zero top padding.
     */
    public void resetVerticalScroll(){
        this.curlView.setVisibility(View.INVISIBLE);
        this.currentView.setTopPadding(0, defaultFlipMode);
        this.nextView.setTopPadding(0, defaultFlipMode);
        this.selectionView.bringToFrontAndRedraw();
    }

    // Copies the current frames of TextureViews onto the canvas.
    public void drawTextureViews(Canvas canvas, View view){
        try{
            // Saving here and restoring in finally keeps the canvas state balanced even when
            // drawing fails.
            canvas.save();
            boolean fullScreen = QDReaderUserSetting.getInstance().getFullScreen() == 1;
            if(view instanceof ViewGroup){
                ViewGroup container = (ViewGroup) view;
                for(int i = 0; i < container.getChildCount(); i++){
                    View child = container.getChildAt(i);
                    if(child == null) continue;
                    // Nested groups are walked recursively, so TextureViews at any depth are
                    // copied.
                    if(child instanceof ViewGroup){
                        drawTextureViews(canvas, child);
                    } else if(child instanceof TextureView){
                        Bitmap bitmap = ((TextureView) child).getBitmap();
                        if(bitmap != null && !bitmap.isRecycled()){
                            Rect rect = new Rect();
                            // getGlobalVisibleRect gives window coordinates; outside full screen
                            // the rect moves up by the status bar height, so a top of 500 with a
                            // 72 px bar becomes 428.
                            child.getGlobalVisibleRect(rect);
                            if(!fullScreen){
                                rect.top -= ScreenUtil.getStatusBarHeight();
                                rect.bottom -= ScreenUtil.getStatusBarHeight();
                            }
                            // The whole texture frame is scaled into the visible rect.
                            canvas.drawBitmap(bitmap, new Rect(0, 0, child.getWidth(), child.getHeight()), rect, null);
                        }
                    }
                }
            } else if(view instanceof TextureView){
                Bitmap bitmap = ((TextureView) view).getBitmap();
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if(!fullScreen){
                    rect.top -= ScreenUtil.getStatusBarHeight();
                    rect.bottom -= ScreenUtil.getStatusBarHeight();
                }
                canvas.drawBitmap(bitmap, new Rect(0, 0, view.getWidth(), view.getHeight()), rect, null);
            }
        } catch (Exception | Error e){
            Logger.exception(e);
        } finally {
            canvas.restore();
        }
    }

    /**
     * Moves the curl touch point without invalidating, so the change shows on the next draw.
     */
    public void moveCurl(float x, float y){
        this.curlView.setTouchPoint(x, y);
    }

    /**
     * Like startScrollTo, but the target comes from getOriginPoint with hasPrevPage, so the turn's
     * direction picks where the curl goes.
     */
    protected void startAutoScroll(){
        int[] corner = this.curlView.getOriginPoint(this.hasPrevPage);
        int x = corner[0];
        int y = corner[1];
        this.animating = true;
        this.curlView.setExistPage(true);
        this.pagerFlipListener.notifyDataChanged();
        this.scroller.startScroll((int) this.touchX, (int) this.touchY, x, y, 300);
        invalidate();
    }

    public void onFlipStateChanged(boolean prev){}

    /**
     * The direction of the next programmatic turn: hasPrevPage true is forward (as animateNextPage
     * sets it), false backward.
     */
    public void setFlipToNext(boolean next){
        this.hasPrevPage = next;
    }

    /**
     * Draws the pages again after a relayout: the bitmap pair, recycled by clearPages, is made
     * again, and the curl view gets it.
     */
    public void setNeedRedraw(boolean redraw){
        if(!redraw){
            return;
        }
        // The pair is made again only when either bitmap is missing or recycled.
        if(this.frontBitmap == null || this.frontBitmap.isRecycled() || this.backBitmap == null || this.backBitmap.isRecycled()){
            createBitmaps();
        }
        resetPageOverlays();
    }

    /** Same as {@link #setNeedRedraw(boolean)}: the page data was laid out again (handler message 6). */
    public void setForceRefresh(boolean force){
        setNeedRedraw(force);
    }

    public void onFlipProgress(boolean first, boolean second){}
}

/*
 * Base for the page-flip views: an abstract ViewGroup that owns two page containers, the current
 * page and the next page, plus a selection overlay, and passes content, page numbers, battery and
 * style to both pages. Touches reach handleTouch through dispatchTouch, and a
 * GestureDetectorCompat calls back into this class, where a long press starts a mark-line or EPUB
 * text selection. Mark-line drags run through handleMarkLineDown, startMarkLineDrag or
 * startMarkLineSelection, then handleMarkLineMove, all sharing touchDownPoint, markStartPoint and
 * the MarkLineHelper's start and end points. handleFlipEvent turns a tap position into
 * animatePrevPage or animateNextPage, which subclasses implement. The long-press and flip paths
 * read controller, markLineController and pagerFlipListener without null checks in several places,
 * so their setters are meant to run before those gestures.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.controller.BaseChapterReader;
import com.jaltelio.QDReader.readerengine.controller.MarkLineHelper;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.utils.SelectionAreaHelper;
import com.jaltelio.QDReader.readerengine.view.SelectionControllerView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView;
import com.jaltelio.QDReader.readerengine.view.pager.QDBaseFlipContainerView;
import com.jaltelio.QDReader.readerengine.view.pager.QDFlipContainerView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.callback.ReaderPageView;
import com.jaltelio.QDReader.midpage.MidPageFlagHolder;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;

import java.util.Vector;

public abstract class BasePageView extends ViewGroup implements GestureDetector.OnGestureListener {
    /**
     * Converted from 52dp to pixels once, when the class loads, so it does not follow later
     * density changes.
     */
    public static final int INDICATOR_SIZE = DensityUtil.dpToPx(52f);
    // Drag distance after which a flip view gives one haptic tick per gesture (horizontal drag and
    // vertical offset alike).
    public static final int HAPTIC_DRAG_THRESHOLD = INDICATOR_SIZE;
    /**
     * Built in the constructor with this view as listener, so long presses and scrolls arrive at
     * onLongPress and onScroll below.
     */
    protected GestureDetectorCompat gestureDetector;
    /**
     * The linear interpolator gives flip animations a constant speed; abortAnimation checks
     * isFinished to tell whether a flip is still running.
     */
    protected Scroller scroller;
    protected long bookId;
    protected ReaderPageView pagerFlipListener;
    /**
     * Set once handleMarkLineMove picks a drag side, cleared on each long press, and passed to
     * drawParagraph so the listener knows whether the selection came from a drag.
     */
    protected boolean isMarkLineDragging = false;//标注线索拖动
    /**
     * 0 means no direction yet, 1 means the finger moved right or down from touchDownPoint, and 2
     * means it moved left or up.
     */
    protected int markLineDragSide;
    protected boolean isAutoFlip;
    protected boolean animating;
    protected boolean isScrolling;
    /**
     * Set by tryShowFirstPage or tryShowLastPage so each edge hint shows only once, until
     * resetFlags clears it.
     */
    protected boolean pageEdgeHinted;
    protected boolean isLayoutDone;
    protected boolean isPageReady;
    protected boolean isPageLoaded;
    protected boolean isLongPressDone;
    protected boolean isPageDirty;
    protected boolean isPageTurning;
    /**
     * Together with hasNextPage, this picks which container bringPageToFront raises.
     */
    protected boolean hasPrevPage;
    protected boolean hasNextPage;
    /**
     * Highlight area that resetPageOverlays draws on the next page; it may be null.
     */
    protected Rect nextViewRect;
    /**
     * Placeholder size; the constructor replaces both values with the real page size.
     */
    protected int pageWidth = 720;
    protected int pageHeight = 1280;
    /**
     * Written only by setTouchEnabled, which setInteractionBarHidden also calls.
     */
    protected boolean isFlipEnabled = true;
    protected ReaderController controller;
    protected MarkLineHelper markLineController;
    /**
     * Created once by initCurrentView; most forwarding methods null-check it, but the mark-line
     * and selection paths use it directly.
     */
    protected QDBaseFlipContainerView currentView;
    protected QDBaseFlipContainerView nextView;

    /**
     * Copy of the helper's start point, taken when a drag or selection begins, so later helper
     * updates do not move it; handleMarkLineMove compares each move with it to pick the anchor
     * end.
     */
    protected Point markStartPoint;

    protected boolean isPublication;

    /**
     * Stays true until a move lands near the start or end rect; dispatchTouch sets it back on
     * ACTION_UP so the next gesture must hit a handle again.
     */
    private boolean isAwaitingMove = true;
    /**
     * isEditMode says whether a selection is active now, while editModeEnabled says whether a long
     * press may start one at all.
     */
    protected boolean isEditMode;
    protected boolean editModeEnabled;
    private boolean isStartTTS = false;

    protected boolean isMenuShowing = false;

    protected String algInfo;

    /**
     * x is the finger's x, but y is the center of the selected rect, so later moves are measured
     * from the line and not from where the finger landed.
     */
    protected Point touchDownPoint;
    protected int cachedPageIndex;
    protected boolean isSwipePending;
    /**
     * Set when full-screen release() or open() refuses a flip, so the flip is recorded but not
     * animated.
     */
    protected boolean isPendingFlip;

    protected SelectionControllerView selectionView;
    protected boolean isTextSelectMode;
    /**
     * Gate for handleMarkLineDown: handle hits are tested only while the mark popup is shown.
     */
    protected boolean isShowMarkPop;
    protected int defaultFlipMode = 1;

    /**
     * attachView runs only in night or auto-page mode and only when ReaderCore exists; the
     * setBackgroundColor call goes to this class's override, which reaches only the page
     * containers.
     */
    public BasePageView(Context context, int width, int height) {
        super(context);
        pageWidth = width;
        pageHeight = height;
        gestureDetector = new GestureDetectorCompat(context, this);
        scroller = new Scroller(context, new LinearInterpolator());
        setBackgroundColor(Color.TRANSPARENT);
        if ((ReaderSettingsHolder.getInstance().isNightMode() || ReaderSettingsHolder.getInstance().isAutoPage()) && ReaderCore.getInstance() != null) {
            ReaderCore.getInstance().attachView(this);
        }
        MidPageFlagHolder.INSTANCE.setEnabled(true);
    }


    /**
     * AT_MOST and EXACTLY both give the spec size, and UNSPECIFIED gives 0; for example, AT_MOST
     * with 1920 returns 1920.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        return 0;
    }

    /**
     * Same rule as measureHeight: EXACTLY or AT_MOST with 1080 returns 1080, UNSPECIFIED returns
     * 0.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            return specSize;
        }
        return 0;
    }

    /**
     * Returns 1 for the start handle, 2 for the end handle and 0 for no hit or no mark; start is
     * tested first, so a point inside both handles counts as the start.
     */
    private int findMarkLineIndicator(float x, float y) {
        QDBookMarkItem mark = markLineController.getCurrentMark();
        if (mark == null) return 0;

        Rect startRect = mark.getMarkLineStartIndicatorRect();
        Rect endRect = mark.getMarkLineEndIndicatorRect();
        if (startRect == null || endRect == null) return 0;

        if (startRect.contains((int) x, (int) y)) {
            return 1; // start indicator
        }
        if (endRect.contains((int) x, (int) y)) {
            return 2; // end indicator
        }
        return 0;
    }

    /**
     * Same test as isScrollFlip: true only for the two scroll view types, which are handed to the
     * page containers as setPagDisabled.
     */
    private boolean isScrollPageMode() {
        return this instanceof ScrollChapterView || this instanceof ScrollPageView;
    }

    /**
     * On a handle hit, moveMarkLine first puts the helper's points in the order that handle needs,
     * and then startMarkLineDrag records the drag's starting state.
     */
    protected void handleMarkLineDown(float x, float y) {
        if (!isShowMarkPop) return;
        int indicator = findMarkLineIndicator(x, y);
        if (indicator > 0) {
            moveMarkLine(indicator);
            startMarkLineDrag(x, y);
        }
    }

    public void clearPages() {
        if (currentView != null) {
            currentView.onPageDetached();
        }
        if (nextView != null) {
            nextView.onPageDetached();
        }
    }

    /**
     * The flag goes straight to setPageViewPaused: onScroll passes true while a finger moves, and
     * dispatchTouch passes false on ACTION_UP.
     */
    public void setPagesInteractive(boolean interactive) {
        if (currentView != null) {
            currentView.setPageViewPaused(interactive);
        }
        if (nextView != null) {
            nextView.setPageViewPaused(interactive);
        }
    }

    /**
     * The next page is refreshed before the current one; either is skipped when it does not exist
     * yet.
     */
    public void releasePages() {
        if (nextView != null) {
            nextView.refreshPage();
        }
        if (currentView != null) {
            currentView.refreshPage();
        }
    }

    /**
     * Only a current page of the QDFlipContainerView type is refreshed; any other container type
     * is left alone.
     */
    public void refreshFlipPage() {
        if (currentView != null && currentView instanceof QDFlipContainerView) {
            currentView.refresh();
        }
    }

    /**
     * currentView is not null-checked here, so initCurrentView must have run before a mark-line
     * gesture.
     */
    protected void updateMarkLinePage(float x, float y) {
        currentView.handleBookmarkDown(x, y, markLineController.getCurrentMark());
        currentView.drawHighlight(null);
    }

    /**
     * The current page loses its highlight, while the next page gets nextViewRect, which may be
     * null and then clears it too.
     */
    public void resetPageOverlays() {
        if (currentView != null) {
            currentView.drawHighlight(null);
        }
        if (nextView != null) {
            nextView.drawHighlight(nextViewRect);
        }
    }

    /**
     * animating, isScrolling and isLayoutDone are not reset here; abortAnimation and the setters
     * handle those.
     */
    protected void resetFlags() {
        isPageTurning = false;
        isSwipePending = false;
        pageEdgeHinted = false;
        isPageReady = false;
        isPendingFlip = false;
        isLongPressDone = false;
    }

    /**
     * The four flag cases cover every combination: prev only or neither raises nextView and
     * returns true, both or next only raises currentView and returns false; isLayoutDone is always
     * set.
     */
    protected boolean bringPageToFront() {
        boolean atBoundary = hasPrevPage && !hasNextPage;
        boolean midBoundary = hasPrevPage && hasNextPage;
        boolean outOfBounds = !hasPrevPage && !hasNextPage;
        boolean needsLayout = !hasPrevPage && hasNextPage;

        if (atBoundary || outOfBounds) {
            bringChildToFront(nextView);
        } else if (midBoundary || needsLayout) {
            bringChildToFront(currentView);
        }

        isLayoutDone = true;
        return atBoundary || outOfBounds;
    }


    /**
     * Does nothing until initCurrentView has created the current page; setNextPageContent does the
     * same for the next page.
     */
    public void setCurrentPageContent(QDRichPageItem pageItem, QDSpannableStringBuilder content, ReaderCallback callback) {
        if (currentView != null) {
            currentView.setChapterContent(content);
            currentView.setPageViewCallBack(callback);
            currentView.setPageItem(pageItem);
        }
    }

    public void setNextPageContent(QDRichPageItem pageItem, QDSpannableStringBuilder chapter, ReaderCallback callback) {
        if (nextView != null) {
            nextView.setChapterContent(chapter);
            nextView.setPageViewCallBack(callback);
            nextView.setPageItem(pageItem);
        }
    }

    /** Shows pageItem, the chapter's page number pageIndex, in the current page. */
    public void setPageData(QDRichPageItem pageItem, int pageIndex, ReaderCallback callback) {
        if (currentView != null) {
            currentView.setPageViewCallBack(callback);
            currentView.setPageItem(pageItem);
        }
        setCurrentPageIndex(pageIndex);
    }

    /** Shows pageItem in the current page and hands both pages the chapter's page list. */
    public void setPageItems(QDRichPageItem pageItem, Vector<QDRichPageItem> pageItems, ReaderCallback callback) {
        if (currentView != null) {
            currentView.setPageViewCallBack(callback);
            currentView.setPageItem(pageItem);
        }
        setCurrentPageItems(pageItems);
    }

    /** Binds the current and the next page (the one a flip uncovers). */
    public void bindPageItems(QDRichPageItem pageItem, QDRichPageItem nextPageItem, ReaderCallback callback) {
        if (currentView != null) {
            currentView.setPageViewCallBack(callback);
            currentView.setPageItem(pageItem);
        }
        if (nextView != null) {
            nextView.setPageViewCallBack(callback);
            nextView.setPageItem(nextPageItem);
        }
    }

    /** Whether the current chapter holds mark lines (the hit test for them is worth running). */
    public boolean hasMarkLines() {
        return markLineController != null && controller != null
                && !markLineController.getBookMarksAt(controller.getChapterId()).isEmpty();
    }

    /** While false, touches do not turn pages (a panel over the page takes them). */
    public void setTouchEnabled(boolean enabled) {
        this.isFlipEnabled = enabled;
    }

    /** The interaction bar over the page went away (true): pages take touches again. */
    public void setInteractionBarHidden(boolean hidden) {
        setTouchEnabled(hidden);
    }

    /**
     * animating is cleared even when the scroller is already done; only a scroll still running is
     * aborted and passed to finishAnimation, which keeps finishAnimation from running twice for
     * one flip.
     */
    public void abortAnimation() {
        animating = false;
        if (scroller.isFinished()) {
            return;
        }
        Logger.e("abortAnimation");
        scroller.abortAnimation();
        isScrolling = false;
        finishAnimation();
    }


    /**
     * The edit flags are reset only when a current page exists; the selection overlay is cleared
     * on its own either way.
     */
    public void clearSelection() {
        if (currentView != null) {
            isEditMode = false;
            isTextSelectMode = false;
            currentView.onPageShown();
        }
        if (selectionView != null) {
            selectionView.clearSelection();
        }
    }

    public void setCurrentPageBlocked(boolean blocked) {
        if (currentView != null) {
            currentView.onFocusChanged(blocked);
        }
    }

    /**
     * Children are drawn first, so in night mode ReaderCore paints on top of both pages.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!ReaderSettingsHolder.getInstance().isNightMode()) {
            return;
        }
        if (ReaderCore.getInstance() == null) return;
        ReaderCore.getInstance().drawPage(canvas);
    }

    /**
     * While the menu shows, the event is dropped and false is returned; on ACTION_UP the move gate
     * and page pause state are reset before handleTouch runs, so the subclass sees the reset
     * state.
     */
    public boolean dispatchTouch(MotionEvent event, boolean scrolling) {
        if (isMenuShowing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isAwaitingMove = true;
            setPagesInteractive(false);
        }
        return handleTouch(event, scrolling);
    }

    public abstract boolean handleTouch(MotionEvent event, boolean scrolling);

    protected void handleMarkLineMove(float x, float y) {
        if (controller == null) {
            return;
        }
        QDRichPageItem chapter = controller.getCurrentPageItem();
        if (touchDownPoint == null || markLineController == null || chapter == null) return;
        // Moves inside a 15dp box around touchDownPoint on both axes are ignored; for example,
        // with 15dp at 45px, a move of 30px right and 30px down is dropped, while 60px down
        // passes.
        if (Math.abs(touchDownPoint.x - x) < DensityUtil.dpToPx(15f) && Math.abs(touchDownPoint.y - y) < DensityUtil.dpToPx(15f))
            return;

        QDBookMarkItem currentMark = markLineController.getCurrentMark();
        Rect newStart = currentMark != null ? currentMark.getMarkLineStartRect() : null;
        Rect newEnd = currentMark != null ? currentMark.getMarkLineEndRect() : null;
        // Each handle rect is grown by 10dp on every side to make it easier to grab; with no mark
        // the areas stay empty and contain no point.
        Rect area1 = new Rect();
        if (newStart != null) {
            area1 = new Rect(newStart.left - DensityUtil.dpToPx(10f), newStart.top - DensityUtil.dpToPx(10f), newStart.right + DensityUtil.dpToPx(10f), newStart.bottom + DensityUtil.dpToPx(10f));
        }
        Rect area2 = new Rect();
        if (newEnd != null) {
            area2 = new Rect(newEnd.left - DensityUtil.dpToPx(10f), newEnd.top - DensityUtil.dpToPx(10f), newEnd.right + DensityUtil.dpToPx(10f), newEnd.bottom + DensityUtil.dpToPx(10f));
        }
        // Only the first move must land near a handle; once it does, isAwaitingMove goes false and
        // later moves anywhere keep dragging until ACTION_UP.
        if (isAwaitingMove && !area1.contains((int) x, (int) y) && !area2.contains((int) x, (int) y)) {
            return;
        }
        isAwaitingMove = false;
        // A selection that started on a title cannot be resized by dragging.
        if (markLineController.getCurrentMark() != null && markLineController.getCurrentMark().mIsTitleSelected) return;

        // The finger's y is snapped to the center of a text line; 0 or less means no line is under
        // it, and the move is dropped.
        float mappingY = markLineController.getLineCenterYAt(y, chapter);
        if (mappingY <= 0) {
            return;
        }

        // Raw x and snapped y are tested together, and left or up wins: with touchDownPoint
        // (200,500), a move to x 250 with mappingY 480 gives side 2, even though x moved right.
        if (x < touchDownPoint.x || mappingY < touchDownPoint.y) {
            markLineDragSide = 2;
        } else if (x > touchDownPoint.x || mappingY > touchDownPoint.y) {
            markLineDragSide = 1;
        } else {
            // Reached only when both x and mappingY equal the touch-down point; then no side is
            // dragged and the start anchor is kept.
            markLineDragSide = 0;
            markLineController.setUseEndAnchor(false);
        }

        if (markLineDragSide > 0) {
            isMarkLineDragging = true;
            // markStartPoint is read without a null check, so startMarkLineDrag or
            // startMarkLineSelection must have run first. Lines above the start use the end
            // anchor: with start (100,400), mappingY 360 gives true and 460 gives false; on the
            // same line, x decides.
            if (mappingY < markStartPoint.y) {
                markLineController.setUseEndAnchor(true);
            } else if (mappingY > markStartPoint.y) {
                markLineController.setUseEndAnchor(false);
            } else if (x < markStartPoint.x) {
                markLineController.setUseEndAnchor(true);
            } else {
                markLineController.setUseEndAnchor(false);
            }
            // The end point moves, rects are rebuilt for the page, and the current page redraws
            // the mark with its highlight cleared, in that order, so the redraw sees the new
            // rects.
            markLineController.updateEndPoint(x, mappingY);
            markLineController.buildMarkLineRects(chapter);
            currentView.handleBookmarkUp(x, mappingY, markLineController.getCurrentMark());
            currentView.drawHighlight(null);
        }
    }

    /**
     * In night mode only an existing overlay selection is reported. Otherwise zero-size rects at
     * the helper's start and end points are the fallback, replaced by the current mark's rects
     * when a mark exists; the paragraph is looked up only when a start rect is present.
     */
    protected void startSelection(float x, float y) {
        isLongPressDone = false;
        if (ReaderSettingsHolder.getInstance().isNightMode()) {
            if (selectionView != null && selectionView.hasSelection()) {
                setIsShowMarkPop(true);
                setIsEditMode(true);
                QDParaItem item = selectionView.getSelectedParaItem();
                pagerFlipListener.drawParagraph(x, y, isMarkLineDragging, selectionView.getSelectedStartRect(), selectionView.getSelectedEndRect(), item);
            }
            return;
        }
        currentView.onPageHidden();
        currentView.drawHighlight(null);
        isShowMarkPop = true;
        Point start = markLineController.getStartPoint();
        Point end = markLineController.getEndPoint();
        Rect startRectBase = new Rect(start.x, start.y, start.x, start.y);
        Rect endRectBase = new Rect(end.x, end.y, end.x, end.y);
        if (markLineController.getCurrentMark() != null) {
            startRectBase = markLineController.getCurrentMark().getMarkLineStartRect();
            endRectBase = markLineController.getCurrentMark().getMarkLineEndRect();
        }
        QDParaItem item;
        if (markLineController != null && startRectBase != null) {
            item = markLineController.getParaItemAt(start.x, start.y, controller.getCurrentPageItem());
        } else {
            item = null;
        }
        pagerFlipListener.drawParagraph(x, y, isMarkLineDragging, startRectBase, endRectBase, item);
    }

    public QDBaseFlipContainerView getCurrentView() {
        return currentView;
    }

    public QDBaseFlipContainerView getNextView() {
        return nextView;
    }

    public SelectionControllerView getSelectionControllerView() {
        return selectionView;
    }

    /**
     * The four animation hooks below are the subclass's own: handleFlipEvent calls animatePrevPage
     * and animateNextPage, and abortAnimation calls finishAnimation.
     */
    public abstract void startAnimation();

    public abstract void animateNextPage();

    public abstract void animatePrevPage();

    public abstract void finishAnimation();

    public abstract void onPageTurnEnd();

    /**
     * Position 1 turns back, 2 turns forward and 3 only recycles; other values do nothing. In full
     * screen a refused release() or open() marks the flip pending, and a first- or last-page hint
     * that shows replaces the animation.
     */
    protected void handleFlipEvent(int position) {
        switch (position) {
            case 1:
                if (controller != null && controller.isFullScreen()) {
                    if (!controller.release()) {
                        isPendingFlip = true;
                        return;
                    }
                }
                if (!tryShowFirstPage()) {
                    isScrolling = true;
                    pagerFlipListener.clearSelection();
                    animatePrevPage();
                }
                break;
            case 2:
                if (controller != null && controller.isFullScreen()) {
                    if (!controller.open()) {
                        isPendingFlip = true;
                        return;
                    }
                }
                if (!tryShowLastPage()) {
                    isScrolling = true;
                    pagerFlipListener.refreshLayout();
                    animateNextPage();
                }
                break;
            case 3:
                pagerFlipListener.recycle();
                break;
        }
    }

    /**
     * Empty hooks; subclasses may override them to react to a flip's start and end.
     */
    public void onFlipStart() {
    }

    public void onFlipEnd() {
    }


    /**
     * The container is created once, but addView runs on every call, so a second call adds a child
     * that already has a parent, which throws IllegalStateException. selectionView is added after
     * currentView, so it draws above it.
     */
    protected void initCurrentView() {
        if (currentView == null) {
            currentView = new QDFlipContainerView(getContext(), pageWidth, pageHeight);
            currentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            currentView.setId(ViewIds.cvCurrentPager);
            currentView.setTag("Current");
            currentView.setIsCurrentPage(true);
            currentView.setAlgInfo(algInfo);
            if (controller != null) {
                currentView.setBookName(controller.getTitle());
                currentView.setQDBookId(controller.getCharOffset());
            }
            currentView.setIsScrollFlip(isScrollFlip());
            currentView.setPagDisabled(isScrollPageMode());
            currentView.setIsPublication(isPublication);
            // Set up after all the other properties, so the container is reset with the final mode
            // flags.
            currentView.onPageRecycled();
        }
        addView(currentView);
        if (selectionView == null) {
            selectionView = new SelectionControllerView(getContext());
        }
        addView(selectionView);
    }

    /**
     * Enters edit mode anchored at the vertical center of the selected rect.
     */
    protected void startMarkLineDrag(float x, float y) {
        if (markLineController == null) return;

        Rect startRect = markLineController.getSelectedRect();
        if (startRect == null) return;
        isEditMode = true;
        isTextSelectMode = true;
        int y1 = startRect.centerY();
        // Copies are taken so later updateStartPoint or updateEndPoint calls on the helper do not
        // change the stored drag origin.
        markStartPoint = new Point(markLineController.getStartPoint());
        Point endPoint = new Point(markLineController.getEndPoint());
        // y comes from the selected rect's center and not from the finger, so the drag starts on
        // the text line.
        touchDownPoint = new Point((int) x, y1);
        currentView.handleBookmarkDown(x, y1, markLineController.getCurrentMark());
        currentView.drawHighlight(null);
    }

    /**
     * Selects the paragraph under the touch point; returns false when nothing could be selected.
     */
    protected boolean startMarkLineSelection(float x, float y) {
        if (markLineController == null) return false;

        Rect mStartRect = markLineController.getSelectedRect();
        if (mStartRect == null) return false;

        QDRichPageItem pageItem = controller.getCurrentPageItem();
        // Fails without touching the edit flags when there is no page or it has no lines.
        if (pageItem == null || pageItem.getRichLineItems() == null) return false;
        isEditMode = true;
        isTextSelectMode = true;

        int y0 = mStartRect.centerY();
        touchDownPoint = new Point((int) x, y0);

        // Both lookups return an array whose first item is a Point; the start lookup also carries
        // an Integer at index 1, read below.
        Object[] startData = markLineController
                .getParaPointAt(touchDownPoint.x, touchDownPoint.y, pageItem);

        Object[] endData = markLineController
                .getParaEndPointAt(touchDownPoint.x, touchDownPoint.y, pageItem);

        Point startPoint = (Point) startData[0];
        Point endPoint = (Point) endData[0];

        // A y of 0 or less means no paragraph boundary was found at the touch point.
        if (startPoint.y <= 0 || endPoint.y <= 0) return false;

        // Start and end are applied in two passes, each followed by a rebuild with the anchor flag
        // set just before it, so the flag is false when the method returns.
        markLineController.updateStartPoint(startPoint.x, startPoint.y);
        markLineController.setUseEndAnchor(true);
        markLineController.buildMarkLineRects(pageItem);

        markLineController.updateEndPoint(endPoint.x, endPoint.y);
        markLineController.setUseEndAnchor(false);
        markLineController.buildMarkLineRects(pageItem);

        if (markLineController.getCurrentMark() != null) {
            int tid = (Integer) startData[1];
            // An id of -1 from the start lookup marks a title hit, which handleMarkLineMove then
            // refuses to drag.
            if (tid == -1) {
                markLineController.getCurrentMark().mIsTitleSelected = true;
            } else {
                markLineController.getCurrentMark().mIsTitleSelected = false;
            }
        }
        updateMarkLinePage(x, y0);
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // store latest start/end positions for move comparisons
        markStartPoint = new Point(markLineController.getStartPoint());
        Point endPoint1 = new Point(markLineController.getEndPoint());
        return true;
    }

    /**
     * Any indicator other than 1 or 2 changes nothing. For start rect (left 40, centerY 300) and
     * end rect (right 600, centerY 420), indicator 1 sets start (599,420) and end (41,300);
     * indicator 2 sets start (41,300) and end (599,420). The plus or minus 1 keeps each point
     * inside its rect.
     */
    public void moveMarkLine(int indicator) {
        QDBookMarkItem mark = markLineController.getCurrentMark();
        if (mark == null) return;

        QDMarkLineRectItem item = mark.getSelectedMarkLineRectItem(controller.getChapterCount());
        if (item == null) return;
        Rect newStart = item.getMarkLineStartRect();
        Rect newEnd = item.getMarkLineEndRect();
        if (newStart == null || newEnd == null) return;

        if (indicator == 1) {
            // 切换到 end
            markLineController.updateStartPoint(newEnd.right - 1, newEnd.centerY());
            markLineController.updateEndPoint(newStart.left + 1, newStart.centerY());
            markLineController.setSelectedRect(newEnd);
            markLineController.setUseEndAnchor(true);

        } else if (indicator == 2) {
            // 切换到 start
            markLineController.updateStartPoint(newStart.left + 1, newStart.centerY());
            markLineController.updateEndPoint(newEnd.right - 1, newEnd.centerY());
            markLineController.setSelectedRect(newEnd);
            markLineController.setUseEndAnchor(false);
        }
    }

    /**
     * Mirrors initCurrentView, but the next page is not marked as the current page and gets no
     * selection overlay; addView again runs on every call.
     */
    protected void initNextView() {

        if (nextView == null) {
            nextView = new QDFlipContainerView(getContext(), pageWidth, pageHeight);
            nextView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nextView.setId(ViewIds.cvNextPager);
            nextView.setTag("Next");
            nextView.setAlgInfo(algInfo);
            if (controller != null) {
                nextView.setBookName(controller.getTitle());
                nextView.setQDBookId(controller.getCharOffset());
            }
            nextView.setIsScrollFlip(isScrollFlip());
            nextView.setPagDisabled(isScrollPageMode());
            nextView.setIsPublication(isPublication);
            nextView.onPageRecycled();
        }
        addView(nextView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In night mode Back goes to ReaderCore first and is consumed if it handles it; otherwise
        // the normal key handling runs.
        if (ReaderSettingsHolder.getInstance().isNightMode() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (ReaderCore.getInstance() != null && ReaderCore.getInstance().handleBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the selection overlay is laid out here, at the full page size from the constructor.
        if (selectionView != null) {
            selectionView.layout(0, 0, pageWidth, pageHeight);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false does not stop GestureDetector from timing a long press, so onLongPress
        // still fires.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Logger.e("onLongPress");
        // In teenager mode the method returns before any flag changes, so no selection can start.
        if (QDAppConfigHelper.isTeenagerModeOn()) return;
        float x = e.getX();
        float y = e.getY();
        isMarkLineDragging = false;
        isLongPressDone = true;
        // The flags are set before this check, so a long press counts as done even when the
        // listener refuses it.
        if (pagerFlipListener != null && !pagerFlipListener.canScrollPrevious()) {
            return;
        }
        // Outside night mode, and in night mode for scroll views or non-EPUB pages, the same path
        // runs: report the touch, then try a paragraph selection if edit mode is enabled, clearing
        // on failure.
        if (ReaderSettingsHolder.getInstance().isNightMode()) {
            if (this instanceof ScrollChapterView || this instanceof ScrollPageView) {
                pagerFlipListener.onTouchMove((int) x, (int) y);
                if (!editModeEnabled) return;
                if (!startMarkLineSelection(x, y)) {
                    clearSelection();
                }
                return;
            }
            int totalChapterCount = controller.getChapterCount();
            QDRichPageItem mChapter = controller.getCurrentPageItem();
            if (mChapter == null || mChapter.getPageCategory() != QDPageCategory.PAGE_CATEGORY_QD_EPUB) {
                pagerFlipListener.onTouchMove((int) x, (int) y);
                if (!editModeEnabled) return;
                if (!startMarkLineSelection(x, y)) {
                    clearSelection();
                }
                return;
            }
            // On an EPUB page a second long press while a selection exists clears it instead of
            // starting a new one.
            if (selectionView.hasSelection()) {
                selectionView.clearSelection();
                clearSelection();
                return;
            }

            // A successful EPUB selection turns on edit mode but not text-select mode, and raises
            // the overlay above the pages.
            if (SelectionAreaHelper.selectInEpubPage(bookId, controller.getChapterId(), controller.getCurrentPageItem(), e.getX(), e.getY(), selectionView)) {
                isEditMode = true;
                isTextSelectMode = false;
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (selectionView != null) {
                    bringChildToFront(selectionView);
                    selectionView.bringToFrontAndRedraw();
                }
            }
        } else {
            pagerFlipListener.onTouchMove((int) x, (int) y);
            if (!editModeEnabled) return;
            if (!startMarkLineSelection(x, y)) {
                clearSelection();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure from super is replaced by setMeasuredDimension, which runs last; children
        // get the parent's own specs unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Called repeatedly while the finger moves; returning false leaves the scroll for
        // handleTouch to act on.
        setPagesInteractive(true);
        return false;
    }

    protected boolean tryShowFirstPage() {
        // Returns false, so the flip goes ahead, when there is no controller, no pending load, or
        // the hint was already shown for this gesture.
        if (controller == null || !controller.isPendingLoad() || pageEdgeHinted) return false;
        pageEdgeHinted = true;
        pagerFlipListener.setFontSize(StringResources.isfirstpage);
        return true;
    }

    public void setAlgInfo(String algInfo) {
        this.algInfo = algInfo;
    }

    /**
     * super is not called, so this ViewGroup's own background stays as it is; the color goes only
     * to the page containers that exist.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (currentView != null) {
            currentView.setBackgroundColor(color);
        }
        if (nextView != null) {
            nextView.setBackgroundColor(color);
        }
    }

    public void setBatteryPercent(int level) {
        if (currentView != null) {
            currentView.setBatterPercent(level);
        }
        if (nextView != null) {
            nextView.setBatterPercent(level);
        }
    }

    public void setController(ReaderController controller) {
        this.controller = controller;
    }

    /**
     * Both pages get the same index; the flip logic decides which page shows it.
     */
    public void setCurrentPageIndex(int index) {
        if (currentView != null) {
            currentView.setCurrentPageIndex(index);
        }
        if (nextView != null) {
            nextView.setCurrentPageIndex(index);
        }
    }

    public void setCurrentPageItems(Vector<QDRichPageItem> items) {
        if (currentView != null) {
            currentView.setPageItems(items);
        }
        if (nextView != null) {
            nextView.setPageItems(items);
        }
    }

    public void setCurrentPercent(float percent) {
        if (currentView != null) {
            currentView.setPagePercent(percent);
        }
        if (nextView != null) {
            nextView.setPagePercent(percent);
        }
    }

    public void setEditModeEnable(boolean enable) {
        this.editModeEnabled = enable;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setIsLayout(boolean isLayout) {
        this.isLayoutDone = isLayout;
    }

    public void setIsPublication(boolean isPublication) {
        this.isPublication = isPublication;
    }

    public void setIsScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    public void setIsShowMarkPop(boolean isShowMarkPop) {
        this.isShowMarkPop = isShowMarkPop;
    }

    /**
     * Only the current page is told; the next page keeps its old value until it becomes current
     * elsewhere.
     */
    public void setIsStartTTS(boolean isStartTTS) {
        this.isStartTTS = isStartTTS;
        if (currentView != null) {
            currentView.setIsStartTTS(isStartTTS);
        }
    }

    public void setMarkLineController(MarkLineHelper markLineController) {
        this.markLineController = markLineController;
    }

    public void setMenuStatus(boolean isShowing) {
        this.isMenuShowing = isShowing;
    }

    protected boolean isSimpleController() {
        // The instanceof test is already false for null, so the null check only states the rule.
        return controller != null && controller instanceof BaseChapterReader;
    }

    public boolean isScrollFlip() {
        return this instanceof ScrollChapterView || this instanceof ScrollPageView;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isEditModeActive() {
        return isEditMode;
    }

    /**
     * Same value as isEditModeActive.
     */
    public boolean isSelecting() {
        return isEditModeActive();
    }

    public boolean isEditModeEnabled() {
        return editModeEnabled;
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public boolean isShowMarkPop() {
        return isShowMarkPop;
    }

    public boolean isStartTTS() {
        return isStartTTS;
    }

    protected boolean tryShowLastPage() {
        // Mirror of tryShowFirstPage for the forward direction, gated by isReady instead of
        // isPendingLoad.
        if (controller == null || !controller.isReady() || pageEdgeHinted) return false;
        pageEdgeHinted = true;
        pagerFlipListener.hideMenu();
        return true;
    }

    /** The flip view's flip mode (1 by default), saved with the reading position. */
    public int getFlipMode() {
        return defaultFlipMode;
    }

    public void setPageCount(int count) {
        if (currentView != null) {
            currentView.setPageCount(count);
        }
        if (nextView != null) {
            nextView.setPageCount(count);
        }
    }

    public void setPagerFlipListener(ReaderPageView listener) {
        this.pagerFlipListener = listener;
    }

    public void setQDBookId(long bookId) {
        this.bookId = bookId;
    }

    /**
     * Implemented by each flip view to refresh its own flip state.
     */
    public abstract void updateFlipState();
}

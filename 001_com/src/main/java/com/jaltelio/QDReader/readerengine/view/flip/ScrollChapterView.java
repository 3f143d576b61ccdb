/*
 * Shows a whole chapter in scroll mode as one tall QDScrollFlipContainerView, with loading views
 * for the next and previous chapter placed just below and above it and a ReaderStatusView overlay
 * on top. updateFlipState rebuilds the children; after that, onLayout and computeScroll move the
 * container by page-height offsets or by the scroller's current Y. The container's scroll listener
 * keeps scrollPos, which turns screen taps into content coordinates. Those are hit-tested against
 * chapter comment, activity, red packet and image regions, and each hit is posted to the bus as a
 * TimedParam. setCurrentPageItems sizes the container from the last line's scroll Y.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshController;
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshHelper;
import com.jaltelio.QDReader.readerengine.view.SelectionControllerView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderStatusView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.pager.QDScrollFlipContainerView;
import com.jaltelio.QDReader.readerengine.view.pager.ScrollPager;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ScrollChapterView extends BasePageView {
    /**
     * Placed one page below the container in onLayout; it shows the next-chapter text pinned to
     * its top.
     */
    private FrameLayout nextChapterLoadingView;
    /**
     * Placed one page above the container in onLayout, outside the visible area until something
     * moves it in.
     */
    private FrameLayout prevChapterLoadingView;
    /**
     * Created once by initCurrentView and reused on later rebuilds; the other children are
     * inflated again on every updateFlipState.
     */
    private QDScrollFlipContainerView currentPageView;
    /**
     * Status overlay built again by each addContentView; onLayout and setScrollOverChapterName
     * dereference it without a null check.
     */
    private ReaderStatusView chapterContentView;

    /**
     * Passed to the container as its footer only when the container is first built, so it must be
     * set before the first initCurrentView.
     */
    private QDInteractionBarView interactionBarView;
    private PullRefreshController.OnStateChangeListener readerListener;
    private ReaderLayoutConfig readerConfig;

    private int currentViewHeight;  // 当前章节的绘制高度
    /**
     * Height that addContentView and onLayout give the status overlay.
     */
    private int contentHeight;
    /**
     * Mirrors the flag last pushed to the status overlay by setScrollOverChapterName.
     */
    private boolean scrollOverChapter;
    private int scrollPos;  // 当前滚动位置
    /**
     * The only writer of scrollPos; it is attached to the container in initCurrentView, so
     * scrollPos stays 0 until that container reports a scroll.
     */
    private QDScrollFlipContainerView.ScrollListener scrollListener = new QDScrollFlipContainerView.ScrollListener() {
        @Override
        public void onScrolled(int currentScroll, int deltaScroll) {
            scrollPos = currentScroll;
        }
    };

    /**
     * Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o using the same id,
     * and every early return calls o first, so the Matrix tracer sees balanced enter/exit pairs.
     */
    private int dpToPx(float dp) {
        AppMethodBeat.i(97786);
        int px = DensityUtil.dpToPx(dp);
        AppMethodBeat.o(97786);
        return px;
    }

    /**
     * Returns 0 for a missing container, the ScrollPager's own footer height when the hosted page
     * view is a ScrollPager, and a 56dp fallback otherwise (168px at density 3).
     */
    private int getPageFooterHeight(QDScrollFlipContainerView scrollFlipContainerView) {
        AppMethodBeat.i(97746);
        if (scrollFlipContainerView == null) {
            AppMethodBeat.o(97746);
            return 0;
        }
        com.jaltelio.QDReader.readerengine.view.pager.BasePageView pageView = scrollFlipContainerView.getPageView();
        if (pageView == null) {
            int dpToPx = dpToPx(56.0f);
            AppMethodBeat.o(97746);
            return dpToPx;
        } else if (pageView instanceof ScrollPager) {
            int footerHeight = ((ScrollPager) pageView).getFooterHeight();
            AppMethodBeat.o(97746);
            return footerHeight;
        } else {
            int dpToPx = dpToPx(56.0f);
            AppMethodBeat.o(97746);
            return dpToPx;
        }
    }

    /**
     * Passes a null context and a zero size, and leaves readerConfig unset; only the public
     * constructor fetches the layout config.
     */
    protected ScrollChapterView() {
        super(null, 0, 0);
    }

    public ScrollChapterView(Context context, int width, int height) {
        super(context, width, height);
        readerConfig = ReaderLayoutConfig.getInstance();
    }

    /**
     * removeAllViews empties the layout first, then the children are added in this order. Later
     * children draw above earlier ones, so the status overlay ends up on top. onLayout
     * dereferences all four views, so this must run before the first layout pass.
     */
    @Override
    public void updateFlipState() {
        AppMethodBeat.i(97651);
        removeAllViews();
        initCurrentView();
        addNextChapterLoadingView();
        addPrevChapterLoadingView();
        addContentView();
        AppMethodBeat.o(97651);
    }

    /**
     * Everything inside the null check runs once, including the PullRefreshHelper attach. Later
     * calls only re-add the kept container, which removeAllViews had detached. The -1, -1 layout
     * params are MATCH_PARENT. The selection view is added after the container so it draws above
     * it.
     */
    @Override
    protected void initCurrentView() {
        AppMethodBeat.i(97655);
        if (this.currentPageView == null) {
            this.currentPageView = new QDScrollFlipContainerView(getContext(), this.pageWidth,
                    this.pageHeight);
            this.currentPageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.currentPageView.setId(ViewIds.cvCurrentPager);
            this.currentPageView.setTag("Current");
            this.currentPageView.setAlgInfo(this.algInfo);
            if (this.controller != null) {
                this.currentPageView.setBookName(this.controller.getTitle());
                this.currentPageView.setQDBookId(this.controller.getCharOffset());
            }
            this.currentPageView.setIsShowHongBaoMsgView(isSimpleController());
            this.currentPageView.setGestureDetector(gestureDetector);
            this.currentPageView.setPageFooterView(this.interactionBarView);
            this.currentPageView.setScrollListener(this.scrollListener);
            this.currentPageView.rebuild();
            PullRefreshHelper.attach(this.currentPageView, PullRefreshHelper.ORIENTATION_VERTICAL).setOnStateChangeListener(this.readerListener);
        }
        addView(this.currentPageView);
        if (selectionView == null) {
            selectionView = new SelectionControllerView(getContext());
        }
        addView(selectionView);
        AppMethodBeat.o(97655);
    }

    /**
     * In auto-flip mode with hasPrevPage, the container sits one page below (with pageHeight 2000
     * it spans 2000..4000); otherwise it sits one page above (-2000..0). Outside auto-flip it
     * fills the page. The loading views always take the slots below and above.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(97647);
        super.onLayout(changed, l, t, r, b);
        if (isAutoFlip) {
            if (hasPrevPage) {
                currentPageView.layout(0, pageHeight, pageWidth, pageHeight * 2);
            } else {
                currentPageView.layout(0, -pageHeight, pageWidth, 0);
            }
        } else {
            currentPageView.layout(0, 0, pageWidth, pageHeight);
        }
        nextChapterLoadingView.layout(0, pageHeight, pageWidth, pageHeight * 2);
        prevChapterLoadingView.layout(0, -pageHeight, pageWidth, 0);
        chapterContentView.layout(0, 0, pageWidth, contentHeight);

        // Set only after every child has been positioned.
        isLayoutDone = true;
        AppMethodBeat.o(97647);
    }

    /**
     * Inflated with a null root, so the explicit pageWidth × pageHeight passed to addView sizes
     * it. The TOP gravity keeps the next-chapter message at the upper edge of the slot, next to
     * the end of the current chapter.
     */
    private void addNextChapterLoadingView() {
        AppMethodBeat.i(97660);
        nextChapterLoadingView = (FrameLayout) LayoutInflater.from(getContext()).inflate(LayoutRes2.qd_reader_scroll_loading_view_layout, null);
        TextView text = nextChapterLoadingView.findViewById(ViewIds.loading_more_info);
        text.setText(StringResources.xiayizhang);
        LinearLayout layout = nextChapterLoadingView.findViewById(ViewIds.loading_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layout.setLayoutParams(layoutParams);
        addView(nextChapterLoadingView, pageWidth, pageHeight);
        AppMethodBeat.o(97660);
    }

    /**
     * Uses the same layout as the next-chapter view but keeps its inflated text and gravity.
     */
    private void addPrevChapterLoadingView() {
        AppMethodBeat.i(97664);
        prevChapterLoadingView = (FrameLayout) LayoutInflater.from(getContext()).inflate(LayoutRes2.qd_reader_scroll_loading_view_layout, null);
        addView(prevChapterLoadingView, pageWidth, pageHeight);
        AppMethodBeat.o(97664);
    }

    private void addContentView() {
        AppMethodBeat.i(97669);
        // controller is dereferenced here without a check, so it must be set before
        // updateFlipState.
        chapterContentView = new ReaderStatusView(getContext(), this.pageWidth, readerConfig.getPageHeight(), contentHeight, readerConfig);
        chapterContentView.setPaint(readerConfig.getCaptionPaint());
        chapterContentView.setMarginLeft(readerConfig.getLeftMargin());
        chapterContentView.setMarginTop(dpToPx(20.0f));
        chapterContentView.setHongBaoMarginTop(dpToPx(12.0f));
        chapterContentView.setMarginRight(readerConfig.getFooterTextSizeAlt());
        chapterContentView.setBookName(controller.getTitle());
        chapterContentView.setIsCanDrawHongBao(isSimpleController());
        addView(chapterContentView, pageWidth, contentHeight);
        AppMethodBeat.o(97669);
    }

    /**
     * Every event goes to gestureDetector, and the method returns true whether or not the detector
     * used it, so this view consumes all touches.
     */
    @Override
    public boolean handleTouch(MotionEvent event, boolean fromTouch) {
        AppMethodBeat.i(97672);
        gestureDetector.onTouchEvent(event);
        AppMethodBeat.o(97672);
        return true;
    }

    /**
     * Taps are resolved in a fixed priority: comment region, activity line, red packet, book
     * image, then ReaderCore (only in night mode), and finally the touch zone. The first match
     * stops the chain. Bus posts are wrapped in try/catch, so a failed post is logged and the tap
     * still counts as handled. The method always returns true.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = true;
        AppMethodBeat.i(97674);
        Logger.e("onSingleTapUp");
        this.isSwipePending = true;
        float x = e.getX();
        float y = e.getY();
        if (handleChapterCommentTap(x, y)) {
            try {
                TimedParam timedParam = new TimedParam(133);
                timedParam.setTime(this.controller.getChapterId());
                timedParam.setArgs(new Object[]{this.controller.getChapterName()});
                BusHolder.getBus().post(timedParam);
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        } else if (!handleChapterActivityTap(x, y)) {
            if (handlePasswordRedPacketTap(x, y)) {
                try {
                    TimedParam timedParam2 = new TimedParam(136);
                    timedParam2.setTime(this.controller.getChapterId());
                    BusHolder.getBus().post(timedParam2);
                } catch (Exception ex) {
                    Logger.exception(ex);
                }
            } else if (handleBookImageTap(x, y)) {
                // the image tap has already been dispatched
            } else {
                // Outside night mode, ReaderCore is never asked and the tap goes straight to the
                // zone check. In night mode, scrollPos is passed as the scroll offset so
                // ReaderCore can map the tap into chapter coordinates.
                if (!ReaderSettingsHolder.getInstance().isNightMode() || ReaderCore.getInstance() == null || !ReaderCore.getInstance().handleTouch(this.controller.getChapterId(), x, y, 0.0f, this.scrollPos, true)) {
                    int touchZone = TouchZoneUtils.getTouchZone(x, y, this.pageWidth, this.pageHeight);
                    // Only zone 3 reaches handleFlipEvent; taps in the other zones fall through
                    // with no effect.
                    if (touchZone == 3) {
                        handleFlipEvent(touchZone);
                    }
                } else {
                    handled = true;
                    AppMethodBeat.o(97674);
                    return handled;
                }
            }
        }
        AppMethodBeat.o(97674);
        return handled;
    }

    /**
     * Finds the first line flagged as a chapter activity line whose padded hit box contains the
     * tap in content coordinates. On a hit it posts event 148 with the page's chapter id and the
     * line's activity index, then returns true even if the post throws.
     */
    private boolean handleChapterActivityTap(float x, float y) {
        AppMethodBeat.i(97681);
        if (this.controller == null) {
            AppMethodBeat.o(97681);
            return false;
        }
        Vector<QDRichPageItem> pageItems = this.controller.getPageItems();
        if (pageItems != null) {
            if (pageItems.size() != 0) {
                for (QDRichPageItem pageItem : pageItems) {
                    if (pageItem != null) {
                        ArrayList<QDRichLineItem> richLineItems = pageItem.getRichLineItems();
                        if (richLineItems != null) {
                            for (int i = 0; i < richLineItems.size(); i++) {
                                QDRichLineItem lineItem = richLineItems.get(i);
                                if (lineItem.isChapterActivityLine()) {
                                    QDLinePosItem linePosItem = lineItem.getLinePosItem();
                                    if (linePosItem != null) {
                                        // Adding scrollPos converts the screen Y into
                                        // chapter-content Y; with scrollPos 1480 and a tap at y 20
                                        // the tested Y is 1500.
                                        float scrolledY = y + (float) this.scrollPos;
                                        int scrollY = (int) (lineItem.getScrollY() - lineItem.getY());
                                        // With 8dp = 24px, line edges 40..1040, a line top of
                                        // about 1500 and paragraph spacing 30, the box is x
                                        // 16..1064, y 1470..1524. It extends one paragraph spacing
                                        // above the line and 8dp below its top.
                                        if (new RectF(linePosItem.getLineLeft() - ((float) dpToPx(8.0f)), (lineItem.getY() + ((float) scrollY)) - ReaderLayoutConfig.getInstance().getParagraphSpacing(), linePosItem.getLineRight() + ((float) dpToPx(8.0f)), (lineItem.getY() + ((float) scrollY)) + ((float) dpToPx(8.0f))).contains(x, scrolledY)) {
                                            try {
                                                TimedParam timedParam = new TimedParam(148);
                                                timedParam.setTime(pageItem.getChapterId());
                                                timedParam.setArgs(new Object[]{lineItem.getChapterActivityIndex()});
                                                BusHolder.getBus().post(timedParam);
                                            } catch (Exception e) {
                                                Logger.exception(e);
                                            }
                                            AppMethodBeat.o(97681);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                AppMethodBeat.o(97681);
                return false;
            }
        }
        AppMethodBeat.o(97681);
        return false;
    }

    /**
     * Hit-tests only lines whose image has a non-empty URL, using the image rect in content
     * coordinates against the tap shifted by scrollPos and truncated to int. The first hit ends
     * both loops and returns true, even when nothing is posted.
     */
    private boolean handleBookImageTap(float x, float y) {
        AppMethodBeat.i(97687);
        if (this.controller == null) {
            AppMethodBeat.o(97687);
            return false;
        }
        Vector<QDRichPageItem> pageItems = this.controller.getPageItems();
        if (pageItems != null) {
            if (pageItems.size() != 0) {
                boolean handled = false;
                for (QDRichPageItem pageItem : pageItems) {
                    List richLineItems = pageItem.getRichLineItems();
                    if (richLineItems != null && richLineItems.size() > 0) {
                        ArrayList<QDRichLineItem> richLineItems2 = pageItem.getRichLineItems();
                        if (richLineItems2 != null && richLineItems2.size() > 0) {
                            for (int i = 0; i < richLineItems2.size(); i++) {
                                QDBookImageItem bookImage = richLineItems2.get(i).getBookImage();
                                if (bookImage != null && !TextUtils.isEmpty(bookImage.getImgUrl())) {
                                    Rect imgRect = bookImage.getImgRect();
                                    float scrolledY = this.scrollPos + y;
                                    if (imgRect != null && imgRect.contains((int) x, (int) scrolledY)) {
                                        try {
                                            TimedParam timedParam = new TimedParam(140);
                                            timedParam.setTime(this.controller.getChapterId());
                                            QDBookImageItem clonedImage = bookImage.clone();
                                            if (clonedImage != null) {
                                                Rect imgRect2 = clonedImage.getImgRect();
                                                if (imgRect2 != null) {
                                                    // shift the image bounds back into the visible area
                                                    clonedImage.setImgRect(new Rect(imgRect2.left, imgRect2.top - this.scrollPos, imgRect2.right, imgRect2.bottom - this.scrollPos));
                                                }
                                                timedParam.setArgs(new Object[]{this.controller.getChapterName(), clonedImage});
                                                BusHolder.getBus().post(timedParam);
                                            }
                                        } catch (Exception e) {
                                            Logger.exception(e);
                                        }
                                        handled = true;
                                        break;
                                    }
                                }
                            }
                            if (handled) {
                                break;
                            }
                        }
                    }
                }
                AppMethodBeat.o(97687);
                return handled;
            }
        }
        AppMethodBeat.o(97687);
        return false;
    }

    /**
     * Only tests for a hit; the caller posts the comment event. Each page's comment-count rect is
     * in content coordinates, so the tap Y is shifted by scrollPos and truncated to int before
     * contains.
     */
    private boolean handleChapterCommentTap(float x, float y) {
        AppMethodBeat.i(97677);
        if (this.controller == null) {
            AppMethodBeat.o(97677);
            return false;
        }
        Vector<QDRichPageItem> pageItems = this.controller.getPageItems();
        if (pageItems != null) {
            if (pageItems.size() != 0) {
                for (QDRichPageItem pageItem : pageItems) {
                    if (pageItem != null) {
                        Rect chapterCommentCountContentRect = pageItem.getChapterCommentCountContentRect();
                        if (chapterCommentCountContentRect != null) {
                            if (chapterCommentCountContentRect.contains((int) x, (int) (y + ((float) this.scrollPos)))) {
                                AppMethodBeat.o(97677);
                                return true;
                            }
                        }
                    }
                }
                AppMethodBeat.o(97677);
                return false;
            }
        }
        AppMethodBeat.o(97677);
        return false;
    }

    /**
     * Same test as the comment check but against each page's red packet RectF. The int-truncated
     * point is widened back to float for contains.
     */
    private boolean handlePasswordRedPacketTap(float x, float y) {
        AppMethodBeat.i(97683);
        if (this.controller == null) {
            AppMethodBeat.o(97683);
            return false;
        }
        Vector<QDRichPageItem> pageItems = this.controller.getPageItems();
        if (pageItems != null) {
            if (pageItems.size() != 0) {
                for (QDRichPageItem pageItem : pageItems) {
                    if (pageItem != null) {
                        RectF passwordRedPacketContentRect = pageItem.getPasswordRedPacketContentRect();
                        if (passwordRedPacketContentRect != null) {
                            if (passwordRedPacketContentRect.contains((int) x, (int) (y + ((float) this.scrollPos)))) {
                                AppMethodBeat.o(97683);
                                return true;
                            }
                        }
                    }
                }
                AppMethodBeat.o(97683);
                return false;
            }
        }
        AppMethodBeat.o(97683);
        return false;
    }

    /**
     * Last offset reported by the container's scroll listener, in pixels from the chapter top.
     */
    public int getCurrScrollPos() {
        return this.scrollPos;
    }

    /**
     * Has no effect on a container that already exists, because the footer is only applied in
     * initCurrentView's first-time branch.
     */
    public void setInteractionBarView(QDInteractionBarView interactionBarView) {
        this.interactionBarView = interactionBarView;
    }

    /**
     * The zone value is ignored; every flip request just asks pagerFlipListener to recycle.
     */
    @Override
    protected void handleFlipEvent(int touchZone) {
        AppMethodBeat.i(97690);
        this.pagerFlipListener.recycle();
        AppMethodBeat.o(97690);
    }

    /**
     * While the scroller runs, the container's top is moved to currY and its height stays
     * pageHeight. postInvalidate schedules the next frame, which calls computeScroll again. When
     * the scroller is finished and an animation was flagged, the flags are cleared and the state
     * is reset.
     */
    @Override
    public void computeScroll() {
        AppMethodBeat.i(97698);
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            this.currentPageView.layout(0, (int) ((float) this.scroller.getCurrY()), this.pageWidth, ((int) ((float) this.scroller.getCurrY())) + this.pageHeight);
            postInvalidate();
        } else if (this.scroller.isFinished() && this.animating) {
            this.isScrolling = false;
            this.animating = false;
            // isAutoFlip must be read before startAnimation, because startAnimation clears it.
            if (this.isAutoFlip) {
                startAnimation();
                this.pagerFlipListener.setAutoScroll(true);
            } else {
                startAnimation();
            }
        }
        AppMethodBeat.o(97698);
    }

    /**
     * Dereferences chapterContentView unchecked, so it may only be called after addContentView.
     */
    private void setScrollOverChapterName(boolean scrollOver) {
        AppMethodBeat.i(97742);
        this.scrollOverChapter = scrollOver;
        this.chapterContentView.setScrollOverChapterName(scrollOver);
        AppMethodBeat.o(97742);
    }

    /**
     * This and the following setters forward to the container only if it exists. Values sent
     * before initCurrentView are dropped, not stored.
     */
    @Override
    public void setPageCount(final int pageCount) {
        AppMethodBeat.i(97766);
        if (this.currentPageView != null) {
            this.currentPageView.setPageCount(pageCount);
        }
        AppMethodBeat.o(97766);
    }

    @Override
    public void setCurrentPageIndex(int pageIndex) {
        AppMethodBeat.i(97770);
        if (this.currentPageView != null) {
            this.currentPageView.setCurrentPageIndex(pageIndex);
        }
        AppMethodBeat.o(97770);
    }

    @Override
    public void setCurrentPercent(float percent) {
        AppMethodBeat.i(97773);
        if (this.currentPageView != null) {
            this.currentPageView.setPagePercent(percent);
        }
        AppMethodBeat.o(97773);
    }

    @Override
    public void setBatteryPercent(int percent) {
        AppMethodBeat.i(97780);
        if (this.currentPageView != null) {
            this.currentPageView.setBatterPercent(percent);
        }
        // The battery level also goes to the status overlay, which draws its own copy.
        if (chapterContentView != null) {
            chapterContentView.setBatteryPercent(percent);
        }
        AppMethodBeat.o(97780);
    }

    @Override
    public void setBackgroundColor(int color) {
        AppMethodBeat.i(97783);
        if (this.currentPageView != null) {
            this.currentPageView.setBackgroundColor(color);
        }
        AppMethodBeat.o(97783);
    }

    /**
     * Sizes the container to the chapter's full scroll height: the last line's scroll Y, plus 40dp
     * of padding, plus the footer height, never less than one page. Example: last line at 5230
     * with 40dp = 120 and a footer of 168 gives 5518. Against a pageHeight of 2200, 5518 is kept.
     * Null or empty items give exactly pageHeight.
     */
    @Override
    public void setCurrentPageItems(Vector<QDRichPageItem> currentPageItems) {
        AppMethodBeat.i(97728);
        int dpToPx;
        if (this.currentPageView != null) {
            this.currentPageView.setPageItems(currentPageItems);
            if (currentPageItems == null || currentPageItems.size() <= 0) {
                currentViewHeight = this.pageHeight;
            } else {
                if (QDBookManager.getInstance().isFlBook(this.bookId)) {
                    boolean contentHeightFlag = false;
                    QDRichPageItem lastPageItem = currentPageItems.get(currentPageItems.size() - 1);
                    dpToPx = dpToPx(40.0f);
                    // Epub pages that are not mix pages and have a positive X offset use the
                    // layout's Y offset instead of the last line's scroll Y.
                    if (lastPageItem.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD_EPUB && ((lastPageItem instanceof QDFLRichPageItem) && !((QDFLRichPageItem) lastPageItem).isMixPage())) {
                        PageLayout epubPage = ((QDFLRichPageItem) lastPageItem).getEpubPage();
                        if (epubPage != null && epubPage.getOffsetX() > 0.0f) {
                            currentViewHeight = (int) epubPage.getOffsetY() + dpToPx + getPageFooterHeight(this.currentPageView);
                            contentHeightFlag = true;
                        }
                    }
                    // If neither branch sets a height (last line is null), currentViewHeight keeps
                    // its previous value before the pageHeight floor is applied.
                    if (!contentHeightFlag) {
                        QDRichLineItem lastRichLineItem = lastPageItem.getLastRichLineItem();
                        if (lastRichLineItem != null) {
                            currentViewHeight = (dpToPx + ((int) lastRichLineItem.getScrollY())) + getPageFooterHeight(this.currentPageView);
                        }
                    }
                    currentViewHeight = Math.max(currentViewHeight, this.pageHeight);
                } else {
                    ArrayList richLineItems = currentPageItems.get(currentPageItems.size() - 1).getRichLineItems();
                    if (richLineItems == null || richLineItems.size() <= 0) {
                        this.currentViewHeight = this.pageHeight;
                    } else {
                        dpToPx = dpToPx(40.0f);
                        this.currentViewHeight = (dpToPx + ((int) ((QDRichLineItem) richLineItems.get(richLineItems.size() - 1)).getScrollY())) + getPageFooterHeight(this.currentPageView);
                    }
                    this.currentViewHeight = Math.max(this.currentViewHeight, this.pageHeight);
                    ArrayList richLineItems2 = currentPageItems.get(0).getRichLineItems();
                    if (richLineItems2 != null && richLineItems2.size() > 0 && ((QDRichLineItem) richLineItems2.get(0)).isChapterName()) {
                        ((QDRichLineItem) richLineItems2.get(0)).getScrollY();
                    }
                }
            }
            Logger.e("setCurrentPageItems mCurrentViewHeight:" + this.currentViewHeight);
            // The computed height reaches the container only here, after every branch has run.
            this.currentPageView.setHeight(this.currentViewHeight);
        }
        AppMethodBeat.o(97728);
    }

    /**
     * Does nothing; this view keeps no separate next-page view, so the chapter lives in the single
     * container.
     */
    @Override
    public void setNextPageContent(QDRichPageItem item, QDSpannableStringBuilder content, ReaderCallback callback) {
    }

    @Override
    public void setCurrentPageContent(QDRichPageItem item, QDSpannableStringBuilder content, ReaderCallback callback) {
        AppMethodBeat.i(97724);
        if (this.currentPageView != null) {
            this.currentPageView.setChapterContent(content);
            this.currentPageView.setPageViewCallBack(callback);
            this.currentPageView.setPageItem(item);
            // Scrolling is enabled only when the controller is not full screen, and isPageDirty
            // records the same value.
            this.isPageDirty = !this.controller.isFullScreen();
            this.currentPageView.setCanScroll(this.isPageDirty);
        }
        if (this.chapterContentView != null) {
            this.chapterContentView.setChapterName(controller.getChapterName());
            this.chapterContentView.setIsCanDrawHongBao(controller.isInitialized());
            // INVISIBLE rather than GONE keeps the overlay's layout slot while the controller is
            // cancelled.
            this.chapterContentView.setVisibility(controller.isCancelled() ? View.INVISIBLE : View.VISIBLE);
        }
        AppMethodBeat.o(97724);
    }

    /**
     * The container is recycled but the reference is kept, so the next initCurrentView re-adds the
     * same instance without reconfiguring it.
     */
    @Override
    public void clearPages() {
        AppMethodBeat.i(97757);
        if (this.currentPageView != null) {
            this.currentPageView.recycle();
        }
        AppMethodBeat.o(97757);
    }

    /**
     * Resets the paging flags to idle. Clearing hasPrevPage and isAutoFlip makes the next onLayout
     * place the container at 0, and clearing pageEdgeHinted re-arms tryShowLastPage.
     */
    @Override
    public void startAnimation() {
        this.cachedPageIndex = 0;
        this.isSwipePending = false;
        this.pageEdgeHinted = false;
        this.hasPrevPage = false;
        this.isAutoFlip = false;
    }

    @Override
    public void resetPageOverlays() {
        AppMethodBeat.i(97754);
        if (this.currentPageView != null) {
            Logger.e("refresh mCurrentView");
            // Passing null asks the container to redraw its content; the overlay is invalidated
            // separately because it draws on its own.
            this.currentPageView.invalidateContent(null);
        }
        if (this.chapterContentView != null) {
            this.chapterContentView.invalidate();
        }
        AppMethodBeat.o(97754);
    }

    /**
     * Fires once per reset: the first call meeting pageCount + 1 >= currentPage (for example 10
     * pages, current page 11) hides the menu and returns true. After that it returns false until
     * startAnimation clears pageEdgeHinted.
     */
    @Override
    protected boolean tryShowLastPage() {
        AppMethodBeat.i(97760);
        int pageCount = this.controller.getPageCount();
        int currentPage = controller.getCurrentPage();
        if (this.controller != null && pageCount + 1 >= currentPage && !this.pageEdgeHinted) {
            this.pageEdgeHinted = true;
            this.pagerFlipListener.hideMenu();
            AppMethodBeat.o(97760);
            return true;
        }
        AppMethodBeat.o(97760);
        return false;
    }

    @Override
    public void finishAnimation() {
    }

    /**
     * Requesting layout makes onLayout place the container again from the current auto-flip flags.
     */
    @Override
    public void onPageTurnEnd() {
        AppMethodBeat.i(97719);
        requestLayout();
        AppMethodBeat.o(97719);
    }

    /**
     * The page-turn animation hooks are empty here; movement comes from the scroller in
     * computeScroll and from the container's own scrolling.
     */
    @Override
    public void animateNextPage() {
    }

    @Override
    public void animatePrevPage() {
    }

    @Override
    public void abortAnimation() {
    }
}

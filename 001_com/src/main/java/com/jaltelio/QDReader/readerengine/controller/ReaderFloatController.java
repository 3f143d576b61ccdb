/*
 * Draws highlight masks over the reader page and drives role linking and reward-entrance floats
 * for a ReaderController that may be null. All highlights share one SearchResultMaskView: each
 * show call detaches it, clears its rects, and refills them. Text highlights are filled through a
 * Highlighter, paragraph highlights by scanning the current page's lines; the view is then
 * reattached to the given parent. Role linking and float requests are held as RxJava Disposables,
 * so a new request can cancel or be blocked by an earlier one. release() disposes both. The float
 * methods hand their work to the RewardEntranceManager singleton.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.jaltelio.QDReader.component.bll.manager.BookTopRoleManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.highlight.Highlighter;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceManager;
import com.jaltelio.QDReader.readerengine.decoration.rolelink.RoleLinker;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithm;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithmFactory;
import com.jaltelio.QDReader.readerengine.view.QDEngineViewFloatManager;
import com.jaltelio.QDReader.readerengine.view.SearchResultMaskView;
import com.jaltelio.QDReader.repository.entity.role.BookTopRoleList;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import format.epub.view.LineBox;
import format.epub.view.LineItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ReaderFloatController {
    /**
     * When this is null, requestFloat does nothing. showTextMark, showParaMark and refreshRole
     * also return at once, because null is not a BaseChapterReader.
     */
    private final @Nullable
    ReaderController page;
    /**
     * Role-linking work; the old job is disposed before a new one is stored here.
     */
    private Disposable roleRequest;
    /**
     * Reward-entrance request; while it is not disposed, requestFloat starts no new one.
     */
    private Disposable floatRequest;
    private final SearchAlgorithm searchAlgorithm;

    /**
     * Created lazily by the first show call and reused afterwards, so each call must reset its
     * listener, rects and parent.
     */
    private SearchResultMaskView floatView;

    public ReaderFloatController(@Nullable ReaderController page) {
        AppMethodBeat.i(80575);
        // This one algorithm instance is shared by role linking and text highlighting.
        this.searchAlgorithm = SearchAlgorithmFactory.create(1);
        this.page = page;
        AppMethodBeat.o(80575);
    }

    private void refreshRole(ReaderController page) {
        AppMethodBeat.i(80610);
        // Work only happens for a BaseChapterReader whose current page is a content page without
        // roles attached yet.
        if (!(page instanceof BaseChapterReader)) {
            AppMethodBeat.o(80610);
            return;
        }
        QDRichPageItem pageItem = page.getCurrentPageItem();

        if (pageItem == null || pageItem.isRoleAttached() || pageItem.getPageType() != QDRichPageType.PAGE_TYPE_CONTENT) {
            AppMethodBeat.o(80610);
            return;
        }

        // Roles are cached by char offset. A null entry starts a refresh and links nothing, so
        // linking waits for a later call that finds cached roles. The manager's emptyRoleList is
        // compared by identity and means a cached result with no roles, so nothing is linked.
        BookTopRoleList roleList = BookTopRoleManager.getInstance().getCachedRoles(page.getCharOffset());
        if (roleList == null) {
            BookTopRoleManager.getInstance().refreshRoles(page.getCharOffset());
        } else if (roleList != BookTopRoleManager.getInstance().emptyRoleList) {
            // Any earlier linking job is disposed first, so only the newest job from this
            // controller stays active.
            if (roleRequest != null && !roleRequest.isDisposed()) roleRequest.dispose();
            roleRequest = RoleLinker.linkRoles(page, roleList, searchAlgorithm);
        }
        AppMethodBeat.o(80610);
    }

    /**
     * Writes a line's vertical bounds into bounds, with bounds[0] as top and bounds[1] as bottom.
     * Horizontal extents come from the line's own rects.
     */
    private void computeLineRect(@NonNull QDRichPageItem pageItem,
                                 @NonNull QDRichLineItem line,
                                 @Size(2) int[] bounds,
                                 boolean next) {
        AppMethodBeat.i(80632);
        int calcY = line.getLinePosItem().getLineBottom();
        Paint paint;
        if (line.isChapterName()) {
            paint = ReaderLayoutConfig.getInstance().getTitlePaint();
        } else {
            paint = ReaderLayoutConfig.getInstance().getContentPaint();
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();

        // With next, the baseline is the line's scroll position relative to pageItem's start
        // scroll; otherwise it is the line's bottom.
        int baseline = next ? (int) (line.getScrollY() - pageItem.getPageStartScrollY()) : calcY;
        int lineHeight = (int) TextMeasureUtil.getFontHeight(paint);

        // Example: baseline 500, 2 dp = 6 px, descent 8 and font height 60 give a bottom of 502
        // and a top of 442.
        bounds[1] = baseline - DensityUtil.dpToPx(2.0F) + (int) metrics.descent;
        bounds[0] = bounds[1] - lineHeight;
        AppMethodBeat.o(80632);
    }

    /**
     * Returns null for a line without items. Otherwise it returns one rect from the first item's
     * left to the last item's right, with top and bottom taken from the first item.
     */
    private Rect buildHighlightRect(LineBox line, float lineYOffset) {
        AppMethodBeat.i(80640);
        Rect rect = null;
        List<LineItem> items = line.getItems();
        if (items != null && items.size() > 0) {
            float left = items.get(0).left;
            float right = items.get(items.size() - 1).right;
            float top = items.get(0).top;
            float bottom = items.get(0).bottom;
            float descent = 0F;
            // Without a ReaderCore instance, descent stays 0 and the bottom is not raised.
            if (ReaderCore.getInstance() != null) {
                descent = ReaderCore.getInstance().textPaint.descent();
            }
            // An offset larger than the top would give a negative top, so the offset is dropped.
            // Example: top 300, bottom 340, offset 100 and descent 10 give 200 and 230; top 50,
            // bottom 90 with offset 100 give 50 and 80.
            if (top < lineYOffset) {
                lineYOffset = 0F;
            }
            rect = new Rect((int) left, (int) (top - lineYOffset), (int) right, (int) (bottom - lineYOffset - descent));
        }
        AppMethodBeat.o(80640);
        return rect;
    }

    // 高亮
    @SuppressLint("ClickableViewAccessibility")
    public void showTextMark(@NonNull ViewGroup parentView, @Nullable ViewGroup.LayoutParams layoutParams,
                             String selectText, boolean clickDismiss, boolean next) {
        AppMethodBeat.i(80607);
        if (!(page instanceof BaseChapterReader)) {
            AppMethodBeat.o(80607);
            return;
        }
        if (floatView == null) {
            floatView = new SearchResultMaskView(parentView.getContext());
        }
        if (clickDismiss) {
            // Returning false leaves the touch unconsumed, so it still reaches the view's normal
            // handling while the mask removes itself.
            floatView.setOnTouchListener((v, event) -> {
                AppMethodBeat.i(80645);
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                AppMethodBeat.o(80645);
                return false;
            });
        } else {
            // This clears a dismiss listener left by an earlier call, since floatView is reused.
            floatView.setOnTouchListener(null);
        }
        // Detaching first matters because addView below throws if the view already has a parent.
        if (floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView.clearRects();
        try {
            Highlighter highlighter = Highlighter.HighlighterFactory.create(page, searchAlgorithm);
            // The mask is attached only when the highlighter reports a match; otherwise it stays
            // detached.
            if (highlighter.highlight(floatView, selectText, next)) {
                parentView.addView(floatView, layoutParams);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(80607);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showParaMark(@NonNull ViewGroup parentView, @Nullable ViewGroup.LayoutParams layoutParams,
                             int paraNo, boolean clickDismiss, boolean next) {
        AppMethodBeat.i(80627);
        if (!(page instanceof BaseChapterReader)) {
            AppMethodBeat.o(80627);
            return;
        }
        if (floatView == null) {
            floatView = new SearchResultMaskView(parentView.getContext());
        }
        if (clickDismiss) {
            floatView.setOnTouchListener((v, event) -> {
                AppMethodBeat.i(80642);
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                AppMethodBeat.o(80642);
                return false;
            });
        } else {
            floatView.setOnTouchListener(null);
        }
        if (floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView.clearRects();
        try {
            QDRichPageItem pageItem = page.getCurrentPageItem();
            if (pageItem instanceof QDFLRichPageItem) {
                PageLayout pageLayout = ((QDFLRichPageItem) pageItem).getEpubPage();
                if (pageLayout != null) {
                    // A paraNo of 0 adds nothing and leaves the mask detached. Any other value
                    // attaches the mask, even if no line matched.
                    if (paraNo != 0) {
                        List<LineBox> lineBoxes = pageLayout.getPageList();
                        float offset = 0;
                        if (lineBoxes != null && lineBoxes.size() > 0) {
                            for (LineBox lineBox : lineBoxes) {
                                int bookId = lineBox.elements.paragraphIndex;
                                // Matching works as in EpubReaderPage.locateByParaNo: the line
                                // box's paragraph index is looked up in the chapter's
                                // SparseIntArray and the mapped value is compared with paraNo.
                                SparseIntArray data = ChapterLoader.getInstance().getBookmarkCounts(page.getChapterId());
                                if (data != null && data.indexOfKey(bookId) > -1) {
                                    if (paraNo == data.get(bookId)) {
                                        if (next) {
                                            // With next, every rect is shifted up by offsetY minus
                                            // offsetX minus the header top offset. The same offset
                                            // is reused for the following page's lines.
                                            offset = pageLayout.getOffsetY() - pageLayout.getOffsetX() - ReaderLayoutConfig.getInstance().getHeaderOffsetTop();
                                        }
                                        Rect rect = buildHighlightRect(lineBox, offset);
                                        if (rect != null) floatView.addRectCopy(rect);
                                    }
                                }
                            }
                        }
                        if (next) {
                            Vector<QDRichPageItem> pageItems = page.getPageItems();
                            if (pageItems != null && pageItems.size() > page.getChapterCount() + 1) {
                                // The following page is read at index getChapterCount() + 1, and
                                // only when the list is long enough to hold it.
                                QDRichPageItem nextItem = pageItems.get(page.getChapterCount() + 1);
                                if (nextItem != null && nextItem instanceof QDFLRichPageItem) {
                                    pageLayout = ((QDFLRichPageItem) nextItem).getEpubPage();
                                    if (pageLayout != null) {
                                        lineBoxes = pageLayout.getPageList();
                                        if (lineBoxes != null && lineBoxes.size() > 0) {
                                            for (LineBox lineBox : lineBoxes) {
                                                int bookId = lineBox.elements.paragraphIndex;
                                                SparseIntArray data = ChapterLoader.getInstance().getBookmarkCounts(page.getChapterId());
                                                if (data != null && data.indexOfKey(bookId) > -1) {
                                                    if (paraNo == data.get(bookId)) {
                                                        Rect rect = buildHighlightRect(lineBox, offset);
                                                        if (rect != null) floatView.addRectCopy(rect);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        parentView.addView(floatView, layoutParams);
                    }
                }
            } else {
                int[] bounds = new int[2];
                if (paraNo != 0 && pageItem != null) {
                    ArrayList<QDRichLineItem> lineItems = pageItem.getRichLineItems();
                    for (int j = 0, sz = lineItems.size(); j < sz; ++j) {
                        QDRichLineItem line = lineItems.get(j);
                        if (line.getParaItem() != null && line.getParaItem().getParaNo() == paraNo) {
                            // bounds is overwritten for each matching line before that line's
                            // rects are added.
                            computeLineRect(pageItem, line, bounds, next);

                            Rect[] rects = line.getLinePosItem().getRects();
                            if (rects != null && rects.length > 0) {
                                for (int i = 0; i < rects.length; ++i) {
                                    Rect rect = rects[i];
                                    // Each segment keeps its own left and right but shares the
                                    // line's top and bottom.
                                    floatView.addRectByBounds(rect.left, bounds[0], rect.right, bounds[1]);
                                }
                            }
                        }
                    }
                    if (next) {
                        Vector<QDRichPageItem> pageItems = page.getPageItems();
                        if (pageItems != null && pageItems.size() > page.getChapterCount() + 1) {
                            QDRichPageItem nextItem = pageItems.get(page.getChapterCount() + 1);
                            if (nextItem != null) {
                                lineItems = nextItem.getRichLineItems();
                                for (int j = 0, sz = lineItems.size(); j < sz; ++j) {
                                    QDRichLineItem line = lineItems.get(j);
                                    if (line.getParaItem() != null && line.getParaItem().getParaNo() == paraNo) {
                                        // The vertical bounds here are computed against the
                                        // current pageItem's start scroll, not nextItem's.
                                        computeLineRect(pageItem, line, bounds, next);
                                        Rect[] rects = line.getLinePosItem().getRects();
                                        if (rects != null && rects.length > 0) {
                                            for (int i = 0; i < rects.length; ++i) {
                                                Rect rect = rects[i];
                                                floatView.addRectByBounds(rect.left, bounds[0], rect.right, bounds[1]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    parentView.addView(floatView, layoutParams);
                }
            }
        } catch (Exception e) {
            // On failure, the error is logged and the mask is detached, so it is not left attached
            // with partly filled rects.
            Logger.exception(e);
            if (floatView.getParent() instanceof ViewGroup) {
                ((ViewGroup) floatView.getParent()).removeView(floatView);
            }
        }
        AppMethodBeat.o(80627);
    }

    public void showSelectionFloat(@NonNull QDEngineViewFloatManager manager) {
        AppMethodBeat.i(80593);
        // floatType is passed through unchanged; 3 is used here, 1 by showHighlightFloat and 2 by
        // showNoteFloat.
        requestFloat(manager, 3); // 选区
        AppMethodBeat.o(80593);
    }

    public void refreshRoleFloat(@NonNull ViewGroup parentView) {
        AppMethodBeat.i(80582);
        // parentView is not used; only the role refresh runs.
        refreshRole(page); // 角色
        AppMethodBeat.o(80582);
    }

    public void showHighlightFloat(@NonNull QDEngineViewFloatManager manager, int type) {
        AppMethodBeat.i(80580);
        // The type argument is not used; 1 is always sent.
        requestFloat(manager, 1); // 高亮
        AppMethodBeat.o(80580);
    }

    public void hideFloat() {
        AppMethodBeat.i(80595);
        RewardEntranceManager.getInstance().updateCurrentLayout(page);
        AppMethodBeat.o(80595);
    }

    public void showNoteFloat(@NonNull QDEngineViewFloatManager manager) {
        AppMethodBeat.i(80589);
        requestFloat(manager, 2);
        AppMethodBeat.o(80589);
    }

    public void clearFloats() {
        AppMethodBeat.i(80584);
        RewardEntranceManager.getInstance().notifyThemeChanged();
        AppMethodBeat.o(80584);
    }

    public void releaseFloat() {
        AppMethodBeat.i(80587);
        RewardEntranceManager.getInstance().animateHideCurrent();
        AppMethodBeat.o(80587);
    }

    public void release() {
        AppMethodBeat.i(80604);
        // Each disposable is nulled after disposal, so requestFloat sees no pending request and
        // can start a new one.
        if (roleRequest != null && !roleRequest.isDisposed()) {
            roleRequest.dispose();
            roleRequest = null;
        }
        if (floatRequest != null && !floatRequest.isDisposed()) {
            floatRequest.dispose();
            floatRequest = null;
        }
        RewardEntranceManager.getInstance().clearQueue();
        AppMethodBeat.o(80604);
    }

    private void requestFloat(@NonNull QDEngineViewFloatManager manager, int floatType) {
        AppMethodBeat.i(80612);
        ReaderController page = this.page;
        if (page == null) {
            AppMethodBeat.o(80612);
            return;
        }
        // Publication books get no reward entrance.
        if (page.bookItem2.isPublication()) {
            AppMethodBeat.o(80612);
            return;
        }
        Disposable request = floatRequest;
        // A request that is still active blocks this call; the call is dropped, not queued.
        if (request != null && !request.isDisposed()) {
            AppMethodBeat.o(80612);
            return;
        }
        floatRequest = RewardEntranceManager.getInstance().showEntrance(manager, floatType, this.page);
        AppMethodBeat.o(80612);
    }
}

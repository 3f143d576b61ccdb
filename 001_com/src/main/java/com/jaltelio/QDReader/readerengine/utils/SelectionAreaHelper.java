/*
 * Turns a touch point in the reader into a highlighted paragraph. It finds the page under a
 * content-space Y (adjY), takes the paragraph of the line at that Y, then builds one Rect per line
 * of that paragraph. It hands the Rect list, the first and last Rects and a QDParaItem to a
 * SelectionControllerView. Two page kinds are handled: EPUB-style QDFLRichPageItem pages built
 * from PageLayout line boxes (findEpubPageAt and generateSelectedArea), and rich-line pages
 * (findRichPageAt and selectRichLineArea), with selectArea choosing between them by the night-mode
 * setting. The class keeps no state of its own and reads everything from shared singletons:
 * QDRichPageCache, ReaderCore, ReaderSettingsHolder and QDChapterManager.
 */
package com.jaltelio.QDReader.readerengine.utils;

import android.graphics.Rect;
import android.text.TextPaint;

import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.view.SelectionControllerView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.PageRenderer;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;
import com.ixlefen.readercore.layout.paragraph.ParagraphInfo;

import format.epub.view.LineBox;
import format.epub.view.LineItem;
import format.epub.view.MarkerElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Static helpers only; each boolean method returns true only when at least one Rect was built and
 * a non-null controller received it.
 */
public class SelectionAreaHelper {
    /**
     * Cache path for EPUB pages: finds the cached page covering adjY, then lets
     * generateSelectedArea search every cached page of the chapter. If no page covers adjY, the
     * null page makes it return false.
     */
    public static boolean selectFromCachedPages(long bookId, long chapterId, float x, float y, int adjY, SelectionControllerView controller) {
        // AppMethodBeat.i and AppMethodBeat.o bracket each method for Matrix tracing with a shared
        // id, so every return path calls o with the same id before leaving.
        AppMethodBeat.i(87727);
        boolean selected = generateSelectedArea(bookId, chapterId, findEpubPageAt(bookId, chapterId, adjY), x, y, adjY, true, controller);
        AppMethodBeat.o(87727);
        return selected;
    }

    /**
     * Works in two passes. First it finds the paragraph number of the line on richPageItem whose
     * vertical span contains adjY. Then it collects a Rect for every line of that paragraph, taken
     * from the chapter's cached pages when fromCachePage is true, or from richPageItem alone
     * otherwise. Paragraph offsets and image data are filled into the QDParaItem from ReaderCore's
     * paragraph info.
     */
    public static boolean generateSelectedArea(long bookId, long chapterId, QDFLRichPageItem richPageItem, float elementTouchX, float elementTouchY, int adjY, boolean fromCachePage, SelectionControllerView controller) {
        QDFLRichPageItem qDFLRichPageItem = richPageItem;
        AppMethodBeat.i(87760);
        ArrayList<Rect> selectedAreaList = new ArrayList<>();
        Rect selectedStartRect = new Rect();
        Rect selectedEndRect = new Rect();
        if (ReaderCore.getInstance() == null) {
            AppMethodBeat.o(87760);
            return false;
        } else if (richPageItem == null || qDFLRichPageItem.getEpubPage() == null || qDFLRichPageItem.getEpubPage().getPageList() == null || qDFLRichPageItem.getEpubPage().getPageList().size() <= 0) {
            AppMethodBeat.o(87760);
            return false;
        } else {
            Iterator<LineBox> it = qDFLRichPageItem.getEpubPage().getPageList().iterator();
            // -2 marks "no paragraph found"; -1 is not used for this because QDParaItem paragraph
            // numbers can be -1.
            int selectedParaNo = -2;
            QDParaItem paraItem = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LineBox line = it.next();
                LineItem lineItem = null;
                int paraNo = -2;
                // A line box with no items gives no paragraph number and is skipped by the null
                // check below.
                if (line.getItems() != null && line.getItems().size() > 0) {
                    lineItem = line.getItems().get(0);
                    paraNo = lineItem.paraNo;
                }
                if (lineItem != null) {
                    // Cached pages place lines by the page's scroll offset; a single live page
                    // uses the item's own top and bottom shifted down by getTopPadding, so adjY
                    // must be in the matching coordinate space.
                    float startY = fromCachePage ? line.getTop(qDFLRichPageItem.getPageStartScrollY()) : lineItem.top + ((float) getTopPadding());
                    float endY = fromCachePage ? line.getBottom(qDFLRichPageItem.getPageStartScrollY()) : lineItem.bottom + ((float) getTopPadding());
                    float f = (float) adjY;
                    // The bounds are inclusive and the loop stops at the first hit, so a Y exactly
                    // on the border of two lines selects the upper one.
                    if (f >= startY && f <= endY) {
                        paraItem = new QDParaItem(paraNo, -1, -1);
                        selectedParaNo = paraItem.getParaNo();
                        break;
                    }
                }
            }
            Logger.e("SelectionArea", "generateSelectedParagraphArea selectedParaNo:" + selectedParaNo);
            if (selectedParaNo == -2) {
                AppMethodBeat.o(87760);
                return false;
            }
            Vector<QDRichPageItem> pageList = new Vector<>();
            // Cache mode searches every page of the chapter so a paragraph split across pages is
            // highlighted in full. If the chapter has no cache item, the list stays empty and no
            // Rects are built.
            if (fromCachePage) {
                QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
                if (cacheItem != null) {
                    pageList = cacheItem.getPageItems();
                }
            } else {
                pageList.add(qDFLRichPageItem);
            }
            if (pageList != null && pageList.size() > 0) {
                Iterator<QDRichPageItem> it2 = pageList.iterator();
                while (it2.hasNext()) {
                    QDRichPageItem pageItem = it2.next();
                    if (pageItem instanceof QDFLRichPageItem) {
                        PageLayout ePubPage = ((QDFLRichPageItem) pageItem).getEpubPage();
                        if (ePubPage != null) {
                            List<LineBox> lineBoxList = ePubPage.getPageList();
                            if (lineBoxList != null && lineBoxList.size() > 0) {
                                for (LineBox lineBox : lineBoxList) {
                                    LineItem selectedLineItem = null;
                                    LineItem selectedTempLineItem = null;
                                    if (lineBox.getItems() != null && lineBox.getItems().size() > 0) {
                                        selectedLineItem = lineBox.getItems().get(0);
                                        selectedTempLineItem = lineBox.getItems().get(lineBox.getItems().size() - 1);
                                    }
                                    // Only line boxes whose first item belongs to the selected
                                    // paragraph contribute. A line is matched by its first item,
                                    // so a line that starts in another paragraph is left out.
                                    if (!(selectedLineItem == null || selectedTempLineItem == null || selectedLineItem.paraNo != selectedParaNo)) {
                                        // Horizontally, the Rect runs from the first item's left
                                        // edge to the last item's right edge, truncated to int.
                                        int selectedStartX = (int) selectedLineItem.left;
                                        int selectedEndX = (int) selectedTempLineItem.right;
                                        float selectedStartY = fromCachePage ? lineBox.getTop(pageItem.getPageStartScrollY()) : selectedLineItem.top + ((float) getTopPadding());
                                        float selectedEndY = fromCachePage ? lineBox.getBottom(pageItem.getPageStartScrollY()) : selectedTempLineItem.bottom + ((float) getTopPadding());
                                        // Shifts content Y into view Y. For example, with a touch
                                        // at view Y 40 and adjY 520, paddingValue is -480, so a
                                        // line starting at content Y 500 gets a top of 20.
                                        float paddingValue = elementTouchY - ((float) adjY);
                                        int selectedStartY2 = (int) (selectedStartY + paddingValue);
                                        float descent = 0.0f;
                                        float textHeight = 0.0f;
                                        // Font metrics are only measured for text items that have
                                        // a style node. For image markers, descent and textHeight
                                        // stay 0, so the Rect bottom falls back to the line
                                        // bottom.
                                        if (selectedTempLineItem.styleNode != null && !(selectedTempLineItem.element instanceof MarkerElement)) {
                                            int fontSize = selectedTempLineItem.styleNode.getFontSize(PageRenderer.getTextModel());
                                            TextPaint textPaint = new TextPaint();
                                            textPaint.setTextSize((float) fontSize);
                                            descent = textPaint.descent();
                                            textHeight = TextMeasureUtil.getFontHeight(textPaint);
                                        }
                                        // Without a measured height, the bottom is the shifted
                                        // line bottom raised by the font descent, so the highlight
                                        // stops at the baseline.
                                        int selectedEndY2 = (int) ((selectedEndY + paddingValue) - descent);
                                        // A measured font height overrides that: the bottom
                                        // becomes top plus the height. If getFontHeight gives 35
                                        // for a top of 20, the bottom is 55.
                                        if (textHeight > 0.0f) {
                                            selectedEndY2 = (int) (((float) selectedStartY2) + textHeight);
                                        }
                                        selectedAreaList.add(new Rect(selectedStartX, selectedStartY2, selectedEndX, selectedEndY2));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // paraItem is non-null here because selectedParaNo was only changed from -2 where
            // paraItem was created. The paragraph info is looked up by that number in the
            // chapter's link spans.
            ParagraphInfo info = (ParagraphInfo) ReaderCore.getInstance().getLinkSpans(chapterId).get(selectedParaNo);
            if (info != null) {
                int startIndex = info.getStartItem().element.textOffset;
                int endIndex = info.getEndItem().element.textOffset;
                int paraStartIndex = 0;
                int paraEndIndex = 0;
                QDChapterManager qDChapterManager = QDChapterManager.getInstance(bookId, true);
                String chapterName = qDChapterManager.getChapterName(chapterId);
                // For paragraph 0 and below, both offsets stay 0. Otherwise the title length is
                // subtracted: with a 6-character title and textOffsets 40 and 90, the range
                // becomes 34 to 84. A null title counts as length 0.
                if (selectedParaNo > 0) {
                    // paragraph offsets are relative to the chapter text that follows the title
                    StringBuilder sb = new StringBuilder();
                    sb.append(chapterName == null ? "" : chapterName);
                    int chapterNameLen = sb.toString().length();
                    paraStartIndex = startIndex - chapterNameLen;
                    paraEndIndex = endIndex - chapterNameLen;
                }
                paraItem.setParaStartIndex(paraStartIndex);
                paraItem.setParaEndIndex(paraEndIndex);
                paraItem.setImgParagraph(info.getType() == 200000);
                String dataId = null;
                // The data id comes from the image path of a paragraph ending in a marker, with
                // the extension cut off, so "cover.png" gives "cover". Paths with no dot, or only
                // a leading dot, leave it null.
                if (info.getEndItem().element instanceof MarkerElement) {
                    String img = ((MarkerElement) info.getEndItem().element).imagePath;
                    if (img != null && img.lastIndexOf(".") > 0) {
                        dataId = img.substring(0, img.lastIndexOf("."));
                    }
                }
                paraItem.setDataId(dataId);
            }
            // A paragraph was found but no Rects were built, for example when the chapter cache is
            // missing; nothing is sent to the controller.
            if (selectedAreaList.size() <= 0) {
                AppMethodBeat.o(87760);
                return false;
            }
            // Rects were added in page order and then line order, so the first and last ones bound
            // the paragraph and serve as the start and end handles.
            selectedStartRect = selectedAreaList.get(0);
            selectedEndRect = selectedAreaList.get(selectedAreaList.size() - 1);
            // Without a controller, the Rects are built but discarded, and the result is false.
            if (controller != null) {
                controller.setSelectedAreaList(selectedAreaList);
                controller.setSelectedStartRect(selectedStartRect);
                controller.setSelectedEndRect(selectedEndRect);
                controller.setSelectedParaItem(paraItem);
                AppMethodBeat.o(87760);
                return true;
            }
            AppMethodBeat.o(87760);
            return false;
        }
    }

    /**
     * Rich-line path: finds the page under adjY, takes the paragraph of its type-1 line whose span
     * contains adjY, then adds a Rect for every line of that paragraph across all cached pages of
     * the chapter. It also tells the controller whether the chapter title was hit.
     */
    public static boolean selectRichLineArea(long bookId, long chapterId, float x, float y, int adjY, SelectionControllerView controller) {
        AppMethodBeat.i(87720);
        QDRichPageItem richPageItem = findRichPageAt(bookId, chapterId, adjY);
        ArrayList<Rect> selectedAreaList = new ArrayList<>();
        Rect selectedStartRect = new Rect();
        Rect selectedEndRect = new Rect();
        if (richPageItem == null || richPageItem.getRichLineItems() == null || richPageItem.getRichLineItems().size() <= 0) {
            AppMethodBeat.o(87720);
            return false;
        }
        QDParaItem selectedParaItem = null;
        int selectedParaNo = -2;
        Iterator<QDRichLineItem> it = richPageItem.getRichLineItems().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            QDRichLineItem richLineItem = it.next();
            // Only lines of type 1 are hit-tested here, while the collection pass below matches
            // any line type by paragraph number.
            if (richLineItem.getLineType() == 1) {
                float scrollY = richLineItem.getScrollY();
                Rect startRect = richLineItem.getLinePosItem().getLineStartRect();
                int lineHeight = startRect.bottom - startRect.top;
                float f = (float) adjY;
                // scrollY is treated as the line's bottom in content space, and the line spans
                // lineHeight above it. With scrollY 1000 and a line height of 40, adjY from 960 to
                // 1000 hits this line; the first hit wins.
                if (f >= scrollY - ((float) lineHeight) && f <= scrollY) {
                    selectedParaItem = richLineItem.getParaItem();
                    // A hit line without a paragraph item leaves the sentinel -2, which ends the
                    // selection below.
                    selectedParaNo = selectedParaItem != null ? selectedParaItem.getParaNo() : -2;
                    break;
                }
            }
        }
        if (selectedParaNo == -2) {
            AppMethodBeat.o(87720);
            return false;
        }
        // Every cached page is scanned, not only the hit page, so lines of the paragraph on other
        // pages are included.
        QDRichPageCacheItem pageCacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
        if (pageCacheItem != null) {
            Vector<QDRichPageItem> vector = pageCacheItem.getPageItems();
            if (vector != null && vector.size() > 0) {
                Iterator<QDRichPageItem> it2 = vector.iterator();
                while (it2.hasNext()) {
                    QDRichPageItem page = it2.next();
                    List<QDRichLineItem> richLineItems = page.getRichLineItems();
                    if (richLineItems != null && richLineItems.size() > 0) {
                        for (QDRichLineItem rich : richLineItems) {
                            QDParaItem item = rich.getParaItem();
                            if (item == null) {
                                continue;
                            } else if (item.getParaNo() == selectedParaNo) {
                                Rect lineStartRect = rich.getLinePosItem().getLineStartRect();
                                int lineHeight2 = lineStartRect.bottom - lineStartRect.top;
                                Rect lineEndRect = rich.getLinePosItem().getLineEndRect();
                                // The bottom is the line's scrollY moved into view space by y
                                // minus adjY. With scrollY 1000, y 300 and adjY 950, the bottom is
                                // 350; a 40-pixel line then gets a top of 310. Left and right come
                                // from the line's start and end rects.
                                float selectedEndY = (y - ((float) adjY)) + rich.getScrollY();
                                selectedAreaList.add(new Rect(lineStartRect.left, (int) (selectedEndY - ((float) lineHeight2)), lineEndRect.right, (int) selectedEndY));
                            }
                        }
                    }
                }
            }
        }
        if (selectedAreaList.size() > 0) {
            selectedStartRect = selectedAreaList.get(0);
            selectedEndRect = selectedAreaList.get(selectedAreaList.size() - 1);
            if (controller != null) {
                controller.setSelectedAreaList(selectedAreaList);
                controller.setSelectedStartRect(selectedStartRect);
                controller.setSelectedEndRect(selectedEndRect);
                controller.setSelectedParaItem(selectedParaItem);
                boolean titleSelected = false;
                // Paragraph number -1 is the one flagged as the title selection.
                if (selectedParaItem != null && selectedParaItem.getParaNo() == -1) {
                    titleSelected = true;
                }
                controller.setTitleSelected(titleSelected);
                AppMethodBeat.o(87720);
                return true;
            }
            AppMethodBeat.o(87720);
            return false;
        }
        AppMethodBeat.o(87720);
        return false;
    }

    /**
     * The returned offset is the footer height from the reader settings. It is added to line
     * positions on live EPUB pages in generateSelectedArea.
     */
    public static int getTopPadding() {
        AppMethodBeat.i(87762);
        int headerHeight = ReaderSettingsHolder.getInstance().getFooterHeight();
        AppMethodBeat.o(87762);
        return headerHeight;
    }

    /**
     * Returns the first cached rich page of the chapter whose vertical span contains adjY, or null
     * when there is no cache item, no pages, or no match. Pages without lines are skipped.
     */
    public static QDRichPageItem findRichPageAt(long bookId, long chapterId, int adjY) {
        AppMethodBeat.i(87700);
        QDRichPageCacheItem pageCacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
        if (pageCacheItem != null) {
            Vector<QDRichPageItem> vector = pageCacheItem.getPageItems();
            if (vector != null && vector.size() > 0) {
                Iterator<QDRichPageItem> it = vector.iterator();
                while (it.hasNext()) {
                    QDRichPageItem page = it.next();
                    if (page.getRichLineItems() != null && page.getRichLineItems().size() > 0) {
                        QDRichLineItem firstLine = page.getRichLineItems().get(0);
                        QDRichLineItem lastLine = page.getLastRichLineItem();
                        // The span runs from the top of the first line to the bottom of the last.
                        // Each edge is the line's scrollY minus its y plus the line-relative top
                        // or bottom, giving content-space positions.
                        float pageTop = firstLine.getScrollY() - firstLine.getY() + firstLine.getLinePosItem().getLineTop();
                        float pageBottom = lastLine.getScrollY() - lastLine.getY() + lastLine.getLinePosItem().getLineBottom();
                        float f = (float) adjY;
                        // Inclusive on both ends, so a Y on a shared border returns the earlier
                        // page.
                        if (f >= pageTop && f <= pageBottom) {
                            AppMethodBeat.o(87700);
                            return page;
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(87700);
        return null;
    }

    /**
     * Returns the first cached EPUB page of the chapter whose span contains adjY, or null.
     * Non-EPUB pages and pages without line boxes are skipped.
     */
    public static QDFLRichPageItem findEpubPageAt(long bookId, long chapterId, int adjY) {
        AppMethodBeat.i(87724);
        QDRichPageCacheItem pageCacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
        if (pageCacheItem != null) {
            Vector<QDRichPageItem> vector = pageCacheItem.getPageItems();
            if (vector != null && vector.size() > 0) {
                Iterator<QDRichPageItem> it = vector.iterator();
                while (it.hasNext()) {
                    QDRichPageItem page = it.next();
                    if (page instanceof QDFLRichPageItem) {
                        QDFLRichPageItem epubPageItem = (QDFLRichPageItem) page;
                        PageLayout pageBox = epubPageItem.getEpubPage();
                        if (pageBox != null && pageBox.getPageList() != null && pageBox.getPageList().size() > 0) {
                            // getOffsetY is taken as the page's bottom in content space, so the
                            // page covers offsetY minus contentHeight up to offsetY, both
                            // inclusive.
                            float pageTop = pageBox.getOffsetY() - pageBox.getContentHeight();
                            float pageBottom = pageBox.getOffsetY();
                            float f = (float) adjY;
                            if (f >= pageTop && f <= pageBottom) {
                                AppMethodBeat.o(87724);
                                return epubPageItem;
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(87724);
        return null;
    }

    /**
     * Live-page path: selects on the given page only, and only in night mode and when the page is
     * an EPUB page. The touch Y is used directly as the content Y.
     */
    public static boolean selectInEpubPage(long bookId, long chapterId, QDRichPageItem richPageItem, float elementTouchX, float elementTouchY, SelectionControllerView controller) {
        AppMethodBeat.i(87689);
        if (!ReaderSettingsHolder.getInstance().isNightMode() || !(richPageItem instanceof QDFLRichPageItem)) {
            AppMethodBeat.o(87689);
            return false;
        }
        // adjY is the touch Y truncated to int, so paddingValue in generateSelectedArea is only
        // the dropped fraction, below 1 for non-negative touches.
        int adjY = (int) elementTouchY;
        boolean select = generateSelectedArea(bookId, chapterId, (QDFLRichPageItem) richPageItem, elementTouchX, elementTouchY, adjY, false, controller);
        AppMethodBeat.o(87689);
        return select;
    }

    /**
     * Entry point: night mode uses the cached EPUB-page path, otherwise the rich-line path. Both
     * need x, y in view space and adjY in content space for the same touch.
     */
    public static boolean selectArea(long bookId, long chapterId, float x, float y, int adjY, SelectionControllerView controller) {
        AppMethodBeat.i(87684);
        boolean select = ReaderSettingsHolder.getInstance().isNightMode() ? selectFromCachedPages(bookId, chapterId, x, y, adjY, controller) : selectRichLineArea(bookId, chapterId, x, y, adjY, controller);
        AppMethodBeat.o(87684);
        return select;
    }
}

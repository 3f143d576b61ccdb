/*
 * Highlights search matches on a plain rich-text page, where the controller's content string is
 * indexed by absolute character positions and every page and line item records its start and end
 * there. highlight first handles matches that straddle the page edges: one continuing from the
 * previous page onto the first line, and one running from the last line into the next page. It
 * records how many characters of each it drew, then searches the remaining page text and walks the
 * line items. Each match becomes a rectangle built from the line's per-character Rects, with
 * vertical bounds from computeLineBounds.
 */
package com.jaltelio.QDReader.highlight;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithm;
import com.jaltelio.QDReader.readerengine.view.SearchResultMaskView;

import java.util.List;

class RichPageHighlighter implements Highlighter {

    private final static String TAG = RichPageHighlighter.class.getSimpleName();
    private final QDRichPageItem page;
    private final SearchAlgorithm searcher;
    private final ReaderController controller;

    RichPageHighlighter(ReaderController controller, QDRichPageItem page, SearchAlgorithm searchAlgorithm) {
        this.controller = controller;
        this.page = page;
        this.searcher = searchAlgorithm;
    }

    /**
     * Returns the position just after the nearest '\n' before index, or 0 when there is none, so
     * it finds where the text line holding index begins; e.g. in "ab\ncdef\ng" index 5 gives 3. An
     * index at or past the end also gives 0.
     */
    private int findLineStart(@NonNull String content, int index) {
        if (index >= content.length()) {
            return 0;
        }

        for (int i = index - 1; i >= 0; i--) {
            if (content.charAt(i) == '\n') {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Returns the position just after the next '\n' following index, keeping the newline inside
     * the range, or the content length when none follows; scanning starts at index + 1, so a
     * newline at index itself is not taken. In "ab\ncdef\ng" index 5 gives 8.
     */
    private int findLineEnd(@NonNull String content, int index) {
        int length = content.length();

        if (index >= length) {
            return length;
        }

        for (int i = index + 1; i < length; i++) {
            if (content.charAt(i) == '\n') {
                return i + 1;
            }
        }

        return length;
    }

    /**
     * Fills bounds with the top and bottom of one line's highlight, measured with the chapter-name
     * paint for titles and the content paint otherwise. The baseline is the line bottom in forward
     * mode and, in reverse mode, the line's scroll position relative to where the page starts.
     * E.g. baseline 500, a 2dp padding of 4px, descent 8 and font height 40 give bottom 504 and
     * top 464.
     */
    private void computeLineBounds(@NonNull QDRichPageItem page, @NonNull QDRichLineItem item,
                                   @Size(2) int[] bounds, boolean isReverse) {
        int lineBottom = item.getLinePosItem().getLineBottom();
        Paint paint;
        if (item.isChapterName()) {
            paint = ReaderLayoutConfig.getInstance().getChapterNamePaint();
        } else {
            paint = ReaderLayoutConfig.getInstance().getContentPaint();
        }

        Paint.FontMetrics metrics = paint.getFontMetrics();
        int baseline = isReverse
                ? (int) (item.getScrollY() - page.getPageStartScrollY())
                : lineBottom;

        int height = (int) TextMeasureUtil.getFontHeight(paint);
        int padding = DensityUtil.dpToPx(2.0F);

        bounds[1] = baseline - padding + (int) metrics.descent;
        bounds[0] = bounds[1] - height;
    }

    @Override
    public boolean highlight(SearchResultMaskView mask, String key, boolean isReverse) {
        int offsetStart = 0;
        int offsetEnd = 0;
        int[] results;
        int[] bounds = new int[2];

        // Without content there is nothing to search, so false is returned before any drawing.
        if (controller.getContent2() == null) {
            return false;
        }

        String content = controller.getContent2().toString();

        // 第一行和最后一行，比较特殊，单独处理
        if (key.length() > 1) {
            QDRichLineItem first = page.getRichLineItems().get(0);
            int chapterStart = findLineStart(content, first.getStartIndex());
            int chapterEnd = findLineEnd(content, first.getEndIndex());
            
            // A match can straddle the first line's start only when that line's paragraph begins
            // earlier, i.e. continues from the previous page.
            if (chapterStart < first.getStartIndex()) {
                String subContent = content.substring(chapterStart, chapterEnd);
                results = searcher.indexOfAll(subContent, key, 0, Integer.MAX_VALUE);
                
                if (results != null) {
                    int firstEnd = first.getStartIndex();
                    // pos is made absolute by adding chapterStart; firstEnd holds the first line's
                    // start. Matches are scanned in order and the pass stops at the first one
                    // starting on this page.
                    for (int pos : results) {
                        pos = pos + chapterStart;
                        
                        if (pos >= firstEnd) {
                            break;
                        }
                        
                        // The straddling match is drawn from the line's first Rect across the
                        // characters on this page, and offsetStart records that count so the
                        // page-wide search skips them; e.g. a first line at 100 and a
                        // four-character match at 98 give offsetStart 2 and Rects 0 to 1.
                        if (pos + key.length() > firstEnd) {
                            computeLineBounds(page, first, bounds, isReverse);
                            offsetStart = pos + key.length() - firstEnd;
                            Rect[] rects = first.getLinePosItem().getRects();
                            mask.addRectByBounds(
                                    rects[0].left,
                                    bounds[0],
                                    rects[pos + key.length() - firstEnd - 1].right,
                                    bounds[1]
                            );
                            break;
                        }
                    }
                }
            }

            QDRichLineItem last = page.getLastRichLineItem();
            chapterStart = findLineStart(content, last.getStartIndex());
            chapterEnd = findLineEnd(content, last.getEndIndex());

            // The tail pass runs only when the last line's paragraph continues past that line,
            // onto the next page.
            if (chapterEnd > last.getEndIndex()) {
                String subContent = content.substring(chapterStart, chapterEnd);
                results = searcher.indexOfAll(subContent, key, 0, Integer.MAX_VALUE);

                if (results != null) {
                    // lastStart holds the last line's end index.
                    int lastStart = last.getEndIndex();
                    for (int pos : results) {
                        pos = pos + chapterStart;
                        if (pos + key.length() > lastStart) {
                            // In reverse mode the characters of each match that fall past this
                            // page are drawn on the following page's lines too; the next index is
                            // clamped, so on the last page it is the page itself, and a page
                            // missing from the list skips this step.
                            if (isReverse) {
                                List<QDRichPageItem> pageList = controller.getPageItems();
                                int currPage = pageList != null ? pageList.indexOf(page) : -1;
                                if (pageList != null && currPage < pageList.size() && currPage >= 0) {
                                    currPage = Math.min(pageList.size() - 1, currPage + 1);
                                    QDRichPageItem nextPage = pageList.get(currPage);

                                    List<QDRichLineItem> lineItems = nextPage.getRichLineItems();
                                    for (QDRichLineItem lineItem : lineItems) {
                                        // Lines starting at or after the match end are skipped;
                                        // for lines wholly before the match, start exceeds end and
                                        // nothing is drawn.
                                        if (pos + key.length() <= lineItem.getStartIndex()) {
                                            continue;
                                        }

                                        int start = Math.max(0, pos - lineItem.getStartIndex());
                                        int end = Math.max(0, Math.min(
                                                lineItem.getEndIndex() - lineItem.getStartIndex(),
                                                pos + key.length() - lineItem.getStartIndex()));
                                        if (start < end) {
                                            Rect[] rects = lineItem.getLinePosItem().getRects();
                                            // Bounds use this page's start scroll position with
                                            // the next page's line item.
                                            computeLineBounds(page, lineItem, bounds, isReverse);

                                            mask.addRectByBounds(
                                                    rects[start].left,
                                                    bounds[0],
                                                    rects[end - 1].right,
                                                    bounds[1]
                                            );
                                        }
                                    }
                                }
                            }
                            // A match starting before the page end straddles it: it is drawn from
                            // its first character to the last line's final Rect, and offsetEnd
                            // counts the characters past the page so the page-wide search stops
                            // before them.
                            if (pos < lastStart) {
                                computeLineBounds(page, last, bounds, isReverse);
                                offsetEnd = pos + key.length() - lastStart;
                                Rect[] rects = last.getLinePosItem().getRects();
                                mask.addRectByBounds(
                                        rects[pos - last.getStartIndex()].left,
                                        bounds[0],
                                        rects[rects.length - 1].right,
                                        bounds[1]
                                );

                                // Forward mode stops after the first straddling match; reverse
                                // mode continues so later matches in the paragraph are also drawn
                                // on the next page.
                                if (!isReverse) {
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }

        // Page text minus the characters the boundary passes already drew; mat offsets are
        // relative to this substring, which is why page.getStartIndex() + offsetStart is added
        // back below.
        String subContent = content
                .substring(page.getStartIndex() + offsetStart, page.getEndIndex() - offsetEnd);
        int[] mat = searcher.indexOfAll(subContent, key, 0, Integer.MAX_VALUE);

        if (mat != null) {
            int matLen = mat.length;
            // An empty result returns false regardless of the boundary passes.
            if (matLen == 0) {
                return false;
            }
            int idx = 0;
            int start;
            int end;
            for (QDRichLineItem item : page.getRichLineItems()) {
                if (idx >= matLen) {
                    break;
                }

                // Lines ending before the current match are skipped; idx only grows, so matches
                // are taken in ascending order.
                if (item.getEndIndex() >= mat[idx] + page.getStartIndex() + offsetStart) {
                    computeLineBounds(page, item, bounds, isReverse);
                    Rect[] rects = item.getLinePosItem().getRects();

                    while (idx < matLen &&
                            mat[idx] + page.getStartIndex() + offsetStart <
                                    item.getEndIndex()) {

                        // A match ending within this line is drawn and consumed; it starts at Rect
                        // 0 when it began before the line, otherwise at its offset from the line
                        // start.
                        if (item.getEndIndex() >= mat[idx] +
                                page.getStartIndex() + offsetStart + key.length()) {
                            // 当前关键字在本行的范围内
                            if (item.getStartIndex() < mat[idx] + page.getStartIndex()
                                    + offsetStart + key.length()
                                    && item.getStartIndex() > mat[idx] + page.getStartIndex()
                                    + offsetStart) {
                                // 当前关键字搜索出来的结果，超出了前一页的页面范围（如果有前一页的话)
                                start = 0;
                                end = Math.min(rects.length,
                                        mat[idx] + page.getStartIndex() + offsetStart +
                                                key.length() - item.getStartIndex());
                                idx++;
                            } else {
                                start = Math.max(0,
                                        mat[idx] + page.getStartIndex() +
                                                offsetStart - item.getStartIndex());
                                end = Math.min(rects.length,
                                        mat[idx] + page.getStartIndex() +
                                                offsetStart + key.length() - item.getStartIndex());
                                idx++;
                            }

                            if (start < end) {
                                mask.addRectByBounds(
                                        rects[start].left,
                                        bounds[0],
                                        rects[end - 1].right,
                                        bounds[1]
                                );
                            }
                        } else {
                            // A match running past this line's end is drawn to the last Rect and
                            // left unconsumed, so the next line draws the rest from Rect 0; e.g. a
                            // line from 50 to 60 and a four-character match at 58 draw Rects 8
                            // onward here and 0 to 1 on the line starting at 60.
                            start = Math.max(0, mat[idx] + page.getStartIndex()
                                    + offsetStart - item.getStartIndex());
                            if (start < rects.length) {
                                mask.addRectByBounds(
                                        rects[start].left,
                                        bounds[0],
                                        rects[rects.length - 1].right,
                                        bounds[1]
                                );
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // With no matches in the trimmed text the call still succeeds if a boundary pass set
            // an offset; otherwise it logs and returns false.
            if (offsetStart == 0 && offsetEnd == 0) {
                Logger.w(TAG, "keyword:\"" + key + "\"not found");
                return false;
            }
        }

        return true;
    }
}

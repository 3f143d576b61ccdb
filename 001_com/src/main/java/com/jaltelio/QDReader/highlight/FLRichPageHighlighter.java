/*
 * Draws search-keyword highlights for an EPUB-laid-out page onto a SearchResultMaskView. highlight
 * groups the page's LineBox rows by their ElementList paragraph and pulls each paragraph's full
 * text through TextExtractor. It then hands that text, the lines and the paragraph's start offset
 * to drawMatches, which maps match offsets back to per-character LineItem rectangles. In reverse
 * mode it first draws the part of the page's last paragraph that continues onto the following
 * page. In that mode every rectangle is also shifted up by an offset derived from the page height,
 * content height and top margin.
 */
package com.jaltelio.QDReader.highlight;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithm;
import com.jaltelio.QDReader.readerengine.view.SearchResultMaskView;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.epubengine.kernel.TextExtractor;
import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import format.epub.view.ElementBase;
import format.epub.view.LineBox;
import format.epub.view.LineItem;
import format.epub.view.ElementList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FLRichPageHighlighter implements Highlighter {

    private final ReaderController controller;
    private final QDFLRichPageItem page;
    private final SearchAlgorithm searcher;

    FLRichPageHighlighter(@NonNull ReaderController controller,
                          @NonNull QDFLRichPageItem page,
                          @NonNull SearchAlgorithm searchAlgorithm) {
        this.controller = controller;
        this.page = page;
        this.searcher = searchAlgorithm;
    }

    @Override
    public boolean highlight(SearchResultMaskView mask, String key, boolean isReverse) {
        PageLayout epubPage = page.getEpubPage();

        // A page with no layout or no lines returns false; once lines exist the method returns
        // true even if nothing is drawn.
        if (epubPage == null) return false;

        List<LineBox> lines = epubPage.getPageList();
        if (lines == null || lines.isEmpty()) return false;

        int count = lines.size();

        // 向前搜索时，本页最后一段可能延续到下一页，需要取下一页中同一段落的行一起绘制
        if (isReverse) {
            ElementList elementList = lines.get(count - 1).elements;
            List<QDRichPageItem> pageItemList = controller.getPageItems();
            // indexOf gives -1 when this page is not in the controller's list, which skips the
            // spill-over step; the min clamp below makes the last page use itself as its next
            // page.
            int currPageIndex = pageItemList != null ? pageItemList.indexOf(page) : -1;
            if (pageItemList != null && currPageIndex < pageItemList.size() && currPageIndex >= 0) {
                int nextPageIndex = Math.min(pageItemList.size() - 1, currPageIndex + 1);
                QDRichPageItem nextPage = pageItemList.get(nextPageIndex);
                if (nextPage instanceof QDFLRichPageItem) {
                    PageLayout nextEpubPage = ((QDFLRichPageItem) nextPage).getEpubPage();
                    if (nextEpubPage != null) {

                        List<LineBox> tempLines = nextEpubPage.getPageList();

                        if (tempLines != null && !tempLines.isEmpty()) {

                            // The spill-over is drawn only when the next page opens with the same
                            // paragraph that ends this page.
                            int paraIndex = tempLines.get(0).elements.paragraphIndex;

                            if (elementList.paragraphIndex == paraIndex) {
                                List<LineBox> showLines = new ArrayList<>();

                                for (int i = 0; i < tempLines.size(); i++) {
                                    LineBox item = tempLines.get(i);
                                    int index = item.elements.paragraphIndex;
                                    if (index == elementList.paragraphIndex) {
                                        showLines.add(item);
                                    }
                                }

                                // index becomes the paragraph's charIndex of its first text
                                // element, so drawMatches can turn absolute charIndex values into
                                // offsets within paraText; it stays 0 if no element has a
                                // non-negative charIndex.
                                int index = 0;

                                for (int i = 0; i < elementList.getElementCount(); i++) {
                                    ElementBase elementBase = elementList.getElement(i);
                                    if (elementBase != null && elementBase.charIndex >= 0) {
                                        index = elementBase.charIndex;
                                        break;
                                    }
                                }

                                String paraText = getParagraphText(
                                        ChapterLoader.getInstance().getBookAt(
                                                controller.getChapterId()),
                                        elementList
                                );

                                // moveY is the negated page height minus content height minus top
                                // margin; e.g. 1000, 900 and 40 give moveY = -60, lifting each
                                // rectangle by 60.
                                drawMatches(mask,
                                        key,
                                        showLines,
                                        index,
                                        paraText,
                                        (int)(0 - (epubPage.getPageHeight() - epubPage.getContentHeight() - ReaderLayoutConfig.getInstance().getTopMargin()))
                                );
                            }
                        }
                    }
                }
            }
        }

        // 对每一行内容的Item进行遍历，查找所有本页面的搜索结果段落，因为有可能会有前向搜索的时候跨页情况的存在
        ArrayMap<ElementList, List<LineBox>> map = new ArrayMap<>();
        // ArrayMap compares ElementList keys with equals and hashCode, so in this loop each
        // paragraph's text is extracted once however many lines it covers here; lines without an
        // ElementList are left out.
        for (int i = 0; i < count; i++) {
            LineBox line = lines.get(i);
            ElementList elementList =  line.elements;

            if (elementList != null) {
                List<LineBox> showLines = map.get(elementList);

                if (showLines == null) {
                    showLines = new ArrayList<>();
                    map.put(elementList, showLines);
                }

                showLines.add(line);
            }
        }

        for (Map.Entry<ElementList, List<LineBox>> entry: map.entrySet()) {
            ElementList elementList = entry.getKey();
            List<LineBox> showLines = entry.getValue();

            int index = 0;
            for (int i = 0; i < elementList.getElementCount(); i++) {
                ElementBase elementBase = elementList.getElement(i);
                if (elementBase != null && elementBase.charIndex >= 0) {
                    index = elementBase.charIndex;
                    break;
                }
            }
            
            String paraText = getParagraphText(
                    ChapterLoader.getInstance().getBookAt(
                            controller.getChapterId()),
                    elementList
            );

            // In reverse mode every paragraph on this page gets the same upward shift as the
            // spilled lines; forward mode draws at the layout's own coordinates.
            drawMatches(mask,
                    key,
                    showLines,
                    index,
                    paraText,
                    isReverse ? (int)(0 - (epubPage.getPageHeight() - epubPage.getContentHeight() - ReaderLayoutConfig.getInstance().getTopMargin())) : 0
            );
        }

        return true;
    }

    /**
     * Finds every occurrence of key in paraText and turns each into rectangles on the given lines.
     * The code treats each text LineItem as one character, so an item's position in a line equals
     * its character offset, and it takes indexOfAll's offsets as ascending, since currIndex only
     * moves forward across lines.
     */
    private void drawMatches(@NonNull SearchResultMaskView mask,
                             String key,
                             @NonNull List<LineBox> lines,
                             int startIndex,
                             String paraText,
                             int moveY) {
        int[] matchIndexes = searcher.indexOfAll(paraText, key, 0, Integer.MAX_VALUE);
        if (matchIndexes == null || matchIndexes.length <= 0) return;

        int matchCount = matchIndexes.length;
        int currIndex = 0;

        for (LineBox line :  lines) {
            List<LineItem> items = line.getItems();
            if (items == null || items.isEmpty()) continue;

            // Items with a negative charIndex are dropped so positions in temp line up with
            // character offsets.
            List<LineItem> temp = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                LineItem item = items.get(i);
                if (item.element.charIndex >= 0) {
                    temp.add(item);
                }
            }

            if (temp.isEmpty()) continue;

            // paraIndex and nextParaIndex are this line's first and one-past-last offsets within
            // paraText; e.g. startIndex 100 and charIndex values 110 to 119 give 10 and 20.
            int paraIndex = temp.get(0).element.charIndex - startIndex;
            int nextParaIndex = Math.max(0,
                    temp.get(temp.size() - 1).element.charIndex - startIndex + 1);

            while (currIndex < matchCount && matchIndexes[currIndex] < nextParaIndex) {
                // Clamping to the line means a match that began on an earlier line starts at item
                // 0 here.
                int startLineIndex = Math.max(0, matchIndexes[currIndex] - paraIndex);
                int endLineIndex = Math.max(
                        0,
                        Math.min(
                                nextParaIndex - paraIndex,
                                matchIndexes[currIndex] + key.length() - paraIndex));

                if (startLineIndex < endLineIndex && endLineIndex <= temp.size()) {
                    float left = temp.get(startLineIndex).left;
                    float top = temp.get(startLineIndex).top;
                    float right = temp.get(endLineIndex - 1).right;
                    float bottom = temp.get(endLineIndex - 1).bottom;

                    // 一旦行顶部小于偏移量，后续绘制都不再偏移
                    if (top < Math.abs(moveY)) {
                        moveY = 0;
                    }

                    mask.addRectByBounds((int)left,
                            (int)(top + moveY),
                            (int)right,
                            (int) (bottom + moveY));
                }

                // A match reaching or passing the line's end stays current for the next line,
                // which draws its remainder: with nextParaIndex 20 and a four-character key, a
                // match at 18 draws items 8 and 9 here and items 0 and 1 on the next line. One
                // ending exactly at 20 draws nothing more there and is then passed over.
                if (matchIndexes[currIndex] + key.length() < nextParaIndex) {
                    currIndex += 1;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the whole paragraph text by walking the book model at the list's paragraphIndex
     * with a fresh TextExtractor; when getBookAt returned null it yields an empty string.
     */
    private String getParagraphText(@Nullable EpubBookModel bookModel,
                                    @NonNull ElementList elementList) {
        if (bookModel != null) {
            TextExtractor extractor = new TextExtractor();

            extractor.setContent(bookModel);
            extractor.walkParagraph(elementList.paragraphIndex);

            return extractor.getText();
        }
        return "";
    }
}

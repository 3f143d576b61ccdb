/*
 * Reads and lays out ePub books as a chapter reader on top of BaseChapterReader, which holds the
 * shared page state (pageItems, currentPageItem, pageIndex, chapterId, pendingParaNo) that these
 * overrides read and write. A page is either a QDFLRichPageItem carrying an epub PageLayout of
 * LineBoxes, or a list of QDRichLineItems. Locating a paragraph and building the page text both
 * branch on that shape. On epub pages, paragraphs are matched through ChapterLoader's per-chapter
 * SparseIntArray, which maps a LineBox's paragraph index to a paragraph number.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.content.Context;
import android.util.SparseIntArray;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.reader.page.ContentChapterLoader;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import format.epub.view.ElementBase;
import format.epub.view.LineBox;
import format.epub.view.ElementList;
import format.epub.view.TextData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * description ：ePub排版的ReaderPage
 */
public class EpubReaderPage extends BaseChapterReader {

    public EpubReaderPage(Context context, BookItem bookItem, int pageWidth, int pageHeigh) {
        super(context, bookItem, pageWidth, pageHeigh);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(116858);
        // Each call builds a new ContentChapterLoader for the current book id and a new callback,
        // wires them together, and drops any pair these fields held before.
        pageLoader = new ContentChapterLoader(bookItem2.QDBookId);
        chapterLoadCallback = new BaseChapterReader.ChapterLoadCallback();
        pageLoader.setListener(chapterLoadCallback);
        AppMethodBeat.o(116858);
    }

    @Override
    public void onReset() {
        AppMethodBeat.i(116862);
        super.onReset();

        AppMethodBeat.o(116862);
    }

    @Override
    public void locateByParaNo(int paraNo) {
        // Pages are scanned in order and the first match wins, setting pageIndex and
        // currentPageItem to that page. If pageItems is null or nothing matches, no state changes.
        AppMethodBeat.i(116903);
        Vector<QDRichPageItem> pageItems = getPageItems();

        if (pageItems != null) {
            for (int i = 0; i < pageItems.size(); i++) {
                QDRichPageItem pageItem = pageItems.get(i);
                if (pageItem != null) {
                    // Only epub pages that are not mix pages are matched by line boxes; mix pages
                    // and all other pages fall through to the rich-line scan below.
                    if (pageItem instanceof QDFLRichPageItem && !((QDFLRichPageItem) pageItem).isMixPage()) {
                        QDFLRichPageItem item = (QDFLRichPageItem) pageItem;
                        PageLayout pageLayout = item.getEpubPage();
                        if (pageLayout != null && pageLayout.getPageList() != null) {
                            List<LineBox> lineBoxes = pageLayout.getPageList();
                            for (LineBox lineBox : lineBoxes) {
                                // This value is the line box's paragraph index, used as a key into
                                // the chapter's SparseIntArray. A key that is present and maps to
                                // paraNo is a match; for example, key 12 mapped to 5 matches
                                // paraNo 5.
                                int bookId = lineBox.elements.paragraphIndex;
                                SparseIntArray data = ChapterLoader.getInstance().getBookmarkCounts(chapterId);
                                if (data != null && data.indexOfKey(bookId) > -1) {
                                    if (paraNo == data.get(bookId)) {
                                        pageIndex = i;
                                        currentPageItem = pageItems.get(i);
                                        // Both matching branches set pendingParaNo to -2 before
                                        // returning; a call with no match leaves it unchanged.
                                        pendingParaNo = -2;
                                        AppMethodBeat.o(116903);
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        ArrayList<QDRichLineItem> richLinesList = pageItem.getRichLineItems();
                        if (richLinesList != null) {
                            for (QDRichLineItem richLine : richLinesList) {
                                // A paraNo of -10 is matched by the first line whose type is 8.
                                // Any other paraNo needs a line whose paragraph item has that
                                // number.
                                if ((paraNo == -10 && richLine.getLineType() == 8) ||
                                        (richLine.getParaItem() != null && richLine.getParaItem().getParaNo() == paraNo)) {
                                    pageIndex = i;
                                    currentPageItem = pageItems.get(i);
                                    pendingParaNo = -2;
                                    AppMethodBeat.o(116903);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(116903);
    }

    @Override
    public long[] getChapterIds() {
        AppMethodBeat.i(116885);
        // A missing current page returns null, which differs from the all-zero array returned when
        // the chapter list is unavailable.
        if (currentPageItem == null) {
            AppMethodBeat.o(116885);
            return null;
        }

        // The result holds chapterId at index 0, the current page's start position at index 1, and
        // bookItem2.Position3 at index 2.
        List<ChapterItem> chapters = QDChapterManager.getInstance(bookId2, true).getChapterListCopy();
        if (chapters != null) {
            int chapterCount = getPageCount();
            // If the chapter list has no more entries than getPageCount() reports, the result is
            // all zeros; for example, 3 chapters with a count of 3 give {0, 0, 0}.
            if (chapters.size() <= chapterCount) {
                AppMethodBeat.o(116885);
                return new long[]{0L, 0L, 0L};
            }

            // Epub pages, and other pages with at least one rich line, report their own start
            // position. A page with no rich lines reports 0 in that slot.
            if (currentPageItem.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD_EPUB) {
                long[] result = new long[]{chapterId, currentPageItem.getStartPos(), bookItem2.Position3};
                AppMethodBeat.o(116885);
                return result;
            }
            if (currentPageItem.getRichLineItems() != null && currentPageItem.getRichLineItems().size() > 0) {
                long[] result = new long[]{chapterId, currentPageItem.getStartPos(), bookItem2.Position3};
                AppMethodBeat.o(116885);
                return result;
            }
            long[] result = new long[]{chapterId, 0, bookItem2.Position3};
            AppMethodBeat.o(116885);
            return result;
        }
        AppMethodBeat.o(116885);
        return new long[]{0L, 0L, 0L};
    }

    @Override
    public String getBookName() {
        AppMethodBeat.i(116875);
        String name;
        // Only books that QDBookManager flags as FL build the name from the current page's text;
        // all other books use the base implementation.
        if (QDBookManager.getInstance().isFlBook(bookId2)) {
            StringBuffer buffer = new StringBuffer();
            // With no current page, a page that is not a QDFLRichPageItem, or a null layout, the
            // result is the empty string.
            if (this.currentPageItem != null) {
                try {
                    if (currentPageItem instanceof QDFLRichPageItem) {
                        PageLayout pageLayout = ((QDFLRichPageItem) currentPageItem).getEpubPage();
                        if (pageLayout != null && pageLayout.getPageList() != null) {
                            for (int j = 0; j < pageLayout.getPageList().size(); j++) {
                                LineBox lineBox = pageLayout.getPageList().get(j);
                                ElementList elements = lineBox.elements;
                                int end = lineBox.endElement;
                                int start = lineBox.startChar;
                                // i walks element indexes starting at startElement. Non-text
                                // elements add nothing but still advance i.
                                int i = lineBox.startElement;

                                // Elements from startElementIndex up to, but not including,
                                // endElementIndex are used. The first element starts at startChar;
                                // later text elements are appended whole.
                                while (i != end) {
                                    ElementBase ele = elements.getElement(i);
                                    if (ele instanceof TextData) {
                                        TextData el = (TextData) ele;
                                        // Example: startElement 2, startChar 3 and endElement 4,
                                        // where element 2 is TextData with offset 10 and length 8.
                                        // Chars 13 to 17 are appended, then element 3 is appended
                                        // whole if it is text.
                                        int skip = (i == lineBox.startElement) ? start : 0;
                                        buffer.append(new String(el.data, el.offset + skip, el.length - skip));
                                    }
                                    i++;
                                }
                            }
                            // A layout that yields no text, such as an image-only page, returns
                            // the placeholder "[图]" instead of an empty string.
                            if (buffer.length() == 0) {
                                buffer.append("[图]");
                            }
                        }
                    }
                } catch (Exception e) {
                    // The exception is logged, and any text gathered before it is still returned.
                    Logger.exception(e);
                }
            }
            name = buffer.toString();
            AppMethodBeat.o(116875);
            return name;
        }
        name = super.getBookName();
        AppMethodBeat.o(116875);
        return name;
    }

}

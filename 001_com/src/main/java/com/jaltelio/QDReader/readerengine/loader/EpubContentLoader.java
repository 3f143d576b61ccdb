/*
 * Turns a chapter of a book that QDBookManager reports as an FL book into reader pages laid out by
 * the EPUB engine in ChapterLoader; other books go to the superclass. buildSpannable hands the
 * chapter HTML to ChapterLoader and records in chapterRoleFlags whether applyRoleLinks attached
 * role links. buildPagesWithSettings then wraps the engine's page layouts, marks them
 * role-attached from that flag, copies link spans onto their lines, splits their text into TTS
 * sentences, and finally lays out the rest of the spannable text after the last EPUB page.
 * buildSpannable must therefore run first for a chapter id, or its flag reads as false.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.callback.ReaderMarkerCallback;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookParagraphItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookSentencesItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.span.QDLinkSpan;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.html.HtmlFormatter;
import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import format.epub.common.text.model.ZLTextModel;
import format.epub.view.ElementBase;
import format.epub.view.ElementList;
import format.epub.view.LineBox;
import format.epub.view.LineItem;
import format.epub.view.MarkerElement;
import format.epub.view.PageCursor;
import format.epub.view.TextData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class EpubContentLoader extends QDContentLoader {
    /**
     * Chapter id to the result of applyRoleLinks for that chapter. Written only in buildSpannable
     * and read only in buildPagesWithSettings; the field is private, so entries are overwritten
     * per chapter but never removed.
     */
    private LongSparseArray<Boolean> chapterRoleFlags;

    /**
     * Passes the page size and book id to the superclass and starts with an empty role-flag map.
     */
    public EpubContentLoader(int pageWidth, int pageHeight, long qdBookId) {
        super(pageWidth, pageHeight, qdBookId);
        // The i/o calls bracket the body for method tracing; each normal exit path in this class
        // calls the matching o before leaving.
        AppMethodBeat.i(86266);
        this.chapterRoleFlags = new LongSparseArray<>();
        AppMethodBeat.o(86266);
    }

    // Lays out the text after the last EPUB page; a partly filled last page is merged with the first new page.
    private void mixEpubPages(List<QDRichPageItem> pages, QDSpannableStringBuilder qDSpannableStringBuilder, long chapterId, String chapterName) {
        Vector<QDRichPageItem> vector;
        AppMethodBeat.i(86397);
        // An empty page list is left unchanged.
        if (pages.size() > 0) {
            // Trailing mid pages are skipped, so text is appended after the last real page; if
            // every page is a mid page, index 0 is used. The cast relies on createEpubPages
            // producing only QDFLRichPageItem pages.
            int findLastNonMidPageIndex = findLastNonMidPageIndex(pages);
            QDFLRichPageItem qDFLRichPageItem = (QDFLRichPageItem) pages.get(findLastNonMidPageIndex);
            if (qDFLRichPageItem != null) {
                PageLayout epubPage = qDFLRichPageItem.getEpubPage();
                int lastCharIndex = epubPage.getLastCharIndex();
                // The page count handed to paginate drops by one when the last EPUB page already
                // has content, matching the removal of that page below. Example: five pages and a
                // content height of 300 give a count of 4.
                int size = pages.size();
                float contentBottom = epubPage.getContentHeight();
                if (contentBottom > 0.0f) {
                    if (size > 0) {
                        size--;
                    } else {
                        size = 0;
                    }
                }
                // Margins are 20dp above and below, or 55dp when the chapter manager holds chapter
                // JSON for this chapter. For a density where 20dp is 60px, a content bottom of
                // 300px and a page height of 2000px give startY 360 and endY 1940, so the new text
                // starts under the existing content on that same page.
                float topMargin = DensityUtil.dpToPx(20.0f);
                float bottomMargin = DensityUtil.dpToPx(20.0f);
                if (QDChapterManager.getInstance(this.qdBookId, true).getChapterJson(chapterId) != null) {
                    bottomMargin = DensityUtil.dpToPx(55.0f);
                    topMargin = DensityUtil.dpToPx(55.0f);
                }
                float startY = contentBottom + topMargin;
                float endY = epubPage.getPageHeight() - bottomMargin;
                try {
                    // Pagination failures are logged and treated as no extra pages, which leaves
                    // the EPUB pages as they were.
                    vector = paginate(qDSpannableStringBuilder, chapterId, chapterName, false, true, startY, endY, size, lastCharIndex, null);
                } catch (Exception e) {
                    Logger.exception(e);
                    vector = null;
                }
                if (vector != null && vector.size() > 0) {
                    // Example: pages [P0, P1, P2, Mid] give a last non-mid index of 2. With
                    // content on P2, P2 is removed and the new pages go in at 2, giving [P0, P1,
                    // N0, N1, Mid]; with an empty P2 they go in at 3, giving [P0, P1, P2, N0, N1,
                    // Mid].
                    int insertIndex = findLastNonMidPageIndex + 1;
                    if (contentBottom > 0.0f) {
                        QDRichPageItem qDRichPageItem = vector.get(0);
                        if (qDRichPageItem instanceof QDFLRichPageItem) {
                            // The first new page keeps P2's PageLayout so it draws the EPUB
                            // content and the appended text on one page.
                            qDRichPageItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD_EPUB);
                            QDFLRichPageItem qDFLRichPageItem2 = (QDFLRichPageItem) qDRichPageItem;
                            qDFLRichPageItem2.setMixPage(true);
                            qDFLRichPageItem2.setEpubPage(epubPage);
                            pages.remove(qDFLRichPageItem);
                            insertIndex = findLastNonMidPageIndex;
                        }
                    }
                    // The new pages take the old page's slot after a removal, or follow the old
                    // page otherwise, and sit before any trailing mid pages.
                    pages.addAll(insertIndex, vector);
                }
            }
        }
        AppMethodBeat.o(86397);
    }

    // Collects the text of each page and splits it into sentences for TTS.
    private void buildTtsSentences(List<QDRichPageItem> list, long chapterId) {
        AppMethodBeat.i(86384);
        // One list is reused for every page and cleared at the start of each page.
        ArrayList paragraphs = new ArrayList();
        if (list.size() > 0) {
            // Without a book model for the chapter, no page gets a sentence list.
            EpubBookModel bookModel = ChapterLoader.getInstance().getBookAt(chapterId);
            if (bookModel != null) {
                int i = 0;
                // startElement carries across pages: when a page stops at punctuation near its
                // end, the next page's first paragraph starts from that element; otherwise it
                // starts from the page's own first element.
                int startElement = 0;
                while (i < list.size()) {
                    QDFLRichPageItem qDFLRichPageItem = (QDFLRichPageItem) list.get(i);
                    PageLayout epubPage = qDFLRichPageItem.getEpubPage();
                    ZLTextModel textModel = bookModel.getChapterTextModel(epubPage.pageCount);
                    // A page spans from its content layout position to its visible layout
                    // position, each given as a paragraph index plus an element index.
                    int firstParagraph = epubPage.contentLayout.getParagraphIndex();
                    int firstElement = epubPage.contentLayout.getElementIndex();
                    int lastParagraph = epubPage.visibleLayout.getParagraphIndex();
                    int lastElement = epubPage.visibleLayout.getElementIndex();
                    paragraphs.clear();
                    if (startElement <= 0) {
                        startElement = firstElement;
                    }
                    int nextStartElement = 0;
                    for (int paragraph = firstParagraph; paragraph <= lastParagraph; paragraph++) {
                        // Each paragraph gets a fresh cursor at its start; only the first
                        // paragraph is moved forward to startElement.
                        PageCursor pageCursor = new PageCursor(ElementList.create(textModel, paragraph));
                        StringBuffer stringBuffer = new StringBuffer();
                        QDBookParagraphItem qDBookParagraphItem = new QDBookParagraphItem();
                        qDBookParagraphItem.setParagraphIndex(paragraph);
                        if (paragraph == firstParagraph) {
                            pageCursor.moveTo(startElement, 0);
                        }
                        // A last element index of 0 means the page ends at the very start of the
                        // last paragraph, so nothing from it is read and it gets no paragraph
                        // item.
                        if (paragraph == lastParagraph && lastElement == 0) {
                            break;
                        }
                        while (true) {
                            if (pageCursor.isEndOfParagraph()) {
                                break;
                            }
                            int cursorParagraph = pageCursor.getParagraphIndex();
                            int elementIndex = pageCursor.getElementIndex();
                            // Middle paragraphs, and the first paragraph from startElement on,
                            // take the else branch and are copied whole. The last paragraph,
                            // including when it is also the first, takes this branch, where
                            // reading can stop early at punctuation; first-paragraph elements
                            // before startElement add nothing.
                            if ((cursorParagraph <= firstParagraph || cursorParagraph >= lastParagraph) && (cursorParagraph != firstParagraph || firstParagraph == lastParagraph || elementIndex < startElement)) {
                                if (cursorParagraph == lastParagraph) {
                                    ElementBase element = pageCursor.getElement();
                                    if (element instanceof TextData) {
                                        TextData textData = (TextData) element;
                                        String text = new String(textData.data, textData.offset, textData.length);
                                        stringBuffer.append(text);
                                        // stop at the first punctuation mark near the end of the page
                                        if (elementIndex >= lastElement - 1 && text.matches("[\u300a\u300b\u3001\uff0c\u3002\uff1b\uff1f\uff01,.;?!\u201d\u201c\u2026\u2026\"]")) {
                                            // The whole element text must be one punctuation
                                            // character, and only elements from lastElement - 1 on
                                            // are checked. Example: with lastElement 10, a "。" at
                                            // element 12 is appended, ends the paragraph and
                                            // becomes the next page's start element.
                                            nextStartElement = elementIndex;
                                            break;
                                        }
                                    } else if (element == ElementBase.SPACE) {
                                        // Spaces and markers become a single space so neighbouring
                                        // words stay apart in the spoken text.
                                        stringBuffer.append(" ");
                                    } else if (element instanceof MarkerElement) {
                                        stringBuffer.append(" ");
                                    }
                                }
                            } else {
                                ElementBase element = pageCursor.getElement();
                                if (element instanceof TextData) {
                                    TextData textData = (TextData) element;
                                    stringBuffer.append(new String(textData.data, textData.offset, textData.length));
                                } else if (element == ElementBase.SPACE) {
                                    stringBuffer.append(" ");
                                } else if (element instanceof MarkerElement) {
                                    stringBuffer.append(" ");
                                }
                            }
                            pageCursor.nextElement();
                        }
                        qDBookParagraphItem.setContent(stringBuffer.toString());
                        // Every collected paragraph is marked for TTS, even when its text is
                        // empty.
                        qDBookParagraphItem.setNeedTTS(true);
                        paragraphs.add(qDBookParagraphItem);
                    }
                    ArrayList<QDBookSentencesItem> sentences = new ArrayList<>();
                    for (int index = 0; index < paragraphs.size(); index++) {
                        QDBookParagraphItem paragraphItem = (QDBookParagraphItem) paragraphs.get(index);
                        if (paragraphItem.getContent() != null) {
                            // First split on CJK and ASCII punctuation except the period; then
                            // each part is split on periods not followed by a digit, so decimals
                            // stay whole. Example: "Pi is 3.14. Next" gives "Pi is 3.14" and "
                            // Next".
                            String[] split = paragraphItem.getContent().split("[\u300a\u300b\u3001\uff0c\u3002\uff1b\uff1f\uff01,;?!\u201d\u201c\u2026\u2026\"]");
                            // Text made only of delimiters splits into an empty array; the single
                            // space then yields a one-space sentence, so the paragraph still gets
                            // an entry. Empty parts are skipped below.
                            if (split.length == 0) {
                                split = new String[]{" "};
                            }
                            for (int part = 0; part < split.length; part++) {
                                if (!TextUtils.isEmpty(split[part])) {
                                    String[] split2 = split[part].split("\\.(?!\\d+)");
                                    for (int sentence = 0; sentence < split2.length; sentence++) {
                                        if (!TextUtils.isEmpty(split2[sentence])) {
                                            QDBookSentencesItem qDBookSentencesItem = new QDBookSentencesItem();
                                            qDBookSentencesItem.setSentenceContent(split2[sentence]);
                                            qDBookSentencesItem.setBeginLine(paragraphItem.getBeginLine());
                                            qDBookSentencesItem.setEndLine(paragraphItem.getEndLine());
                                            qDBookSentencesItem.setNeedTTS(paragraphItem.isNeedTTS());
                                            qDBookSentencesItem.setParagraphIndex(paragraphItem.getParagraphIndex());
                                            // Each sentence records its paragraph index and the
                                            // index of the page it came from.
                                            qDBookSentencesItem.setPageIndex(qDFLRichPageItem.getPageIndex());
                                            sentences.add(qDBookSentencesItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The page's sentence list is replaced; a page with no paragraphs gets an
                    // empty list.
                    qDFLRichPageItem.setSentencesItems(sentences);
                    i++;
                    startElement = nextStartElement;
                }
            }
        }
        AppMethodBeat.o(86384);
    }

    /**
     * Returns the index of the last page whose type is not a mid page, or 0 for a null or empty
     * list or when all pages are mid pages. Example: [content, content, mid, mid] gives 1.
     */
    private int findLastNonMidPageIndex(List<QDRichPageItem> list) {
        AppMethodBeat.i(86404);
        if (list == null || list.size() <= 0) {
            AppMethodBeat.o(86404);
            return 0;
        }
        for (int size = list.size() - 1; size >= 0; size--) {
            if (list.get(size).getPageType() != QDRichPageType.PAGE_TYPE_MID_PAGE) {
                AppMethodBeat.o(86404);
                return size;
            }
        }
        AppMethodBeat.o(86404);
        return 0;
    }

    /**
     * Wraps each page layout from ChapterLoader, in order, as a content page of the EPUB category,
     * with its list position as page index. End positions are exclusive: a page with characters 0
     * to 499 gets start 0 and end 500. No layouts give an empty vector.
     */
    private Vector<QDRichPageItem> createEpubPages(long chapterId, String chapterName) {
        AppMethodBeat.i(86308);
        Vector<QDRichPageItem> vector = new Vector<>();
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(ChapterLoader.getInstance().buildChapterPages(chapterId));
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                PageLayout pageLayout = (PageLayout) arrayList.get(i);
                QDFLRichPageItem qDFLRichPageItem = new QDFLRichPageItem(pageLayout);
                qDFLRichPageItem.setPageIndex(i);
                qDFLRichPageItem.setChapterId(chapterId);
                qDFLRichPageItem.setChapterName(chapterName);
                qDFLRichPageItem.setStartPos(pageLayout.getFirstCharIndex());
                qDFLRichPageItem.setEndPos(pageLayout.getLastCharIndex() + 1);
                qDFLRichPageItem.setStartIndex(pageLayout.getFirstCharIndex());
                qDFLRichPageItem.setEndIndex(pageLayout.getLastCharIndex() + 1);
                qDFLRichPageItem.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
                qDFLRichPageItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD_EPUB);
                qDFLRichPageItem.setQdBookId(this.qdBookId);
                vector.add(qDFLRichPageItem);
            }
        }
        AppMethodBeat.o(86308);
        return vector;
    }

    // Copies the link spans onto the matching lines of each EPUB page.
    private void applyLinkSpans(List<QDRichPageItem> list, QDSpannableStringBuilder qDSpannableStringBuilder) {
        AppMethodBeat.i(86335);
        if (list != null) {
            try {
                // A null or empty page list, a null builder or no link spans returns without
                // changes; any exception is logged and swallowed so page building goes on.
                if (list.isEmpty()) {
                    AppMethodBeat.o(86335);
                } else if (qDSpannableStringBuilder == null) {
                    AppMethodBeat.o(86335);
                } else {
                    QDLinkSpan[] linkSpans = qDSpannableStringBuilder.getSpans(0, qDSpannableStringBuilder.length(), QDLinkSpan.class);
                    if (linkSpans == null || linkSpans.length == 0) {
                        AppMethodBeat.o(86335);
                        return;
                    }
                    // Sorting by start index lets spans and pages be walked forward together in
                    // one pass.
                    Arrays.sort(linkSpans, new Comparator<QDLinkSpan>() {
                        @Override
                        public int compare(QDLinkSpan qDLinkSpan, QDLinkSpan qDLinkSpan2) {
                            AppMethodBeat.i(86408);
                            if (qDLinkSpan.getStartIndex() < qDLinkSpan2.getStartIndex()) {
                                AppMethodBeat.o(86408);
                                return -1;
                            } else if (qDLinkSpan.getStartIndex() > qDLinkSpan2.getStartIndex()) {
                                AppMethodBeat.o(86408);
                                return 1;
                            } else {
                                AppMethodBeat.o(86408);
                                return 0;
                            }
                        }
                    });
                    int spanCount = linkSpans.length;
                    int pageCount = list.size();
                    int itemIndex = 0;
                    int pageIndex = 0;
                    int spanIndex = 0;
                    // Each page is visited once. A page is scanned line by line only when it is an
                    // EPUB page that ends after the current span's start; otherwise it is passed
                    // over.
                    while (spanIndex < spanCount && pageIndex < pageCount) {
                        QDLinkSpan qDLinkSpan = linkSpans[spanIndex];
                        QDRichPageItem qDRichPageItem = list.get(pageIndex);
                        if ((qDRichPageItem instanceof QDFLRichPageItem) && qDRichPageItem.getEndIndex() > qDLinkSpan.getStartIndex()) {
                            pageIndex++;
                            QDFLRichPageItem qDFLRichPageItem = (QDFLRichPageItem) qDRichPageItem;
                            List<LineBox> lines = qDFLRichPageItem.getEpubPage() == null ? null : qDFLRichPageItem.getEpubPage().getPageList();
                            if (lines != null) {
                                int lineCount = lines.size();
                                int lineIndex = 0;
                                // The span index moves on only when the current span ends inside
                                // the current line, so a span crossing lines stays current and is
                                // added to every line it touches.
                                while (lineIndex < lineCount && spanIndex < spanCount) {
                                    QDLinkSpan qDLinkSpan2 = linkSpans[spanIndex];
                                    int startIndex = qDLinkSpan2.getStartIndex();
                                    int endIndex = qDLinkSpan2.getLength() + startIndex;
                                    LineBox lineBox = lines.get(lineIndex);
                                    List<LineItem> items = lineBox.getItems();
                                    if (items != null && !items.isEmpty()) {
                                        // first character index of the line
                                        int lineStart = itemIndex;
                                        while (true) {
                                            // Items whose element has a negative char index carry
                                            // no character and are skipped; a line with no such
                                            // character gets -1 and takes no link.
                                            if (lineStart >= items.size()) {
                                                lineStart = -1;
                                                break;
                                            }
                                            int charIndex = items.get(lineStart).element.charIndex;
                                            if (charIndex >= 0) {
                                                lineStart = charIndex;
                                                break;
                                            }
                                            lineStart++;
                                        }
                                        if (lineStart != -1) {
                                            // character index just after the end of the line
                                            int lineEnd = items.size() - 1;
                                            while (true) {
                                                if (lineEnd < 0) {
                                                    lineEnd = -1;
                                                    break;
                                                }
                                                int charIndex = items.get(lineEnd).element.charIndex;
                                                if (charIndex >= 0) {
                                                    lineEnd = charIndex + 1;
                                                    break;
                                                }
                                                lineEnd--;
                                            }
                                            // Span and line overlap when the larger start is below
                                            // the smaller end. Example: span [12,20) and line
                                            // [10,16) overlap; 20 is not in (10,16], so the span
                                            // stays current, with offset 2 and length min(6, 8, 4,
                                            // 10) = 4. On the next line [16,25) it ends, with
                                            // offset 0 and length 4, covering 16 to 20.
                                            int max = Math.max(startIndex, lineStart);
                                            int min = Math.min(endIndex, lineEnd);
                                            if (max < min) {
                                                if (endIndex > lineStart && endIndex <= lineEnd) {
                                                    spanIndex++;
                                                }
                                                // Offsets are relative to the line's first character
                                                // and clamped at 0 for spans that began on an
                                                // earlier line.
                                                int linkStart = Math.max(0, startIndex - lineStart);
                                                int linkLength = Math.min(lineEnd - lineStart, Math.min(endIndex - startIndex, Math.min(lineEnd - startIndex, endIndex - lineStart)));
                                                // The first link on a line creates one-element
                                                // arrays; later links are appended to grown copies.
                                                if (!lineBox.isHasLink()) {
                                                    lineBox.setHasLink(true);
                                                    lineBox.setLinkUrls(new String[]{qDLinkSpan2.getUrl()});
                                                    lineBox.setLinkLengths(new int[]{linkLength});
                                                    lineBox.setLinkOffsets(new int[]{linkStart});
                                                } else {
                                                    int[] starts = lineBox.getLinkOffsets();
                                                    int[] lengths = lineBox.getLinkLengths();
                                                    int linkCount = starts.length;
                                                    // Each pass copies the existing entries into arrays
                                                    // one longer, puts the new link last and stores all
                                                    // three arrays back on the line.
                                                    for (int link = 0; link < linkCount; link++) {
                                                        int oldStart = starts[link];
                                                        int oldLength = lengths[link];
                                                        int newCount = linkCount + 1;
                                                        int[] newStarts = new int[newCount];
                                                        int[] newLengths = new int[newCount];
                                                        System.arraycopy(starts, 0, newStarts, 0, linkCount);
                                                        newStarts[linkCount] = linkStart;
                                                        System.arraycopy(lengths, 0, newLengths, 0, linkCount);
                                                        newLengths[linkCount] = linkLength;
                                                        String[] urls = lineBox.getLinkUrls();
                                                        String[] newUrls = new String[newCount];
                                                        System.arraycopy(urls, 0, newUrls, 0, linkCount);
                                                        newUrls[linkCount] = qDLinkSpan2.getUrl();
                                                        lineBox.setLinkOffsets(newStarts);
                                                        lineBox.setLinkLengths(newLengths);
                                                        lineBox.setLinkUrls(newUrls);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    lineIndex++;
                                    itemIndex = 0;
                                }
                            }
                        } else {
                            pageIndex++;
                        }
                        itemIndex = 0;
                    }
                    AppMethodBeat.o(86335);
                }
            } catch (Exception e) {
                Logger.exception(e);
                AppMethodBeat.o(86335);
            }
        } else {
            AppMethodBeat.o(86335);
        }
    }

    /**
     * Prefixes the content with the name as an h2 heading and a newline. Example: "Ch1" and
     * "<p>x</p>" give "<h2>Ch1</h2>\n<p>x</p>"; a null name becomes the text "null" through string
     * concatenation.
     */
    static String buildChapterText(String chapterName, String chapterContent) {
        AppMethodBeat.i(86285);
        String chapterText = "<h2>" + chapterName + "</h2>\n" + chapterContent;
        AppMethodBeat.o(86285);
        return chapterText;
    }

    @Override
    public QDSpannableStringBuilder buildSpannable(ChapterContentItem chapterContentItem, long chapterId, String chapterName) {
        AppMethodBeat.i(86276);
        // For FL books the chapter body goes to ChapterLoader as bytes, and the returned builder
        // starts empty, holding only what applyRoleLinks and the two append calls add to it.
        if (QDBookManager.getInstance().isFlBook(this.qdBookId)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<h").append(2).append(">");
            stringBuffer.append(chapterName).append("</h").append(2).append(">");
            stringBuffer.append("\n").append(chapterContentItem.getChapterContent());
            byte[] bytes = new HtmlFormatter().wrapHtml(stringBuffer.toString()).getBytes();
            ChapterLoader.getInstance().openSubchapterBytes(this.qdBookId, 0L, chapterId, bytes);
            QDSpannableStringBuilder qDSpannableStringBuilder = new QDSpannableStringBuilder();
            // Role links are computed only with both a chapter item and content; otherwise the map
            // keeps any earlier value for this chapter, and an absent entry reads as false.
            if (!(chapterContentItem.getChapterItem() == null || chapterContentItem.getChapterContent() == null)) {
                String htmlToPlainTextTrimmed = HtmlTextExtractor.htmlToPlainTextTrimmed(chapterContentItem.getChapterContent(), chapterName);
                int[] charOffsets = null;
                if (htmlToPlainTextTrimmed.length() > 0) {
                    // Each entry is 1 minus the number of whitespace or control characters before
                    // that index. Example: "a b" gives 1, 1, 0.
                    charOffsets = new int[htmlToPlainTextTrimmed.length()];
                    int offset = 1;
                    for (int index = 0; index < charOffsets.length; index++) {
                        charOffsets[index] = offset;
                        char charAt = htmlToPlainTextTrimmed.charAt(index);
                        if (charAt == '\n' || charAt <= ' ') {
                            offset--;
                        }
                    }
                }
                // The stored flag is read back in buildPagesWithSettings through the chapterId
                // passed there, so that id must equal the chapterId passed here.
                this.chapterRoleFlags.put(chapterId, applyRoleLinks(qDSpannableStringBuilder, htmlToPlainTextTrimmed, chapterId, charOffsets));
            }
            // Activities and comments are appended whether or not role links were computed.
            appendChapterActivities(qDSpannableStringBuilder, chapterId, chapterContentItem.getAuthorCommentsInfo(), chapterContentItem.getAuthorContent(), chapterContentItem.getChapterActivityContent());
            appendChapterComments(qDSpannableStringBuilder, chapterContentItem.getCommentItems(), chapterContentItem.getChapterCommentSize(), chapterContentItem);
            AppMethodBeat.o(86276);
            return qDSpannableStringBuilder;
        }
        // Other books use the superclass's spannable building.
        QDSpannableStringBuilder buildSpannable = super.buildSpannable(chapterContentItem, chapterId, chapterName);
        AppMethodBeat.o(86276);
        return buildSpannable;
    }

    @Override
    public Vector<QDRichPageItem> buildPagesWithSettings(ChapterContentItem chapterContentItem, QDSpannableStringBuilder qDSpannableStringBuilder, long chapterId, String chapterName, ReaderMarkerCallback readerMarkerCallback) {
        Vector<QDRichPageItem> vector = null;
        AppMethodBeat.i(86293);
        // The order matters: links need the pages' end indexes and line boxes, and
        // buildTtsSentences casts every page to QDFLRichPageItem, so it runs before mixEpubPages
        // adds paginated pages, of which only the first is type-checked.
        if (QDBookManager.getInstance().isFlBook(this.qdBookId)) {
            try {
                vector = createEpubPages(chapterId, chapterName);
                // No stored entry counts as false.
                if (this.chapterRoleFlags.get(chapterId, Boolean.FALSE).booleanValue()) {
                    Iterator<QDRichPageItem> it = vector.iterator();
                    while (it.hasNext()) {
                        it.next().setRoleAttached(true);
                    }
                }
                applyLinkSpans(vector, qDSpannableStringBuilder);
                buildTtsSentences(vector, chapterId);
                mixEpubPages(vector, qDSpannableStringBuilder, chapterId, chapterName);
            } catch (Exception e) {
                // On failure the vector is returned as far as it was built, or null if
                // createEpubPages itself threw.
                Logger.exception(e);
            }
            AppMethodBeat.o(86293);
            return vector;
        }
        // Other books use the superclass's buildPages; the marker callback is not passed on.
        Vector<QDRichPageItem> pages = super.buildPages(chapterContentItem, qDSpannableStringBuilder, chapterId, chapterName);
        AppMethodBeat.o(86293);
        return pages;
    }
}

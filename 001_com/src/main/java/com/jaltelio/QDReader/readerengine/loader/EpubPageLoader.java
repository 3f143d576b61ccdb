/*
 * Lays out one EPUB chapter into pages and splits the text of each page into sentences for
 * text-to-speech. buildPages first runs loadPages, which finds every chapter stored in the same
 * EPUB file, has ChapterLoader lay out pages from the first of them, and assigns each page to a
 * chapter by comparing paragraph offsets with the chapters' start points. It also sizes
 * QDRichPageCache by how many chapters share the file. fillSentences then walks the same pages in
 * order, carrying the element where one page's reading stopped over to the next page, and stores
 * the sentences on each page. setBookId must be called before buildPages, since every chapter
 * lookup goes through the manager for that book.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.text.TextUtils;
import android.util.SparseArray;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookParagraphItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookSentencesItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.qdepub.EpubChapterItem;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import format.epub.common.text.model.ZLTextModel;
import format.epub.common.utils.OffsetUtils;
import format.epub.view.ElementBase;
import format.epub.view.ElementList;
import format.epub.view.MarkerElement;
import format.epub.view.PageCursor;
import format.epub.view.TextData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EpubPageLoader extends RichPageBuilder {
    /**
     * Book whose EpubChapterManager2 supplies chapter file indexes, start points and names.
     */
    private long bookId;

    public EpubPageLoader(int width, int height) {
        super(width, height);
    }

    /**
     * Splits the text shown on every page into sentences for text-to-speech.
     */
    private void fillSentences(List<QDRichPageItem> pages, int chapterIndex) {
        AppMethodBeat.i(85983);
        // Reused for each page; cleared before the page's paragraphs are collected.
        List<QDBookParagraphItem> paragraphs = new ArrayList<>();
        if (pages.size() > 0) {
            // With no book model for the chapter, the pages are left without sentence items.
            EpubBookModel bookModel = ChapterLoader.getInstance().getBookAt(chapterIndex);
            if (bookModel != null) {
                int pageIndex = 0;
                // element where the previous page stopped reading; 0 means the page's own start
                int startElement = 0;
                while (pageIndex < pages.size()) {
                    // The cast needs pages built by loadPages, which creates QDFLRichPageItem
                    // instances.
                    QDFLRichPageItem page = (QDFLRichPageItem) pages.get(pageIndex);
                    PageLayout epubPage = page.getEpubPage();
                    ZLTextModel textModel = bookModel.getChapterTextModel(epubPage.pageCount);
                    // The page's text runs from the start position of contentLayout to the end
                    // position of visibleLayout.
                    int startParagraph = epubPage.contentLayout.getParagraphIndex();
                    int pageStartElement = epubPage.contentLayout.getElementIndex();
                    int endParagraph = epubPage.visibleLayout.getParagraphIndex();
                    int endElement = epubPage.visibleLayout.getElementIndex();
                    paragraphs.clear();
                    // A carried-over element of 0 means the previous page ended without a
                    // punctuation stop, so the page's own start element is used.
                    if (startElement <= 0) {
                        startElement = pageStartElement;
                    }
                    // Stays 0 unless a punctuation stop is found on this page's last paragraph.
                    int nextStartElement = 0;
                    for (int paragraphIndex = startParagraph; paragraphIndex <= endParagraph; paragraphIndex++) {
                        ElementList elementList = ElementList.create(textModel, paragraphIndex);
                        PageCursor pageCursor = new PageCursor(elementList);
                        StringBuffer stringBuffer = new StringBuffer();
                        QDBookParagraphItem paragraphItem = new QDBookParagraphItem();
                        paragraphItem.setParagraphIndex(paragraphIndex);
                        if (paragraphIndex == startParagraph) {
                            // Only the start paragraph begins mid-way; later paragraphs are read
                            // from their first element.
                            pageCursor.moveTo(startElement, 0);
                        }
                        // An end element of 0 means none of the last paragraph is visible, so that
                        // paragraph is left out.
                        if (paragraphIndex == endParagraph && endElement == 0) {
                            break;
                        }
                        while (!pageCursor.isEndOfParagraph()) {
                            int cursorParagraph = pageCursor.getParagraphIndex();
                            int cursorElement = pageCursor.getElementIndex();
                            // Middle paragraphs are taken whole, and the start paragraph from
                            // startElement on when the page spans more than one paragraph; a page
                            // within one paragraph is handled by the end-paragraph branch,
                            // starting where the cursor was moved.
                            if (cursorParagraph > startParagraph && cursorParagraph < endParagraph
                                    || cursorParagraph == startParagraph && startParagraph != endParagraph && cursorElement >= startElement) {
                                ElementBase element = pageCursor.getElement();
                                if (element instanceof TextData) {
                                    TextData textData = (TextData) element;
                                    stringBuffer.append(new String(textData.data, textData.offset, textData.length));
                                } else if (element == ElementBase.SPACE) {
                                    stringBuffer.append(" ");
                                } else if (element instanceof MarkerElement) {
                                    stringBuffer.append(" ");
                                }
                            } else if (cursorParagraph == endParagraph) {
                                ElementBase element = pageCursor.getElement();
                                if (element instanceof TextData) {
                                    TextData textData = (TextData) element;
                                    String text = new String(textData.data, textData.offset, textData.length);
                                    stringBuffer.append(text);
                                    // stop at the first punctuation near the page end; the next page goes on from here
                                    if (cursorElement >= endElement - 1 && text.matches("[《》、，。；？！,.;?!”“……\"]")) {
                                        nextStartElement = cursorElement;
                                        break;
                                    }
                                } else if (element == ElementBase.SPACE) {
                                    stringBuffer.append(" ");
                                } else if (element instanceof MarkerElement) {
                                    stringBuffer.append(" ");
                                }
                            }
                            pageCursor.nextElement();
                        }
                        paragraphItem.setContent(stringBuffer.toString());
                        paragraphItem.setNeedTTS(true);
                        paragraphs.add(paragraphItem);
                    }
                    ArrayList<QDBookSentencesItem> sentences = new ArrayList<>();
                    for (int paragraphPos = 0; paragraphPos < paragraphs.size(); paragraphPos++) {
                        QDBookParagraphItem paragraphItem = paragraphs.get(paragraphPos);
                        // Each piece between punctuation marks becomes a sentence; empty pieces,
                        // such as between two adjacent marks, are dropped below.
                        String[] split = paragraphItem.getContent().split("[《》、，。；？！,.;?!”“……\"]");
                        for (int sentencePos = 0; sentencePos < split.length; sentencePos++) {
                            String sentence = split[sentencePos];
                            QDBookSentencesItem sentencesItem = new QDBookSentencesItem();
                            if (!TextUtils.isEmpty(sentence)) {
                                sentencesItem.setSentenceContent(sentence);
                                sentencesItem.setBeginLine(paragraphItem.getBeginLine());
                                sentencesItem.setEndLine(paragraphItem.getEndLine());
                                sentencesItem.setNeedTTS(paragraphItem.isNeedTTS());
                                sentencesItem.setParagraphIndex(paragraphItem.getParagraphIndex());
                                sentencesItem.setPageIndex(page.getPageIndex());
                                sentences.add(sentencesItem);
                            }
                        }
                    }
                    page.setSentencesItems(sentences);
                    pageIndex++;
                    // Passes the punctuation stop to the next page, or 0 when none was found.
                    startElement = nextStartElement;
                }
            }
        }
        AppMethodBeat.o(85983);
    }

    private Vector<QDRichPageItem> loadPages(long chapterIndex, String chapterName) {
        AppMethodBeat.i(85942);
        Vector<QDRichPageItem> vector = new Vector<>();
        EpubChapterManager2 manager = EpubChapterManager2.getInstance(this.bookId);
        // Chapter index narrowed to int for the manager lookups.
        int index = (int) chapterIndex;
        EpubChapterItem chapter = manager.getChapter(index);
        int fileIndex = chapter.getFileIndex();
        // look back for the first chapter that lives in the same file
        if (chapterIndex > 0L) {
            index--;
            // The bound of -1 lets a run that reaches the first chapter stop at index -1 and step
            // forward to 0.
            for (; index >= -1; index--) {
                if (index < 0 || EpubChapterManager2.getInstance(this.bookId).getChapter(index).getFileIndex() != fileIndex) {
                    EpubChapterManager2 fileManager = EpubChapterManager2.getInstance(this.bookId);
                    index++;
                    chapter = fileManager.getChapter(index);
                    break;
                }
            }
        }
        // start points of all chapters in this file, keyed by chapter index
        SparseArray<Long> sparseArray = new SparseArray<>();
        sparseArray.put(chapter.ChapterIndex, chapter.getStartPoint());
        for (int next = chapter.ChapterIndex + 1; next < EpubChapterManager2.getInstance(this.bookId).getChapterCount(); next++) {
            EpubChapterItem nextChapter = EpubChapterManager2.getInstance(this.bookId).getChapter(next);
            if (nextChapter.getFileIndex() != fileIndex) {
                break;
            }
            sparseArray.put(nextChapter.ChapterIndex, nextChapter.getStartPoint());
        }
        // Example: 20 chapters in the file falls in the over-15 tier, so the cache holds 35 pages.
        if (sparseArray.size() > 55) {
            QDRichPageCache.setCachePageCount(75);
        } else if (sparseArray.size() > 35) {
            QDRichPageCache.setCachePageCount(55);
        } else if (sparseArray.size() > 15) {
            QDRichPageCache.setCachePageCount(35);
        } else {
            QDRichPageCache.setCachePageCount(15);
        }
        List<PageLayout> pageLayouts = new ArrayList<>();
        // Layout starts at the file's first chapter, and the pages are then divided among all
        // chapters gathered above.
        pageLayouts.addAll(ChapterLoader.getInstance().buildChapterPages(chapter.ChapterIndex));
        if (pageLayouts.size() > 0) {
            int chapterPos = 0;
            int pageIndex = 0;
            for (int i = 0; i < pageLayouts.size(); i++) {
                PageLayout pageLayout = pageLayouts.get(i);
                QDRichPageItem qDFLRichPageItem = new QDFLRichPageItem(pageLayout);
                // Offsets built from file index and paragraph index only, so they compare against
                // the chapters' start points at paragraph granularity.
                long startOffset = OffsetUtils.compose(chapter.getFileIndex(), pageLayout.contentLayout.getParagraphIndex(), 0, 0);
                long endOffset = OffsetUtils.compose(chapter.getFileIndex(), pageLayout.visibleLayout.getParagraphIndex(), 0, 0);
                long startPoint = sparseArray.valueAt(chapterPos);
                long chapterId = sparseArray.keyAt(chapterPos);
                // move on to the next chapter once the page passes its start point
                if (chapterPos < sparseArray.size() - 1) {
                    int nextPos = chapterPos + 1;
                    // Moves to the next chapter when this page ends past that chapter's start
                    // point and begins past the current one's; it advances at most one chapter per
                    // page.
                    if (endOffset > sparseArray.valueAt(nextPos) && startOffset > startPoint) {
                        chapterId = sparseArray.keyAt(nextPos);
                        chapterPos = nextPos;
                        pageIndex = 0;
                    }
                }
                qDFLRichPageItem.setPageIndex(pageIndex);
                pageIndex++;
                // The value set as chapter id is the sparse key, which is the chapter index.
                qDFLRichPageItem.setChapterId(chapterId);
                qDFLRichPageItem.setChapterName(EpubChapterManager2.getInstance(this.bookId).getChapterName(chapterId));
                qDFLRichPageItem.setStartPos(pageLayout.getFirstCharIndex());
                qDFLRichPageItem.setEndPos(pageLayout.getLastCharIndex());
                qDFLRichPageItem.setStartIndex(pageLayout.getFirstCharIndex());
                qDFLRichPageItem.setEndIndex(pageLayout.getLastCharIndex());
                // Only the first page of chapter index 0 becomes a cover page.
                if (chapterIndex == 0L && i == 0) {
                    qDFLRichPageItem.setPageType(QDRichPageType.PAGE_TYPE_COVER);
                } else {
                    qDFLRichPageItem.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
                }
                qDFLRichPageItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD_EPUB);
                vector.add(qDFLRichPageItem);
            }
        }
        AppMethodBeat.o(85942);
        return vector;
    }

    @Override
    public Vector<QDRichPageItem> buildPages(ChapterContentItem chapterContentItem, QDSpannableStringBuilder spannableStringBuilder, long chapterIndex, String chapterName) {
        AppMethodBeat.i(85907);
        // Stays null if loadPages throws; if only fillSentences throws, the pages are still
        // returned, some without sentences.
        Vector<QDRichPageItem> vector = null;
        try {
            vector = loadPages(chapterIndex, chapterName);
            fillSentences(vector, (int) chapterIndex);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Logger.exception(e);
        }
        AppMethodBeat.o(85907);
        return vector;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}

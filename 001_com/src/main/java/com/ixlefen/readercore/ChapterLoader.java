/*
 * Opens one EPUB book at a time, keeps it as the current book, and splits a range of its chapters
 * into laid-out pages. getInstance hands out a shared loader and rebuilds it as an EpubEngine or a
 * plain ChapterLoader whenever the night-mode setting changes; each rebuild and each reset empties
 * the static text, line, image, measure, style and chapter caches. openBook verifies the book and,
 * for encrypted files, decrypts it, maps a bookmark index to a chapter, loads the model and stores
 * it under key 0L, which every later lookup reads. buildChapterPages turns a bookmark index into a
 * start offset and a chapter range. buildPages then lays out pages, taking sizes and paddings from
 * ReaderSettingsHolder.
 */
package com.ixlefen.readercore;

import android.util.LongSparseArray;
import android.util.SparseIntArray;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.db.handle.BookmarkHandle;
import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;
import com.ixlefen.readercore.epubengine.model.BookFileType;
import com.ixlefen.readercore.epubengine.model.IBook;
import com.ixlefen.readercore.epubengine.model.Mark;
import com.ixlefen.readercore.reader.keyfile.KeyFileVerifier;
import com.ixlefen.readercore.reader.keyfile.io.KeyFileUtil;

import app.log2.Logger2;

import epubkit.render.image.ImageCache;
import epubkit.render.text.cache.LineCache;
import epubkit.render.text.cache.TextCache;

import format.epub.common.bookmodel.BookModelBase;
import format.epub.common.bookmodel.ChapterModelBuilder;
import format.epub.common.bookmodel.ChapterModelCache;
import format.epub.common.bookmodel.XhtmlBook;
import format.epub.common.core.xhtml.XhtmlParser;
import format.epub.common.text.model.ZLTextModel;
import format.epub.common.utils.OffsetUtils;
import format.epub.paint.EpubPaintContext;
import format.epub.view.ElementList;
import format.epub.view.LayoutContext;
import format.epub.view.MeasureCache;
import format.epub.view.PageCursor;
import format.epub.view.StyleTag;
import format.epub.view.TextPaginator;
import format.epub.view.TextPosition;
import format.epub.view.style.StyleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChapterLoader {
    /**
     * Shared loader handed out by getInstance. reset() sets it back to null, and that includes the
     * reset run by every constructor.
     */
    private static ChapterLoader instance;
    /**
     * Night-mode value the current instance was built for. getInstance rebuilds the instance when
     * the setting no longer matches.
     */
    protected static boolean lastFullScreen;
    /**
     * Open book models by key. The shown code writes and removes only key 0L, so the map holds at
     * most one entry.
     */
    protected Map<Long, EpubBookModel> loadedBooks = new HashMap();
    /**
     * Set true by a successful openBook and set back to false by reset. closeBook leaves it
     * unchanged.
     */
    protected boolean loaded = false;
    /**
     * Model of the last book openBook tried to load. It is assigned even when that load fails.
     */
    protected BookModelBase bookModel;
    /**
     * Per-book-id count arrays, created on demand by getBookmarkCounts and dropped by reset.
     */
    private LongSparseArray<SparseIntArray> bookmarkCounts = new LongSparseArray();
    /**
     * Last value pushed to the style font-size option. It starts at 0, so the first buildPages
     * call with a nonzero setting always pushes it.
     */
    protected int fontSize;

    public ChapterLoader() {
        // AppMethodBeat.i and o bracket the body with the same id, and o is called before each
        // return so every i has its pair.
        AppMethodBeat.i(63133);
        // reset() runs after the field initializers, so the maps it clears already exist. It also
        // nulls the static instance and clears the shared caches, so constructing any loader
        // resets global reader state.
        reset();
        AppMethodBeat.o(63133);
    }

    public static ChapterLoader getInstance() {
        AppMethodBeat.i(63131);
        // The flag read here is the night-mode setting. It is false when ReaderSettingsHolder has
        // no settings, so by default a plain ChapterLoader is built.
        boolean custom_full_screen = ReaderSettingsHolder.getInstance().isNightMode();
        if (instance == null || lastFullScreen != custom_full_screen) {
            if (instance != null) {
                // Resetting the old instance closes its books and clears the shared caches before
                // the replacement is built.
                instance.reset();
            }
            if (custom_full_screen) {
                // The new object's constructor calls reset(), which nulls instance and clears
                // lastFullScreen. Both are therefore assigned only after construction.
                instance = new EpubEngine();
            } else {
                instance = new ChapterLoader();
            }
            lastFullScreen = custom_full_screen;
        }
        ChapterLoader chapterLoader = instance;
        AppMethodBeat.o(63131);
        return chapterLoader;
    }

    private boolean isReadyForBook() {
        AppMethodBeat.i(63157);
        // Returns false when no book is open, when the book's path is not of an encrypted type, or
        // when its file state is nonzero. Decryption is tried only when all three checks pass.
        if (getCurrentBook() == null) {
            AppMethodBeat.o(63157);
            return false;
        }
        IBook object = getCurrentBook().getBook();
        if (object == null || !BookFileType.isEncrypted(object.getBookPath()) || object.getFileState() != 0) {
            AppMethodBeat.o(63157);
            return false;
        }
        // Decryption runs as a side effect of this check. openBook calls KeyFileUtil.clearHeader
        // on the path whenever this returned true.
        boolean rc = KeyFileUtil.decryptFile(object.getBookPath());
        AppMethodBeat.o(63157);
        return rc;
    }

    /**
     * chapterIndex is an index into the current book's bookmark list, not a chapter number. An
     * open book is required, because getCurrentBook() is dereferenced without a check.
     */
    public synchronized List<PageLayout> buildChapterPages(long chapterIndex) {
        List<PageLayout> result;
        AppMethodBeat.i(63150);
        result = new Vector();
        List<Mark> marks = BookmarkHandle.getInstance().readMarks(getCurrentBook().getBook().getBookPath());
        // An index past the last mark yields an empty list.
        if (marks.size() <= chapterIndex) {
            AppMethodBeat.o(63150);
        } else {
            Mark currentMark = marks.get((int) chapterIndex);
            if (currentMark != null) {
                int startChapter = currentMark.getChapterIndex();
                // Last chapter of this mark: the one before the next marked chapter, or the book's last one
                int endChapter;
                // Example: with marks at chapters 0, 3 and 7 and chapterIndex 1, startChapter is
                // 3. The loop passes over the mark itself (same chapter) and stops at chapter 7,
                // giving 3..6. A mark with chapter -1 adds one and the scan continues, so marks at
                // chapters 2, -1 and 5 from index 0 give 2..4.
                if (marks.size() > ((long) 1) + chapterIndex) {
                    endChapter = startChapter;
                    for (int i2 = (int) chapterIndex; i2 < marks.size(); i2++) {
                        Mark nextMark = marks.get(i2);
                        if (nextMark.getChapterIndex() != startChapter) {
                            if (nextMark.getChapterIndex() != -1) {
                                endChapter = nextMark.getChapterIndex() - 1;
                                break;
                            }
                            endChapter++;
                        } else if (i2 == marks.size() - 1) {
                            endChapter = getCurrentBook().getChapterCount() - 1;
                        }
                    }
                } else {
                    // The last mark covers its own chapter through the book's last chapter.
                    endChapter = getCurrentBook().getChapterCount() - 1;
                }
                // Keeps the range at least one chapter long, for example when the next mark points
                // to an earlier chapter.
                if (endChapter < startChapter) {
                    endChapter = startChapter;
                }
                long start = currentMark.getStartPoint();
                // The first mark is widened back to the book's start, so any chapters before it
                // are paged from offset (0,0,0,0).
                if (chapterIndex == 0 && startChapter > 0) {
                    startChapter = 0;
                    start = OffsetUtils.compose(0, 0, 0, 0);
                }
                Logger2.warn("zsg", "QDEpubContentLoader buildChapterPageList chapterIndex:" + chapterIndex + ",(" + startChapter + "," + endChapter + ")");
                result.addAll(buildPages(start, startChapter, endChapter));
            }
            AppMethodBeat.o(63150);
        }
        return result;
    }

    /**
     * Closes and clears every open model and empties the static caches shared by all loaders. It
     * also clears the singleton and the night-mode flag, so the next getInstance builds a new
     * loader.
     */
    public void reset() {
        AppMethodBeat.i(63136);
        if (!(this.loadedBooks == null || this.loadedBooks.size() <= 0)) {
            for (Map.Entry<Long, EpubBookModel> pair : this.loadedBooks.entrySet()) {
                EpubBookModel value1 = pair.getValue();
                if (value1 != null) {
                    // clearData runs before close on each non-null model.
                    value1.clearData();
                    value1.close();
                }
            }
            this.loadedBooks.clear();
        }
        TextCache.clear();
        LineCache.clear();
        ImageCache.getInstance().clear();
        MeasureCache.clear();
        StyleManager.reset();
        StyleTag.clear();
        ChapterModelCache.getInstance().clearAll();
        XhtmlParser.clearCache();
        this.bookmarkCounts.clear();
        this.loaded = false;
        instance = null;
        lastFullScreen = false;
        AppMethodBeat.o(63136);
    }

    public BookModelBase getBookModel() {
        return this.bookModel;
    }

    public XhtmlBook getChapter(int chapterIndex) {
        AppMethodBeat.i(63170);
        // Requires an open book, because getCurrentBook() is dereferenced without a null check.
        XhtmlBook xhtmlBook = getCurrentBook().getChapterBuilder().getChapter(chapterIndex);
        AppMethodBeat.o(63170);
        return xhtmlBook;
    }


    /**
     * Pages chapters chapterIndex through endChapterIndex inclusive. Only the first chapter starts
     * at startPosition; each later chapter starts from its beginning.
     */
    protected List<PageLayout> buildPages(long startPosition, int chapterIndex, int endChapterIndex) {
        AppMethodBeat.i(63153);
        Vector<PageLayout> result = new Vector();
        TextPaginator textPaginator = new TextPaginator();
        // The page area comes from getPageWidth and getPageHeight. The raw getPaddingColor and
        // getBackgroundColor values and both paddings are passed alongside.
        textPaginator.setLayoutContext(new LayoutContext(new EpubPaintContext(getPageWidth(), getPageHeight(), 0, ReaderSettingsHolder.getInstance().getPaddingColor(), ReaderSettingsHolder.getInstance().getBackgroundColor(), ReaderSettingsHolder.getInstance().getLeftPadding(), ReaderSettingsHolder.getInstance().getRightPadding())));
        // The font-size option is fed from getLineSpacing. When the value differs from the cached
        // fontSize, the measure cache is cleared, since measurements taken at the old size no
        // longer hold.
        int _fontSize = ReaderSettingsHolder.getInstance().getLineSpacing();
        if (_fontSize != this.fontSize) {
            StyleManager.getInstance().getContainer().fontSizeOption.setValue(_fontSize);
            MeasureCache.clear();
            this.fontSize = _fontSize;
        }
        // startPosition packs paragraph, element and char indexes, and OffsetUtils splits them
        // back out.
        TextPosition startPoint = new TextPosition(OffsetUtils.getParagraphIndex(startPosition), OffsetUtils.getElementIndex(startPosition), OffsetUtils.getCharIndex(startPosition));
        // With no open book the result is empty.
        if (!(getCurrentBook() == null)) {
            PageLayout pageLayout;
            ZLTextModel textModel;
            ElementList elementList;
            for (int i2 = chapterIndex; i2 <= endChapterIndex; i2++) {
                pageLayout = new PageLayout();
                if (i2 > chapterIndex) {
                    startPoint = new TextPosition(0, 0, 0);
                }
                textModel = getCurrentBook().getChapterTextModel(i2);
                // A chapter whose text model is null adds no pages.
                if (textModel != null) {
                    // The element list starts at the start paragraph, and the cursor is then moved
                    // to the element and char within it.
                    elementList = ElementList.create(textModel, startPoint.getParagraphIndex());
                    PageCursor pageCursor = new PageCursor(elementList);
                    pageCursor.moveTo(startPoint.getElementIndex(), startPoint.getCharIndex());
                    pageLayout.resetLayout(pageCursor);
                    // Each pass lays out one page; Integer.MAX_VALUE only bounds the loop.
                    for (int r = 0; r < Integer.MAX_VALUE; r++) {
                        try {
                            textPaginator.layout(pageLayout, i2);
                        } catch (Exception e) {
                            // A failed layout is printed and paging of this chapter stops.
                            e.printStackTrace();
                            break;
                        }
                        // pageCount is set to the chapter index i2, not to a count.
                        pageLayout.pageCount = i2;
                        // The page is added before the validity check, so the chapter's final page
                        // is kept. A chapter filling three pages adds three, and only the third
                        // reports isLayoutValid.
                        result.add(pageLayout);
                        if (pageLayout.isLayoutValid()) {
                            Logger2.warn("zsg", "QDEpubContentLoader realChapterIndex:" + i2 + ",章节分页结束 pagesize:" + result.size() + ",startPosition:" + startPosition);
                            break;
                        } else {
                            // Continue the chapter on a new page from where this one stopped
                            PageLayout pl2 = new PageLayout();
                            pl2.resetLayout(pageLayout.visibleLayout);
                            pageLayout = pl2;
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(63153);
        return result;
    }

    public int findAnchorIndex(int chapterIndex, String anchor) {
        String str = anchor;
        AppMethodBeat.i(63171);
        // getChapter returns an XhtmlBook, which is used here through its BookModelBase type.
        BookModelBase book = getChapter(chapterIndex);
        // The result stays -1 when getChapter gives null or no reference exists for the anchor.
        int result = -1;
        if (book != null) {
            // A chapter registers its ids under the prefix "0#" (XhtmlBook.loadContent).
            BookModelBase.ChapterRef chapterRef = book.getChapterRef("0#" + str);
            if (chapterRef != null) {
                result = chapterRef.chapterIndex;
            }
        }
        AppMethodBeat.o(63171);
        return result;
    }

    public SparseIntArray getBookmarkCounts(long forBid) {
        AppMethodBeat.i(63169);
        // An array is created on the first request for each book id and then stored, so callers
        // keep updating the same array until reset clears it.
        SparseIntArray sparseIntArray = this.bookmarkCounts.get(forBid);
        if (sparseIntArray == null) {
            sparseIntArray = new SparseIntArray();
            this.bookmarkCounts.put(forBid, sparseIntArray);
        }
        AppMethodBeat.o(63169);
        return sparseIntArray;
    }

    public EpubBookModel getCurrentBook() {
        AppMethodBeat.i(63163);
        // The current book is whatever is stored under key 0L.
        EpubBookModel epubBookModel = this.loadedBooks.get(0L);
        AppMethodBeat.o(63163);
        return epubBookModel;
    }

    public EpubBookModel getBookAt(long bid) {
        AppMethodBeat.i(63161);
        // bid is not used; the current book is returned for any id.
        EpubBookModel currentBook = getCurrentBook();
        AppMethodBeat.o(63161);
        return currentBook;
    }

    public int getPageHeight() {
        AppMethodBeat.i(63154);
        // Height is the getBackgroundColor value (the screen height when no settings are set) less
        // the footer and header. For example, 1920 − (120 + 90) = 1710.
        int backgroundColor = ReaderSettingsHolder.getInstance().getBackgroundColor();
        backgroundColor -= (ReaderSettingsHolder.getInstance().getFooterHeight() + ReaderSettingsHolder.getInstance().getHeaderHeight());
        AppMethodBeat.o(63154);
        return backgroundColor;
    }

    public int getPageWidth() {
        AppMethodBeat.i(63155);
        // Width is the getPaddingColor value (the screen width when no settings are set) less both
        // paddings. For example, 1080 − (60 + 60) = 960.
        int paddingColor = ReaderSettingsHolder.getInstance().getPaddingColor();
        paddingColor -= (ReaderSettingsHolder.getInstance().getLeftPadding() + ReaderSettingsHolder.getInstance().getRightPadding());
        AppMethodBeat.o(63155);
        return paddingColor;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Applies the same test as isReadyForBook, but to the given model and without decrypting. It
     * is true only for an encrypted path with file state 0.
     */
    public boolean isBookValid(EpubBookModel bookModel) {
        AppMethodBeat.i(63159);
        if (bookModel != null) {
            IBook book = bookModel.getBook();
            if (book != null && BookFileType.isEncrypted(book.getBookPath()) && book.getFileState() == 0) {
                AppMethodBeat.o(63159);
                return true;
            }
        }
        AppMethodBeat.o(63159);
        return false;
    }

    /**
     * chapterIndex is a bookmark index and is mapped to that mark's chapter before loading.
     * Returns 0 on success, the key file check's state if it is nonzero, or -20001 when loading
     * fails or anything throws.
     */
    public int openBook(long bookId, long bookMd5hash, String filePath, int chapterIndex) {
        long j = bookId;
        long j2 = bookMd5hash;
        String str = filePath;
        AppMethodBeat.i(63144);
        // Integer key never matches the Long keys, so a new model is created here
        EpubBookModel bookModel = this.loadedBooks.get(0);
        if (bookModel == null) {
            bookModel = new EpubBookModel(j, j2, str);
        }
        boolean isLoadOK = false;
        if (bookModel != null) {
            bookModel.syncReadProgress();
            boolean isReadyForBook = false;
            int state = 0;
            try {
                if (isBookValid(bookModel)) {
                    // Only encrypted books with file state 0 get the key file check. A nonzero
                    // state closes the model and is returned unchanged.
                    state = new KeyFileVerifier(filePath).checkKeyFile();
                    if (state != 0) {
                        bookModel.close();
                        AppMethodBeat.o(63144);
                        return state;
                    }
                    // isReadyForBook reads the model stored under 0L; this bookModel is stored
                    // there only after a successful load below.
                    isReadyForBook = isReadyForBook();
                }
                if (bookModel.getBook() != null) {
                    List<Mark> marks = BookmarkHandle.getInstance().readMarks(bookModel.getBook().getBookPath());
                    // A bookmark index past the end of the list, or a null mark, leaves
                    // chapterIndex unchanged.
                    if (marks != null && marks.size() > chapterIndex) {
                        Mark mark = marks.get(chapterIndex);
                        if (mark != null) {
                            chapterIndex = mark.getChapterIndex();
                        }
                    }
                }
                // The listener ignores change notifications.
                isLoadOK = bookModel.load(chapterIndex, new ChapterModelBuilder.ChapterListener() {
                    @Override
                    public void onChanged() {
                    }
                });
                this.bookModel = bookModel.getBookModel();
                if (isLoadOK) {
                    // Storing the model under 0L makes it the current book. A different model that
                    // it replaces is closed.
                    EpubBookModel oldModel = this.loadedBooks.put(0L, bookModel);
                    if (oldModel != null && oldModel != bookModel) {
                        oldModel.close();
                    }
                    this.loaded = true;
                }
                if (!isLoadOK) {
                    state = -20001;
                    bookModel.close();
                }
                // A header left by isReadyForBook's decryption is cleared on both success and
                // failure.
                if (isReadyForBook) {
                    KeyFileUtil.clearHeader(filePath);
                }
                AppMethodBeat.o(63144);
                return state;
            } catch (Throwable th) {
                try {
                    if (bookModel != null) {
                        // On any throwable, the file at filePath is deleted if it exists. The
                        // model is closed unless its load succeeded.
                        if (bookModel.existsFile(filePath)) {
                            bookModel.deleteFile(filePath);
                        }
                        if (!isLoadOK) {
                            bookModel.close();
                        }
                    }
                    Logger2.logException(th);
                } catch (Throwable th2) {
                    // If cleanup itself throws, the header is still cleared and that second
                    // throwable is rethrown.
                    if (isReadyForBook) {
                        KeyFileUtil.clearHeader(filePath);
                    }
                    AppMethodBeat.o(63144);
                    throw th2;
                }
                if (isReadyForBook) {
                    KeyFileUtil.clearHeader(filePath);
                }
                AppMethodBeat.o(63144);
                return -20001;
            }
        } else {
            AppMethodBeat.o(63144);
            return -20001;
        }
    }

    public int openBookByPath(String path, int offset) {
        AppMethodBeat.i(63137);
        // Opens with both ids set to 0, and offset is passed on as the bookmark index.
        int openBook = openBook(0, 0, path, offset);
        AppMethodBeat.o(63137);
        return openBook;
    }

    public int openSubchapter(long bookId, long bookMd5hash, long subchapterId, String name) {
        AppMethodBeat.i(63168);
        // This class always throws here; only a subclass that overrides the method can open a
        // subchapter.
        IllegalStateException illegalStateException = new IllegalStateException("按章的子类需调用此方法");
        AppMethodBeat.o(63168);
        throw illegalStateException;
    }

    public int openSubchapterBytes(long bookId, long bookMd5hash, long subchapterId, byte[] content) {
        AppMethodBeat.i(63167);
        // This class always throws here as well; only an overriding subclass can open subchapter
        // bytes.
        IllegalStateException illegalStateException = new IllegalStateException("按章的子类需调用此方法");
        AppMethodBeat.o(63167);
        throw illegalStateException;
    }

    public void closeBook(long ignore) {
        AppMethodBeat.i(63164);
        // The argument is ignored. The model under 0L is removed and closed, and loaded is left
        // unchanged.
        EpubBookModel book = this.loadedBooks.remove(0L);
        if (book != null) {
            book.close();
        }
        AppMethodBeat.o(63164);
    }
}

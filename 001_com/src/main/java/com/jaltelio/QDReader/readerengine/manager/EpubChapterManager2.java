/*
 * Holds the chapter list of one EPUB book, built from the marks that BookmarkHandle keeps for the
 * book's file path, and opens the book and its chapters through the shared ChapterLoader. Only one
 * instance exists at a time: asking for another book id releases the old one, clearing its list
 * and resetting ChapterLoader, then builds and reloads a new one. reloadChapters finds the
 * BookItem, writes marks from the table of contents for a local file that has none, records the
 * path and rebuilds the list, in which a chapter's id and index both equal its place in the mark
 * list. A chapter not yet downloaded is fetched by QDEpubBookContentLoader, started only when none
 * is running for the book, while a downloaded one reports success from the IO pool. UI callbacks
 * are posted through the given ActivityHandler.
 */
package com.jaltelio.QDReader.readerengine.manager;

import com.jaltelio.QDReader.component.bll.QDEpubBookContentLoader;
import com.jaltelio.QDReader.component.bll.callback.ChapterDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.qdepub.EpubChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.epubengine.db.handle.BookmarkHandle;
import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;
import com.ixlefen.readercore.epubengine.model.Mark;

import com.jaltelio.QDReader.readerengine.b.ReaderListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import format.epub.common.book.BookEPub;
import format.epub.common.bookmodel.SpineBook;
import library.core.io.file.ZLFile;
import reader.library.core.formats.FormatPlugin;
import reader.library.core.formats.PluginCollection;

public class EpubChapterManager2 {
  /**
   * Static and set by the constructor, so the loaders and ChapterLoader.openSubchapter always use
   * the book of the newest instance.
   */
  private static long bookId;

  private static EpubChapterManager2 instance;
  /**
   * Chapters in mark order; each item's position here equals its ChapterId and ChapterIndex.
   */
  private Vector<EpubChapterItem> chapters;
  /**
   * Key for BookmarkHandle; while it is null the chapter list comes out empty.
   */
  private String filePath;

  private EpubChapterManager2(long qdBookId) {
    AppMethodBeat.i(89572);
    bookId = qdBookId;
    this.chapters = new Vector<>();
    AppMethodBeat.o(89572);
  }

  /**
   * The running counter gives both ChapterIndex and ChapterId, so marks A, B, C become chapters 0,
   * 1, 2; the level is the mark's level plus one, and a free flag of 1 marks the chapter as
   * downloaded.
   */
  private ArrayList<EpubChapterItem> loadChaptersFromBookmarks() {
    AppMethodBeat.i(89651);
    ArrayList<EpubChapterItem> arrayList = new ArrayList<>();
    if (this.filePath != null) {
      int i = 0;
      for (Mark mark : BookmarkHandle.getInstance().getMarks(this.filePath)) {
        EpubChapterItem epubChapterItem = new EpubChapterItem();
        epubChapterItem.ChapterName = mark.getChapterName();
        epubChapterItem.ChapterIndex = i;
        epubChapterItem.setFileIndex(mark.getChapterIndex());
        epubChapterItem.ChapterId = (long) i;
        epubChapterItem.setLevel(mark.getLevel() + 1);
        epubChapterItem.setFreeflag(mark.getFreeFlag());
        epubChapterItem.setHref(mark.getContentHref());
        epubChapterItem.setStartPoint(mark.getStartPoint());
        epubChapterItem.isDownLoad = mark.getFreeFlag() == 1;
        arrayList.add(epubChapterItem);
        i++;
      }
      AppMethodBeat.o(89651);
      return arrayList;
    }
    AppMethodBeat.o(89651);
    return arrayList;
  }

  public static EpubChapterManager2 getInstance(long qdBookId) {
    AppMethodBeat.i(89586);
    EpubChapterManager2 current = instance;
    // The same id returns the cached instance without reloading; a different id releases the old
    // instance before replacing it.
    if (current == null || bookId != qdBookId) {
      if (current != null) {
        current.release();
      }
      instance = new EpubChapterManager2(qdBookId);
      instance.reloadChapters();
    }
    EpubChapterManager2 manager = instance;
    AppMethodBeat.o(89586);
    return manager;
  }

  public static EpubChapterManager2 getInstanceWithFlag(long qdBookId, boolean flag) {
    AppMethodBeat.i(89574);
    EpubChapterManager2 manager = getInstance(qdBookId);
    AppMethodBeat.o(89574);
    return manager;
  }

  public EpubChapterItem findChapterById(long chapterId) {
    AppMethodBeat.i(89770);
    Vector<EpubChapterItem> vector = this.chapters;
    if (vector != null) {
      for (int i = 0; i < this.chapters.size(); i++) {
        if (this.chapters.get(i) != null && this.chapters.get(i).ChapterId == chapterId) {
          EpubChapterItem epubChapterItem = this.chapters.get(i);
          AppMethodBeat.o(89770);
          return epubChapterItem;
        }
      }
    }
    AppMethodBeat.o(89770);
    return null;
  }

  public EpubChapterItem getChapter(int i) {
    AppMethodBeat.i(89757);
    Vector<EpubChapterItem> vector = this.chapters;
    // A negative or past-the-end index gives null instead of throwing.
    if (vector == null || i < 0 || i >= vector.size()) {
      AppMethodBeat.o(89757);
      return null;
    }
    EpubChapterItem epubChapterItem = this.chapters.get(i);
    AppMethodBeat.o(89757);
    return epubChapterItem;
  }

  public void loadChapterAsync(int i, ChapterDownloadCallback callback, ActivityHandler activityHandler) {
    AppMethodBeat.i(89711);
    if (callback != null) {
      activityHandler.post(callback::onStart);
    }
    // The index is clamped to the last chapter: asking for 10 with 4 chapters loads chapter 3.
    int size = this.chapters.size() - 1;
    if (i <= size) {
      size = i;
    }
    int index = size;
    Vector<EpubChapterItem> vector = this.chapters;
    // With no chapters, the failure is posted with code -10015 and the clamped index.
    if (vector == null || vector.size() == 0) {
      activityHandler.post(() -> {
        AppMethodBeat.i(89818);
        callback.onFailed(ErrorCode.getResultMessage(-10015), -10015, index);
        AppMethodBeat.o(89818);
      });
      AppMethodBeat.o(89711);
      return;
    }
    ChapterItem chapter = getChapter(index);
    // A chapter that is not downloaded starts a loader unless one is already running for this
    // book. A downloaded one calls onSuccess6 on the IO pool, then posts onCached to the handler.
    if (chapter == null || !chapter.isDownLoad) {
      if (!QDEpubBookContentLoader.isDownloading(bookId)) {
        new QDEpubBookContentLoader(bookId, index, true, callback).startLoad(true, false, false);
      }
    } else {
      ReaderThreadPool.getIoPool().submit(() -> {
        AppMethodBeat.i(89812);
        callback.onSuccess6(null, index);
        activityHandler.post(() -> {
          AppMethodBeat.i(89815);
          callback.onCached(false, index);
          AppMethodBeat.o(89815);
        });
        AppMethodBeat.o(89812);
      });
    }
    AppMethodBeat.o(89711);
  }

  /**
   * An unknown id returns 0, the same as the first chapter, so a caller cannot tell the two apart.
   */
  public int getChapterIndex(long chapterId) {
    AppMethodBeat.i(89778);
    Vector<EpubChapterItem> vector = this.chapters;
    if (vector != null) {
      for (int i = 0; i < this.chapters.size(); i++) {
        if (this.chapters.get(i) != null && this.chapters.get(i).ChapterId == chapterId) {
          AppMethodBeat.o(89778);
          return i;
        }
      }
    }
    AppMethodBeat.o(89778);
    return 0;
  }

  public Vector<EpubChapterItem> getChapters() {
    AppMethodBeat.i(89753);
    // An empty list is reloaded lazily, so a book that yields no chapters is reloaded on every
    // call.
    if (this.chapters == null || this.chapters.size() == 0) {
      if (this.chapters == null) {
        this.chapters = new Vector<>();
      }
      reloadChapters();
    }
    Vector<EpubChapterItem> vector = this.chapters;
    AppMethodBeat.o(89753);
    return vector;
  }

  /**
   * An unknown id gives an empty string, not null.
   */
  public String getChapterName(long chapterId) {
    AppMethodBeat.i(89802);
    Iterator<EpubChapterItem> it = this.chapters.iterator();
    while (it.hasNext()) {
      ChapterItem next = it.next();
      if (next.ChapterId == chapterId) {
        String chapterName = next.ChapterName;
        AppMethodBeat.o(89802);
        return chapterName;
      }
    }
    AppMethodBeat.o(89802);
    return "";
  }

  public int getChapterCount() {
    AppMethodBeat.i(89789);
    Vector<EpubChapterItem> vector = this.chapters;
    int size = vector == null ? 0 : vector.size();
    AppMethodBeat.o(89789);
    return size;
  }

  /**
   * The content is always refreshed through the loader, whether or not the chapter is downloaded;
   * if a loader is already running for this book, nothing starts and the callback sees only
   * onStart.
   */
  public void loadChapterContent(int i, ChapterDownloadCallback callback, ActivityHandler activityHandler) {
    AppMethodBeat.i(89745);
    if (callback != null) {
      activityHandler.post(callback::onStart);
    }
    if (!QDEpubBookContentLoader.isDownloading(bookId)) {
      new QDEpubBookContentLoader(bookId, i, true, callback).startRefresh(true);
    }
    AppMethodBeat.o(89745);
  }

  /**
   * Synchronized so that concurrent reloads cannot interleave their clear and addAll on the shared
   * list.
   */
  public synchronized void reloadChapters() {
    AppMethodBeat.i(89628);
    try {
      BookItem bookByQdId = QDBookManager.getInstance().getBookByQdId(bookId);
      if (bookByQdId != null) {
        // TOC marks are written before the marks are read below, so a new local file gets its
        // chapters in this same pass.
        writeTocMarks(bookByQdId);
        this.filePath = bookByQdId.FilePath;
      }
      if (this.chapters == null) {
        this.chapters = new Vector<>();
      }
      // The list is cleared before refilling; if reading the marks throws, the exception is logged
      // and the list is left empty.
      this.chapters.clear();
      this.chapters.addAll(loadChaptersFromBookmarks());
    } catch (Exception e) {
      Logger.exception(e);
    }
    AppMethodBeat.o(89628);
  }

  public boolean isChapterFree(long chapterId) {
    AppMethodBeat.i(89602);
    EpubChapterItem findChapterById = findChapterById(chapterId);
    if (findChapterById != null && findChapterById.getFreeflag() == 1) {
      AppMethodBeat.o(89602);
      return true;
    }
    AppMethodBeat.o(89602);
    return false;
  }

  /**
   * A chapter counts as downloaded when its item in the book's mark list is (isDownLoad); an id
   * outside the list gives false.
   */
  public boolean isChapterDownloaded(long chapterId) {
    EpubChapterItem item = findChapterById(chapterId);
    return item != null && item.isDownLoad;
  }

  /**
   * Empties the list and resets the shared ChapterLoader; getInstance calls this on the old
   * instance when the book changes.
   */
  public void release() {
    AppMethodBeat.i(89593);
    Logger.d("回收Epub实体，这个很重要");
    Vector<EpubChapterItem> vector = this.chapters;
    if (vector != null) {
      try {
        vector.clear();
      } catch (Exception unused) {
      }
    }
    ChapterLoader.getInstance().reset();
    AppMethodBeat.o(89593);
  }

  /**
   * A local EPUB file comes with no marks file (the chapter list read above), so without one the
   * book had no chapters at all. When its list is first read the list is made from the book itself:
   * one mark per chapter file in reading order, its content href that file inside the book (where
   * getChapterContent opens it), named and levelled by the first table-of-contents entry that
   * points into that file, else by the file name. All of a local file is at hand, so each mark is
   * free. Store books are left alone: their marks and free flags are the store's.
   */
  private static void writeTocMarks(BookItem bookItem) {
    String path = bookItem.FilePath;
    // The early return for existing marks means the marks are generated at most once per file.
    if (!bookItem.isLocalBook() || path == null
        || !BookmarkHandle.getInstance().readMarks(path).isEmpty()) {
      return;
    }
    ZLFile archive = ZLFile.createFileByPath(path);
    FormatPlugin plugin = PluginCollection.getInstance().getPlugin(archive);
    // A null plugin means the file's format was not recognised, and no marks are written.
    if (plugin == null) {
      return;
    }
    SpineBook spineBook = SpineBook.create(BookEPub.createBook(path, 0L));
    if (spineBook == null) {
      return;
    }
    List<String> spine = spineBook.getSpine();
    List<FormatPlugin.TocEntry> toc = plugin.readToc(archive);
    List<Mark> marks = new ArrayList<>();
    // For each spine file, the table of contents is scanned in order, and the first entry whose
    // href, with any #fragment cut off, equals the file and whose title is non-empty wins;
    // "text/ch1.xhtml#s2" matches spine file "text/ch1.xhtml".
    for (int index = 0; index < spine.size(); index++) {
      String file = spine.get(index);
      FormatPlugin.TocEntry named = null;
      for (FormatPlugin.TocEntry entry : toc) {
        String target = entry.href == null ? "" : entry.href;
        int anchor = target.indexOf('#');
        if ((anchor >= 0 ? target.substring(0, anchor) : target).equals(file)
            && entry.title != null && entry.title.length() > 0) {
          named = entry;
          break;
        }
      }
      Mark mark = new Mark();
      mark.setChapterIndex(index);
      // The spine holds paths relative to the book's content folder, so that folder's path is put
      // in front.
      mark.setContentHref(spineBook.getContentPath() + file);
      mark.setStartPoint(0L);
      mark.setFreeFlag(1);
      if (named != null) {
        mark.setChapterName(named.title);
        mark.setLevel(named.level);
      } else {
        // Fallback name is the last path segment without its extension: "text/ch01.xhtml" gives
        // "ch01", while ".xhtml" keeps the whole name because dot > 0 fails.
        String name = file.substring(file.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        mark.setChapterName(dot > 0 ? name.substring(0, dot) : name);
        mark.setLevel(0);
      }
      marks.add(mark);
    }
    // An empty spine writes nothing, so the next reload tries again.
    if (!marks.isEmpty()) {
      BookmarkHandle.getInstance().writeMarks(path, marks);
    }
  }

  /**
   * A null book returns -20073 and changes no state; otherwise the marks are written before
   * ChapterLoader opens the file, and the list is reloaded after it, where writeTocMarks returns
   * early because marks now exist; the loader's result is returned.
   */
  public int openBook(int i, BookItem bookItem, ReaderListener listener) {
    AppMethodBeat.i(89611);
    if (bookItem == null) {
      AppMethodBeat.o(89611);
      return -20073;
    }
    this.filePath = bookItem.FilePath;
    writeTocMarks(bookItem);
    int openBookByPath = ChapterLoader.getInstance().openBookByPath(bookItem.FilePath, i);
    reloadChapters();
    AppMethodBeat.o(89611);
    return openBookByPath;
  }

  /**
   * ChapterLoader opens the chapter's href under this book id and the chapter index; a result of 0
   * means success, and the model held at that index is returned, while any other code or an
   * unknown index gives null.
   */
  public EpubBookModel getChapterContent(int i, ReaderListener listener) {
    AppMethodBeat.i(89620);
    EpubChapterItem chapter = getChapter(i);
    if (chapter == null) {
      AppMethodBeat.o(89620);
      return null;
    }
    String href = chapter.getHref();
    long index = (long) i;
    int openSubchapter =
        ChapterLoader.getInstance().openSubchapter(bookId, 0L, index, href);
    if (openSubchapter == 0) {
      EpubBookModel bookAt = ChapterLoader.getInstance().getBookAt(index);
      AppMethodBeat.o(89620);
      return bookAt;
    }
    AppMethodBeat.o(89620);
    return null;
  }

  /**
   * Works like loadChapterAsync, but without clamping the index or calling onStart, and with the
   * loader's second flag set to true.
   */
  public void preloadChapter(int i, ChapterDownloadCallback callback) {
    AppMethodBeat.i(89736);
    ChapterItem chapter = getChapter(i);
    if (chapter == null || !chapter.isDownLoad) {
      if (!QDEpubBookContentLoader.isDownloading(bookId)) {
        new QDEpubBookContentLoader(bookId, i, true, callback).startLoad(true, true, false);
      }
    } else if (this.chapters == null
        || this.chapters.size() == 0
        || i > this.chapters.size() - 1) {
      AppMethodBeat.o(89736);
      return;
    } else if (ReaderSettingsHolder.getInstance().isNightMode()) {
      // In night mode the content is opened first, and onSuccess6 fires only if that open succeeded.
      if (getChapterContent(i, null) != null) {
        // The content is opened on the calling thread before onSuccess6 is scheduled, and if the
        // open fails, no callback fires at all.
        ReaderThreadPool.getIoPool()
            .submit(
                () -> {
                  AppMethodBeat.i(89809);
                  callback.onSuccess6(null, i);
                  AppMethodBeat.o(89809);
                });
      }
    } else {
      ReaderThreadPool.getIoPool()
          .submit(
              () -> {
                AppMethodBeat.i(89806);
                callback.onSuccess6(null, i);
                AppMethodBeat.o(89806);
              });
    }
    AppMethodBeat.o(89736);
  }

  /**
   * Returns true even when clearing threw.
   */
  public boolean clearChapters() {
    AppMethodBeat.i(89794);
    Vector<EpubChapterItem> vector = this.chapters;
    if (vector != null) {
      try {
        vector.clear();
      } catch (Exception e) {
        Logger.exception(e);
      }
    }
    AppMethodBeat.o(89794);
    return true;
  }
}

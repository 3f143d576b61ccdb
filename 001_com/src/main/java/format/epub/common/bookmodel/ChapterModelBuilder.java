/*
 * Loads chapters of a spine-based book on demand and keeps a page count for each chapter. open
 * sets the book and reads the counts from a page_count JSON file in the book folder. If that file
 * is absent, empty or malformed, buildPageCounts submits one layout task per chapter to a thread
 * pool, and a watcher thread waits for them, writes the counts back and shuts the pool. Loaded
 * chapters are held only through weak references, so getChapter reloads any chapter the garbage
 * collector has dropped. pageCounts is shared by caller, worker and watcher threads and guarded by
 * lock, while getChapter and buildPageCounts synchronize on the builder itself.
 */
package format.epub.common.bookmodel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.DimenRes2;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import app.App;
import format.epub.paint.EpubPaintContext;
import format.epub.view.ElementList;
import format.epub.view.LayoutContext;
import format.epub.view.PageCursor;
import format.epub.view.TextPaginator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ChapterModelBuilder {
    /**
     * Must be set through open or setBook before calling getChapter or buildPageCounts, because
     * both dereference it.
     */
    private SpineBook book;
    private ExecutorService executor;
    private Thread loadThread;
    private ChapterListener listener;
    /**
     * Guards every read and write of pageCounts across the caller, worker and watcher threads.
     */
    private Lock lock;
    /**
     * Maps each spine index of a chapter to its number of pages.
     */
    private Map<Integer, Integer> pageCounts;
    /**
     * Weak values let a chapter be collected while it is still listed here; see getCachedChapter.
     */
    private Map<Integer, WeakReference<XhtmlBook>> chapterCache;

    /**
     * Called from worker threads, once for each chapter whose count was just stored, as long as a
     * listener is set.
     */
    public interface ChapterListener {
        void onChanged();
    }

    public ChapterModelBuilder() {
        AppMethodBeat.i(70219);
        this.lock = new ReentrantLock();
        this.pageCounts = new HashMap<>();
        this.chapterCache = new HashMap<>();
        AppMethodBeat.o(70219);
    }

    /**
     * The content area is the screen minus 20dp on the left and right and minus 30dp and 40dp
     * vertically. On a 1080x1920 screen where 20dp, 30dp and 40dp are 60, 90 and 120 pixels, that
     * gives 960 by 1710. Each call reads the current resources, so every task gets a fresh
     * context.
     */
    private EpubPaintContext createPaintConfig() {
        AppMethodBeat.i(70305);
        int padding20 = App.getContext().getResources().getDimensionPixelOffset(DimenRes2.common_dp_20);
        int padding40 = App.getContext().getResources().getDimensionPixelOffset(DimenRes2.common_dp_40);
        int padding30 = App.getContext().getResources().getDimensionPixelOffset(DimenRes2.common_dp_30);
        int heightPixels = App.getContext().getResources().getDisplayMetrics().heightPixels;
        int widthPixels = App.getContext().getResources().getDisplayMetrics().widthPixels;
        EpubPaintContext epubPaintContext = new EpubPaintContext((widthPixels - padding20) - padding20, (heightPixels - padding30) - padding40, 0, widthPixels, heightPixels, padding20, padding20);
        AppMethodBeat.o(70305);
        return epubPaintContext;
    }

    private XhtmlBook getCachedChapter(int index) {
        AppMethodBeat.i(70276);
        WeakReference<XhtmlBook> weakReference = this.chapterCache.get(Integer.valueOf(index));
        if (weakReference != null) {
            XhtmlBook xhtmlBook = weakReference.get();
            if (xhtmlBook != null) {
                AppMethodBeat.o(70276);
                return xhtmlBook;
            }
            // The referent was collected, so the stale entry is dropped and the caller has to
            // reload the chapter.
            this.chapterCache.remove(Integer.valueOf(index));
        }
        AppMethodBeat.o(70276);
        return null;
    }

    // Reads cached page counts; when none are stored, counts are rebuilt in the background
    private void loadPageCounts(ChapterListener chapterListener) {
        AppMethodBeat.i(70327);
        if (this.book == null) {
            AppMethodBeat.o(70327);
            return;
        }
        Gson gson = new Gson();
        BufferedReader bufferedReader = null;
        try {
            try {
                // The file sits in the book folder. For example, the content
                // [{"contentIndex":0,"pageCount":12}] restores chapter 0 with 12 pages.
                bufferedReader = new BufferedReader(new FileReader(this.book.getFullPath() + "/page_count"));
                List<PageCountEntry> list = (List) gson.fromJson(bufferedReader, new TypeToken<List<PageCountEntry>>() {
                }.getType());
                // An empty file makes Gson return null, and throwing here sends that case down the
                // same rebuild path as a missing file.
                if (list == null) {
                    FileNotFoundException fileNotFoundException = new FileNotFoundException();
                    AppMethodBeat.o(70327);
                    throw fileNotFoundException;
                }
                this.lock.lock();
                // The map is cleared first so that counts from an earlier book do not survive; if
                // a contentIndex repeats, the later entry wins.
                this.pageCounts.clear();
                for (PageCountEntry pageCountEntry : list) {
                    this.pageCounts.put(Integer.valueOf(pageCountEntry.contentIndex), Integer.valueOf(pageCountEntry.pageCount));
                }
                this.lock.unlock();
            } catch (FileNotFoundException | JsonParseException e) {
                // Any read or parse failure triggers a full rebuild, which runs in the background
                // and returns at once.
                buildPageCounts(chapterListener);
                e.printStackTrace();
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(70327);
            throw th;
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(70327);
    }

    private void savePageCounts() {
        AppMethodBeat.i(70373);
        // With no counts there is nothing to save, and an existing file is left untouched.
        if (this.pageCounts.size() == 0) {
            AppMethodBeat.o(70373);
            return;
        }
        Gson gson = new GsonBuilder().create();
        Writer writer = null;
        try {
            try {
                File file = new File(this.book.getFullPath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The old file is deleted before a fresh writer opens it, so the saved file holds
                // only the current map.
                File file2 = new File(this.book.getFullPath(), "page_count");
                if (file2.exists()) {
                    file2.delete();
                }
                writer = new FileWriter(file2);
                this.lock.lock();
                // Entries are copied while holding the lock and serialized after it is released,
                // so slow disk writes do not block workers that are storing counts. The entry
                // order follows the HashMap's iteration order.
                Object[] array = this.pageCounts.entrySet().toArray();
                ArrayList arrayList = new ArrayList();
                for (Object obj : array) {
                    Map.Entry entry = (Map.Entry) obj;
                    PageCountEntry pageCountEntry = new PageCountEntry();
                    pageCountEntry.contentIndex = ((Integer) entry.getKey()).intValue();
                    pageCountEntry.pageCount = ((Integer) entry.getValue()).intValue();
                    arrayList.add(pageCountEntry);
                }
                this.lock.unlock();
                gson.toJson(arrayList, writer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(70373);
            throw th;
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(70373);
    }

    /**
     * Synchronized, so concurrent tasks load chapters one at a time, and a chapter that is already
     * cached is returned instead of being parsed again.
     */
    public synchronized XhtmlBook getChapter(int index) {
        AppMethodBeat.i(70266);
        XhtmlBook chapter = null;
        // Only the upper bound is checked here; callers pass indexes starting from 0.
        if (index >= this.book.getSpineSize()) {
            AppMethodBeat.o(70266);
            return null;
        }
        XhtmlBook cachedChapter = getCachedChapter(index);
        if (cachedChapter != null) {
            AppMethodBeat.o(70266);
            return cachedChapter;
        }
        String item = this.book.getItem(index);
        try {
            // Built from the inner book, the content folder path and the spine item for this
            // index.
            cachedChapter = new XhtmlBook(this.book.getBook(), this.book.getContentPath(), item, index);
            this.book.getBook().options.setEnabled(true);
            // Only a successful load is cached and returned; a false result or any throwable gives
            // null and leaves the cache unchanged.
            if (cachedChapter.loadContent()) {
                this.chapterCache.put(Integer.valueOf(index), new WeakReference<>(cachedChapter));
                cachedChapter.release();
                chapter = cachedChapter;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            chapter = null;
        }
        AppMethodBeat.o(70266);
        return chapter;
    }

    /**
     * A null book is ignored and any previous book is kept; otherwise the counts are loaded, or
     * rebuilt, for the new book.
     */
    public void open(SpineBook spineBook, ChapterListener chapterListener) {
        AppMethodBeat.i(70222);
        if (spineBook == null) {
            AppMethodBeat.o(70222);
            return;
        }
        this.book = spineBook;
        loadPageCounts(chapterListener);
        AppMethodBeat.o(70222);
    }

    public void clearCache() {
        AppMethodBeat.i(70376);
        // Only drops the weak references; the next getChapter call reloads each chapter.
        this.chapterCache.clear();
        AppMethodBeat.o(70376);
    }

    /**
     * Swaps the book without touching the stored page counts, unlike open.
     */
    public void setBook(SpineBook spineBook) {
        if (spineBook == null) {
            return;
        }
        this.book = spineBook;
    }

    /**
     * The shape of one JSON entry in page_count, serialized under names that match the fields.
     */
    private class PageCountEntry {
        @SerializedName("contentIndex")
        int contentIndex;
        @SerializedName("pageCount")
        int pageCount;

        PageCountEntry() {
        }
    }

    public synchronized void buildPageCounts(ChapterListener chapterListener) {
        AppMethodBeat.i(70302);
        // The counts are cleared before any work starts, so readers see none until the tasks store
        // them again.
        this.listener = chapterListener;
        this.lock.lock();
        this.pageCounts.clear();
        this.lock.unlock();
        // Cancels a previous run that is still going: its tasks are interrupted, and its watcher,
        // if interrupted while waiting, returns without saving.
        if (this.loadThread != null && this.executor != null && !this.executor.isTerminated()) {
            this.executor.shutdownNow();
            this.loadThread.interrupt();
        }
        // Half the processor count, with a minimum of 1, is passed as the pool's maximum size; for
        // example, 8 processors give 4 and 1 processor gives 1.
        int availableProcessors = Runtime.getRuntime().availableProcessors() / 2;
        if (availableProcessors <= 0) {
            availableProcessors = 1;
        }
        this.executor = new ThreadPoolExecutor(0, availableProcessors, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        final Collection<Future<?>> futures = new LinkedList<>();
        List spine = this.book.getSpine();
        for (int i = 0; i < spine.size(); i++) {
            this.lock.lock();
            // Indexes that already have a count are skipped, and each new task gets its own layout
            // context, so tasks share no layout state.
            if (this.pageCounts.get(Integer.valueOf(i)) == null) {
                EpubPaintContext paintContext = createPaintConfig();
                PageCountTask pageCountTask = new PageCountTask(i, new LayoutContext(paintContext));
                futures.add(this.executor.submit(pageCountTask));
            }
            this.lock.unlock();
        }
        final ExecutorService executorService = this.executor;
        // Waits for all tasks, then persists the counts and releases the pool
        this.loadThread = new Thread() {
            @Override
            public void run() {
                AppMethodBeat.i(53833);
                super.run();
                for (Future<?> future : futures) {
                    try {
                        // get blocks until the task finishes. If a task threw, the failure is
                        // logged and that chapter is left without a count, while the remaining
                        // results are still awaited.
                        future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        AppMethodBeat.o(53833);
                        return;
                    } catch (ExecutionException e2) {
                        e2.printStackTrace();
                    }
                }
                ChapterModelBuilder.this.savePageCounts();
                // Shuts down the pool captured for this run rather than the field, since a newer
                // call may have replaced the field.
                ExecutorService service = executorService;
                if (service != null) {
                    service.shutdown();
                }
                synchronized (ChapterModelBuilder.this) {
                    // The listener is cleared only if no newer run has replaced the executor, so a
                    // later run keeps its own listener.
                    if (ChapterModelBuilder.this.executor == executorService) {
                        ChapterModelBuilder.this.listener = null;
                    }
                }
                AppMethodBeat.o(53833);
            }
        };
        this.loadThread.start();
        AppMethodBeat.o(70302);
    }

    /**
     * Lays out one chapter page by page to count its pages, then stores the count and notifies the
     * listener.
     */
    private class PageCountTask implements Runnable {
        private int index;
        private LayoutContext layout;

        PageCountTask(int index, LayoutContext layoutContext) {
            this.index = index;
            this.layout = layoutContext;
        }

        @Override
        public void run() {
            AppMethodBeat.i(68962);
            BookModelBase chapter = ChapterModelBuilder.this.getChapter(this.index);
            // A chapter that fails to load records no count and sends no notification.
            if (chapter == null) {
                AppMethodBeat.o(68962);
                return;
            }
            TextPaginator textPaginator = new TextPaginator();
            textPaginator.setLayoutContext(this.layout);
            textPaginator.setChapterIndex(2);
            PageLayout pageLayout = new PageLayout();
            // The first cursor starts at paragraph 0. The second cursor is placed at the first
            // cursor's paragraph, element and character position, and it seeds the layout.
            PageCursor pageCursor = new PageCursor(ElementList.create(chapter.textModel, 0));
            PageCursor pageCursor2 = new PageCursor(ElementList.create(chapter.textModel, pageCursor.getParagraphIndex()));
            pageCursor2.setPosition(pageCursor.getElementIndex(), pageCursor.getCharIndex());
            pageLayout.resetLayout(pageCursor2);
            // The count equals the number of layout calls: a chapter that needs three passes ends
            // with 3, and a chapter with no first element counts as 1.
            int pageCount = 1;
            // Lay out page after page until the whole chapter fits
            if (pageCursor2.getElement() != null) {
                textPaginator.layout(pageLayout, this.index);
                while (!pageLayout.isLayoutValid()) {
                    pageLayout.resetLayout(pageLayout.getVisibleLayout());
                    textPaginator.layout(pageLayout, this.index);
                    pageCount++;
                }
            }
            ChapterModelBuilder.this.lock.lock();
            ChapterModelBuilder.this.pageCounts.put(Integer.valueOf(this.index), Integer.valueOf(pageCount));
            ChapterModelBuilder.this.lock.unlock();
            // The listener is read once into a local, so a concurrent reset to null between the
            // check and the call cannot cause a null dereference.
            ChapterListener currentListener = ChapterModelBuilder.this.listener;
            if (currentListener != null) {
                currentListener.onChanged();
            }
            AppMethodBeat.o(68962);
        }
    }
}

/*
 * Schedules background preloading of the chapters next to the one being read, so their pages are
 * ready in QDRichPageCache before the reader turns to them. One lazily created instance owns a
 * dedicated HandlerThread. preloadAround works out the previous and next chapter indexes and hands
 * each to preloadChapter, which posts a task to that thread. Each task builds an
 * EpubContentProvider for the book and asks it to load the chapter only if the cache has no entry
 * for it. cancelPreload drops every task not yet started and empties the in-progress list.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.callback.CommentCallback;
import com.jaltelio.QDReader.reader.page.EpubContentProvider;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.qdepub.EpubChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Vector;

public class ChapterPreloader2 {
    /**
     * Created at most once, inside the class lock in getInstance; volatile so other threads see
     * the fully built object.
     */
    private static volatile ChapterPreloader2 instance;
    private Handler handler;
    private PreloadThread thread;
    /**
     * Chapter indexes whose load request is being issued on the worker thread; holds Long, so
     * lookups must box the int index as Long too.
     */
    private Vector<Long> preloadingChapters;

    /**
     * Background thread that also serves as the Handler callback for its own looper.
     */
    private class PreloadThread extends HandlerThread implements Handler.Callback {
        public PreloadThread(String name, int priority) {
            super(name, priority);
        }

        /**
         * Returning false lets the Handler fall through to its own handleMessage; Runnables sent
         * with post() bypass this callback entirely, so it only logs plain messages.
         */
        @Override
        public boolean handleMessage(Message message) {
            AppMethodBeat.i(91932);
            Logger.d("preload handleMessage CurrentThread = " + Thread.currentThread().getName());
            AppMethodBeat.o(91932);
            return false;
        }
    }

    /**
     * Takes the class lock on every call; the first call also starts the preload thread through
     * the constructor.
     */
    public static ChapterPreloader2 getInstance() {
        AppMethodBeat.i(87294);
        try {
            synchronized (ChapterPreloader2.class) {
                if (instance == null) {
                    instance = new ChapterPreloader2();
                }
            }
            return instance;
        } finally {
            AppMethodBeat.o(87294);
        }
    }

    private ChapterPreloader2() {
        AppMethodBeat.i(87302);
        this.handler = null;
        if (this.thread == null) {
            // The priority is on the android.os.Process scale, where larger numbers mean lower
            // priority.
            this.thread = new PreloadThread("UniversalChapterLoadHandlerThread", 10);
            this.thread.start();
            // getLooper blocks until the thread's loop is running, so the handler is usable as
            // soon as the constructor returns; posted tasks then run one at a time in posting
            // order.
            this.handler = new Handler(this.thread.getLooper(), this.thread);
            this.preloadingChapters = new Vector<>();
        }
        AppMethodBeat.o(87302);
    }

    private void preloadChapter(final int index, final BookItem bookItem, final int width, final int height) {
        AppMethodBeat.i(87312);
        // Skips an index already in the list; the int is boxed as Long because
        // Vector<Long>.contains with an Integer would never match.
        if (this.preloadingChapters.size() <= 0 || !this.preloadingChapters.contains(Long.valueOf((long) index))) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(81865);
                    // The cache check runs on the worker thread when the task executes, so a
                    // chapter cached after posting is not loaded again.
                    if (QDRichPageCache.getInstance().getCacheItem(index, bookItem.QDBookId) == null) {
                        EpubContentProvider epubContentProvider = new EpubContentProvider(bookItem);
                        epubContentProvider.createLoader(width, height);
                        Logger.w("zsg", "preload chapterIndex:" + index);
                        // The index stays listed only while the load request and listener are set
                        // up on this thread, and is removed again before the task ends.
                        ChapterPreloader2.this.preloadingChapters.add(Long.valueOf((long) index));
                        epubContentProvider.requestChapterIfMissing(index);
                        epubContentProvider.setListener(new CommentCallback() {
                            @Override
                            public void onComment(long id, String content) {
                            }

                            @Override
                            public void onReply(String content, int type, long id, String extra) {
                            }

                            @Override
                            public void onDelete(long id) {
                            }
                        });
                        ChapterPreloader2.this.preloadingChapters.remove(Long.valueOf((long) index));
                    }
                    AppMethodBeat.o(81865);
                }
            });
            AppMethodBeat.o(87312);
            return;
        }
        AppMethodBeat.o(87312);
    }

    public void cancelPreload() {
        AppMethodBeat.i(87314);
        // A null token removes every pending task and message; a task already running is not
        // interrupted.
        this.handler.removeCallbacksAndMessages(null);
        Vector<Long> vector = this.preloadingChapters;
        if (vector != null) {
            vector.clear();
        }
        AppMethodBeat.o(87314);
    }

    public void preloadAround(long chapterId, BookItem bookItem, int width, int height) {
        AppMethodBeat.i(87309);
        if (bookItem == null) {
            AppMethodBeat.o(87309);
            return;
        }
        long bookId = bookItem.QDBookId;
        // The manager fetched with the flag maps the chapter id to its position in the book's
        // chapter list.
        int chapterIndex = EpubChapterManager2.getInstanceWithFlag(bookId, true).getChapterIndex(chapterId);
        Vector<EpubChapterItem> chapters = EpubChapterManager2.getInstance(bookId).getChapters();
        // Bails out unless the index is inside the list and points at a real chapter.
        if (chapters != null && chapters.size() > 0 && chapterIndex < chapters.size() && chapters.get(chapterIndex) != null) {
            // Example: index 5 of 10 chapters preloads 4 and 6; index 0 preloads only 1; index 9
            // preloads only 8.
            int previousIndex = chapterIndex - 1;
            if (chapterIndex > 0) {
                preloadChapter(previousIndex, bookItem, width, height);
            }
            // The loop runs once (offset 1), so only the single following chapter is queued.
            for (int offset = 1; offset <= 1; offset++) {
                int nextIndex = chapterIndex + offset;
                if (nextIndex < chapters.size()) {
                    preloadChapter(nextIndex, bookItem, width, height);
                }
            }
        }
        AppMethodBeat.o(87309);
    }
}

/*
 * Preloads chapters around the reader's current position on one background HandlerThread, so their
 * pages are ready before the user turns to them. preloadChapters finds the current chapter in a
 * copy of the book's chapter list and posts two kinds of load to the background handler: one for
 * the previous chapter, and one for each of up to three following chapters. Every posted task ends
 * in loadChapter. loadChapter keeps a shared list of chapter ids whose loads are in flight: it
 * skips an id already listed and removes the id when the loader reports success, cached,
 * downloaded or failed. reset drops the pending posts and clears that list and the volume-skip
 * flag.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.reader.page.BaseChapterLoader;
import com.jaltelio.QDReader.reader.page.ContentChapterLoader;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ReaderSettingsHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a process-wide singleton, so preload work for every book shares one background queue and
 * one in-flight list.
 */
public class ChapterPreloader {
    private PreloadThread thread;
    private Handler handler;
    private static volatile ChapterPreloader instance;
    /**
     * Holds the ids of chapters whose load has started but not yet reported back. Access is
     * guarded by synchronizing on the list itself, because the caller thread, the background
     * thread and loader callbacks all touch it.
     */
    private ArrayList<Long> preloadedChapterIds;
    /**
     * Becomes true after the first preloadChapters call that may skip a run of volume "100"
     * chapters, so the skip happens once between calls to reset.
     */
    private boolean volumeSkipped;

    private ChapterPreloader() {
        AppMethodBeat.i(77382);
        handler = null;
        // thread is always null here, because the constructor runs once from getInstance.
        // getLooper blocks until the started thread has prepared its looper, so the handler can be
        // bound right away.
        if (thread == null) {
            thread = new PreloadThread(
                "ChapterLoadHandlerThread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND
        );
            thread.start();
            // The thread also serves as the handler callback. Runnables posted through this
            // handler run directly and never reach handleMessage.
            handler = new Handler(thread.getLooper(), thread);
            preloadedChapterIds = new ArrayList<>();
        }
        AppMethodBeat.o(77382);
    }

    public static ChapterPreloader getInstance() {
        AppMethodBeat.i(77373);
        // instance is volatile, so the unlocked first check cannot see a half-built object. The
        // locked second check stops two threads from each constructing one.
        if (instance == null) {
            synchronized (ChapterPreloader.class) {
                if (instance == null) {
                    instance = new ChapterPreloader();
                }
            }
        }
        ChapterPreloader chapterPreloader = instance;
        AppMethodBeat.o(77373);
        return chapterPreloader;
    }

    private class PreloadThread extends HandlerThread implements Handler.Callback {
        public PreloadThread(String name, int priority) {
            super(name, priority);
        }

        @Override
        public boolean handleMessage(Message msg) {
            AppMethodBeat.i(79334);
            Logger.d("preload handleMessage CurrentThread = " + Thread.currentThread().getName());
            AppMethodBeat.o(79334);
            // Returning false lets Handler fall through to its own handleMessage, so plain
            // messages are only logged.
            return false;
        }
    }

    private void preloadWithFlag(int index, boolean flag, long qdBookId, ChapterItem item, int chapterSourceType, int cropWidth) {
        AppMethodBeat.i(77450);
        // Only offset 1, the chapter right after the current one, may switch source. With three
        // chapters ahead, offsets 2 and 3 always load with switchSource false.
        boolean switchSource = index == 1 && flag;
        loadChapter(qdBookId, item.ChapterId, item.ChapterName, chapterSourceType, cropWidth, switchSource, false);
        AppMethodBeat.o(77450);
    }

    /**
     * Used for the previous chapter, which never switches source.
     */
    private void preloadItem(long qdBookId, ChapterItem item, int chapterSourceType, int cropWidth) {
        AppMethodBeat.i(77453);
        loadChapter(qdBookId, item.ChapterId, item.ChapterName, chapterSourceType, cropWidth, false, false);
        AppMethodBeat.o(77453);
    }

    private void preloadAhead(int index, List<ChapterItem> chapterList, long qdBookId, int chapterSourceType, int cropWidth, int threshold) {
        AppMethodBeat.i(77412);
        // With auto-buy on, a chapter cached as a buy page is fetched (and bought) again ahead of time.
        boolean switchSource = QDReaderUserSetting.getInstance().isAutoDownloadNextChapter();
        // For example, index 8 in a 10-chapter list posts offset 1 (index 9) and skips offsets 2
        // and 3 (indexes 10 and 11).
        for (int i = 1; i <= threshold; i++) {
            int aheadIndex = index + i;
            if (aheadIndex >= chapterList.size()) {
                continue;
            }
            final ChapterItem item = chapterList.get(aheadIndex);
            if (item != null) {
                // The handler runs posts in order on its single thread, so the next chapter loads
                // before the ones further ahead.
                handler.post(new ChapterPreloader.LoadPageTask(i, switchSource, qdBookId,  item,
                        chapterSourceType, cropWidth));
            }
        }
        AppMethodBeat.o(77412);
    }

    private void preloadBehind(int index, List<ChapterItem> chapterList, long qdBookId, int chapterSourceType, int cropWidth) {
        AppMethodBeat.i(77405);
        int behindIndex = index - 1;
        // At index 0 behindIndex is -1, so nothing is posted.
        if (behindIndex >= 0 && behindIndex < chapterList.size()) {
            final ChapterItem item = chapterList.get(behindIndex);
            if (item != null) {
                handler.post(() -> preloadItem(qdBookId, item,
                        chapterSourceType, cropWidth));
            }
        }
        AppMethodBeat.o(77405);
    }

    private void removePreloaded(long chapterId) {
        AppMethodBeat.i(77440);
        synchronized (preloadedChapterIds) {
        try {
            if (preloadedChapterIds.contains(chapterId)) {
                // The long argument boxes to Long, which selects remove(Object) rather than
                // remove(int index). The id value is removed, not a position.
                preloadedChapterIds.remove(chapterId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        }
        AppMethodBeat.o(77440);
    }

    // Returns the last index of the run of volume "100" / placeholder chapters starting at index.
    private int findVolumeEnd(int index, List<ChapterItem> chapters) {
        AppMethodBeat.i(77434);
        if (chapters != null && chapters.size() > 0) {
            int tempIndex = index;
            // For example, with index 2 and chapters 2 and 3 in volume "100" but chapter 4 not,
            // this returns 3. If chapter 2 itself does not match, it returns 2.
            for (int i = index; i < chapters.size(); i++) {
                ChapterItem chapItem = chapters.get(i);
                if ("100".equals(chapItem.VolumeCode) || chapItem.ChapterId == -10000) {
                    tempIndex = i;
                } else {
                    break;
                }
            }
            AppMethodBeat.o(77434);
            return tempIndex;
        }
        AppMethodBeat.o(77434);
        return index;
    }

    /**
     * Captures the arguments at post time for the background thread to use later.
     */
    private class LoadPageTask implements Runnable {
        private long qdBookId;
        private ChapterItem item;
        private int index;
        private int chapterSourceType;
        private int cropWidth;
        private boolean switchSource;

        LoadPageTask(int index, boolean switchSource, long qdBookId, ChapterItem item,
                     int chapterSourceType, int cropWidth) {
            this.index = index;
            this.switchSource = switchSource;
            this.qdBookId = qdBookId;
            this.item = item;
            this.chapterSourceType = chapterSourceType;
            this.cropWidth = cropWidth;
        }

        @Override
        public void run() {
            preloadWithFlag(index, switchSource, qdBookId, item, chapterSourceType, cropWidth);
        }
    }

    public void reset() {
        AppMethodBeat.i(77445);
        volumeSkipped = false;
        // A null token removes every pending post. Loads already running are not cancelled, and
        // their callbacks still call removePreloaded, which does nothing for a cleared id.
        handler.removeCallbacksAndMessages(null);
        if (preloadedChapterIds != null) synchronized (preloadedChapterIds) { preloadedChapterIds.clear(); }
        AppMethodBeat.o(77445);
    }

    public void loadChapter(long qdBookId, long chapterId, String chapterName,
                             int chapterSourceType, int cropWidth, boolean switchSource,
                             boolean clearCache) {
        AppMethodBeat.i(77428);
        BaseChapterLoader chapterLoader;
        // The check and the add happen under one lock, so two threads asking for the same id
        // cannot both get past it.
        synchronized (preloadedChapterIds) {
        if (preloadedChapterIds.size() > 0 && preloadedChapterIds.contains(chapterId)) {
            AppMethodBeat.o(77428);
            return;
        }
        // In night mode the loader is a ContentChapterLoader, otherwise a BaseChapterLoader.
        // createLoader is called on either one.
        if (ReaderSettingsHolder.getInstance().isNightMode()) {
            chapterLoader = new ContentChapterLoader(qdBookId);
        } else {
            chapterLoader = new BaseChapterLoader(qdBookId);
        }
        chapterLoader.createLoader(chapterSourceType, cropWidth);
        try {
            preloadedChapterIds.add(chapterId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        }
        // Drops the chapter's cached pages before the request, so they are rebuilt from the fresh
        // result. This runs outside the lock.
        if (clearCache) {
            QDRichPageCache.getInstance().removeCacheItems(chapterId, qdBookId, true);
        }
        // Every callback except onStart removes the id, so the chapter can be requested again
        // after each outcome, including failure.
        chapterLoader.requestChapterWithCallback(chapterId, switchSource, new ChapterLoadCallback() {
            @Override
            public void onSuccess6(ChapterContentItem chapterObj, long chapterId) {
                AppMethodBeat.i(81873);
                chapterLoader.buildAndCachePages(chapterObj, chapterId, chapterName, true);
                removePreloaded(chapterId);
                AppMethodBeat.o(81873);
            }

            @Override
            public void onCached(boolean result, long chapterId) {
                AppMethodBeat.i(81876);
                removePreloaded(chapterId);
                AppMethodBeat.o(81876);
            }

            @Override
            public void onDownloaded(String saveFilePath, long chapterId) {
                AppMethodBeat.i(81880);
                // An empty path only clears the in-flight mark; nothing is parsed.
                if (!TextUtils.isEmpty(saveFilePath)) {
                    chapterLoader.loadChapterAsync(saveFilePath, chapterId, chapterName);
                }
                removePreloaded(chapterId);
                AppMethodBeat.o(81880);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(String errorMessage, int errorCode, long chapterId) {
                AppMethodBeat.i(81878);
                removePreloaded(chapterId);
                AppMethodBeat.o(81878);
            }
        });
        AppMethodBeat.o(77428);
    }

    public void preloadChapters(long chapterId, long qdBookId, int chapterSourceType, int cropWidth,
                                int threshold) {
        AppMethodBeat.i(77398);
        int chapterIndex = QDChapterManager.getInstance(qdBookId, true).getChapterIndex(chapterId);
        List<ChapterItem> chapterItems = QDChapterManager.getInstance(qdBookId, true).getChapterListCopy();
        // Returns early for a missing or empty list, or an index past the end.
        if (chapterItems == null || chapterItems.size() <= 0 || chapterIndex >= chapterItems.size()) {
            AppMethodBeat.o(77398);
            return;
        }
        if (chapterItems.get(chapterIndex) == null) {
            AppMethodBeat.o(77398);
            return;
        }
        try {
            // Each direction has its own try, so an exception while posting the previous chapter
            // still lets the chapters ahead be posted.
            preloadBehind(chapterIndex, chapterItems, qdBookId, chapterSourceType, cropWidth);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        // The book extra defaults to "0", so skipping is off unless the book has it set to "1".
        boolean isSkipWorkPlus = QDBookManager.getInstance().getBookExtraOrDefault(qdBookId, "isSkipWorkPlusChapter", "0").equals("1");
        int startIndex = chapterIndex;
        // For example, at index 5 with chapters 5 to 7 in volume "100", startIndex becomes 7 and
        // chapters 8, 9 and 10 are preloaded. The previous chapter is still taken from index 5.
        if (isSkipWorkPlus && !volumeSkipped) {
            startIndex = findVolumeEnd(chapterIndex, chapterItems);
            volumeSkipped = true;
        }
        try {
            // Always three ahead: BaseChapterReader passes the screen height as threshold.
            preloadAhead(startIndex, chapterItems, qdBookId, chapterSourceType, cropWidth, 3);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(77398);
    }

    /**
     * Runs on the caller's thread at once instead of being posted. It goes through the same
     * in-flight check in loadChapter.
     */
    public void preloadAt(int index, boolean flag, long qdBookId, ChapterItem item, int chapterSourceType, int cropWidth) {
        preloadWithFlag(index, flag, qdBookId, item, chapterSourceType, cropWidth);
    }

}

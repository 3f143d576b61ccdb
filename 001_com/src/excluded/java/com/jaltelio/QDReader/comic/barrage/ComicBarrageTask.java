/*
 * Loads one page of barrage comments for a single comic picture on a worker thread, then blocks
 * until the response arrives or 35 seconds pass. run registers the callback with the config hub,
 * sends a query for up to 50 items after lastDanmuId, and waits on the condition. The callback
 * takes the same lock, accepts only results for this picture, merges them into the memory cache
 * and picInfo.barrageList, tells listeners on the main thread and wakes the waiting thread. finish
 * unregisters the callback, may start a follow-up task from the last received id, and wakes a run
 * that is still waiting. equals and hashCode go by the picture key, so two tasks for the same
 * picture compare equal.
 */
package com.jaltelio.QDReader.comic.barrage;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.bll.helper.BarrageHelper;
import com.jaltelio.QDReader.comic.bll.helper.DalsaTorRepository;
import com.jaltelio.QDReader.comic.bll.manager.ComicBarrageLoader;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.download.cache.DalsaTorFileUtil;
import com.jaltelio.QDReader.comic.download.cache.DalsaTorMemoryCache;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.entity.QDPageDanmuInfo;
import com.jaltelio.QDReader.comic.entity.QDQueryDanmuByPage;
import com.jaltelio.QDReader.comic.util.DebugLog2;
import com.jaltelio.QDReader.core.listener.BarrageListener;
import com.jaltelio.QDReader.core.callback.BarrageQueryCallback;
import com.jaltelio.QDReader.core.handler.MainThreadExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ComicBarrageTask implements Runnable {
    /**
     * Set to true when a failure response matches this picture or when the wait is interrupted,
     * and reset to false at the start of run.
     */
    public volatile boolean interrupted;
    /**
     * True only while run is sending the request or waiting. finish reads it to decide whether a
     * waiting thread needs a signal.
     */
    private volatile boolean requesting;
    private BarrageQueryCallback callback;
    private DalsaTorRepository repository;
    /**
     * Created from lock. run awaits it, and the success callback, the failure callback and finish
     * signal it while holding lock.
     */
    private Condition condition;
    private ReentrantLock lock;
    private ComicBarrageLoader barrageManager;
    private ComicPlugin dataHub;
    /**
     * 访问弹幕内存缓存
     */
    private DalsaTorBarrageCache<DalsaTorMemoryCache.CacheEntry, Pair<List<ComicBarrageInfo>, Boolean>> barrageCache;
    public ComicSectionPicInfo picInfo;
    /**
     * The set is synchronized, but iterating it still needs synchronized(listeners), as the
     * main-thread runnables below do.
     */
    public Set<BarrageListener> listeners = Collections.synchronizedSet(new HashSet<BarrageListener>());
    /**
     * Passed into every cache entry this task builds, and copied into the follow-up task that
     * finish creates.
     */
    private long version = 0L;
    /**
     * Paging cursor sent with each request. It is null on the first page, the id of the last
     * received item after a page with data, and "" after an empty page.
     */
    private String lastDanmuId;
    /**
     * Set from the response's isEnd, or to true on an empty page. When true, finish starts no
     * follow-up task.
     */
    private boolean reachedEnd;
    private MainThreadExecutor mainHandler;
    private static final String TAG = ComicBarrageTask.class.getSimpleName();


    /**
     * Most fields are set only when version is non-negative and picInfo is non-null. Otherwise
     * picInfo, dataHub, repository, barrageManager, barrageCache and mainHandler stay null.
     */
    public ComicBarrageTask(long version, ComicSectionPicInfo picInfo, BarrageListener listener) {
        this.lock = new ReentrantLock();
        this.condition = lock.newCondition();
        this.interrupted = false;
        // Results are checked against this task's picture with isSamePage, and anything for
        // another picture is ignored without signalling the waiting thread.
        this.callback = new BarrageQueryCallback() {
            @Override
            public void onQuerySuccess(Object data) {
                try {
                    // While run holds this lock the callback blocks, but run's await releases it.
                    // A response therefore cannot signal before run has started waiting.
                    lock.lock();
                    if (data != null && listeners != null) {
                        // Unchecked cast: only the first element of the list is examined, and its
                        // ids decide whether the response belongs to this task.
                        List<QDPageDanmuInfo> results = (List<QDPageDanmuInfo>) data;
                        if (results.size() > 0) {
                            QDPageDanmuInfo pageDanmuInfo = results.get(0);
                            if (pageDanmuInfo != null && isSamePage(pageDanmuInfo.comicId, pageDanmuInfo.sectionId, pageDanmuInfo.picId)) {
                                if (dataHub != null) {
                                    // Inside the anonymous class, this is the callback itself, so
                                    // the callback is detached once a matching result arrives.
                                    dataHub.removeCallback(this);
                                }
                                if (pageDanmuInfo.comicBarrageInfoList != null && pageDanmuInfo.comicBarrageInfoList.size() > 0) {
                                    reachedEnd = pageDanmuInfo.isEnd;
                                    // The cursor moves to the last item of this page. For ids a,
                                    // b, c the next request asks for items after "c".
                                    lastDanmuId = pageDanmuInfo.comicBarrageInfoList.get(pageDanmuInfo.comicBarrageInfoList.size() - 1).danmuId;
                                    mergeBarrages(pageDanmuInfo);
                                    // Listeners run on the main thread after mergeBarrages, so
                                    // picInfo.barrageList already holds the merged list when
                                    // onBarrageLoaded fires.
                                    mainHandler.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronized (listeners) {
                                                for (BarrageListener listener : listeners) {
                                                    listener.onBarrageLoaded(picInfo);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // An empty page counts as the end. Listeners are not notified
                                    // in this case, but the waiting thread is still woken below.
                                    reachedEnd = true;
                                    lastDanmuId = "";
                                }
                                condition.signalAll();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public void onQueryFailure(Object data) {
                try {
                    lock.lock();
                    // Only a DanmuBatchFailure is handled, and only its first query is matched
                    // against this picture.
                    if (data != null && data instanceof DalsaTorRepository.DanmuBatchFailure) {
                        DalsaTorRepository.DanmuBatchFailure result = (DalsaTorRepository.DanmuBatchFailure) data;
                        List<QDQueryDanmuByPage> failedDanmuPages = result.queries;
                        QDQueryDanmuByPage queryDanmuByPage = failedDanmuPages.get(0);
                        if (queryDanmuByPage != null && isSamePage(queryDanmuByPage.comicId, queryDanmuByPage.sectionId, queryDanmuByPage.picId)) {
                            interrupted = true;
                            if (dataHub != null) {
                                dataHub.removeCallback(this);
                            }
                            if (DebugLog2.isLoggable()) {
                                DebugLog2.logDebug(TAG, DebugLog2.LOG_LEVEL, DalsaTorFileUtil
                                        .obtainStringBuilder()
                                        .append("onQueryDanmuBatchFailure, comicId=")
                                        .append(queryDanmuByPage.comicId)
                                        .append(",sectionId=")
                                        .append(queryDanmuByPage.sectionId)
                                        .append(",picId=")
                                        .append(queryDanmuByPage.picId)
                                        .append(",errorCode=")
                                        .append(result.errorCode)
                                        .toString());
                            }
                            mainHandler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (listeners) {
                                        for (BarrageListener listener : listeners) {
                                            // The failure is reported with the repository's error
                                            // code and an empty message.
                                            listener.onBarrageFailed(picInfo, result.errorCode, "");
                                        }
                                    }
                                }
                            });
                            condition.signalAll();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        };
        if (version >= 0 && picInfo != null) {
            setVersion(version);
            this.picInfo = picInfo;
            if (listener != null) {
                listeners.add(listener);
            }
            this.barrageCache = ComicConfigManager.getInstance().getConfig().barrageCache;
            dataHub = ComicConfigManager.getInstance().getConfig();
            // Both values are cast to concrete types, so the hub must return a DalsaTorRepository
            // and a ComicBarrageLoader for these arguments.
            repository = (DalsaTorRepository) dataHub.getRepository(1);
            barrageManager = (ComicBarrageLoader) dataHub.getManager(5);
            mainHandler = new MainThreadExecutor(Looper.getMainLooper());
        }

    }

    /**
     * Key that identifies the picture, e.g. comicId 1, sectionId 2, picId 3 gives
     * "&comid=1&sectionid=2&picid=3". Returns null when picInfo is null.
     */
    public String getTaskKey() {
        String taskKey = null;
        if (picInfo != null) {
            String comicId = picInfo.comicId;
            String sectionId = picInfo.sectionId;
            String picId = picInfo.picId;
            taskKey = DalsaTorFileUtil.obtainStringBuilder().append("&comid=").append(comicId).append("&sectionid=")
                    .append(sectionId).append("&picid=").append(picId).toString();
        }
        return taskKey;
    }

    public long getVersion() {
        return version;
    }

    public void setLastDanmuId(String lastDanmuId) {
        this.lastDanmuId = lastDanmuId;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Sends a batch holding a single query for up to 50 items after lastDanmuId. If repository is
     * null nothing is sent, and run waits out the full 35 seconds.
     */
    private void requestBarrage() {
        ArrayList<QDQueryDanmuByPage> queryDanmuByPages = new ArrayList();
        QDQueryDanmuByPage queryDanmuByPage = new QDQueryDanmuByPage();
        queryDanmuByPage.comicId = picInfo.comicId;
        queryDanmuByPage.sectionId = picInfo.sectionId;
        queryDanmuByPage.picId = picInfo.picId;
        queryDanmuByPage.num = 50;
        queryDanmuByPage.lastDanmuId = lastDanmuId;
        queryDanmuByPage.height = picInfo.height;
        queryDanmuByPages.add(queryDanmuByPage);
        if (DebugLog2.isLoggable()) {
            String comicId = picInfo.comicId;
            String sectionId = picInfo.sectionId;
            String picId = picInfo.picId;
            int picIndex = picInfo.index;
            int num = 50;
            String tmpLastDanmuId = lastDanmuId;
            DebugLog2.logDebug(TAG, DebugLog2.LOG_LEVEL, "requestBarrage, comicId=" + comicId + ",sectionId=" + sectionId + ",picId=" + picId + ",picIndex=" + picIndex + ",num=" + num + ",lastDanmuId=" + tmpLastDanmuId);
        }
        if (repository != null) {
            repository.queryDanmuBatch(queryDanmuByPages);
        }
    }

    /**
     * The picture's three ids must be non-null, because equals is called on them.
     */
    private boolean isSamePage(String comicId, String sectionId, String picId) {
        return picInfo.comicId.equals(comicId) && picInfo.sectionId.equals(sectionId) && picInfo.picId.equals(picId);
    }

    /**
     * Appends a new page to the cached list for this picture, or starts a new list if none is
     * cached. For example, 50 cached items plus 50 new items with 2 repeats give 100 before
     * removeDuplicates and 98 after. The pair stored in the cache takes the newest isEnd flag.
     */
    private void mergeBarrages(QDPageDanmuInfo pageDanmuInfo) {
        if (pageDanmuInfo != null && pageDanmuInfo.comicBarrageInfoList != null && pageDanmuInfo.comicBarrageInfoList.size() > 0 && barrageManager != null) {
            DalsaTorMemoryCache.CacheEntry cacheEntry = new DalsaTorMemoryCache.CacheEntry(barrageManager.buildCacheKey(picInfo), getVersion(), 0L);
            cacheEntry.setPicInfo(picInfo);
            Pair<List<ComicBarrageInfo>, Boolean> tuple = barrageManager.getCachedBarrages(cacheEntry);
            if (tuple == null) {
                tuple = new Pair(pageDanmuInfo.comicBarrageInfoList, pageDanmuInfo.isEnd);
            } else {
                List<ComicBarrageInfo> originalBarrageInfos = tuple.first;
                // The cached list is modified in place, so anyone holding that list sees the new
                // items too.
                originalBarrageInfos.addAll(pageDanmuInfo.comicBarrageInfoList);
                if (DebugLog2.isLoggable()) {
                    DebugLog2.logDebug(TAG, DebugLog2.LOG_LEVEL, "before BarrageInfos size=" + originalBarrageInfos.size());
                }
                BarrageHelper.removeDuplicates(originalBarrageInfos);
                if (DebugLog2.isLoggable()) {
                    DebugLog2.logDebug(TAG, DebugLog2.LOG_LEVEL, "after BarrageInfos size=" + originalBarrageInfos.size());
                }
                tuple = new Pair(originalBarrageInfos, pageDanmuInfo.isEnd);
            }
            // picInfo ends up pointing at the same list object that is stored in the cache.
            picInfo.barrageList = (List) tuple.first;
            barrageCache.set(cacheEntry, tuple);
        }
    }

    public void run() {
        if (DebugLog2.isLoggable()) {
            DebugLog2.logInfo(TAG, DebugLog2.LOG_LEVEL, "QRComicBarrageTask run begin currentThread=" + Thread.currentThread().getName() + ",taskKey=" + getTaskKey());
        }
        interrupted = false;
        try {
            if (dataHub != null) {
                // The callback is registered before the request is sent, so an early response is
                // not missed.
                dataHub.addCallback(callback, true);
            }
            // The lock is taken before requestBarrage so the callback cannot run between sending
            // and awaiting.
            lock.lock();
            requestBarrage();
            requesting = true;
            // Returns on a signal, on the timeout or on a spurious wakeup. The return value is not
            // checked, so a timeout looks the same as a response to the caller.
            condition.await(35L, TimeUnit.SECONDS);
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                interrupted = true;
            }
            e.printStackTrace();
        } finally {
            // Cleared before unlocking, so a later finish does not signal a thread that has
            // already stopped waiting.
            requesting = false;
            lock.unlock();
        }
        if (DebugLog2.isLoggable()) {
            DebugLog2.logInfo(TAG, DebugLog2.LOG_LEVEL, "QRComicBarrageTask run end currentThread=" + Thread.currentThread().getName() + ",taskKey=" + getTaskKey());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ComicBarrageTask) {
            ComicBarrageTask task = (ComicBarrageTask) obj;
            // Two tasks with a null key, meaning no picInfo, are equal, because TextUtils.equals
            // treats two nulls as equal.
            return TextUtils.equals(getTaskKey(), task.getTaskKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        String taskKey = getTaskKey();
        return taskKey == null ? 0 : taskKey.hashCode();
    }

    /**
     * With isLoadMore set and the end not reached, finish queues a new task for the next page.
     * That task has the same version and picture, starts at lastDanmuId, and takes over only the
     * first listener the set iterates.
     */
    public void finish(boolean isLoadMore) {
        if (dataHub != null) {
            dataHub.removeCallback(callback);
        }
        if (isLoadMore && !reachedEnd) {
            if (DebugLog2.isLoggable()) {
                String comicId = picInfo.comicId;
                String sectionId = picInfo.sectionId;
                String picId = picInfo.picId;
                int picIndex = picInfo.index;
                DebugLog2.logDebug(TAG, DebugLog2.LOG_LEVEL, "loadBarrageMore, comicId=" + comicId + ",sectionId=" + sectionId + ",picId=" + picId + ",picIndex=" + picIndex);
            }
            BarrageListener listener = null;
            if (listeners != null && listeners.iterator().hasNext()) {
                listener = (BarrageListener) listeners.iterator().next();
            }
            ComicBarrageTask task = new ComicBarrageTask(getVersion(), picInfo, listener);
            task.setLastDanmuId(lastDanmuId);
            if (barrageManager != null) {
                barrageManager.executeTask(task, false);
            }
        }
        // Wakes run if it is still waiting, for example when finish is called before any response
        // has arrived.
        if (requesting) {
            try {
                lock.lock();
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }
}

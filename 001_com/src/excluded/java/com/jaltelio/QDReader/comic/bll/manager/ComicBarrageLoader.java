/*
 * Loads barrage lists for comic picture pages by serving cached results straight to the listener
 * and queuing background tasks for pages whose cache is missing or incomplete. loadBarrages checks
 * each page against the shared barrageCache held by ComicConfigManager's config and passes the
 * fetch tasks to executeTask, which creates the dispatcher pool on first use. clearCache cancels
 * the pool's work and empties that same shared cache, so ComicConfigManager must already hold a
 * config before either method runs.
 */
package com.jaltelio.QDReader.comic.bll.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.jaltelio.QDReader.color.listener.BarrageListener;
import com.jaltelio.QDReader.comic.barrage.ComicBarrageTask;
import com.jaltelio.QDReader.comic.barrage.DalsaTorBarrageCache;
import com.jaltelio.QDReader.comic.barrage.DalsaTorBarrageDispatcherPool;
import com.jaltelio.QDReader.comic.download.cache.DalsaTorFileUtil;
import com.jaltelio.QDReader.comic.download.cache.DalsaTorMemoryCache;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.util.DebugLog2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ComicBarrageLoader implements ComicBarrageSource {
  private static final String TAG = ComicBarrageLoader.class.getSimpleName();
  /**
   * getAndIncrement runs before a page is validated, so every examined page uses up an id, even
   * one that is skipped.
   */
  public AtomicLong requestIdCounter = new AtomicLong(0);
  private DalsaTorBarrageDispatcherPool dispatcherPool;
  private AtomicLong cacheHitCount = new AtomicLong(0);
  private AtomicLong taskCount = new AtomicLong(0);

  public ComicBarrageLoader() {
    cacheHitCount.set(0);
    taskCount.set(0);
  }

  public void clearCache() {
    if (DebugLog2.isLoggable()) {
      DebugLog2.debug(TAG, DebugLog2.LEVEL, "activity onDestroy clearCache");
    }
    if (dispatcherPool != null) {
      dispatcherPool.cancelAll();
    }
    ComicConfigManager.getInstance().getConfig().barrageCache.clear();
  }

  /**
   * Without a pool and with isCreateNewPool false, the task is not run. Exceptions from execute
   * are logged and not rethrown.
   */
  public void executeTask(ComicBarrageTask task, boolean isCreateNewPool) {
    if (dispatcherPool == null) {
      synchronized (this) {
        if ((dispatcherPool == null && isCreateNewPool)) {
          this.dispatcherPool = new DalsaTorBarrageDispatcherPool();
        }
      }
    }

    if (dispatcherPool != null) {
      try {
        dispatcherPool.execute(task);
      } catch(Exception e) {
        DebugLog2.error(TAG, DebugLog2.LEVEL, "ReaderThreadPool Error: " + e.getMessage());
      }
    }

    if (DebugLog2.isLoggable()) {
      DebugLog2.info(TAG, DebugLog2.LEVEL, "excuteTask isCreateNewPool = " + isCreateNewPool + " , mTaskDispatcherPool = " + dispatcherPool);
    }
  }

  /**
   * Returns null for a null entry, a missing cache or a cache miss. Otherwise second is true when
   * the cached list is complete.
   */
  @SuppressWarnings("unchecked")
  public Pair<List<ComicBarrageInfo>, Boolean> getCachedBarrages(DalsaTorMemoryCache.CacheEntry entry) {
    if (entry == null) {
      return null;
    }
    DalsaTorBarrageCache<DalsaTorMemoryCache.CacheEntry, Pair<List<ComicBarrageInfo>, Boolean>> barrageCache = ComicConfigManager.getInstance().getConfig().barrageCache;
    if (barrageCache != null) {
      Pair<List<ComicBarrageInfo>, Boolean> pair = barrageCache.get(entry);
      if (pair != null) {
        return pair;
      }
    }
    return null;
  }

  @Override
  public void loadBarrages(List<ComicSectionPicInfo> picInfos, BarrageListener barrageCallback) {
    final List<ComicBarrageTask> tasks = new ArrayList<>();
    // The list is walked backwards and the tasks are then run backwards again, so they run in
    // picInfos order: pages [A,B,C] give tasks [C,B,A], which run as A, B, C.
    for (int m = (picInfos.size() - 1); m >= 0; m--) {
      long requestId = requestIdCounter.getAndIncrement();
      ComicSectionPicInfo picInfo = picInfos.get(m);
      if (picInfo != null && !TextUtils.isEmpty(picInfo.comicId)
        && !TextUtils.isEmpty(picInfo.sectionId) && !TextUtils.isEmpty(picInfo.picId)) {
        // Pages that carry recommend-page info get no barrages.
        if (picInfo.mComicRecommendPageInfo == null) {
          DalsaTorMemoryCache.CacheEntry entry = new DalsaTorMemoryCache.CacheEntry(buildCacheKey(picInfo),
            requestId, 0);
          entry.setPicInfo(picInfo);
          Pair<List<ComicBarrageInfo>, Boolean> cachedBarrage = getCachedBarrages(entry);
          // A new request is needed unless the cache entry is marked complete
          if (cachedBarrage == null || !cachedBarrage.second) {
            taskCount.incrementAndGet();
            ComicBarrageTask task = new ComicBarrageTask(requestId, picInfo, barrageCallback);
            // A partial cache with at least one item makes the task continue from the danmuId of
            // the last cached barrage.
            if (cachedBarrage != null && cachedBarrage.first.size() > 0 && !cachedBarrage.second) {
              if (DebugLog2.isLoggable()) {
                DebugLog2.info(TAG, DebugLog2.LEVEL, "getBarrages cachedBarrage != null && cachedBarrage.second == false, picIndex = " + picInfo.index);
              }
              // Continue after the last cached barrage
              task.setLastDanmuId(cachedBarrage.first.get((cachedBarrage.first.size() - 1)).danmuId);
            }
            tasks.add(task);
          }
          // Cached barrages are delivered at once even when a fetch task is also queued, but only
          // to a page that has no barrages yet. The hit is counted even without a callback, and
          // then the list is not assigned.
          if ((picInfo.barrageList == null || picInfo.barrageList.isEmpty()) && cachedBarrage != null) {
            if (DebugLog2.isLoggable()) {
              DebugLog2.info(TAG, DebugLog2.LEVEL, "getBarrages cachedBarrage != null, picIndex = " + picInfo.index);
            }
            cacheHitCount.incrementAndGet();
            if (barrageCallback != null) {
              picInfo.barrageList = cachedBarrage.first;
              barrageCallback.onBarragesLoaded(picInfo);
            }
          }
        }
      }
    }
    for (int n = (tasks.size() - 1); n >= 0; n--) {
      ComicBarrageTask task = tasks.get(n);
      executeTask(task, true);
    }
  }

  /**
   * The key is comicId, then "|", then picId. sectionId is left out, so pages with the same comic
   * and picture ids share one entry.
   */
  public String buildCacheKey(ComicSectionPicInfo info) {
    return DalsaTorFileUtil.obtainStringBuilder().append(info.comicId).append("|").append(info.picId).toString();
  }
}

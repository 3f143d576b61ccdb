/*
 * Preloads and caches per-chapter extras for one book's reader: comment switches, paragraph
 * comment counts, essence comments with avatar images, bookmarks, mid pages, recommendation
 * dialogs, satisfaction items and chapter activity. preloadChapter fills a task list, submits
 * every entry to the small reader thread pool, and the tasks share a result vector and a finished
 * flag. When the vector reaches the list size on a non-direct load, one dispatch runs on the main
 * thread; it notifies the callback and preloads the neighbouring chapters. requestCounts
 * suppresses repeated requests per kind, chapter and direct flag until clearRequestCache or
 * saveParagraphCount removes the keys. release drops the callback, so any later asynchronous
 * result reaches no listener.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.bll.EssenceCommentLoader;
import com.jaltelio.QDReader.component.bll.ParagraphCommentCountLoader;
import com.jaltelio.QDReader.component.bll.QDChapterActivityLoader;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.mzt.MZTManager;
import com.jaltelio.QDReader.component.retrofit.HttpResultTransform;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.rx.QDObserver;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.midpage.MidPageUtils;
import com.jaltelio.QDReader.newuser.cache.NewUserDialogCache;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.BookmarkManager;
import com.jaltelio.QDReader.readerengine.manager.QDParagraphPreLoadHelper;
import com.jaltelio.QDReader.readerengine.utils.QDMidPageHelper;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.repository.entity.EssenceChapterCommentListEntry;
import com.jaltelio.QDReader.repository.entity.MZTItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountListEntry;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentSwitch;
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem;
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.midpage.util.MidPageOpenCache;
import com.ixlefen.midpage.util.YWMidPageManager;
import com.ixlefen.readercore.ReaderSettingsHolder;

import app.readtime.ReadTimeReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Response;

public class QDChapterCommentController {
    private long bookId;
    private ChapterCommentCallback callback;
    /**
     * Built in the constructor and cleared in release; onActivityResumed hands it the activity,
     * and paragraph comment reloads for a chapter go through it.
     */
    private ParagraphTipPainter commentHelper;
    
    // 已获取书籍开关标志
    private boolean switchFetched = false;
    
    // 请求缓存：key -> 请求次数
    private ConcurrentHashMap<String, Integer> requestCounts = new ConcurrentHashMap<>();
    
    /**
     * onCommentsReady is only sent with true, after a preload in which some task reported new
     * data. onSwitchUpdated comes from loadSwitchSettings, and onChapterLoaded comes from
     * saveParagraphCountAsync.
     */
    public interface ChapterCommentCallback {
        void onCommentsReady(long chapterId, boolean hasComments);
        void onSwitchUpdated(boolean commentEnabled, boolean audioEnabled);
        void onChapterLoaded(long chapterId);
        void onChapterRemoved(long chapterId);
    }

    public QDChapterCommentController(long bookId, ChapterCommentCallback callback) {
        // Most methods wrap their body in AppMethodBeat.i and AppMethodBeat.o with one shared id.
        // Every early return here calls o first so the pair stays balanced; keep that when adding
        // returns.
        AppMethodBeat.i(89064);
        this.bookId = bookId;
        this.callback = callback;
        this.commentHelper = new ParagraphTipPainter(bookId, callback);
        AppMethodBeat.o(89064);
    }

    /**
     * The first call fetches the switches from the server. Later calls answer at once from the
     * values stored as book extras.
     */
    public void loadSwitchSettings() {
        AppMethodBeat.i(89077);
        if (switchFetched) {
            // Only the exact string "1" counts as enabled here. A missing comment extra defaults
            // to enabled, and a missing audio extra defaults to disabled.
            boolean commentEnabled = QDBookManager.getInstance().getBookExtraOrDefault(bookId, "IsChapterCommentEnable", "1").equals("1");
            boolean audioEnabled = QDBookManager.getInstance().getBookExtraOrDefault(bookId, "IsChapterCommentAudioEnable", "0").equals("1");
            if (callback != null) {
                callback.onSwitchUpdated(commentEnabled, audioEnabled);
            }
            AppMethodBeat.o(89077);
            return;
        }
        
        // Marked before subscribing, so a second call made while the request is in flight already
        // takes the stored-extras branch.
        switchFetched = true;
        // The request runs on the small reader pool and the result is observed on the main thread.
        // On error the exception is only logged: no callback fires, and because switchFetched
        // stays true the request is not retried.
        RetrofitManager.getServiceK()
            .getChapterCommentSwitch(bookId, 0L)
            .map(new HttpResultTransform<>())
            .map(new ChapterCommentSwitchFunction(this))
            .subscribeOn(Schedulers.from(ReaderThreadPool.getSmallPool()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new QDObserver<ChapterCommentSwitch>() {
                public void onNext(ChapterCommentSwitch result) {
                    AppMethodBeat.i(79218);
                    // 主线程中返回开关结果
                    if (callback != null) {
                        callback.onSwitchUpdated(
                                result.getSwitch() == 1,
                                result.getAudioSwitch() == 1);
                    }
                    AppMethodBeat.o(79218);
                }

                public void onError(@NotNull Throwable e) {
                    AppMethodBeat.i(79219);
                    Logger.exception(e);
                    AppMethodBeat.o(79219);
                }
            });
        AppMethodBeat.o(89077);
    }

    /**
     * Preloads the chapter after and the chapter before chapterId, both as direct loads. For
     * example, index 0 of 5 chapters preloads only index 1, and index 4 preloads only index 3. An
     * index below zero preloads neither.
     */
    public void preloadAdjacentChapters(long chapterId, long bookId, boolean isBuyPage) {
        AppMethodBeat.i(89137);
        int idx = QDChapterManager.getInstance(bookId, true).getChapterIndex(chapterId);
        if (idx >= 0 && idx + 1 < QDChapterManager.getInstance(bookId, true).getChapterCount()) {
            preloadChapter(
                QDChapterManager.getInstance(bookId, true).getChapterIdAt(idx + 1),
                true, bookId, isBuyPage);
        }
        // idx > 0 guarantees that a previous chapter exists; the upper bound also rules out an
        // index past the end.
        if (idx > 0 && idx < QDChapterManager.getInstance(bookId, true).getChapterCount()) {
            preloadChapter(
                QDChapterManager.getInstance(bookId, true).getChapterIdAt(idx - 1),
                true, bookId, isBuyPage);
        }
        AppMethodBeat.o(89137);
    }

    /**
     * Removes both the direct and non-direct keys of every request kind for the chapter. The next
     * preloadChapter for this chapter therefore runs its full task set again instead of returning
     * early.
     */
    public void clearRequestCache(long chapterId) {
        AppMethodBeat.i(89352);
        String[] keys = new String[]{
                "chapter_extra_data",
                "hot_comment",
                "paragraph_count",
                "mid_page"
        };

        for (String key : keys) {
            requestCounts.remove(key + "_" + chapterId + "_0");
            requestCounts.remove(key + "_" + chapterId + "_1");
        }
        AppMethodBeat.o(89352);
    }

    @SuppressLint("CheckResult")
    public void saveParagraphCountAsync(long chapterId, ParagraphCommentCountItem item) {
        AppMethodBeat.i(89308);
        // saveParagraphCount runs on the small pool; the chapter id it emits, only outside night
        // mode, reaches onChapterCallback on the main thread.
        Observable.<Long>create(emitter -> saveParagraphCount(chapterId, item, emitter))
                .subscribeOn(Schedulers.from(ReaderThreadPool.getSmallPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cid -> onChapterCallback(cid));
        AppMethodBeat.o(89308);
    }

    @SuppressLint("CheckResult")
    public void preloadChapter(long chapterId, boolean isDirect, long bookId, boolean isBuyPage) {
        AppMethodBeat.i(89124);
        
        // 检查是否为购买页
        QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
        // For example, if the first cached page is of type PAGE_TYPE_BUY, the flag becomes true
        // even if the caller passed false. If the page vector is empty or missing, the caller's
        // value stands.
        if (cacheItem != null) {
            Vector<QDRichPageItem> pageItems = cacheItem.getPageItems();
            if (pageItems != null && pageItems.size() > 0) {
                isBuyPage = pageItems.get(0).getPageType() == QDRichPageType.PAGE_TYPE_BUY;
            }
        }
        // isBuyPage may be reassigned above, so it is not effectively final; the lambdas below
        // need this final copy to capture it.
        boolean isBuyPageCache = isBuyPage;
        
        // 检查请求是否已执行
        if (isChapterExtraRequested(chapterId, isDirect, isBuyPageCache)) {
            AppMethodBeat.o(89124);
            return;
        }
        
        // Shared by all tasks of this one preload. results gets one Boolean per finished task,
        // tasks gives the total count, and finished makes sure the dispatch happens at most once.
        Vector<Boolean> results = new Vector<>();
        AtomicBoolean finished = new AtomicBoolean(false);
        List<Runnable> tasks = new ArrayList<>();
        
        tasks.add(new ChapterCommentTask(this, isBuyPageCache, chapterId, isDirect, results, tasks, finished));
        tasks.add(() -> runPreloadTask(chapterId, isDirect, results, isBuyPageCache, tasks, finished));
        tasks.add(() -> runParagraphCountTask(chapterId, isDirect, results, isBuyPageCache, tasks, finished));
        tasks.add(() -> runEssenceCommentTask(isBuyPageCache, chapterId, isDirect, results, tasks, finished));
        tasks.add(() -> runCacheCheckTask(isBuyPageCache, chapterId, isDirect, results, tasks, finished));
        tasks.add(() -> runMidPageTask(bookId, chapterId, isDirect, results, isBuyPageCache, tasks, finished));
        tasks.add(() -> runBookRecommendTask(isBuyPageCache, bookId, chapterId, isDirect, results, tasks, finished));
        tasks.add(() -> runFullSwitchTask(bookId, chapterId, isDirect, results, isBuyPageCache, tasks, finished));
        // The list is complete before any task is submitted, so tasks.size() read inside a task is
        // always the full count of nine.
        tasks.add(() -> runMztTask(isBuyPageCache, bookId, chapterId, isDirect, results, tasks, finished));

        // 执行所有任务
        for (Runnable task : tasks) {
            ReaderThreadPool.getSmallPool().submit(task);
        }
        
        AppMethodBeat.o(89124);
    }

    /**
     * Forgets all request marks, so earlier chapters can be requested again. Nulling the callback
     * makes late dispatches and emissions skip their notifications.
     */
    public void release() {
        AppMethodBeat.i(89067);
        requestCounts.clear();
        if (commentHelper != null) {
            commentHelper.clearCache();
        }
        callback = null;
        AppMethodBeat.o(89067);
    }

    /**
     * In night mode the chapter's paragraph comments are reloaded through the helper as soon as
     * the activity resumes.
     */
    public void onActivityResumed(Activity activity, long chapterId) {
        AppMethodBeat.i(89371);
        if (commentHelper != null) {
            commentHelper.setupReaderCallbacks(activity);
        }
        if (ReaderSettingsHolder.getInstance().isNightMode()) {
            onParagraphCommentsChanged(chapterId);
        }
        AppMethodBeat.o(89371);
    }

    public void onParagraphCommentsChanged(long chapterId) {
        AppMethodBeat.i(89376);
        if (commentHelper != null) {
            commentHelper.loadChapterComments(chapterId, callback);
        }
        AppMethodBeat.o(89376);
    }

    /**
     * Stores the switch values and returns the same object, so it can sit inside a mapping step.
     * Any exception, checked or not, is rethrown unchanged.
     */
    public ChapterCommentSwitch saveSwitch(ChapterCommentSwitch sw) {
        try {
            saveSwitchSettings(sw);
            return sw;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Each of the three extras is written asynchronously, and only when the stored value differs
     * from the server's. Defaults are "1" for comments and "0" for audio and paragraph reward.
     */
    private ChapterCommentSwitch saveSwitchSettings(ChapterCommentSwitch sw) throws Exception {
        AppMethodBeat.i(89527);
        // Integer.parseInt throws NumberFormatException if the stored extra is not a whole number;
        // saveSwitch passes that on to its caller.
        if (Integer.parseInt(QDBookManager.getInstance().getBookExtraOrDefault(bookId, "IsChapterCommentEnable", "1")) != sw.getSwitch()) {
            QDBookManager.getInstance().setBookExtraAsync(bookId, "IsChapterCommentEnable", String.valueOf(sw.getSwitch()));
        }
        if (Integer.parseInt(QDBookManager.getInstance().getBookExtraOrDefault(bookId, "IsChapterCommentAudioEnable", "0")) != sw.getAudioSwitch()) {
            QDBookManager.getInstance().setBookExtraAsync(bookId, "IsChapterCommentAudioEnable", String.valueOf(sw.getAudioSwitch()));
        }
        if (Integer.parseInt(QDBookManager.getInstance().getBookExtraOrDefault(bookId, "IsParagraphRewardEnable", "0")) != sw.getDonateSwitch()) {
            QDBookManager.getInstance().setBookExtraAsync(bookId, "IsParagraphRewardEnable", String.valueOf(sw.getDonateSwitch()));
        }
        AppMethodBeat.o(89527);
        return sw;
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Public bridge to runActivityTask that takes raw types, so code outside this class can run
     * the activity task with the shared preload state.
     */
    public void startActivityTask(boolean isBuyPage, long chapterId, boolean isDirect, Vector results, List tasks, AtomicBoolean finished) {
        runActivityTask(isBuyPage, chapterId, isDirect, results, tasks, finished);
    }

    /**
     * Adds the result of the cache-only lookup in loadChapterCommentData; the network fetch of
     * counts is done by runParagraphCountTask.
     */
    private void runPreloadTask(long chapterId, boolean isDirect, Vector<Boolean> results, boolean isBuyPage, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89486);
        results.add(loadChapterCommentData(chapterId, isDirect));
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89486);
    }

    private void runParagraphCountTask(long chapterId, boolean isDirect, Vector<Boolean> results, boolean isBuyPage, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89484);
        results.add(loadParagraphCommentCount(chapterId, isDirect));
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89484);
    }

    /**
     * On buy pages the && short-circuits, so no network request is made and false is recorded.
     */
    private void runEssenceCommentTask(boolean isBuyPage, long chapterId, boolean isDirect, Vector<Boolean> results, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89479);
        results.add(!isBuyPage && prefetchEssenceAvatars(chapterId, isDirect));
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89479);
    }

    /**
     * The bookmark sync result is discarded, so this task always contributes false and never
     * triggers onCommentsReady by itself.
     */
    private void runCacheCheckTask(boolean isBuyPage, long chapterId, boolean isDirect, Vector<Boolean> results, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89472);
        if (!isBuyPage) {
            isParagraphPreloaded(chapterId, isDirect);
        }
        results.add(false);
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89472);
    }

    /**
     * loadMidPage returns true only when the mid page data differs from what was stored.
     */
    private void runMidPageTask(long bookId, long chapterId, boolean isDirect, Vector<Boolean> results, boolean isBuyPage, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89467);
        results.add(loadMidPage(bookId, chapterId, isDirect));
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89467);
    }

    /**
     * fetchBookRecommend returns false on every path, so this task can only fill the cache; it
     * never turns the dispatch into a "ready" notice.
     */
    private void runBookRecommendTask(boolean isBuyPage, long bookId, long chapterId, boolean isDirect, Vector<Boolean> results, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89464);
        results.add(!isBuyPage && fetchBookRecommend(bookId, chapterId, isDirect));
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89464);
    }

    /**
     * The dialog fetch only fills NewUserDialogCache, so false is recorded whatever it does.
     */
    private void runFullSwitchTask(long bookId, long chapterId, boolean isDirect, Vector<Boolean> results, boolean isBuyPage, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89455);
        fetchFullSwitchDialog(bookId, chapterId, isDirect);
        results.add(false);
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89455);
    }

    /**
     * Buy pages skip the satisfaction item request, but they still record a result so the count
     * can reach the total.
     */
    private void runMztTask(boolean isBuyPage, long bookId, long chapterId, boolean isDirect, Vector<Boolean> results, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89447);
        if (!isBuyPage) {
            loadMztItems(bookId, chapterId, isDirect);
        }
        results.add(false);
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89447);
    }

    /**
     * As with the other page-dependent tasks, a buy page records false without loading the
     * activity.
     */
    private void runActivityTask(boolean isBuyPage, long chapterId, boolean isDirect, Vector<Boolean> results, List<Runnable> tasks, AtomicBoolean finished) {
        AppMethodBeat.i(89494);
        results.add(!isBuyPage && loadChapterActivity(chapterId, isDirect));
        onTaskFinished(chapterId, isDirect, isBuyPage, tasks.size(), results, finished);
        AppMethodBeat.o(89494);
    }

    /**
     * Tells preloadChapter whether this chapter and direct flag were already preloaded, and marks
     * the key on the first query. Buy pages are never marked, so their preloads always run again.
     */
    private boolean isChapterExtraRequested(long chapterId, boolean isDirect, boolean isBuyPage) {
        AppMethodBeat.i(89088);
        if (isBuyPage) {
            AppMethodBeat.o(89088);
            return false;
        }
        // For example, chapter 42 loaded non-directly gives "chapter_extra_data_42_1". A direct
        // load of the same chapter gives the separate key ending in "_0".
        String key = "chapter_extra_data_" + chapterId + "_" + (!isDirect ? 1 : 0);
        Integer count = requestCounts.get(key);
        if (count == null) count = 0;
        if (count >= 1) {
            AppMethodBeat.o(89088);
            return true;
        } else {
            requestCounts.put(key, count + 1);
            AppMethodBeat.o(89088);
            return false;
        }
    }

    @SuppressLint({"CheckResult"})
    private void onTaskFinished(long chapterId, boolean isDirect, boolean isBuyPage, int totalTasks, Vector<Boolean> results, AtomicBoolean finished) {
        AppMethodBeat.i(89099);
        if (results.size() >= totalTasks && !isDirect) {
            // getAndSet lets exactly one caller pass, even if several tasks see the full count at
            // the same moment.
            if (finished.getAndSet(true)) {
                AppMethodBeat.o(89099);
                return;
            } else {
                // Observable.just only carries the hop to the main thread; the emitted 1 is
                // ignored.
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(unused -> dispatchResult(results, chapterId, isBuyPage, unused));
            }
        }
        AppMethodBeat.o(89099);
    }

    /**
     * Sends onCommentsReady when any task reported true. The neighbour preload then runs even
     * after release, because it does not use the callback.
     */
    private void dispatchResult(Vector results, long chapterId, boolean isBuyPage, Integer unused) throws Exception {
        AppMethodBeat.i(89500);
        if (callback != null && results.contains(true)) {
            callback.onCommentsReady(chapterId, true);
        }
        // The neighbours are preloaded as direct loads, so their own onTaskFinished never
        // dispatches; the preload reaches one chapter on each side only.
        preloadAdjacentChapters(chapterId, bookId, isBuyPage);
        AppMethodBeat.o(89500);
    }

    /**
     * Blocking call, meant for a pool thread. Its return value is not used by runMztTask.
     */
    private boolean loadMztItems(long bookId, long chapterId, boolean isDirect) {
        AppMethodBeat.i(89158);
        long readTime = 0L;
        try {
            // The sum covers today's compact date for the current user and book. Any failure
            // leaves readTime at 0, and the request is still sent.
            readTime = ReadTimeReport.sumReadTimeRange(QDUserManager.getInstance().getUserId(), bookId, DateUtil.formatCompactDate(System.currentTimeMillis()));
        } catch (Exception e) {
            // 读取时长失败时按 0 处理
        }

        try {
            Response<ServerResponse<List<MZTItem>>> response = RetrofitManager.getSatisfyPloyApi()
                    .getSatisfyListCall(readTime, MZTManager.getInstance().getTypeIds(), bookId, 1)
                    .execute();
            // Items are stored only for an HTTP success whose body has code 0. An IOException is
            // printed and the method returns false.
            if (response != null && response.isSuccessful()) {
                ServerResponse serverResponse = response.body();
                if (serverResponse != null && serverResponse.code == 0) {
                    // data goes into MZTManager under this book id; readers of MZTManager see the
                    // new items from then on.
                    MZTManager.getInstance().putItems(bookId, (List) serverResponse.data);
                    AppMethodBeat.o(89158);
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(89158);
        return false;
    }

    /**
     * Success means only that load() did not throw. Exceptions are logged and reported as false.
     */
    private boolean loadChapterActivity(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89287);
        try {
            new QDChapterActivityLoader(bookId, chapterId).load();
            AppMethodBeat.o(89287);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(89287);
            return false;
        }
    }

    /**
     * Fetches a recommendation dialog and caches it under the chapter id. Every path returns
     * false.
     */
    private boolean fetchBookRecommend(long bookId, long chapterId, boolean isDirect) {
        AppMethodBeat.i(89152);
        ABTestSwitches.ABTestSettings settings = ABTestSwitches.ABTestSettings;
        // Runs only when the AB switch allows it and the user has not set "never show book
        // recommend" to "1".
        if (settings.isCEndRecommendEnabled() && !"1".equals(QDConfig.getInstance().GetSetting("SettingNeverShowBookRecommend", "0"))) {
            int chapterIdx = QDChapterManager.getInstance(bookId, true).getChapterIndex(chapterId);
            int targetIdx = settings.getCEndChapterIndex();
            // Chapters before the configured index are skipped. For example, with a target of 5,
            // chapter indexes 0 to 4 make no request.
            if (chapterIdx < targetIdx) {
                AppMethodBeat.o(89152);
                return false;
            }

            try {
                Response<ServerResponse<NewUserDialogReader>> response = RetrofitManager.getNewUserApi().getRecBookDialogCallExcluding(4, "", bookId, chapterId).execute();
                if (response != null && response.isSuccessful()) {
                    ServerResponse serverResponse = response.body();
                    // The dialog is cached only when the list has exactly three books; any other
                    // size is silently dropped.
                    if (serverResponse != null && serverResponse.code == 0 && serverResponse.data != null && ((NewUserDialogReader) serverResponse.data).getBookList() != null && ((NewUserDialogReader) serverResponse.data).getBookList().size() == 3) {
                        for (MustBookItem item : ((NewUserDialogReader) serverResponse.data).getBookList()) {
                            // Marks each recommended book with whether it is already available in
                            // the local bookshelf before caching.
                            item.setInBookShelf(QDBookManager.getInstance().isBookAvailable(item.bookId));
                        }
                        NewUserDialogCache.INSTANCE.getReaders().put(chapterId, (NewUserDialogReader) serverResponse.data);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(89152);
        return false;
    }

    /**
     * Caches a pending recommendation dialog for the chapter when today's reading time and the
     * daily count allow it. It returns false on every path, and it never raises the stored count
     * itself.
     */
    private boolean fetchFullSwitchDialog(long bookId, long chapterId, boolean isDirect) {
        AppMethodBeat.i(89305);
        if (!ABTestSwitches.isScDialogEnabled()) {
            AppMethodBeat.o(89305);
            return false;
        }
        
        // 检查阅读时长
        long readTime = 0L;
        try {
            readTime = ReadTimeReport.sumReadTimeRange(QDUserManager.getInstance().getUserId(), bookId, 
                    DateUtil.formatCompactDate(System.currentTimeMillis()));
        } catch (Exception e) {
            // 读取时长失败时按 0 处理
        }
        // readTime is divided by 60 with integer division. For example, 150 gives 2, which fails a
        // threshold of 3.
        if (readTime / 60 < ABTestSwitches.getScDialogReadTime()) {
            AppMethodBeat.o(89305);
            return false;
        }
        
        // 检查缓存
        NewUserDialogCache cache = NewUserDialogCache.INSTANCE;
        // An already pending dialog for this chapter stops the method before any settings are read
        // or requests made.
        if (cache.getPendingReader(chapterId) != null) {
            AppMethodBeat.o(89305);
            return false;
        }
        
        long lastTime = QDConfig.getInstance().getLongSetting("SettingSwitchFullTime", 0L);
        int switchCount = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSwitchFullCount", "0"));
        // On a new day the stored count is reset to 0 and the current time recorded, so the limit
        // applies per calendar day.
        if (!TimeUtil.isSameDay(lastTime, System.currentTimeMillis())) {
            QDConfig.getInstance().SetSetting("SettingSwitchFullCount", "0");
            QDConfig.getInstance().SetSetting("SettingSwitchFullTime", "" + System.currentTimeMillis());
            switchCount = 0;
        }
        
        // The check is inclusive. With a limit of 0, a count of 0 still allows one request.
        if (switchCount <= ABTestSwitches.getScDialogCount()) {
            try {
                Response<ServerResponse<NewUserDialogReader>> response = 
                    RetrofitManager.getNewUserApi().getRecBookDialogCall(3, bookId, chapterId).execute();
                if (response != null && response.isSuccessful()) {
                    ServerResponse<NewUserDialogReader> serverResponse = response.body();
                    // A null body or null data leaves the cache untouched.
                    NewUserDialogReader dialogReader = serverResponse == null ? null : serverResponse.data;
                    if (dialogReader != null) {
                        cache.putPendingReader(chapterId, dialogReader);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        AppMethodBeat.o(89305);
        return false;
    }

    /**
     * Only for logged-in users: syncs this chapter's bookmarks from the server. It returns the
     * sync result, or false when logged out or on any exception.
     */
    private boolean isParagraphPreloaded(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89199);
        if (!QDUserManager.getInstance().isLoggedIn()) {
            AppMethodBeat.o(89199);
            return false;
        }
        
        try {
            BookmarkManager manager = BookmarkManager.getInstance(bookId, QDUserManager.getInstance().getUserId());
            boolean result = manager.syncMarksFromServer(chapterId);
            AppMethodBeat.o(89199);
            return result;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(89199);
            return false;
        }
    }

    /**
     * Loads essence comments from the network and, when an entry comes back, downloads each
     * commenter's head icon into ImageCache on the default pool.
     */
    private boolean prefetchEssenceAvatars(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89188);
        try {
            Object[] result = new EssenceCommentLoader(bookId, chapterId).fetchFromNetwork();
            if (result.length == 2) {
                // 首项必须是 Boolean，否则按失败处理
                ((Boolean) result[0]).booleanValue();
                EssenceChapterCommentListEntry entry = (EssenceChapterCommentListEntry) result[1];
                if (entry != null) {
                    // 预取头像图片
                    ReaderThreadPool.getDefaultPool().submit(() -> {
                        AppMethodBeat.i(89438);
                        List<ChapterCommentItem> items = entry.getChapterCommentItems();
                        if (items != null && !items.isEmpty()) {
                            for (ChapterCommentItem item : items) {
                                Bitmap bitmap = new QDHttpClient.Builder().build().getBitmap(item.getUserHeadIcon());
                                if (bitmap != null) {
                                    ImageCache.put(item.getUserHeadIcon(), bitmap);
                                }
                            }
                        }
                        AppMethodBeat.o(89438);
                    });
                }
                // true means only that a two-element result was read. It holds even when the entry
                // is null or the first value is false.
                AppMethodBeat.o(89188);
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(89188);
        return false;
    }

    /**
     * Paragraph preloading happens only for direct loads and only when the paragraph tip setting
     * is exactly 1.
     */
    private void preLoadParagraph(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89170);
        if (QDReaderUserSetting.getInstance().getShowParaTip() == 1 && isDirect) {
            QDParagraphPreLoadHelper.INSTANCE.preLoadChapterParagraph(bookId, chapterId);
        }
        AppMethodBeat.o(89170);
    }

    /**
     * Fetches paragraph comment counts from the network. The request is marked with the
     * "hot_comment" key, not "paragraph_count", so saveParagraphCount's key removal does not
     * reopen it.
     */
    private boolean loadParagraphCommentCount(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89178);
        if (isHotCommentRequested(chapterId, isDirect)) {
            AppMethodBeat.o(89178);
            return false;
        }
        
        // Only a stored "0" disables comments here. For example, "2" counts as enabled, while
        // loadSwitchSettings would report it as disabled.
        boolean commentEnabled = !QDBookManager.getInstance().getBookExtraOrDefault(bookId, "IsChapterCommentEnable", "1").equals("0");
        if (!commentEnabled) {
            AppMethodBeat.o(89178);
            return false;
        }
        
        try {
            ParagraphCommentCountLoader countLoader = new ParagraphCommentCountLoader(bookId, chapterId);
            ParagraphCommentCountListEntry result = countLoader.fetchFromNetwork();
            if (result != null) {
                // Counts are cached per chapter, which is where loadChapterCommentData's cache
                // lookup can later find them.
                ParagraphCommentCacheManager.getInstance().cacheCommentCountList(chapterId, result);
                AppMethodBeat.o(89178);
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(89178);
        return false;
    }

    /**
     * Fetches mid page data, stores it as a string in the chapter manager, and rebuilds the cached
     * rich pages with the new mid pages. It returns true only when the data changed and a response
     * body arrived.
     */
    private boolean loadMidPage(long bookId, long chapterId, boolean isDirect) {
        AppMethodBeat.i(89238);
        if (isMidPageRequested(chapterId, isDirect)) {
            AppMethodBeat.o(89238);
            return false;
        }
        
        try {
            MidPageOpenCache cache = YWMidPageManager.getINSTANCE().getOpenActionUrlCache();
            Response<ServerResponse<JSONObject>> response;
            boolean unchanged;

            // When the pending open action names a single mid page, only that page is requested by
            // its id. Otherwise the chapter's full mid page info is requested.
            if (cache.isSingleMidPageNoChapterId()) {
                response = RetrofitManager.getServiceF().getSingleMidPageCall(
                        bookId, chapterId, cache.getMidPageId()).execute();
            } else {
                // informer is 1 only for a non-direct load made while mid pages are not yet marked
                // enabled. The flag is then set true, so later requests send 0.
                int informer = !QDMidPageHelper.getInstance().getMidPageEnabled() && !isDirect ? 1 : 0;
                response = RetrofitManager.getServiceF().getMidPageInfoCall(
                        bookId, chapterId, informer).execute();
                QDMidPageHelper.getInstance().setMidPageEnabled(true);
            }
            
            // A missing response or body falls through to the failure path below: the open-action
            // event and the change notice are posted, and false is returned.
            if (response != null && response.body() != null) {
                JSONObject newData = response.body().data;
                String oldData = QDChapterManager.getInstance(bookId, true).getMidPage(chapterId);
                
                // Counts as unchanged only when new data exists and its string equals the stored
                // one. Null data is stored as an empty string and counts as changed.
                unchanged = newData != null && TextUtils.equals(newData.toString(), oldData);
                QDChapterManager.getInstance(bookId, true).cacheMidPage(
                        chapterId, newData == null ? "" : newData.toString());
                
                QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance()
                        .getCacheItem(chapterId, bookId);
                // Without cached pages there is nothing to rebuild. The pending open action is
                // closed with event 205 and false is returned, even if the data changed.
                if (cacheItem == null) {
                    postOpenActionEvent(205, chapterId);
                    notifyMidPageChanged();
                    AppMethodBeat.o(89238);
                    return false;
                }
                
                Vector<QDRichPageItem> pages = cacheItem.getPageItems();
                if (pages != null) {
                    // Matches are collected first and removed afterwards, because removing from a
                    // Vector inside its for-each loop throws ConcurrentModificationException.
                    ArrayList<QDRichPageItem> toRemove = new ArrayList<>();
                    for (QDRichPageItem page : pages) {
                        if (page.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                            toRemove.add(page);
                        }
                    }
                    pages.removeAll(toRemove);
                    
                    MidPageUtils.applyMidPages(bookId, chapterId, pages);
                    cacheItem.setPageItems(pages);
                    QDRichPageCache.getInstance().putCacheItem(chapterId, bookId, cacheItem);
                    updateOpenActionRange(chapterId, isDirect, pages);
                    notifyMidPageChanged();
                }
                
                AppMethodBeat.o(89238);
                // Reached also when the page vector is null, in which case only the stored string
                // was updated.
                return !unchanged;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        postOpenActionEvent(205, chapterId);
        notifyMidPageChanged();
        AppMethodBeat.o(89238);
        return false;
    }

    /**
     * Posts a TimedParam with code 184 on the main thread through the bus. Exceptions from posting
     * are printed, not rethrown.
     */
    private void notifyMidPageChanged() {
        AppMethodBeat.i(89256);
        new Handler(Looper.getMainLooper()).post(() -> {
            AppMethodBeat.i(89425);
            try {
                TimedParam param = new TimedParam(184);
                BusHolder.getBus().post(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(89425);
        });
        AppMethodBeat.o(89256);
    }

    /**
     * For a non-direct load of the chapter named by a pending open action, copies the matching mid
     * page's position range into the open cache. Only the first page with the same id is used.
     */
    private void updateOpenActionRange(long chapterId, boolean isDirect, Vector<QDRichPageItem> pages) {
        AppMethodBeat.i(89253);
        MidPageOpenCache cache = YWMidPageManager.getINSTANCE().getOpenActionUrlCache();
        if (!isDirect && pages.size() > 0 && cache.isNeedOpenMidPage() && chapterId == cache.getChapterId()) {
            for (QDRichPageItem page : pages) {
                if (page.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE 
                        && page.getMidPageModel().getPageId() == cache.getMidPageId()) {
                    // The start is shifted one past the page's start position. For example, start
                    // 10 and end 15 are stored as 11 and 15.
                    int start = page.getStartPos() + 1;
                    int end = page.getEndPos();
                    cache.setPageStartPosition(start);
                    cache.setPageEndPosition(end);
                    AppMethodBeat.o(89253);
                    return;
                }
            }
        }
        AppMethodBeat.o(89253);
    }

    /**
     * Acts only when an open action is pending for this chapter. On the main thread it clears the
     * pending flag and posts the event code with args {chapterId, 0, 0}.
     */
    private void postOpenActionEvent(int eventCode, long chapterId) {
        AppMethodBeat.i(89262);
        MidPageOpenCache cache = YWMidPageManager.getINSTANCE().getOpenActionUrlCache();
        if (cache.isNeedOpenMidPage() && chapterId == cache.getChapterId()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                AppMethodBeat.i(89416);
                try {
                    YWMidPageManager.getINSTANCE().getOpenActionUrlCache().setNeedOpenMidPage(false);
                    BaseParam param = new IntParam(eventCode);
                    param.setArgs(new Object[]{chapterId, 0, 0});
                    BusHolder.getBus().post(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(89416);
            });
        }
        AppMethodBeat.o(89262);
    }

    /**
     * Thin wrappers that fix the key prefix, so every request kind shares the one counting scheme
     * in tryMarkRequest.
     */
    private boolean isHotCommentRequested(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89265);
        boolean result = tryMarkRequest(chapterId, isDirect, "hot_comment");
        AppMethodBeat.o(89265);
        return result;
    }

    private boolean isMidPageRequested(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89274);
        boolean result = tryMarkRequest(chapterId, isDirect, "mid_page");
        AppMethodBeat.o(89274);
        return result;
    }

    private boolean isParagraphCountRequested(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89271);
        boolean result = tryMarkRequest(chapterId, isDirect, "paragraph_count");
        AppMethodBeat.o(89271);
        return result;
    }

    /**
     * Check-and-mark in one step: the first call for a key records 1 and returns false, so the
     * caller proceeds. Later calls return true until the key is removed.
     */
    private boolean tryMarkRequest(long chapterId, boolean isDirect, String prefix) {
        AppMethodBeat.i(89282);
        String key = prefix + "_" + chapterId + "_" + (!isDirect ? 1 : 0);
        Integer count = requestCounts.get(key);
        if (count == null) count = 0;
        if (count >= 1) {
            AppMethodBeat.o(89282);
            return true;
        } else {
            requestCounts.put(key, count + 1);
            AppMethodBeat.o(89282);
            return false;
        }
    }

    /**
     * Runs on a pool thread for saveParagraphCountAsync. It never calls onComplete or onError;
     * exceptions are only logged.
     */
    private void saveParagraphCount(long chapterId, ParagraphCommentCountItem item, ObservableEmitter<Long> emitter) throws Exception {
        AppMethodBeat.i(89403);
        try {
            String key1 = "paragraph_count_" + chapterId + "_0";
            String key2 = "paragraph_count_" + chapterId + "_1";
            // Clearing both flags lets the cache lookup below run even if this chapter was already
            // checked. The lookup then marks the non-direct key again.
            requestCounts.remove(key1);
            requestCounts.remove(key2);
            
            // When no cached count list is found, the single updated item is written into the
            // paragraph comment cache.
            boolean notLoaded = !loadChapterCommentData(chapterId, false);
            if (notLoaded) {
                ParagraphCommentCacheManager.getInstance().updateCommentCountItem(bookId, chapterId, item);
            }
            
            // In night mode the comments are reloaded through the helper and nothing is emitted,
            // so onChapterLoaded fires only in day mode.
            if (ReaderSettingsHolder.getInstance().isNightMode()) {
                onParagraphCommentsChanged(chapterId);
            } else {
                emitter.onNext(chapterId);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            AppMethodBeat.o(89403);
        }
    }

    /**
     * Reads the callback once into a local, so a release between the check and the call cannot
     * null it mid-use.
     */
    private void onChapterCallback(Long chapterId) throws Exception {
        AppMethodBeat.i(89392);
        ChapterCommentCallback cb = callback;
        if (cb != null) {
            cb.onChapterLoaded(chapterId);
        }
        AppMethodBeat.o(89392);
    }

    /**
     * Checks only the local cache, not the network, guarded by the "paragraph_count" key. It
     * returns true when a cached count list exists, and first triggers the paragraph preload for
     * direct loads.
     */
    private boolean loadChapterCommentData(long chapterId, boolean isDirect) {
        AppMethodBeat.i(89168);
        if (isParagraphCountRequested(chapterId, isDirect)) {
            AppMethodBeat.o(89168);
            return false;
        }
        
        boolean commentEnabled = !QDBookManager.getInstance().getBookExtraOrDefault(bookId, "IsChapterCommentEnable", "1").equals("0");
        if (!commentEnabled) {
            AppMethodBeat.o(89168);
            return false;
        }
        
        try {
            // A cache hit counts as success even if the preload that follows does nothing, for
            // example on a non-direct load.
            if (new ParagraphCommentCountLoader(bookId, chapterId).loadFromCache() != null) {
                preLoadParagraph(chapterId, isDirect);
                AppMethodBeat.o(89168);
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        AppMethodBeat.o(89168);
        return false;
    }
}

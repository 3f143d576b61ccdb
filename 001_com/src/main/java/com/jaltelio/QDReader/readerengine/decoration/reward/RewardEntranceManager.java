/*
 * Drives a reward-video entrance shown over the reader page as a process-wide singleton.
 * showEntrance asks the server, on the IO pool, whether an entrance applies; getRewardTypeCode and
 * shouldShowNow choose the request code from today's reading time and the configured minute
 * thresholds. Any result is turned, on the main thread, into a delegate appended to a FIFO queue,
 * and only the head is displayed. showNext shows the head and may post an auto-dismiss timer on a
 * main-looper Handler. Hiding or dismissing pops the head, and clearQueue cancels the timers.
 * Clicks are bound to the host set through setEntranceHost.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.SessionCache;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.view.QDEngineViewFloatManager;
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.readtime.ReadTimeReport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import kotlin.Unit;

public class RewardEntranceManager {
    /**
     * The head is the entrance currently on screen, and later entries wait behind it. The queue is
     * read and changed from main-thread callbacks.
     */
    private Queue<RewardEntranceControllerDelegate> entranceQueue;

    /**
     * Held weakly, so the manager does not keep the host alive. Once the host is collected, clicks
     * no longer bind.
     */
    private WeakReference<RewardEntranceBinder> hostRef;
    private Handler mainHandler;

    /**
     * Yields today's summed read time for the current user, built in the constructor.
     * shouldShowNow compares its value directly against millisecond thresholds.
     */
    private TimeCache<Long> showTimeCache;

    /**
     * The holder idiom creates the singleton lazily and thread-safely, when the JVM first loads
     * this class in getInstance.
     */
    private static class InstanceHolder {
        private static final RewardEntranceManager INSTANCE;

        static {
            AppMethodBeat.i(82304);
            INSTANCE = new RewardEntranceManager();
            AppMethodBeat.o(82304);
        }
    }

    /**
     * Each configured threshold can fire at most once per day, because the last trigger only
     * counts if the last show happened after today's start. Example: config "30;10;60" gives
     * [600000, 1800000, 3600000]; if 600000 already fired today, index moves to 1800000, and a
     * read time of 2000000 records now and 1800000, then returns true. Reaching a threshold
     * exactly does not fire, because the test is strict.
     */
    private boolean shouldShowNow() {
        AppMethodBeat.i(94327);
        long readTime = this.showTimeCache.get().longValue();
        int[] triggerIntervals = getTriggerIntervals();
        if (triggerIntervals.length == 0) {
            AppMethodBeat.o(94327);
            return false;
        }
        long lastShowTime = SessionCache.getLastRewardShowTime();
        long lastTriggerTime = 0;
        if (DateUtil.todayStartMillis() < lastShowTime) {
            lastTriggerTime = SessionCache.getLastRewardTriggerTime();
        }
        // skip the thresholds already reached today
        int index = 0;
        while (index < triggerIntervals.length && triggerIntervals[index] <= lastTriggerTime) {
            index++;
        }
        if (index >= triggerIntervals.length) {
            AppMethodBeat.o(94327);
            return false;
        }
        if (readTime > triggerIntervals[index]) {
            SessionCache.setLastRewardShowTime(System.currentTimeMillis());
            SessionCache.setLastRewardTriggerTime(triggerIntervals[index]);
            AppMethodBeat.o(94327);
            return true;
        }
        AppMethodBeat.o(94327);
        return false;
    }

    public static RewardEntranceManager getInstance() {
        AppMethodBeat.i(94280);
        RewardEntranceManager rewardEntranceManager = InstanceHolder.INSTANCE;
        AppMethodBeat.o(94280);
        return rewardEntranceManager;
    }

    /**
     * Parses the ";"-separated minute list into sorted milliseconds, so shouldShowNow can scan
     * upward. An unparsable entry becomes 0, and "10;x" gives [0, 600000]. A 0 entry is skipped
     * whenever the last trigger time is 0 or more.
     */
    private int[] getTriggerIntervals() {
        int minutes;
        AppMethodBeat.i(94333);
        String videoTimes = QDAppConfigHelper.getReadPageVideoTimes();
        if (TextUtils.isEmpty(videoTimes)) {
            int[] emptyIntervals = new int[0];
            AppMethodBeat.o(94333);
            return emptyIntervals;
        }
        String[] parts = videoTimes.split(";");
        int length = parts.length;
        int[] intervals = new int[length];
        for (int index = 0; index < length; index++) {
            try {
                minutes = Integer.parseInt(parts[index]);
            } catch (Exception e) {
                minutes = 0;
            }
            intervals[index] = minutes * 60000;
        }
        Arrays.sort(intervals);
        AppMethodBeat.o(94333);
        return intervals;
    }

    /**
     * Called by the delegate's hide listener. The head is popped only if it is this delegate, so a
     * late callback cannot remove a different entrance. showNext is not called here, so a waiting
     * entrance appears on the next showNext call.
     */
    private Unit onEntranceHidden(RewardEntranceControllerDelegate rewardEntranceControllerDelegate) {
        AppMethodBeat.i(94370);
        if (rewardEntranceControllerDelegate == this.entranceQueue.peek()) {
            this.entranceQueue.poll();
        }
        Unit unit = Unit.INSTANCE;
        AppMethodBeat.o(94370);
        return unit;
    }

    /**
     * Hands the clicked view, the server result and the delegate to the host, then reports the
     * click. It does nothing if the host has been collected.
     */
    private Unit onEntranceClick(RewardEntranceControllerDelegate rewardEntranceControllerDelegate, String col, String abTest, View view) {
        AppMethodBeat.i(94365);
        RewardEntranceBinder rewardEntranceBinder = this.hostRef.get();
        if (rewardEntranceBinder != null) {
            rewardEntranceBinder.bind(view, rewardEntranceControllerDelegate.entranceResult, rewardEntranceControllerDelegate);
            AutoTracker.track(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(rewardEntranceControllerDelegate.qdController.getCharOffset())).setCol(col).setBtn("RewardVideoEntrance").setAbtest(abTest).setEx1(String.valueOf(41)).setEx2("AD_POSITION_ID").buildClick());
        }
        Unit unit = Unit.INSTANCE;
        AppMethodBeat.o(94365);
        return unit;
    }

    /**
     * Timer callback from showNext. The hide listener is cleared before hide(), otherwise
     * onEntranceHidden would poll again and drop the entrance queued behind this one. If the
     * delegate is no longer the head, the timer is ignored.
     */
    private void dismissCurrent(RewardEntranceControllerDelegate rewardEntranceControllerDelegate) {
        AppMethodBeat.i(94359);
        if (rewardEntranceControllerDelegate == this.entranceQueue.peek()) {
            RewardEntranceControllerDelegate current = this.entranceQueue.poll();
            current.setHideListener(null);
            current.hide();
            showNext();
        }
        AppMethodBeat.o(94359);
    }

    /**
     * Type 1 gives "1900" only when a threshold fires, and otherwise "". Type 2 gives "1900" when
     * a threshold fires and "1901" otherwise. Type 3 always gives "1901", and any other type gives
     * "". Because of &&, only types 1 and 2 call shouldShowNow, which records the threshold it
     * reports.
     */
    private String getRewardTypeCode(int type) throws Exception {
        AppMethodBeat.i(94353);
        if ((type == 1 || type == 2) && shouldShowNow()) {
            AppMethodBeat.o(94353);
            return "1900";
        }
        if (type == 2 || type == 3) {
            AppMethodBeat.o(94353);
            return "1901";
        }
        AppMethodBeat.o(94353);
        return "";
    }

    /**
     * ResultHolder.EMPTY carries a null result, so failed or skipped requests enqueue nothing, and
     * a null from the factory (an unsupported AB test value) is also dropped. A new entrance only
     * shows at once if the queue was empty.
     */
    private void enqueueEntrance(@NonNull QDEngineViewFloatManager qDEngineViewFloatManager, @NonNull ReaderController readerController, ResultHolder resultHolder) throws Exception {
        AppMethodBeat.i(94379);
        CheckReaderRewardEntranceResult checkReaderRewardEntranceResult = resultHolder.entranceResult;
        if (checkReaderRewardEntranceResult != null) {
            RewardEntranceController controller = RewardEntranceController.Factory.create(checkReaderRewardEntranceResult.getABTest());
            if (controller == null) {
                AppMethodBeat.o(94379);
                return;
            }
            RewardEntranceControllerDelegate rewardEntranceControllerDelegate = new RewardEntranceControllerDelegate(controller);
            rewardEntranceControllerDelegate.parentView = qDEngineViewFloatManager;
            rewardEntranceControllerDelegate.qdController = readerController;
            rewardEntranceControllerDelegate.entranceResult = checkReaderRewardEntranceResult;
            this.entranceQueue.offer(rewardEntranceControllerDelegate);
            showNext();
        }
        AppMethodBeat.o(94379);
    }

    /**
     * Only the head is considered, and an already shown head is left alone, so repeated calls
     * neither re-show it nor stack timers. AB test values 1 to 4 map to "a" to "d". The column is
     * "gunpingvideo" only for a or c when page switch mode is 6, and "jilivideo" otherwise.
     */
    private void showNext() {
        AppMethodBeat.i(94312);
        if (this.entranceQueue.isEmpty()) {
            AppMethodBeat.o(94312);
            return;
        }
        RewardEntranceControllerDelegate delegate = this.entranceQueue.peek();
        int abTest = delegate.entranceResult.getABTest();
        String abTestName;
        if (abTest == 1) {
            abTestName = "a";
        } else if (abTest == 2) {
            abTestName = "b";
        } else if (abTest == 3) {
            abTestName = "c";
        } else if (abTest == 4) {
            abTestName = "d";
        } else {
            abTestName = "unknown";
        }
        if (!delegate.isShow()) {
            boolean isScrollMode = QDReaderUserSetting.getInstance().getPageSwitch() == 6;
            String col;
            if ((abTestName.equals("a") || abTestName.equals("c")) && isScrollMode) {
                col = "gunpingvideo";
            } else {
                col = "jilivideo";
            }
            delegate.setBookId(delegate.qdController.getCharOffset());
            delegate.setHideListener(() -> onEntranceHidden(delegate));
            delegate.show(delegate.parentView, delegate.entranceResult, view -> onEntranceClick(delegate, col, abTestName, view));
            delegate.updateLayout(delegate.qdController);
            int duration = delegate.entranceResult.getDuration();
            // The duration is in seconds: 5 dismisses after 5000 ms. A duration of zero or less
            // sets no timer, so the entrance stays the head until it is hidden.
            if (duration > 0) {
                this.mainHandler.postDelayed(() -> dismissCurrent(delegate), duration * 1000);
            }
            AutoTracker.track(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(delegate.qdController.getCharOffset())).setCol(col).setAbtest(abTestName).setEx1(String.valueOf(41)).setEx2("AD_POSITION_ID").buildCol());
        }
        AppMethodBeat.o(94312);
    }

    /**
     * The type code is computed inside the IO-pool subscription, so shouldShowNow and its
     * SessionCache writes run off the main thread. An empty code skips the network and emits
     * EMPTY. Any request error also becomes EMPTY, so subscribers never see a network error from
     * this chain.
     */
    private Observable<ResultHolder> requestEntranceResult(final int type, final String charOffset, final String chapterId) {
        AppMethodBeat.i(94323);
        Observable<ResultHolder> observable = Observable.fromCallable(() -> getRewardTypeCode(type)).flatMap(verifyAppId -> {
            AppMethodBeat.i(94347);
            if (!TextUtils.isEmpty(verifyAppId)) {
                Observable<ResultHolder> request = RetrofitManager.getRewardApi().getReadChance(charOffset, chapterId, verifyAppId).compose(RxTransformers.extractServerData())
                        .map(result -> {
                    AppMethodBeat.i(94350);
                    result.verifyAppId = verifyAppId;
                    ResultHolder holder = new ResultHolder(result);
                    AppMethodBeat.o(94350);
                    return holder;
                }).onErrorReturn(e -> {
                    AppMethodBeat.i(94349);
                    ResultHolder holder = ResultHolder.EMPTY;
                    AppMethodBeat.o(94349);
                    return holder;
                });
                AppMethodBeat.o(94347);
                return request;
            }
            Observable<ResultHolder> emptyResult = Observable.just(ResultHolder.EMPTY);
            AppMethodBeat.o(94347);
            return emptyResult;
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
        AppMethodBeat.o(94323);
        return observable;
    }

    /**
     * Results move to the main thread before enqueueEntrance, which keeps queue access on one
     * thread. Errors from later steps go to Logger.exception. The caller owns the returned
     * Disposable.
     */
    private Disposable loadEntrance(@NonNull final QDEngineViewFloatManager qDEngineViewFloatManager, final int type, @NonNull final ReaderController readerController) {
        AppMethodBeat.i(94294);
        Disposable disposable = requestEntranceResult(type, String.valueOf(readerController.getCharOffset()), String.valueOf(readerController.getChapterId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(resultHolder -> enqueueEntrance(qDEngineViewFloatManager, readerController, resultHolder), Logger::exception);
        AppMethodBeat.o(94294);
        return disposable;
    }

    public void setCallback(RewardEntrance rewardEntrance) {
        AppMethodBeat.i(94314);
        new WeakReference<>(rewardEntrance);
        AppMethodBeat.o(94314);
    }

    /**
     * Must be set before a click can bind. Only a weak reference is kept.
     */
    public void setEntranceHost(RewardEntranceBinder rewardEntranceBinder) {
        AppMethodBeat.i(94315);
        this.hostRef = new WeakReference<>(rewardEntranceBinder);
        AppMethodBeat.o(94315);
    }

    /**
     * Performs the request on the IO pool and delivers the extracted server data on the main
     * thread.
     */
    public Observable<JsonObject> fetchRewardConfig(int type) {
        AppMethodBeat.i(94340);
        Observable<JsonObject> observable = RetrofitManager.getRewardApi().forceCloseVideo(type).compose(RxTransformers.extractServerData()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
        AppMethodBeat.o(94340);
        return observable;
    }

    /**
     * Only a RewardEntranceControllerForPlanD head is animated. The queue itself is not popped
     * here.
     */
    public void animateHideCurrent() {
        AppMethodBeat.i(94338);
        if (!this.entranceQueue.isEmpty()) {
            RewardEntranceController controller = this.entranceQueue.peek().getController();
            if (controller != null && (controller instanceof RewardEntranceControllerForPlanD)) {
                ((RewardEntranceControllerForPlanD) controller).animationHide();
            }
        }
        AppMethodBeat.o(94338);
    }

    /**
     * Re-lays out only the shown head. Waiting entrances are laid out when showNext displays them.
     */
    public void updateCurrentLayout(ReaderController readerController) {
        AppMethodBeat.i(94319);
        if (!this.entranceQueue.isEmpty()) {
            this.entranceQueue.peek().updateLayout(readerController);
        }
        AppMethodBeat.o(94319);
    }

    public void notifyThemeChanged() {
        AppMethodBeat.i(94317);
        if (!this.entranceQueue.isEmpty()) {
            this.entranceQueue.peek().onThemeChanged();
        }
        AppMethodBeat.o(94317);
    }

    /**
     * Removing every callback on this handler cancels all pending dismiss timers, so none fire
     * against the emptied queue. The entrance already on screen is not hidden by this call.
     */
    public void clearQueue() {
        AppMethodBeat.i(94322);
        this.mainHandler.removeCallbacksAndMessages(null);
        this.entranceQueue.clear();
        AppMethodBeat.o(94322);
    }

    /**
     * The current head is re-laid out for the new page before a fresh entrance is requested, and
     * any result joins the queue behind it.
     */
    public Disposable showEntrance(@NonNull QDEngineViewFloatManager qDEngineViewFloatManager, int type, @NonNull ReaderController readerController) {
        AppMethodBeat.i(94289);
        if (!this.entranceQueue.isEmpty()) {
            this.entranceQueue.peek().updateLayout(readerController);
        }
        Disposable disposable = loadEntrance(qDEngineViewFloatManager, type, readerController);
        AppMethodBeat.o(94289);
        return disposable;
    }

    /**
     * The Handler is bound to the main looper, so dismiss timers run on the same thread that
     * changes the queue.
     */
    private RewardEntranceManager() {
        AppMethodBeat.i(94284);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.entranceQueue = new LinkedList<>();
        this.showTimeCache = new TimeCache<>(60000L, () -> {
            AppMethodBeat.i(94381);
            Long readTime = ReadTimeReport.sumReadTimeAll(QDUserManager.getInstance().getUserId(),
                    DateUtil.formatDay(System.currentTimeMillis()));
            AppMethodBeat.o(94381);
            return readTime;
        });
        AppMethodBeat.o(94284);
    }

    /**
     * Wraps a possibly null result, because RxJava 2 streams cannot emit null. EMPTY is the single
     * shared "no entrance" value.
     */
    private static class ResultHolder {
        private static final ResultHolder EMPTY;
        CheckReaderRewardEntranceResult entranceResult;

        static {
            AppMethodBeat.i(92586);
            EMPTY = new ResultHolder(null);
            AppMethodBeat.o(92586);
        }

        ResultHolder(CheckReaderRewardEntranceResult checkReaderRewardEntranceResult) {
            this.entranceResult = checkReaderRewardEntranceResult;
        }
    }
}

/*
 * Loads and shows rewarded video ads from the Tangram reward SDK as RxJava streams of integer
 * status codes, and wraps them in server checks, captcha and risk verification. preloadRewardAd
 * starts a load early and caches its state stream per position id. showRewardVideo takes that
 * cached stream once, or creates a load that starts on subscription, then calls showAD when a load
 * or cache event arrives and turns error states into ADException. RewardAdListener turns every SDK
 * callback into a State on a shared subject. On a failed non-preload load it switches to
 * TTAdHelper's rewarded video, which feeds the same subject. showRewardWithRisk,
 * requestRewardCallback and fetchRewardVerify chain the network and verification steps around the
 * display, and buildLoadAdParams supplies the load parameters for both reward and splash ads.
 */
package com.jaltelio.QDReader.extras;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.LoginFlowHelper;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.rx.QDRxServerResponseException;
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.RewardVideoCallbackInfo;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2;
import com.jaltelio.QDReader.ui.view.captcha.CaptchaManager;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.rewardAD.RewardResult;
import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.qq.e.tg.rewardAD.TangramRewardADData;
import com.qq.e.tg.rewardAD.TangramRewardADListener;
import com.qq.e.tg.splash.SplashADPreloadListener;
import com.qq.e.tg.splash.TGSplashPreloader;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class RewardAdManager {

    /**
     * One helper instance is handed to every listener, so all fallback loads go through the same
     * TTAdHelper.
     */
    private TTAdHelper adHelper;
    /**
     * Maps a position id to a weak reference to its preload stream. A cleared reference reads the
     * same as no entry, so showRewardVideo just starts a fresh load. showRewardVideo removes an
     * entry on first use, so one preload serves at most one show.
     */
    private final HashMap<String, WeakReference<Observable<GDTHelper.State<TangramRewardAD, AdError>>>> adObservables;

    RewardAdManager() {
        AppMethodBeat.i(8584);
        adHelper = new TTAdHelper();
        adObservables = new HashMap<>();
        AppMethodBeat.o(8584);
    }

    /**
     * The holder class is initialised on the first call to this method, and JVM
     * class-initialisation rules make the creation of the single instance happen once even with
     * concurrent callers.
     */
    static RewardAdManager getInstance() {
        AppMethodBeat.i(8574);
        RewardAdManager instance = RewardAdManager.SingletonHolder.INSTANCE;
        AppMethodBeat.o(8574);
        return instance;
    }

    private static class SingletonHolder {
        private static final RewardAdManager INSTANCE;

        static {
            AppMethodBeat.i(8577);
            INSTANCE = new RewardAdManager();
            AppMethodBeat.o(8577);
        }
    }

    /**
     * Returns null both when no preload was cached for posId and when the weak reference has
     * already been cleared.
     */
    private Observable<GDTHelper.State<TangramRewardAD, AdError>> getCachedObservable(String posId){
        AppMethodBeat.i(8790);
        WeakReference<Observable<GDTHelper.State<TangramRewardAD, AdError>>> reference = adObservables.get(posId);
        Observable<GDTHelper.State<TangramRewardAD, AdError>> observable = null;
        if (reference != null) {
            observable = reference.get();
        }
        AppMethodBeat.o(8790);
        return observable;
    }

    /**
     * Puts a new entry for posId, replacing any earlier one, so an older preload for the same
     * position can no longer be reached through the cache.
     */
    private void cacheObservable(String posId, @NonNull Observable<GDTHelper.State<TangramRewardAD, AdError>> observable) {
        AppMethodBeat.i(8799);
        adObservables.put(posId, new WeakReference<>(observable));
        AppMethodBeat.o(8799);
    }

    private void removeCachedObservable(String posId) {
        AppMethodBeat.i(8807);
        adObservables.remove(posId);
        AppMethodBeat.o(8807);
    }

    /**
     * Builds the last stage of showRewardVideo. Status 9 becomes an error and every other status
     * passes through as its integer. Example: State(9, ad, AdError(102006, msg)) uploads
     * "gdt_exception" with code and message and then fails with ADException(102006, msg). The
     * show* handlers below look for "102006" in that exception's message.
     */
    private ObservableTransformer<GDTHelper.State<TangramRewardAD, AdError>, Integer> createStateMapper(){
        AppMethodBeat.i(8680);
        ObservableTransformer<GDTHelper.State<TangramRewardAD, AdError>, Integer> transformer = observable -> {
            AppMethodBeat.i(9032);
            Observable<Integer> observable1 = observable.flatMap(state -> {
                AppMethodBeat.i(9056);
                // The listener emits 9 only from its error paths, so this branch is where SDK load
                // failures and failed reward checks leave the stream.
                if (state.status == 9) {
                    if (state.error != null) {

                        Map<String, String> map = new HashMap<>();
                        map.put("code", String.valueOf(state.error.getErrorCode()));
                        map.put("message", String.valueOf(state.error.getErrorMsg()));
                        MonitorUtil.uploadWithParams("gdt_exception", map);
                        Observable<Integer> observable2 = Observable.error(new ADException(state.error.getErrorCode(), state.error.getErrorMsg()));
                        AppMethodBeat.o(9056);
                        return observable2;
                    } else {
                        // A status-9 state without an AdError still fails the stream, using the
                        // unknown code and an empty message.
                        Observable<Integer> observable2 = Observable.error(new ADException(ADException.UNKNOWN_CODE, ""));
                        AppMethodBeat.o(9056);
                        return observable2;
                    }
                }
                // Statuses such as 3 (show), 5 (reward), 7 (play complete) and 8 (close) reach
                // subscribers unchanged.
                Observable<Integer> observable2 = Observable.just(state.status);
                AppMethodBeat.o(9056);
                return observable2;
            });
            AppMethodBeat.o(9032);
            return observable1;
        };
        AppMethodBeat.o(8680);
        return transformer;
    }

    /**
     * Unlike createRewardAd, loadAD runs right away. The BehaviorSubject keeps the latest state,
     * so a later showRewardVideo subscriber still sees a load or error event that fired before it
     * subscribed.
     */
    void preloadRewardAd(FragmentActivity activity, String appId, String posId) {
        AppMethodBeat.i(8777);
        BehaviorSubject<GDTHelper.State<TangramRewardAD, AdError>> preloadSubject = BehaviorSubject.create();
        // adType 1 makes the listener's onError emit state 9 directly, with no fallback to
        // TTAdHelper.
        RewardAdListener listener = new RewardAdListener(posId, 1, preloadSubject);
        TangramRewardAD rewardAd = new TangramRewardAD(activity, appId, posId, listener);
        rewardAd.setLoadAdParams(buildLoadAdParams(activity));
        // The setters run before loadAD because every callback reads rewardAd, activity and
        // adHelper from the listener.
        listener.setRewardAd(rewardAd);
        listener.setActivity(activity);
        listener.setAdHelper((adHelper));
        rewardAd.loadAD();

        // 缓存
        cacheObservable(posId, preloadSubject);
        AppMethodBeat.o(8777);
    }

    /**
     * @param appId 广点通appId
     * @param posId 代码位id
     */
    private Observable<GDTHelper.State<TangramRewardAD, AdError>> createRewardAd(@NonNull FragmentActivity activity, String appId, String posId) {
        // Builds a fresh ad whose loading is tied to subscription, so nothing is fetched until
        // showRewardVideo's stream is subscribed.
        AppMethodBeat.i(8671);
        //创建激励视频广告实例
        PublishSubject<GDTHelper.State<TangramRewardAD, AdError>> adObservable = PublishSubject.create();
        // A PublishSubject drops events sent before anyone subscribes. Deferring loadAD until
        // subscription is what keeps the load and cache callbacks from being lost. adType 0 lets
        // onError fall back to TTAdHelper.
        RewardAdListener adListener = new RewardAdListener(posId, 0, adObservable);
        TangramRewardAD tangramRewardAD = new TangramRewardAD(activity, appId, posId, adListener);
        tangramRewardAD.setLoadAdParams(buildLoadAdParams(activity));
        adListener.setRewardAd(tangramRewardAD);
        adListener.setActivity(activity);
        adListener.setAdHelper((adHelper));

        // 订阅时才开始加载广告
        Observable<GDTHelper.State<TangramRewardAD, AdError>> stateObservable = Observable.defer(() -> {
            AppMethodBeat.i(9061);
            // Every subscription calls loadAD again on the same ad instance and receives the same
            // subject.
            tangramRewardAD.loadAD();
            AppMethodBeat.o(9061);
            return adObservable;
        });
        AppMethodBeat.o(8671);
        return stateObservable;
    }

    /**
     * @param posId       代码位id
     * @param appId       广点通对应的appId
     */
    Observable<Integer> showRewardVideo(@NonNull FragmentActivity activity, String appId, String posId) {
        // Picks the cached preload stream or a new load, shows the ad as soon as it is loaded,
        // tracks expose and click events, and returns the remaining statuses as integers. The
        // stream completes after status 8 and errors on status 9.
        AppMethodBeat.i(8650);
        // Counts each show request per position id, whether or not an ad is later displayed.
        AutoTracker.trackCol(new AutoTrackerItem.Builder()
                .setPn("OKR_RewardAd")
                .setCol("showRewardVideo")
                .setPdt("1100")
                .setPdid(posId)
                .setEx2("gdt")
                .buildCol());

        // A non-null result means preloadRewardAd ran for this posId and its stream is still
        // reachable.
        Observable<GDTHelper.State<TangramRewardAD, AdError>> source = getCachedObservable(posId);

        if (source == null) {
            source = createRewardAd(activity, appId, posId);
        } else {
            // 从缓存中取出
            removeCachedObservable(posId);

            // A cached state is replaced by a new load when it is an error (9), or when it is a
            // load/cache event (1 or 2) that has no ad or is within one second of expiry. Example:
            // with an expire timestamp of 50000 ms, elapsedRealtime 49200 is at least 49000, so a
            // new ad is loaded. Other statuses pass through as they are.
            source = source.flatMap(state -> {
                AppMethodBeat.i(9089);
                if ((state.status == 9 || state.status == 1 || state.status == 2)
                        && (state.status == 9 || state.source == null
                        || SystemClock.elapsedRealtime() >= state.source.getExpireTimestamp() - 1_000)) {
                    // 缓存的广告失败或已过期（预留1秒误差），重新创建
                    Observable<GDTHelper.State<TangramRewardAD, AdError>> newObservable = createRewardAd(activity, appId, posId);
                    AppMethodBeat.o(9089);
                    return newObservable;
                }
                // A still-valid cached state is forwarded so the filter below can call showAD on
                // the preloaded ad.
                Observable<GDTHelper.State<TangramRewardAD, AdError>> stateObservable = Observable.just(state);
                AppMethodBeat.o(9089);
                return stateObservable;
            });
        }

        // The filter has side effects. Statuses 4 and 6 record page and click events. Statuses 1
        // and 2 call showAD and are dropped, so subscribers never see load events. Example
        // sequence 1,2,3,4,5,7,8 reaches the mapper as 3,4,5,7,8.
        Observable<Integer> viewObservable = source.filter(state -> {
            AppMethodBeat.i(9072);
            boolean result = true;
            switch (state.status) {
                case 4: // 激励视频广告曝光回调
                    // Both trackers use the hosting activity's simple class name as the page name
                    // and the position id as the item id.
                    AutoTracker.trackEvent(
                            new AutoTrackerItem.Builder()
                                    .setPn(activity.getClass().getSimpleName())
                                    .setPdt(String.valueOf(41))
                                    .setPdid(posId)
                                    .buildPage()
                    );
                    break;
                case 6: // 激励视频广告点击回调
                    AutoTracker.trackEvent(
                            new AutoTrackerItem.Builder()
                                    .setPn(activity.getClass().getSimpleName())
                                    .setPdt(String.valueOf(41))
                                    .setPdid(posId)
                                    .setBtn("gdtRewardAD")
                                    .buildClick()
                    );
                    break;
            }
            // Load and cache can both arrive for one ad. The hasShown check stops showAD from
            // being called again once the ad has been shown.
            if (state.status == 1 || state.status == 2) {
                if (state.source != null && !state.source.hasShown()) {
                    state.source.showAD();
                }
                result = false;
            }
            AppMethodBeat.o(9072);
            return result;
        }).compose(createStateMapper());

        AppMethodBeat.o(8650);
        return viewObservable;
    }

    /**
     * 广点通激励视频广告listener，将各回调转换为对应的状态事件
     */
    static class RewardAdListener implements TangramRewardADListener {
        /**
         * Holds a PublishSubject for on-demand loads and a BehaviorSubject for preloads. Each
         * callback pushes a State carrying the ad as its source.
         */
        private final Subject<GDTHelper.State<TangramRewardAD, AdError>> subject;
        private String posId;
        private int adType; // 0表示无缓存，1表示预加载缓存
        private TangramRewardAD rewardAd;
        private TTAdHelper adHelper;
        private FragmentActivity activity;

        /**
         * The ad, activity and helper are set afterwards through setters, because the ad itself is
         * built with this listener as an argument.
         */
        RewardAdListener(String posId, int adType, Subject<GDTHelper.State<TangramRewardAD, AdError>> subject) {
            this.subject = subject;
            this.posId = posId;
            this.adType = adType;
        }

        /**
         * Used only for status 9, where the AdError must reach createStateMapper to become an
         * ADException.
         */
        private void emitState(int type, AdError adError) {
            AppMethodBeat.i(8678);
            subject.onNext(new GDTHelper.State<>(type, rewardAd, adError));
            AppMethodBeat.o(8678);
        }

        private void emitStatus(int type) {
            AppMethodBeat.i(8669);
            subject.onNext(new GDTHelper.State<>(type, rewardAd, null));
            AppMethodBeat.o(8669);
        }

        void setActivity(FragmentActivity activity) {
            this.activity = activity;
        }

        void setRewardAd(TangramRewardAD rewardAd) {
            this.rewardAd = rewardAd;
        }

        void setAdHelper(TTAdHelper adHelper) {
            this.adHelper = adHelper;
        }

        // 激励视频广告被点击
        @Override
        public void onADClick() {
            AppMethodBeat.i(8629);
            emitStatus(6);
            AppMethodBeat.o(8629);
        }

        // 关闭激励视频广告
        @Override
        public void onADClose() {
            // Completion after status 8 ends the showRewardVideo stream. The subject accepts no
            // further states after this, so later callbacks are ignored.
            AppMethodBeat.i(8643);
            emitStatus(8);
            subject.onComplete();

            AppMethodBeat.o(8643);
        }

        // 激励视频广告播放完毕
        @Override
        public void onADComplete() {
            AppMethodBeat.i(8636);
            emitStatus(7);
            AppMethodBeat.o(8636);
        }

        // 激励视频广告曝光
        @Override
        public void onADExpose() {
            // Status 4 also drives the page-exposure tracking in showRewardVideo's filter.
            AppMethodBeat.i(8609);
            emitStatus(4);
            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("onADExpose").setPdt("1100").setPdid(posId).setDt("1101").setEx2("gdt").buildCol());
            AppMethodBeat.o(8609);
        }

        @Override
        public void onADLoad() {
            // Status 1 is one of the two events that make showRewardVideo call showAD.
            AppMethodBeat.i(8579);
            emitStatus(1);
            AppMethodBeat.o(8579);
        }

        // 激励视频广告加载后进入可播放状态
        @Override
        public void onADCached() {
            // Status 2 also makes showRewardVideo call showAD unless the ad has already been
            // shown.
            AppMethodBeat.i(8587);
            emitStatus(2);
            AppMethodBeat.o(8587);
        }

        // 激励视频广告展示
        @Override
        public void onADShow() {
            AppMethodBeat.i(8597);
            emitStatus(3);
            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("onADShow").setPdt("1100").setPdid(posId).setDt("1101").setEx2("gdt").buildCol());
            AppMethodBeat.o(8597);
        }

        /**
         * No status is emitted for play start, so subscribers see 3 (show) but nothing for
         * playback beginning.
         */
        @Override
        public void onADPlay(TangramRewardADData data) {
        }

        /**
         * Only the RewardResult overload below emits the reward status.
         */
        @Override
        public void onReward() {
        }

        // 达到激励条件的回调
        @Override
        public void onReward(RewardResult rewardResult) {
            AppMethodBeat.i(8624);
            emitStatus(5);
            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("onReward").setPdt("1100").setPdid(posId).setDt("1101").setEx2("gdt").buildCol());
            AppMethodBeat.o(8624);
        }

        // 加载或渲染失败
        @Override
        public void onError(AdError error) {
            // Preload errors are only published as status 9, and showRewardVideo then replaces the
            // failed preload with a new load. On-demand errors switch to the TTAdHelper rewarded
            // video.
            AppMethodBeat.i(8658);
            // 如果是预加载回调错误，不走重试逻辑
            if (adType == 1) {
                // The BehaviorSubject keeps this error state until showRewardVideo takes the
                // cached stream and sees status 9.
                emitState(9, error);
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn("OKR_RewardAd")
                        .setCol("onError")
                        .setPdt("1100")
                        .setPdid(posId)
                        .setDt("1101")
                        .setDid(String.valueOf(error.getErrorCode()))
                        .setEx1(error.getErrorMsg())
                        .setEx2("gdt")
                        .setEx3(String.valueOf(adType))
                        .buildCol());
            } else {
                // 没有设置重试用的helper时，直接发出error事件
                if (adHelper == null) {
                    emitState(9, error);
                }

                // 激励视频广告若加载失败，再取穿山甲激励视频广告
                String ttAdId = "946835367";
                switch (posId) {
                    case "9040366827427453":
                        ttAdId = "946835380";
                        break;
                    case "5060464897920401":
                        ttAdId = "946835419";
                        break;
                    case "6000561817427379":
                        ttAdId = "946068124";
                        break;
                    case "7040161307043752":
                        ttAdId = "946068132";
                        break;
                    case "7030551714218660":
                        ttAdId = "945790168";
                        break;
                    case "6050165817126400":
                        ttAdId = "946835355";
                        break;
                }
                // The fallback callbacks write to the same subject and carry the original rewardAd
                // as source, so showRewardVideo's subscriber sees the fallback video as a
                // continuation of this ad's stream.
                adHelper.showRewardVideo(activity, ttAdId, new TTAdHelper.RewardAdCallback() {
                    @Override
                    public void onAdShow() {
                        AppMethodBeat.i(8626);
                        AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("onADExpose").setPdt("1100").setPdid(posId).setDt("1101").setEx2("gdt").setEx4("retry").buildCol());
                        AppMethodBeat.o(8626);
                    }

                    @Override
                    public void onAdClose() {
                        AppMethodBeat.i(8651);
                        // Closing the fallback video completes the stream just as onADClose does
                        // for the primary ad.
                        emitStatus(8);
                        subject.onComplete();
                        AppMethodBeat.o(8651);
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onVideoComplete() {
                        AppMethodBeat.i(8595);
                        emitStatus(7);
                        AppMethodBeat.o(8595);
                    }

                    @Override
                    public void onSkippedVideo() {
                        AppMethodBeat.i(8589);
                        // A skipped fallback video is handled the same as a close, with status 8
                        // followed by completion.
                        emitStatus(8);
                        subject.onComplete();
                        AppMethodBeat.o(8589);
                    }

                    @Override
                    public void onRewardVerify(boolean result) {
                        AppMethodBeat.i(8645);
                        // A passed check emits the reward status 5. A failed check is routed to
                        // onError below and ends the stream as status 9, which then becomes an
                        // ADException.
                        if (result) {
                            emitStatus(5);
                            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("onReward").setPdt("1100").setPdid(posId).setDt("1101").setEx2("gdt").setEx4("retry").buildCol());
                        } else {
                            onError(9, "rewardVerify false");
                        }
                        AppMethodBeat.o(8645);
                    }

                    @Override
                    public void onError(int code, @Nullable String message) {
                        AppMethodBeat.i(8615);
                        // The qualified subject reference reaches the outer listener's subject
                        // from inside the anonymous callback. The AdError is rebuilt from the code
                        // and message given here.
                        RewardAdListener.this.subject.onNext(new GDTHelper.State<>(9, rewardAd, new AdError(code, message)));
                        AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("onError").setPdt("1100").setPdid(posId).setDt("1101").setDid(String.valueOf(error.getErrorCode())).setEx1(error.getErrorMsg()).setEx2("gdt").setEx4("retry").setEx3(String.valueOf(adType)).buildCol());
                        AppMethodBeat.o(8615);
                    }
                });
            }
            AppMethodBeat.o(8658);
        }
    }

    // 先进行风控校验，再展示激励视频
    @SuppressLint("CheckResult")
    Observable<PopupParams> showRewardWithRisk(FragmentActivity activity, String captchaId, String appId, String sdkCaptchaId, String pAdid) {
        // Runs the risk check for captchaId, then shows the ad with sdkCaptchaId as its position
        // id and keeps only statuses 5 (reward) and 8 (close), delivered on the main thread.
        // Example: statuses 3,4,5,7,8 reach the caller as 5 and 8.
        AppMethodBeat.i(8735);
        Observable<PopupParams> adObservable = UniversalRiskHelper.INSTANCE.checkRisk(activity, captchaId)
                .flatMap(verifyResult -> {
                    return showRewardWithVerifyResult(activity, appId, sdkCaptchaId, verifyResult);
                })
                .filter( result -> result.code == 3 || result.code == 5 || result.code == 8)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext( result -> {
                })
                .doOnError(throwable -> {
                })
                .filter( result -> result.code == 5 || result.code == 8)
                .map(result -> {
                    AppMethodBeat.i(8896);
                    // verifyRequired is set only by the 102006 fallback, so this toast marks a
                    // reward granted after that error code.
                    if (result.code == 5 && result.verifyRequired) {
                        QDToast.show(activity, activity.getString(R.string.c1c), Toast.LENGTH_SHORT);
                    }
                    AppMethodBeat.o(8896);
                    return result;
                });
        AppMethodBeat.o(8735);
        return adObservable;
    }

    /**
     * 展示广告之前令牌检测
     */
    Observable<ServerResponse<RewardVideoCallbackInfo>> requestRewardCallback(FragmentActivity activity, String verifyToken, String richTagId, String appId, String pAdid) {
        // Shows a loading dialog, asks the server to start the watch, and displays the ad
        // according to the server code. On a reward (5) it reports the callback with any captcha
        // result. A close (8) passes the filters and then ends as an empty stream.
        AppMethodBeat.i(8715);
        final LoadingDialog2 loadingDialog = new LoadingDialog2(activity);
        loadingDialog.showLoadingText("", 2);
        // The server response goes through handleServerResponse, which emits PopupParams items
        // whose code fields hold ad statuses.
        Observable<ServerResponse<RewardVideoCallbackInfo>> observable = RetrofitManager.getServiceN().startVideoWatch(richTagId)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> handleServerResponse(activity, appId, pAdid, verifyToken, response))
                .filter(checkRewardInfoServerResponse -> checkRewardInfoServerResponse.code == 3 || checkRewardInfoServerResponse.code == 5 || checkRewardInfoServerResponse.code == 8)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    AppMethodBeat.i(8975);
                    // doOnNext runs for each status 3, 5 and 8, so the isShowing check limits
                    // dismissal to the first of them, normally the show event.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    AppMethodBeat.o(8975);
                })
                .doOnError(throwable -> {
                    AppMethodBeat.i(8972);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    AppMethodBeat.o(8972);
                })
                .filter(checkRewardInfoServerResponse -> checkRewardInfoServerResponse.code == 5 || checkRewardInfoServerResponse.code == 8)
                .flatMap(checkRewardInfoServerResponse -> {
                    AppMethodBeat.i(8959);
                    // Only the reward status triggers the callback report. Close events are
                    // swallowed here.
                    if (checkRewardInfoServerResponse.code != 5) {
                        Observable<ServerResponse<RewardVideoCallbackInfo>> emptyObservable = Observable.empty();
                        AppMethodBeat.o(8959);
                        return emptyObservable;
                    }
                    // 广告校验未通过时弹toast提示
                    int canRetry = 1;
                    if (checkRewardInfoServerResponse.verifyRequired) {
                        QDToast.show(activity, activity.getString(R.string.c1c), Toast.LENGTH_SHORT);
                        canRetry = 0;
                    }
                    // The captcha result is null when the server allowed the ad without a captcha
                    // (code 0). In that case the report is sent with null task id and result.
                    CaptchaManager.CaptchaResult result = checkRewardInfoServerResponse.listener;
                    String captchaTaskId = result == null ? null : result.randStr;
                    String captchaResult = result == null ? null : result.ticket;

                    Observable<ServerResponse<RewardVideoCallbackInfo>> callbackObservable = RetrofitManager.getServiceN().reportRewardVideoCallback(richTagId, captchaTaskId, captchaResult, canRetry, pAdid);
                    AppMethodBeat.o(8959);
                    return callbackObservable;
                });
        AppMethodBeat.o(8715);
        return observable;
    }

    /**
     * 服务端校验通过时展示广告，需要人机校验时先展示验证码
     */
    private ObservableSource<PopupParams> handleServerResponse(FragmentActivity activity, String appId, String pAdid, String verifyToken, ServerResponse<?> dialogState) throws Exception {
        // Server code 0 shows the ad directly, and -70019 first runs a captcha and then shows the
        // ad with that result attached. Any other code fails with a QDRxServerResponseException
        // carrying the server's code and message.
        AppMethodBeat.i(8993);
        if (dialogState.code == 0) {
            // Each ad status becomes a PopupParams with no captcha result attached.
            Observable<PopupParams> observable = showRewardVideo(activity, appId, pAdid).map(state -> {
                AppMethodBeat.i(9027);
                PopupParams popupParams = new PopupParams(state, null);
                AppMethodBeat.o(9027);
                return popupParams;
            }).onErrorResumeNext( error -> {
                AppMethodBeat.i(9023);
                if (error instanceof ADException) {
                   String message = error.getMessage();
                   if (message != null && message.contains("102006")) {
                       // 错误码102006时按获得奖励处理，并标记需要提示
                       PopupParams popupParams = new PopupParams(5, null);
                       popupParams.verifyRequired = true;

                       Observable<PopupParams> errorObservable = Observable.just(popupParams);
                       AppMethodBeat.o(9023);
                       return errorObservable;
                   }
                }
                Observable<PopupParams> errorObservable = Observable.error(error);
                AppMethodBeat.o(9023);
                return errorObservable;
            });
            AppMethodBeat.o(8993);
            return observable;
        } else if (dialogState.code == -70019) {
            // 人机校验
            Observable<PopupParams> observable = CaptchaManager.createCaptchaObservable(activity, verifyToken)
                    .flatMap(result -> {
                        // The captcha result is carried into every PopupParams, so
                        // requestRewardCallback can report its randStr and ticket.
                        return showRewardWithServerInfo(activity, appId, pAdid, result);
                    });
            AppMethodBeat.o(8993);
            return observable;
        } else {
            // An unknown server code ends the stream before any ad is created.
            Observable<PopupParams> observable = Observable.error(new QDRxServerResponseException(dialogState.code, dialogState.message));
            AppMethodBeat.o(8993);
            return observable;
        }
    }

    @NonNull
    private ObservableSource<PopupParams> showRewardWithServerInfo(FragmentActivity activity, String appId, String pAdid, CaptchaManager.CaptchaResult result) throws Exception {
        // Same handling as the code-0 path, but every PopupParams keeps the captcha result,
        // including the one built for the 102006 fallback.
        AppMethodBeat.i(8996);
        Observable<PopupParams> observable = showRewardVideo(activity, appId, pAdid).map(state -> {
                    AppMethodBeat.i(9012);
                    PopupParams popupParams = new PopupParams(state, result);
                    AppMethodBeat.o(9012);
                    return popupParams;
                }).onErrorResumeNext( error -> {
                    AppMethodBeat.i(9006);
                    if (error instanceof ADException) {
                        String message = error.getMessage();
                        if (message != null && message.contains("102006")) {
                            // 错误码102006时按获得奖励处理，并标记需要提示
                            PopupParams popupParams = new PopupParams(5, result);
                            popupParams.verifyRequired = true;

                            Observable<PopupParams> errorObservable = Observable.just(popupParams);
                            AppMethodBeat.o(9006);
                            return errorObservable;
                        }
                    }
                    Observable<PopupParams> errorObservable = Observable.error(error);
                    AppMethodBeat.o(9006);
                    return errorObservable;
               });
        AppMethodBeat.o(8996);
        return observable;
    }

    private ObservableSource<PopupParams> showRewardWithVerifyResult(FragmentActivity activity, String appId, String pAdid, VerifyResult verifyResult) throws Exception {
        // Each PopupParams carries the risk VerifyResult in verifyInfo. The 102006 fallback item
        // does not set verifyInfo and has a null captcha result.
        AppMethodBeat.i(8927);
        Observable<PopupParams> observable = showRewardVideo(activity, appId, pAdid).map(state -> {
            AppMethodBeat.i(8941);
            PopupParams popupParams = new PopupParams(state);
            popupParams.verifyInfo = verifyResult;
            AppMethodBeat.o(8941);
            return popupParams;
        }).onErrorResumeNext( error -> {
            AppMethodBeat.i(8938);
            if (error instanceof ADException) {
               String message = error.getMessage();
               if (message != null && message.contains("102006")) {
                   // 错误码102006时按获得奖励处理，并标记需要提示
                   PopupParams popupParams = new PopupParams(5,null);
                   popupParams.verifyRequired = true;

                   Observable<PopupParams> errorObservable = Observable.just(popupParams);
                   AppMethodBeat.o(8938);
                   return errorObservable;
               }
            }
            Observable<PopupParams> errorObservable = Observable.error(error);
            AppMethodBeat.o(8938);
            return errorObservable;
        });
        AppMethodBeat.o(8927);
        return observable;
    }

    // 处理风控
    private ObservableSource<ServerResponse<VerifyRiskWrapper>> requestRewardVerify(Context context, String captchaId, String appId, String pAdid, int method, long nodeSet, VerifyResult result) throws Exception {
        // Called again after each extra verification from handleRiskResponse, repeating the report
        // with the new result.
        AppMethodBeat.i(8887);
        Observable<ServerResponse<VerifyRiskWrapper>> observable = fetchRewardVerify(context, result, captchaId, appId, pAdid,method, nodeSet);
        AppMethodBeat.o(8887);
        return observable;
    }

    Observable<ServerResponse<VerifyRiskWrapper>> fetchRewardVerify(Context context, VerifyResult verifyResult, String captchaId, String appId, String pAdid, int method, long nodeSet) {
        // Reports the verification fields to the video API and handles the reply on the main
        // thread. The reply can start another verification round. Example: banId 2 shows a
        // verification, reports again, and the next reply with banId 0 is emitted as the result.
        // verifyResult must be non-null because its getters are called here.
        AppMethodBeat.i(8754);
        Observable<ServerResponse<VerifyRiskWrapper>> observable = RetrofitManager.getVideoApi().reportVideoCallback(captchaId, method, appId, "",
                verifyResult.getSessionKey(), verifyResult.getBanId(),
                verifyResult.getTicket(), verifyResult.getRandStr(),
                verifyResult.getChallenge(), verifyResult.getValidate(), verifyResult.getSecode(),
                pAdid, nodeSet)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> handleRiskResponse(context, captchaId, appId, pAdid, method, nodeSet, response));
        AppMethodBeat.o(8754);
        return observable;
    }

    private ObservableSource<ServerResponse<VerifyRiskWrapper>> handleRiskResponse(Context context, String captchaId, String appId, String pAdid, int method, long nodeSet, ServerResponse<VerifyRiskWrapper> response) throws Exception {
        AppMethodBeat.i(8875);
        // A reply with no data, no risk config or banId 0 is passed on as the final result.
        if (response.data != null && response.data.getRiskConf() != null && response.data.getRiskConf().getBanId() != 0) {
            VerifyRiskEntry verifyRisk = response.data.getRiskConf();
            if (verifyRisk.getBanId() == 1) { // 不支持的设备，直接抛错误

                // banId 1 ends the chain with an error, using the server's ban message or a fixed
                // text when the message is empty.
                Observable<ServerResponse<VerifyRiskWrapper>> observable = Observable.error(new IllegalAccessException(TextUtils.isEmpty(verifyRisk.getBanMessage()) ? "不支持的设备" : verifyRisk.getBanMessage()));
                AppMethodBeat.o(8875);
                return observable;
            }

            // Any other non-zero banId shows a verification, and its result feeds a new report
            // through requestRewardVerify. The chain ends only on banId 0 or 1, or on an error.
            Observable<ServerResponse<VerifyRiskWrapper>> observable = UniversalRiskHelper.INSTANCE.showVerify(context, verifyRisk).flatMap(result -> {
                return requestRewardVerify(context, captchaId, appId, pAdid, method, nodeSet, result);
            });
            AppMethodBeat.o(8875);
            return observable;
        }
        Observable<ServerResponse<VerifyRiskWrapper>> observable = Observable.just(response);
        AppMethodBeat.o(8875);
        return observable;
    }

    public LoadAdParams buildLoadAdParams(Context context) {
        AppMethodBeat.i(8840);
        // Both app ids are looked up on every call, even when the login type needs neither.
        String wxAppId = QDAppConfigHelper.getExternalAppConfig("WX").getAppId();
        String qqAppId = QDAppConfigHelper.getExternalAppConfig("QQ").getAppId();
        // The stored open id defaults to an empty string and is passed as is for QQ and WeChat
        // logins.
        String openId = PreferenceUtils.getString(context, "THIRD_PARTY_LOGIN_OPEN_ID", "");

        // 非个性化广告
        LoadAdParams loadAdParams = new LoadAdParams();
        // 设置非个性化广告参数
        Map<String, Object> passThroughInfoMap = new HashMap<>();
        // With SettingAllowAdv on (the default) nord is 0. With it off nord is 1, which asks for
        // non-personalised ads.
        passThroughInfoMap.put("nord", PreferenceUtils.getBoolean(context, "SettingAllowAdv", true) ? 0 : 1);
        loadAdParams.setPassThroughInfo(passThroughInfoMap);

        // 按最近一次登录方式设置 login_type
        int loginType = LoginFlowHelper.getLatestLoginType();
        // Other login types leave the login type, open id and app id unset, so only the nord flag
        // is sent.
        switch (loginType) {
            case 2: // QQ登录
                loadAdParams.setLoginType(LoginType.QQ);
                loadAdParams.setLoginOpenid(openId);
                loadAdParams.setLoginAppId(qqAppId);
                break;
            case 3: // 微信登录
                loadAdParams.setLoginType(LoginType.WeiXin);
                loadAdParams.setLoginOpenid(openId);
                loadAdParams.setLoginAppId(wxAppId);
                break;
            default:
                break;
        }
        AppMethodBeat.o(8840);
        return loadAdParams;
    }
    
    public void preloadSplashAd(Context context, String appId) {
        AppMethodBeat.i(8845);
        // Uses the same load parameters as the rewarded ads, so the personalisation and login
        // settings apply to splash preloads too.
        TGSplashPreloader preloader = new TGSplashPreloader(context, "GDT_APP_ID", appId, buildLoadAdParams(context));
        // Results are only logged. Nothing is cached or returned, so callers cannot tell whether
        // the preload succeeded.
        preloader.execute(new SplashADPreloadListener() {
            @Override
            public void onLoadSuccess() {
                AppMethodBeat.i(8588);
                Log.d("preloadSplashAd", "TG Splash Preload onLoadSuccess");
                AppMethodBeat.o(8588);
            }
            @Override
            public void onError(AdError error) {
                AppMethodBeat.i(8585);
                Log.d("preloadSplashAd", "TG Splash Preload onError");
                AppMethodBeat.o(8585);
            }        
        });
        AppMethodBeat.o(8845);
    }
}

/*
 * Static entry points for ad work. Most methods hand off to the RewardAdManager singleton for
 * splash, reward-video, reward-callback and risk-verification calls, returning its Observables as
 * they are. The native-ad methods instead create a NativeUnifiedAD from the com.qq.e SDK and turn
 * its listener callbacks into an RxJava Single. Two more methods measure and empty a video cache
 * folder under external storage.
 */
package com.jaltelio.QDReader.extras;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.repository.entity.RewardVideoCallbackInfo;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.nativ.NativeADUnifiedListener;
import com.qq.e.tg.nativ.NativeUnifiedAD;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 广点通广告加载与激励视频相关的辅助方法
 */
public class GDTHelper {

    /**
     * Both cache methods join this relative path to the external storage root.
     */
    private static final String DOWNLOAD_PATH = "GDTDOWNLOAD" + File.separator + "video";


    /**
     * Only asks RewardAdManager to preload the splash ad; this call displays nothing.
     */
    public static void showAdPage(Context context, String posId) {
        AppMethodBeat.i(8590);
        RewardAdManager.getInstance().preloadSplashAd(context, posId);
        AppMethodBeat.o(8590);
    }

    /**
     * Likewise, this only preloads the reward ad for the given app and position ids.
     */
    public static void showRewardAd(FragmentActivity activity, String appId, String posId) {
        AppMethodBeat.i(8627);
        RewardAdManager.getInstance().preloadRewardAd(activity, appId, posId);
        AppMethodBeat.o(8627);
    }

    public static Observable<Integer> getRewardCount(@NonNull final FragmentActivity activity, String appId, String posId) {
        AppMethodBeat.i(8596);
        Observable<Integer> rewardCount = RewardAdManager.getInstance().showRewardVideo(activity, appId, posId);
        AppMethodBeat.o(8596);
        return rewardCount;
    }

    public static Observable<ServerResponse<RewardVideoCallbackInfo>> loadRewardVideoCallback(FragmentActivity activity, String gdtAppId, String gdtPostId) {
        AppMethodBeat.i(8599);
        // Fixed strings go into the first and third arguments. The caller's gdtAppId becomes the
        // gdtPostId argument, and the caller's gdtPostId becomes gdtRewardPosId.
        Observable<ServerResponse<RewardVideoCallbackInfo>> rewardVideoCallbackInfoObservable = loadRewardVideoCallbackWithIds(activity, "YOUR_GDT_APP_ID", gdtAppId, "YOUR_GDT_REWARD_APP_ID", gdtPostId);
        AppMethodBeat.o(8599);
        return rewardVideoCallbackInfoObservable;
    }

    public static Observable<ServerResponse<RewardVideoCallbackInfo>> loadRewardVideoCallbackWithIds(FragmentActivity activity, String gdtAppId, String gdtPostId, String gdtRewardAppId, String gdtRewardPosId) {
        AppMethodBeat.i(8607);
        Observable<ServerResponse<RewardVideoCallbackInfo>> info = RewardAdManager.getInstance().requestRewardCallback(activity, gdtAppId, gdtPostId, gdtRewardAppId, gdtRewardPosId);
        AppMethodBeat.o(8607);
        return info;
    }

    public static Observable<PopupParams> loadAdResult(FragmentActivity activity, String gdtAppId, String gdtPostId, String gdtRewardAppId, String gdtRewardPosId) {
        AppMethodBeat.i(8613);
        final Observable<PopupParams> angleResult = RewardAdManager.getInstance().showRewardWithRisk(activity, gdtAppId, gdtPostId, gdtRewardAppId, gdtRewardPosId);
        AppMethodBeat.o(8613);
        return angleResult;
    }

    public static Observable<ServerResponse<VerifyRiskWrapper>> verifyRisk(Context context, VerifyResult vr, String gdtAppId, String gdtPostId, String gdtRewardAppId, int gdtRewardPosId, long gdtRewardTransId) {
        AppMethodBeat.i(8622);
        final Observable<ServerResponse<VerifyRiskWrapper>> result = RewardAdManager.getInstance().fetchRewardVerify(context, vr, gdtAppId, gdtPostId, gdtRewardAppId, gdtRewardPosId, gdtRewardTransId);
        AppMethodBeat.o(8622);
        return result;
    }

    /**
     * Nothing loads until the Single is subscribed, and each subscription creates a new
     * NativeUnifiedAD and a new request for adCount ads. The result or error arrives on whatever
     * thread the SDK calls the listener from.
     */
    public static Single<List<NativeUnifiedADData>> loadNativeAds(final FragmentActivity activity, final String gdtAppId, final String gdtPostId, final int adCount) {
        AppMethodBeat.i(8670);
        final Single<List<NativeUnifiedADData>> nativeUnifiedADDataSingle = Single.create(emitter -> {
            AppMethodBeat.i(8691);
            new NativeUnifiedAD(activity, gdtAppId, gdtPostId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    AppMethodBeat.i(8557);
                    emitter.onSuccess(list);
                    AppMethodBeat.o(8557);
                }

                @Override
                public void onNoAD(AdError adError) {
                    AppMethodBeat.i(8562);
                    // onNoAD becomes an ADException carrying the SDK's error code and message, so
                    // subscribers can read it through getCode.
                    emitter.onError(new ADException(adError.getErrorCode(), adError.getErrorMsg()));
                    AppMethodBeat.o(8562);
                }
            }).loadData(adCount, RewardAdManager.getInstance().buildLoadAdParams(activity));
            AppMethodBeat.o(8691);
        });
        AppMethodBeat.o(8670);
        return nativeUnifiedADDataSingle;
    }

    public static Single<NativeUnifiedADData> loadNativeAd(final FragmentActivity activity, final String gdtAppId, final String gdtPostId) {
        AppMethodBeat.i(8661);
        // Requests exactly one ad and takes the first element. If the SDK returns an empty list,
        // get(0) throws, and map turns that into an error on the Single.
        Single<NativeUnifiedADData> nativeUnifiedADDataSingle = loadNativeAds(activity, gdtAppId, gdtPostId, 1).map(adDataList -> {
            AppMethodBeat.i(8701);
            NativeUnifiedADData adData = adDataList.get(0);
            AppMethodBeat.o(8701);
            return adData;
        });
        AppMethodBeat.o(8661);
        return nativeUnifiedADDataSingle;
    }

    /**
     * status, source and error are final and set once. The constructor does not set the listener
     * field, so it stays null unless code in this package assigns it.
     */
    public static class State<T, E> {
        public final int status;
        @Nullable
        public final T source;
        @Nullable
        public final E error;
        @Nullable
        RewardAdManager.RewardAdListener mStateAbleIEGRewardVideoAdListener;

        State(int status, @Nullable T source, @Nullable E error) {
            this.status = status;
            this.source = source;
            this.error = error;
        }
    }

    /**
     * The folder is checked and emptied only on subscription, on the shared IO pool. The
     * Observable emits true whether or not the folder existed, and an exception from deleteFiles
     * reaches subscribers as onError.
     */
    public static Observable<Boolean> clearVideoCache() {
        AppMethodBeat.i(8653);
        final Observable<Boolean> fromCallable = Observable.fromCallable(() -> {
            AppMethodBeat.i(8710);
            File filePath = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_PATH);
            if (filePath.exists()) {
                FileUtil.deleteFiles(filePath.getPath(), false);
            }
            Boolean result = Boolean.valueOf(true);
            AppMethodBeat.o(8710);
            return result;
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
        AppMethodBeat.o(8653);
        return fromCallable;

    }

    /**
     * Unlike clearVideoCache, this runs synchronously on the caller's thread and returns whatever
     * FileUtils2.getFolderSize reports for the cache folder.
     */
    public static long getVideoCacheSize() {
        AppMethodBeat.i(8648);
        long filePath = FileUtils2.getFolderSize(new File(Environment.getExternalStorageDirectory(), DOWNLOAD_PATH));
        AppMethodBeat.o(8648);
        return filePath;
    }
}

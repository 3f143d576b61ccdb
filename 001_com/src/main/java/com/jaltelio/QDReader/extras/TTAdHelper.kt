/*
 * Loads reward video ads from the open-ad SDK through three paths: an RxJava stream that shows the
 * ad and reports whether the reward was verified, a direct load-and-show that forwards every SDK
 * event to a RewardAdCallback, and a preload whose result is ignored. Each path builds the same
 * AdSlot and creates a fresh TTAdNative from AdSdkInitializer's ad manager. Each path also copies
 * AdSdkInitializer.initialized into the shared sdkReady flag. When that flag is false, the path
 * posts its load to the main looper one second later instead of loading at once.
 */
package com.jaltelio.QDReader.extras

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ApplicationContext
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import android.util.Log

class TTAdHelper {
    /**
     * Bound to the main looper, so delayed loads run on the main thread whichever thread called
     * in.
     */
    private val mainHandler: Handler
    /**
     * Refreshed from AdSdkInitializer.initialized at the start of each path and read right after,
     * only to choose an immediate or delayed load.
     */
    private var sdkReady = false
    /**
     * Written by the stream's load callback and read by its cached callback to show the ad; each
     * new load replaces it.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null

    init {
        AppMethodBeat.i(27835)
        mainHandler = Handler(Looper.getMainLooper())
        AppMethodBeat.o(27835)
    }

    /**
     * Fed by RewardVideoListener; onError carries either the SDK's load error code or -1 for a
     * playback error.
     */
    interface RewardAdCallback {
        fun onRewardVerify(verified: Boolean)
        fun onAdShow()
        fun onAdClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onSkippedVideo()
        fun onError(code: Int, message: String?)
    }

    /**
     * The Observable is cold: nothing loads until subscription, and each subscription builds a new
     * slot, loads and shows again. It emits one empty string then completes on a verified reward;
     * a load error, playback error or unverified reward ends it with an error.
     */
    @SuppressLint("CheckResult")
    fun loadRewardVideo(activity: Activity, id: String): Observable<Any> {
        AppMethodBeat.i(27810)
        val emitter = Observable.create<Any> {
            AppMethodBeat.i(27821)
            // Read inside the subscribe block, so the flag reflects SDK state at subscription
            // time, not at the call.
            sdkReady = AdSdkInitializer.initialized
            // Same slot settings as the other two paths; a change here should be mirrored there.
            val adSlot = AdSlot.Builder().apply {
                setCodeId(id)
                setAdCount(2)
                setExpressViewAcceptedSize(500f, 500f)
                setUserID(QDUserManager.getInstance().userId.toString())
                setMediaExtra("media_extra")
                setDownloadType(1)
            }.build()

            val adManager = AdSdkInitializer.getAdManager()
            val ttAdNative = adManager.createAdNative(ApplicationContext.getInstance())

            // 加载激励视频，缓存完成后展示并把奖励结果发给订阅者
            fun loadAd() {
                // Showing spans two callbacks: the load callback stores the ad and attaches the
                // interaction listener, then the no-argument cached callback shows it from the
                // field.
                ttAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                    // This overload is empty here, so showing depends on the no-argument
                    // onRewardVideoCached below.
                    override fun onRewardVideoCached(p0: TTRewardVideoAd?) {
                    }

                    override fun onError(errorCode: Int, errorMsg: String?) {
                        AppMethodBeat.i(27858)
                        // 加载失败
                        it.onError(Throwable(errorMsg ?: ""))
                        // After onError the RxJava emitter is already terminated, so this
                        // onComplete has no effect.
                        it.onComplete()
                        AppMethodBeat.o(27858)
                    }

                    override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {
                        AppMethodBeat.i(27831)
                        // A null ad is stored as-is; the safe calls then attach and show nothing,
                        // and the Observable never emits.
                        rewardVideoAd = p0
                        rewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                            override fun onAdShow() {
                                AppMethodBeat.i(27849)
                                AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("onADShow").setPdt("1100").setPdid(id).setDt("1101").setEx2("csj").buildCol())
                                AppMethodBeat.o(27849)
                            }

                            // Click, close, completion and skip are not passed to the subscriber;
                            // a close without reward verification leaves the stream open.
                            override fun onAdVideoBarClick() {
                            }

                            override fun onAdClose() {
                            }

                            override fun onVideoComplete() {
                            }

                            override fun onVideoError() {
                                AppMethodBeat.i(27876)
                                AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("onError").setPdt("1100").setPdid(id).setDt("1101").setEx2("csj").buildCol())
                                it.onError(Throwable("onVideoError"))
                                it.onComplete()
                                AppMethodBeat.o(27876)
                            }

                            // Only p0 decides the outcome: true emits an empty string and
                            // completes, false errors with a message-less Throwable; the other
                            // arguments are ignored.
                            override fun onRewardVerify(p0: Boolean, p1: Int, p2: String?, p3: Int, p4: String?) {
                                AppMethodBeat.i(27832)
                                Log.d("TTAdHelper", "onRewardVerify")
                                if (p0) {
                                    it.onNext("")
                                    it.onComplete()
                                } else {
                                    it.onError(Throwable())
                                    it.onComplete()
                                }
                                AppMethodBeat.o(27832)
                            }

                            override fun onSkippedVideo() {
                            }
                        })
                        AppMethodBeat.o(27831)
                    }

                    override fun onRewardVideoCached() {
                        AppMethodBeat.i(27841)
                        // Shows on the activity captured when loadRewardVideo was called.
                        rewardVideoAd?.showRewardVideoAd(activity)
                        AppMethodBeat.o(27841)
                    }
                })
            }

            // 如果 SDK 未初始化，延迟加载
            if (!sdkReady) {
                // The wait is not followed by a recheck: loadAd runs after it whether or not
                // initialization finished. Example: subscribing at time 0 with the SDK
                // uninitialized starts the load at about 1000 ms on the main thread.
                mainHandler.postDelayed({ loadAd() }, 1000)
            } else {
                loadAd()
            }
            // Tracked at subscription, right after the load starts or is scheduled, so it counts
            // requests rather than displays.
            AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_RewardAd").setCol("showRewardVideo").setPdt("1100").setPdid(id).setDt("1101").setEx2("csj").buildCol())
            AppMethodBeat.o(27821)
        }
        AppMethodBeat.o(27810)
        return emitter
    }

    /**
     * 加载并立即展示激励视频广告。
     */
    @SuppressLint("CheckResult")
    fun showRewardVideo(activity: Activity, id: String, callback: RewardAdCallback?) {
        // Runs at once on call, unlike the cold stream, and reports through the callback.
        AppMethodBeat.i(27828)
        sdkReady = AdSdkInitializer.initialized
        val adSlot = AdSlot.Builder().apply {
            setCodeId(id)
            setAdCount(2)
            setExpressViewAcceptedSize(500f, 500f)
            setUserID(QDUserManager.getInstance().userId.toString())
            setDownloadType(1)
            setMediaExtra("media_extra")
        }.build()

        val adManager = AdSdkInitializer.getAdManager()
        val ttAdNative = adManager.createAdNative(ApplicationContext.getInstance())

        // A null callback is accepted; the ad is still loaded and shown but every event is
        // dropped.
        val listener = RewardVideoListener(callback, activity)

        if (!sdkReady) {
            // The task captures the loader, slot and listener built now, so the delayed load uses
            // this call's user ID and activity.
            mainHandler.postDelayed(
                DelayedLoadTask(ttAdNative, adSlot, listener),
                1000
            )
        } else {
            ttAdNative.loadRewardVideoAd(adSlot, listener)
        }
        AppMethodBeat.o(27828)
    }

    /**
     * Nested without inner, so it holds no reference to the TTAdHelper instance, only to its three
     * arguments.
     */
    private class DelayedLoadTask(
        private val ttAdNative: TTAdNative,
        private val adSlot: AdSlot,
        private val listener: RewardVideoListener
    ) : Runnable {
        override fun run() {
            AppMethodBeat.i(27792)
            ttAdNative.loadRewardVideoAd(adSlot, listener)
            AppMethodBeat.o(27792)
        }
    }

    /**
     * Like DelayedLoadTask but with the listener that ignores every result.
     */
    private class DelayedPreloadTask(
        private val ttAdNative: TTAdNative,
        private val adSlot: AdSlot,
        private val listener: NoOpRewardListener
    ) : Runnable {
        override fun run() {
            AppMethodBeat.i(27790)
            ttAdNative.loadRewardVideoAd(adSlot, listener)
            AppMethodBeat.o(27790)
        }
    }

    /**
     * 预加载激励视频广告，不自动展示。
     */
    fun preloadRewardVideo(id: String) {
        // This class keeps no reference to the preloaded ad; the method only issues the load
        // request.
        AppMethodBeat.i(27801)
        sdkReady = AdSdkInitializer.initialized
        val adSlot = AdSlot.Builder().apply {
            setCodeId(id)
            setAdCount(2)
            setExpressViewAcceptedSize(500f, 500f)
            setUserID(QDUserManager.getInstance().userId.toString())
            setMediaExtra("media_extra")
            setDownloadType(1)
        }.build()

        val adManager = AdSdkInitializer.getAdManager()
        val ttAdNative = adManager.createAdNative(ApplicationContext.getInstance())

        val listener = NoOpRewardListener()

        if (!sdkReady) {
            mainHandler.postDelayed(
                DelayedPreloadTask(ttAdNative, adSlot, listener),
                1000
            )
        } else {
            ttAdNative.loadRewardVideoAd(adSlot, listener)
        }
        AppMethodBeat.o(27801)
    }

    /**
     * Every callback is empty, so loads through it report neither success nor failure.
     */
    private class NoOpRewardListener : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        }

        override fun onRewardVideoCached() {
        }

        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        }
    }

    /**
     * Keeps the activity until the SDK releases the listener; it shows the ad in the
     * cached-with-ad callback, not on load.
     */
    private class RewardVideoListener(
        private val callback: RewardAdCallback?,
        private val activity: Activity
    ) : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, msg: String?) {
            AppMethodBeat.i(27850)
            callback?.onError(code, msg)
            AppMethodBeat.o(27850)
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        }

        override fun onRewardVideoCached() {
        }

        /**
         * The interaction listener is attached before showRewardVideoAd so the first events, such
         * as onAdShow, reach the callback; a null ad skips both calls and the callback hears
         * nothing.
         */
        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            AppMethodBeat.i(27842)
            ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    AppMethodBeat.i(27829)
                    callback?.onAdShow()
                    AppMethodBeat.o(27829)
                }

                override fun onAdVideoBarClick() {
                    AppMethodBeat.i(27836)
                    callback?.onAdClick()
                    AppMethodBeat.o(27836)
                }

                override fun onAdClose() {
                    AppMethodBeat.i(27854)
                    callback?.onAdClose()
                    AppMethodBeat.o(27854)
                }

                override fun onVideoComplete() {
                    AppMethodBeat.i(27845)
                    callback?.onVideoComplete()
                    AppMethodBeat.o(27845)
                }

                override fun onVideoError() {
                    AppMethodBeat.i(27860)
                    // Playback errors carry no SDK code here, so -1 marks them apart from load
                    // errors, which pass the SDK's code.
                    callback?.onError(-1, "onVideoError")
                    AppMethodBeat.o(27860)
                }

                override fun onRewardVerify(
                    p0: Boolean,
                    p1: Int,
                    p2: String?,
                    p3: Int,
                    p4: String?
                ) {
                    AppMethodBeat.i(27816)
                    // Only the verification flag is forwarded; the other four arguments are
                    // dropped.
                    callback?.onRewardVerify(p0)
                    AppMethodBeat.o(27816)
                }

                override fun onSkippedVideo() {
                    AppMethodBeat.i(27823)
                    callback?.onSkippedVideo()
                    AppMethodBeat.o(27823)
                }
            })
            ad?.showRewardVideoAd(activity)
            AppMethodBeat.o(27842)
        }
    }

}

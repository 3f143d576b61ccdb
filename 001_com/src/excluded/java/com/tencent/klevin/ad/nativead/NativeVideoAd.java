/*
 * Shows a native video ad: it reads the video size and cover from the ad JSON, builds a media view
 * holding a video view with a controller on top, plays the downloaded file, and reports pause,
 * resume, quarter-progress, exposure and close events. The download result arrives through
 * onLoadSuccess or onLoadError, and a good file leads to onVideoDownloaded, which starts playback
 * when the view is visible. Four delayed runnables are posted through ThreadUtils, each guarded by
 * its own scheduled flag so it is queued at most once until cancelled, and destroy cancels all of
 * them. Exposure is reported once the video has stayed past the 0.9 visibility check for at least
 * a second. playState is set to 1 when playback starts and 2 on pause, and is read as 3 for
 * playing and 2 for paused.
 */
package com.tencent.klevin.ad.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.NativeImage;
import com.tencent.klevin.ads.nativ.view.CustomVideoView;
import com.tencent.klevin.ads.nativ.view.NativeMediaView;
import com.tencent.klevin.ads.nativ.view.VideoControllerView;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.FileUtils2;
import com.tencent.klevin.utils.NetworkUtils2;
import com.tencent.klevin.utils.StringUtils2;
import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.klevin.utils.TrackReporter;
import com.tencent.klevin.utils.ViewVisibilityUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoAd extends NativeAdImpl {

    /**
     * Policy 1 always autoplays, 0 autoplays only when NetworkUtils2 reports network type 1, and 2
     * never autoplays unless autoPlayAllowed is set.
     */
    private int autoPlayPolicy = 1;

    private CustomVideoView videoView;
    private NativeMediaView mediaView;
    VideoControllerView controller;  // 视频控制器
    /**
     * Keeps onVideoCached to a single call, whether the listener is set before or after the
     * download finishes.
     */
    private boolean cachedNotified = false;
    private int videoWidth;
    private int videoHeight;
    private String coverUrl;
    /**
     * False until the first start, so that start reports no resume; it also gates the pause
     * report.
     */
    private boolean played;
    /**
     * These three flags are never reset, so replaying the video does not report the same mark
     * twice.
     */
    private boolean quarterReported;
    private boolean halfReported;
    private boolean threeQuarterReported;

    String videoUrl;
    int playState;

    /**
     * Zero means the video is not being timed as visible.
     */
    private long visibleSince;  // 视频可见起始时间，ms

    boolean attached;   // 是否添加到视图树
    boolean unusedFlag;

    boolean playbackStopped;
    boolean autoPlayAllowed;  // 允许自动播放

    /**
     * Set once exposure has been reported, after which updateViewReady only cancels its own check.
     */
    private boolean viewReady;
    private boolean readyCheckScheduled;
    private boolean visibilityCheckScheduled;
    private boolean playCheckScheduled;
    private boolean secondCheckScheduled;
    /**
     * Set by either load callback on failure; refreshController shows the error state only while
     * it is true.
     */
    private boolean loadFailed;

    // 监听器
    NativeAd.VideoAdListener videoAdListener;

    /**
     * A missing "video" object leaves width and height at 0 and coverUrl null, and optInt also
     * yields 0 for a missing size; a JSONException only logs, keeping any fields already parsed.
     */
    public NativeVideoAd(Sspservice.SspResponse sspResponse, final NativeAdRequest adRequest,
                         Sspservice.Ad adBean, String content, JSONObject adJson) {
        super(sspResponse, adRequest, adBean, content, adJson);
        this.adType = 1002;
        try {
            if (adJson != null && adJson.has("video")) {
                JSONObject video = adJson.getJSONObject("video");
                videoWidth = video.optInt("width");
                videoHeight = video.optInt("height");
                if (video.has("cover")) {
                    JSONObject cover = video.getJSONObject("cover");
                    coverUrl = cover.optString("url");
                }
            }
            ARMLog.d("KLEVINSDK_nativeAd", "native video ad title=" + title);
        } catch (JSONException e) {
            e.printStackTrace();
            ARMLog.e("KLEVINSDK_nativeAd", "native video ad parse err: " + e.toString());
        }
    }

    private final VideoControllerView.ControllerListener controllerListener = new VideoControllerCallback(this);  // 控制器监听

    final Runnable visibilityRunnable = new VideoStateRunnable(this);

    final Runnable playRunnable = new VideoTickRunnable(this);

    final Runnable readyCheckRunnable = new VideoDelayRunnable(this);

    final Runnable secondCheckRunnable = new VideoFrameRunnable(this);

    // 视频播放进度更新
    final void updateProgress() {
        // The guard skips updates while the duration is unknown (0 or less), which also avoids
        // dividing by zero; for example, 7500 of 30000 ms sets the controller to 25.
        int currentPosition = videoView.getCurrentPosition();
        int totalDurationMsec = videoView.getDuration();
        if (currentPosition >= 0 && totalDurationMsec > 0) {
            int progress = (int) (currentPosition * 100 / totalDurationMsec);
            controller.setProgress(progress);
            reportPlayQuarter(currentPosition, totalDurationMsec);
            if (videoAdListener != null) {
                videoAdListener.onProgressUpdate(currentPosition, totalDurationMsec);
            }
        }
    }

    private void setPlayState(int state) {
        playState = state;
    }

    /**
     * Marks are compared in milliseconds, and each mark fires once, on the first progress update
     * that reaches it. For example, 20000 ms gives marks at 5, 10 and 15 s.
     */
    private void reportPlayQuarter(int playProgress, int dur) {
        // The quarter is divided first and then multiplied, so a 10 ms duration gives marks at 2,
        // 4 and 6 ms. One update past all three marks, for example 16000 of 20000 ms after a seek,
        // fires the three reports in order.
        int duration = dur;
        int onethQuarterDuration = duration / 4;
        int halfDuration = onethQuarterDuration * 2;
        int threeQuarterDuration = onethQuarterDuration * 3;
        if (!quarterReported && playProgress >= onethQuarterDuration) {
            quarterReported = true;
            //1/4
            TrackReporter.getInstance().report(adBean.getPlay_track_urls(), "ad_apk_play_one_quarter", "{PLAY_EVENT_TYPE}");
        }
        if (!halfReported && playProgress >= halfDuration) {
            halfReported = true;
            //1/2
            TrackReporter.getInstance().report(adBean.getPlay_track_urls(), "ad_apk_play_one_half", "{PLAY_EVENT_TYPE}");
        }
        if (!threeQuarterReported && playProgress >= threeQuarterDuration) {
            threeQuarterReported = true;
            //3/4
            TrackReporter.getInstance().report(adBean.getPlay_track_urls(), "ad_apk_play_three_quarter", "{PLAY_EVENT_TYPE}");
        }
    }

    private void initView() {
        // Returns early once built, so every getAdView call returns the same media view.
        if (mediaView != null) {
            return;
        }
        videoView = new CustomVideoView(SdkContext.getInstance().getContext());
        videoView.setDisableChangeControllerVisibility(true);
        videoView.setKeepScreenOn(true);
        // Called after videoView exists, so the ad always starts muted.
        setMute(true);
        videoView.setMediaPlayerListener(new NativeVideoListener(this));
        controller = new VideoControllerView(SdkContext.getInstance().getContext());
        controller.setControllerListener(controllerListener);
        controller.setControlMode(0);
        controller.setKeepScreenOn(true);
        controller.setCoverUrl(coverUrl);
        controller.showLoading();
        videoView.setVideoController(controller);
        // Both refresh calls come after the controller exists, so a download that succeeded
        // (videoUrl set) or failed (loadFailed) before the view was built still shows on the
        // controller.
        refreshControllerMode();
        refreshController();

        mediaView = new NativeMediaView(SdkContext.getInstance().getContext());  // 布局装载
        // The video is added first and the controller second, so the controller sits on top of the
        // video.
        mediaView.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.addView(controller, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  // 控制器添加到视图

        mediaView.setVideoSize(videoWidth, videoHeight);

        mediaView.setViewStatusListener(new VideoWindowListener(this));
        mediaView.setOnClickListener(new VideoClickListener(this));
    }

    final boolean shouldAutoPlay() {
        // A stopped state overrides everything, and autoPlayAllowed overrides the policy;
        // otherwise the policy decides.
        if (playbackStopped) {
            return false;
        }
        if (autoPlayAllowed) {
            return true;
        }
        if (autoPlayPolicy == 1) {
            return true;
        } else if (autoPlayPolicy == 0) {
            int netType = NetworkUtils2.getNetworkType(SdkContext.getInstance().getContext());
            return (netType == 1);
        }
        return false;
    }

    private void notifyVideoCached() {
        if (videoAdListener != null && !StringUtils2.isEmpty(videoUrl) && !cachedNotified) {
            cachedNotified = true;
            videoAdListener.onVideoCached(this);
        }
    }


    final void refreshController() {
        if (!loadFailed) {
            return;
        }
        if (controller != null) {
            controller.hideLoading();
            controller.showError();
        }
    }

    private void onVideoDownloaded() {
        // Marks the ad paused unless it is already playing, so a later tryPlay sees a non-playing
        // state.
        notifyVideoCached();
        if (!isPlaying()) {
            setPlayState(2);
        }
        refreshControllerMode();
        // When visible it plays at once; when only attached it still schedules the checks so that
        // exposure and playback can follow; otherwise nothing is started here.
        if (isVisible()) {
            ARMLog.d("KLEVINSDK_nativeAd", "native video ad visible after downloaded, title=" + title);
            tryPlay();  // 播放
            scheduleVisibilityCheck();
            scheduleReadyCheck();
        } else if (attached) {
            ARMLog.d("KLEVINSDK_nativeAd", "native video ad attached after downloaded, title=" + title);
            scheduleVisibilityCheck();
            scheduleReadyCheck();
        }
    }

    private void refreshControllerMode() {
        if (!StringUtils2.isEmpty(videoUrl)) {
            if (controller != null) {
                controller.onVideoReady();
            }
        }
    }

    private boolean isPlaying() {
        return (playState == 3);
    }

    private boolean isPaused() {
        return (playState == 2);
    }

    final boolean isVisible() {
        // Passes 0.001 where the exposure checks pass 0.9, so playback decisions use a far lower
        // visibility bar than exposure.
        return ViewVisibilityUtils.isVisible(SdkContext.getInstance().getContext(), videoView, 50, 0.001, true);
    }

    final void playVideo() {
        if (videoView == null) {
            return;
        }
        if (StringUtils2.isEmpty(videoUrl)) {
            return;
        }
        setPlayState(1);
        // The source is set only when the path differs, so starting again after a pause continues
        // the same file.
        if (!videoUrl.equals(videoView.getVideoPath())) {
            videoView.setDataSource(videoUrl);
        }
        videoView.start();
        if (played) {
            TrackReporter.getInstance().report(adBean.getPlay_track_urls(), "ad_apk_play_resume", "{PLAY_EVENT_TYPE}");
        }
        played = true;
        schedulePlayCheck();
        // A VideoRefreshRunnable is also posted 500 ms after each start; unlike the other
        // runnables, it has no scheduled flag.
        ThreadUtils.postDelayed(new VideoRefreshRunnable(this), 500);
        controller.hideLoading();
        playbackStopped = false;
        ARMLog.d("KLEVINSDK_nativeAd", "native video ad play video, title=" + title);
    }

    final void checkVisibleAfterDelay() {
        // Dropping below the 0.9 check stops the exposure tracker and cancels the second check;
        // scheduleSecondCheck can post it again later.
        if (!ViewVisibilityUtils.isVisible(SdkContext.getInstance().getContext(), videoView, 50, 0.9, true)) {
            exposureTracker.stop(1000);
            cancelSecondCheck();
        }
    }

    // 视频可见超过 1s 后上报曝光
    final void updateViewReady() {
        // Visibility must hold without a break: the first visible call stamps visibleSince (say
        // 10000), a visible call at 11000 or later reports, and any hidden call in between resets
        // the stamp to 0.
        if (viewReady) {
            cancelReadyCheck();
            return;
        }
        if (mediaView == null || videoView == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (ViewVisibilityUtils.isVisible(SdkContext.getInstance().getContext(), videoView, 50, 0.9, true)) {
            if (visibleSince > 0 && now - visibleSince >= 1000) {
                reportExposure(videoView.getWidth(), videoView.getHeight());
                viewReady = true;
                cancelReadyCheck();
                scheduleSecondCheck();
            } else if (visibleSince <= 0) {
                visibleSince = System.currentTimeMillis();
            }
        } else {
            visibleSince = 0;
        }
    }

    final void pauseIfHidden() {
        if (!isVisible()) {
            pauseVideo();
        }
    }

    final void playIfVisible() {
        if (isVisible() && !isPlaying()) {
            tryPlay();
        }
    }

    final void scheduleReadyCheck() {
        // The flag stays set until cancelReadyCheck clears it, so repeated calls queue only one
        // run.
        if (readyCheckScheduled) {
            return;
        }
        ThreadUtils.postDelayed(readyCheckRunnable, 200);  // 0.2s
        readyCheckScheduled = true;
    }

    private void scheduleSecondCheck() {
        if (secondCheckScheduled) {
            return;
        }
        ThreadUtils.postDelayed(secondCheckRunnable, 200);  // 0.2s
        secondCheckScheduled = true;
    }

    private void schedulePlayCheck() {
        if (playCheckScheduled) {
            return;
        }
        ThreadUtils.postDelayed(playRunnable, 1000);
        playCheckScheduled = true;
    }

    final void scheduleVisibilityCheck() {
        if (visibilityCheckScheduled) {
            return;
        }
        ThreadUtils.postDelayed(visibilityRunnable, 500);  // 半秒后执行
        visibilityCheckScheduled = true;
    }

    final void cancelReadyCheck() {
        // Clearing the flag here lets the matching schedule method post the runnable again.
        ThreadUtils.removeCallbacks(readyCheckRunnable);
        readyCheckScheduled = false;
    }

    private void cancelSecondCheck() {
        ThreadUtils.removeCallbacks(secondCheckRunnable);
        secondCheckScheduled = false;
    }

    final void cancelPlayCheck() {
        ThreadUtils.removeCallbacks(playRunnable);
        playCheckScheduled = false;
    }

    final void cancelVisibilityCheck() {
        ThreadUtils.removeCallbacks(visibilityRunnable);
        visibilityCheckScheduled = false;
    }

    // 暂停播放视频
    final void pauseVideo() {
        // The play check is cancelled even when no video view exists.
        cancelPlayCheck();
        if (videoView == null) {
            return;
        }
        if (!isPaused()) {
            // A pause is reported only on a change from a non-paused state and only after playback
            // has started once, but videoView.pause() runs every time.
            if (!isPaused() && played) {
                TrackReporter.getInstance().report(adBean.getPlay_track_urls(), "ad_apk_play_pause", "{PLAY_EVENT_TYPE}");  // 暂停
            }
            setPlayState(2);
        }
        videoView.pause();
        ARMLog.d("KLEVINSDK_nativeAd", "native video ad pause video, title=" + title);
    }

    final void tryPlay() {
        // When autoplay is not allowed, the play button is shown so the user can start playback.
        if (shouldAutoPlay()) {
            playVideo();
        } else {
            if (controller != null) {
                controller.showPlayButton();
            }
        }
    }

    @Override
    public void onLoadError(int error, String action) {
        ARMLog.e("KLEVINSDK_nativeAd", "handleAdLoadError err:" + error + " msg:" + action);
        // The flag is set before refreshController, which shows the error only when the flag is
        // true.
        loadFailed = true;
        refreshController();
    }

    @Override
    public void onLoadSuccess(String filePath) {
        if (!FileUtils2.exists(filePath)) {
            // error
            ARMLog.e("KLEVINSDK_nativeAd", "handleAdLoaded file not exist, url: " + filePath);
            loadFailed = true;
            refreshController();
        } else {
            // The local file path becomes the playback source that playVideo hands to the video
            // view.
            videoUrl = filePath;
            onVideoDownloaded();
        }
    }

    @Override
    public void onDislike() {
        int playTime = 0;
        if (videoView != null) {
            // Integer division floors the position to whole seconds, for example 4500 ms gives 4.
            playTime = (int) Math.max(videoView.getCurrentPosition() / 1000, 0);
        }
        // Values and placeholders are matched by position, so both lists must keep the same order
        // and length.
        TrackReporter.getInstance().report(adBean.getClose_track_urls(), Arrays.asList("1", "2", "0", playTime > 0 ? String.valueOf(playTime) : "0"), Arrays.asList("{SKIP_EVENT_TYPE}", "{AD_SKIP_ACT}", "{AD_VIDEO_REMAIN}", "{PLAY_DURATION}"));
    }

    @Override
    public void destroy() {
        // Nulling videoView makes later playVideo and pauseVideo calls return early, and nulling
        // mediaView means a later getAdView would build new views.
        super.destroy();
        cancelVisibilityCheck();
        cancelPlayCheck();
        cancelReadyCheck();
        videoAdListener = null;
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView = null;
        }
        videoUrl = null;
        exposureTracker.stop(1000);
        cancelSecondCheck();
    }

    @Override
    public View getAdView() {
        initView();
        return mediaView;
    }

    @Override
    public int getAdViewHeight() {
        return videoHeight;
    }

    @Override
    public int getAdViewWidth() {
        return videoWidth;
    }

    @Override
    public List<NativeImage> getImageList() {
        return null;
    }

    @Override
    public boolean isMute() {
        // Reports muted while no view exists, which matches the mute that initView always applies.
        return videoView == null || videoView.isMute();
    }

    @Override
    public void setAutoPlayPolicy(int autoPlayPolicy) {
        // Out-of-range values fall back to 1; for example, 5 becomes 1. A new policy affects only
        // later autoplay decisions.
        if (autoPlayPolicy < 0 || autoPlayPolicy > 2) {
            this.autoPlayPolicy = 1;
        } else {
            this.autoPlayPolicy = autoPlayPolicy;
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (videoView != null) {
            if (isMute) {
                videoView.mute();
            } else {
                videoView.unmute();
            }
        }
    }

    @Override
    public void setVideoAdListener(NativeAd.VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
        // Fires onVideoCached right away if the video has already been downloaded and not yet
        // announced.
        notifyVideoCached();
    }
}

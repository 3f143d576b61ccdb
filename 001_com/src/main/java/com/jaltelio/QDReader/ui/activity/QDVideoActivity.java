/*
 * Plays a single video whose URL, optional description, orientation and optional countdown time
 * come from intent extras that the static start overloads put there. onCreate sets orientation,
 * binds views and hands the URL, listeners and controller to QDVideoView; playback then starts in
 * onResume and pauses in onStop. While the video plays, a 500 ms polling timer compares the play
 * position with the countdown time and posts one bus event carrying the URL once it is reached.
 * Taps on the content area go through a shared Handler to tell single taps (toggle controls) from
 * double taps (toggle play/pause), and a mute button plus a volume broadcast receiver keep the
 * music stream's mute state and icon in step.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.RawParam;
import com.jaltelio.QDReader.video.cache.ProxyCacheManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.media.QDMediaController;
import com.jaltelio.QDReader.framework.widget.media.QDVideoView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.toast.QDToastCompat;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class QDVideoActivity extends BaseActivity {

    /**
     * Intent extra key whose value is one of the three orientation constants below;
     * initOrientation reads it.
     */
    public static final String ORIENTATION_PARAM_KEY = "orientation";
     /** 未设置配置  */
    public final static int VIDEO_ORIENTATION_DEFAULT = 0;
    /** 竖屏    */
    public final static int VIDEO_ORIENTATION_VERTICAL = 1;
    /** 横屏  */
    public final static int VIDEO_ORIENTATION_LANDSCAPE = 2;

    public final static String VIDEO_URL = "videoUrl";
    public final static String COUNTDOWN_TIME = "countDownTime";
    public final static String VIDEO_DEC = "videoDec";

    private String videoUrl;
    /**
     * Play time in seconds that must be reached before the bus event is posted; 0 or below,
     * including a missing extra, disables the timer entirely.
     */
    private int callbackTime;
    private FrameLayout mFrameContent;
    QDMediaController mController;
    private ImageView mImgAudio;
    private QDUIRoundFrameLayout mFlAudio, mFlBack;
    private VolumeReceiver mVolumeReceiver;
    private AudioManager mAudioManager;
    /**
     * Mirrors whether STREAM_MUSIC is unmuted and which icon mImgAudio shows; flipped by
     * onAudioClick and forced back to true by VolumeReceiver.
     */
    private boolean soundEnable = true;
    private CountDownTimer2 timer;
    private String mVideoDes;
    /**
     * Shared by DebouncedClickListener to delay single taps; onDestroy clears it so no delayed tap
     * runs after the activity is gone.
     */
    private Handler mHandler = new Handler();

    QDVideoView mVideoView;
    /**
     * Set once the bus event has been posted; after that startCTimer returns early, so the event
     * is posted at most once per activity instance.
     */
    private boolean hasCallback = false;

    public QDVideoActivity() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(23522);
        super.onCreate(bundle);
        setContentView(R.layout.activity_video);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        setTransparent(true);
        // Orientation is requested before the views are bound, and initViews must run before
        // startPlay because startPlay uses mVideoView, mController and mFrameContent.
        initOrientation();
        initViews();
        startPlay();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mVolumeReceiver = new VolumeReceiver();
        // Registered even when startPlay has already called finish() for an empty URL; onDestroy
        // always unregisters it.
        registerReceiver(mVolumeReceiver, filter);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23522);
    }

     /**
      * Any value other than 1 or 2, including a missing extra, leaves orientation to the sensor.
      */
     void initOrientation() {
        AppMethodBeat.i(23532);
        int orientation = getIntent().getIntExtra(ORIENTATION_PARAM_KEY, VIDEO_ORIENTATION_DEFAULT);
        if (orientation == VIDEO_ORIENTATION_VERTICAL) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == VIDEO_ORIENTATION_LANDSCAPE) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        AppMethodBeat.o(23532);
    }

    private void initViews() {
        AppMethodBeat.i(23555);
        mImgAudio = (ImageView) findViewById(R.id.imgAudio);
        mVideoDes = getIntent().getStringExtra(VIDEO_DEC);
        mFlBack = (QDUIRoundFrameLayout) findViewById(R.id.flBack);
        mFlBack.setOnClickListener((view)->{onBackClick(view);});

        mFlAudio = (QDUIRoundFrameLayout) findViewById(R.id.flAudio);
        mFlAudio.setOnClickListener((view)->{onAudioClick(view);});

        mController = (QDMediaController) findViewById(R.id.controller);
        mFrameContent = (FrameLayout) findViewById(R.id.frameContent);
        mVideoView = (QDVideoView) findViewById(R.id.videoView);
        // The description is null when the activity was opened through a start overload that omits
        // videoDec.
        mController.setVideoDes(mVideoDes);

        AppMethodBeat.o(23555);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppMethodBeat.i(23616);
        super.onConfigurationChanged(newConfig);
        resizeVideo();
        AppMethodBeat.o(23616);
    }

    private void resizeVideo() {
        AppMethodBeat.i(23609);
        // Uses the full current screen size, so after a rotation the view is fitted to the swapped
        // width and height.
        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();
        mVideoView.resizeView(screenWidth, screenHeight);
        AppMethodBeat.o(23609);
    }

    /**
     * Only the overload taking countDownTime enables the callback timer; the other two leave it at
     * its default of 0.
     */
    public static void start(Context context, String videoUrl, int orientation) {
        AppMethodBeat.i(23479);
        Intent intent = new Intent(context, QDVideoActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        intent.putExtra(ORIENTATION_PARAM_KEY, orientation);
        context.startActivity(intent);
        AppMethodBeat.o(23479);
    }

    public static void start(Context context, String videoUrl, String videoDec, int orientation) {
        AppMethodBeat.i(23489);
        Intent intent = new Intent(context, QDVideoActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        intent.putExtra(VIDEO_DEC, videoDec);
        intent.putExtra(ORIENTATION_PARAM_KEY, orientation);
        context.startActivity(intent);
        AppMethodBeat.o(23489);
    }

    public static void start(Context context, String videoUrl, int orientation, int countDownTime) {
        AppMethodBeat.i(23500);
        Intent intent = new Intent(context, QDVideoActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        intent.putExtra(COUNTDOWN_TIME, countDownTime);
        intent.putExtra(ORIENTATION_PARAM_KEY, orientation);
        context.startActivity(intent);
        AppMethodBeat.o(23500);
    }

    private void startPlay() {
        AppMethodBeat.i(23606);
        callbackTime = getIntent().getIntExtra(COUNTDOWN_TIME, 0);
        videoUrl = getIntent().getStringExtra(VIDEO_URL);
        // A null or empty URL shows a toast and finishes before any listener or URI is set on
        // mVideoView.
        if (TextUtils.isEmpty(videoUrl)) {
            QDToastCompat.makeText(this, R.string.c93, Toast.LENGTH_SHORT);
            finish();
            AppMethodBeat.o(23606);
            return;
        }
        mVideoView.setShowMode(0);
        mVideoView.setVideoUri(Uri.parse(videoUrl), ProxyCacheManager.defaultHeaders());
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.setOnSizeChangeListener(sizeChangedListener);
        mVideoView.setMediaController(mController);
        mVideoView.setOnErrorListener(errorListener);
        // The timer polls only while the video plays: it starts on onStart and is cancelled on
        // pause, completion and stop.
        mVideoView.addMediaControlListener(new QDVideoView.MediaControlListener() {
            @Override
            public void onStart() {
                AppMethodBeat.i(19958);
                startCTimer();
                AppMethodBeat.o(19958);
            }

            @Override
            public void onPause() {
                AppMethodBeat.i(19961);
                finishCTimer();
                AppMethodBeat.o(19961);
            }

            @Override
            public void onComplete() {
                AppMethodBeat.i(19970);
                finishCTimer();
                AppMethodBeat.o(19970);
            }

            @Override
            public void onStop() {
                AppMethodBeat.i(19963);
                finishCTimer();
                AppMethodBeat.o(19963);
            }
        });

        // Single tap toggles the controller, double tap toggles play/pause; see
        // DebouncedClickListener for the timing.
        mFrameContent.setOnClickListener(new ClickHandler(this));

        mController.setOnVisibleListener(visibleListener);
        AppMethodBeat.o(23606);
    }

    /**
     * Keeps the back and audio buttons visible exactly when the controller reports itself shown.
     */
    QDMediaController.OnVisibleListener visibleListener = (show) -> updateControlsVisibility(show);

    /**
     * Once the video is prepared, stops the audio service's playback if it is playing so both do
     * not sound at once; a RemoteException from the service is only printed.
     */
    MediaPlayer.OnPreparedListener preparedListener = (mediaPlayer -> {
        AppMethodBeat.i(23670);
        IAudioPlayerService service = AudioServiceManager.service;
        if (service != null) {
            //播放视频时，暂停音频服务
            try {
                if (service.isPlaying()) {
                    AudioServiceManager.stopPlayback();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(23670);
    });

    MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = ((mediaPlayer, width, height) -> onVideoSizeChanged(mediaPlayer, width, height));

    private void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        AppMethodBeat.i(23660);
        resizeVideo();
        AppMethodBeat.o(23660);
    }

    MediaPlayer.OnErrorListener errorListener = ((mediaPlayer, i, i1) -> onVideoError(mediaPlayer, i, i1));

    /**
     * Shows an error toast; returning false tells MediaPlayer the error was not handled here.
     */
    private boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        AppMethodBeat.i(23654);
        QDToast.show(this, R.string.c92, 0);
        AppMethodBeat.o(23654);
        return false;
    }

    /**
     * Example: with callbackTime 15, the tick whose getCurrentTime() is at least 15000 (15 * 1000)
     * posts the event.
     */
    private void startCTimer() {
        AppMethodBeat.i(23570);
        if (callbackTime <= 0 || hasCallback) {
            AppMethodBeat.o(23570);
            return;
        }
        // The timer is created once and reused: finishCTimer only cancels it, so a later onStart
        // calls start() on the same instance.
        if (timer == null) {
            // A Long.MAX_VALUE duration makes the countdown effectively endless; it serves only as
            // a 500 ms tick source.
            timer = new CountDownTimer2(Long.MAX_VALUE, 500) {
                @Override
                public void onTick(long l) {
                    AppMethodBeat.i(18143);
                    if (mVideoView != null) {
                        if (mVideoView.getCurrentTime() >= callbackTime * 1000) {
                            // The flag is set and the timer cancelled and dropped before posting,
                            // so no later tick or onStart can post again.
                            hasCallback = true;
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            Logger.d("packllTimer", "Callback !!!!");
                            try {
                                // Bus event with code 500 whose single argument is the video URL;
                                // any exception while building or posting it is printed and
                                // swallowed.
                                BaseParam baseParam = new RawParam(500);
                                baseParam.setArgs(new Object[]{videoUrl});
                                BusHolder.getBus().post(baseParam);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    AppMethodBeat.o(18143);
                }

                @Override
                public void onFinish() {

                }
            };
        }
        timer.start();
        AppMethodBeat.o(23570);
    }

    private void finishCTimer() {
        AppMethodBeat.i(23575);
        if (timer != null) {
            timer.cancel();
        }
        AppMethodBeat.o(23575);
    }

    private void completeCTimer() {
        AppMethodBeat.i(23578);
        if (timer != null) {
            timer.cancel();
        }
        finish();
        AppMethodBeat.o(23578);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23647);
        super.onDestroy();
        // Releases the player, unregisters the volume receiver, drops any pending delayed single
        // tap and cancels the timer.
        mVideoView.release(true);
        unregisterReceiver(mVolumeReceiver);
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        AppMethodBeat.o(23647);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(23625);
        super.onStop();
        // Pairs with onResume, which also starts playback the first time the activity is shown.
        mVideoView.pause();
        AppMethodBeat.o(23625);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(23630);
        super.onResume();
        mVideoView.start();
        AppMethodBeat.o(23630);
    }

    /**
     * Any system volume change unmutes the music stream and resets the icon and soundEnable, so
     * volume keys override the mute button.
     */
    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(23104);
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mImgAudio.setImageResource(R.drawable.vector_media_sound);
                soundEnable = true;
            }
            AppMethodBeat.o(23104);
        }
    }

    private void onBackClick(View v) {
        AppMethodBeat.i(23702);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23702);
    }

    private void onAudioClick(View v) {
        AppMethodBeat.i(23696);
        // Flips the state, then applies the matching mute setting and icon.
        soundEnable = !soundEnable;
        if (!soundEnable) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            mImgAudio.setImageResource(R.drawable.vector_media_silence);
        } else {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mImgAudio.setImageResource(R.drawable.vector_media_sound);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23696);
    }

    /**
     * Example: taps at 0 ms and 200 ms; the first schedules onSingleClick for 300 ms, the second
     * cancels it and calls onDoubleClick. Because lastClickTime updates on every tap, a third tap
     * at 350 ms is another double tap.
     */
    abstract class DebouncedClickListener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(final View view) {
            // Clears every pending message on the shared handler, not only this listener's delayed
            // single tap.
            mHandler.removeCallbacksAndMessages(null);
            long clickTime = System.currentTimeMillis();
            //双击
            if (Math.abs(lastClickTime - clickTime) < 300) {
                onDoubleClick(view);
            } else  {
                mHandler.postDelayed(() -> runDelayedClick(view), 300);
            }
            lastClickTime = clickTime;
            AppClickTracker.trackView(view);
        }

        private void runDelayedClick(View view) {
            onSingleClick(view);
        }

        public abstract void onSingleClick(View view);

        public abstract void onDoubleClick(View view);
    }

    /**
     * Static nested class extending an inner class, so it must supply the enclosing activity
     * explicitly.
     */
    static class ClickHandler extends DebouncedClickListener {
        final QDVideoActivity videoActivity;

        ClickHandler(QDVideoActivity videoActivity) {
            // Qualified superclass constructor call that binds the inner DebouncedClickListener to
            // the given activity, which its onClick needs for mHandler.
            videoActivity.super();
            this.videoActivity = videoActivity;
        }

        @Override
        public void onSingleClick(View view) {
            AppMethodBeat.i(19875);
            // Shows the controls when they are not VISIBLE and hides them otherwise.
            videoActivity.mController.setControlsShown(videoActivity.mController.getVisibility() != View.VISIBLE);
            AppMethodBeat.o(19875);
        }

        @Override
        public void onDoubleClick(View view) {
            AppMethodBeat.i(19886);
            if (videoActivity.mVideoView.isPlaying()) {
                videoActivity.mVideoView.pause();
            } else {
                videoActivity.mVideoView.start();
            }
            AppMethodBeat.o(19886);
        }
    }

    private void updateControlsVisibility(boolean controlsShown) {
        AppMethodBeat.i(23683);
        mFlAudio.setVisibility(controlsShown ? View.VISIBLE : View.GONE);
        mFlBack.setVisibility(controlsShown ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(23683);
    }

    @Override
    public boolean applySkin() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

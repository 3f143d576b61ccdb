/*
 * Plays a muted splash video from a local file, with a skip countdown and a banner that routes the
 * action URL through ActionUrlProcess. start passes the path, URL and id as extras. onCreate binds
 * the views, creates the skip controller, then calls handleData. handleData checks the file, shows
 * a cached frame as the view background while the player prepares, and starts playback and the
 * countdown. The nested prepared listener mutes the player and clears that background once
 * rendering begins. A missing intent or file, an exception in handleData, a player error or the
 * back key all end the splash through the controller, and onDestroy detaches the listeners and
 * stops playback.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.qd.ui.component.app_views.shimmer.Shimmer;
import com.qd.ui.component.app_views.shimmer.ShimmerFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.splash.SplashManager;
import com.jaltelio.QDReader.bll.splash.SplashSkipController;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.FileUtils2;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.view.QDSplashVideoView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SplashVideoActivity extends BaseActivity implements ActivityMarker {
    /**
     * Extra keys shared by start and handleData.
     */
    private static final String SPLASH_ID = "splash_id";
    private static final String ACTION_URL = "action_url";
    private static final String SOURCE_PATH = "source_path";

    private SplashSkipController mSplashHelper;
    private long splashId;
    private String actionUrl;

    private Button mSkipBtn;
    private QDSplashVideoView mVideoView;
    private QDUIRoundRelativeLayout mGotoActivity;
    private ShimmerFrameLayout mGotoActivityShimmer;

    /**
     * Only used to turn off fitsSystemWindows so the video can draw under the system bars.
     */
    private ViewGroup mContainer;

    private WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        fitWindowInsets();
        return insets;
    }

    /**
     * Binds tracking data for the skip button and video view: the splash id, the action URL under
     * setSpdid and the column "splash_video".
     */
    private void configLayouts() {
        SingleTrackerItem.Builder builder = new SingleTrackerItem.Builder();
        builder.setId(String.valueOf(splashId))
                .setSpdid(actionUrl)
                .setCol("splash_video");
        int[] arr = {R.id.splash_skip_button, R.id.video_view};
        configLayoutData(arr, builder.build());
    }

    /**
     * Same notch margin as the image splash, but it casts to FrameLayout params, so the skip
     * button's parent must be a FrameLayout.
     */
    private void fitWindowInsets() {
        if (NotchHelper.hasNotch(this)) {
            Rect insets = NotchHelper.getNotchInsets(this);
            if (insets != null) {
                int notchHeight = insets.top;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSkipBtn.getLayoutParams();
                params.setMargins(0, DensityUtil.dpToPx(13.0F) + notchHeight, DensityUtil.dpToPx(13.0F), 0);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void handleData() {
        Intent intent = getIntent();
        // Without an intent there is nothing to play, so the splash ends.
        if (intent == null) {
            mSplashHelper.onActivityDestroyed();
            return;
        }
        // splashId and actionUrl are stored before the file check, so onCreate's tracking still
        // has them when the file is missing.
        splashId = intent.getLongExtra(SPLASH_ID, 0);
        actionUrl = intent.getStringExtra(ACTION_URL);
        String path = intent.getStringExtra(SOURCE_PATH);
        // A missing file ends the splash before any listener is set or playback starts.
        if (!FileUtils2.fileExists(path)) {
            mSplashHelper.onActivityDestroyed();
            return;
        }

        // The banner gets a click handler only when a URL exists, which also keeps a null value
        // away from Uri.parse in onGotoClick.
        if (actionUrl != null) {
            mGotoActivity.setOnClickListener(v -> onGotoClick(v));
        }

        // If the manager holds a usable frame for this path, its size is given to the video view
        // and it is shown as the background until the first video frame renders.
        Bitmap bitmap = SplashManager.getInstance().takeCachedFrame(path);
        if (bitmap != null && !bitmap.isRecycled()) {
            mVideoView.setVideoWidth(bitmap.getWidth());
            mVideoView.setVideoHeight(bitmap.getHeight());
            mVideoView.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        mVideoView.setVideoURI(Uri.fromFile(new File(path)));
        mVideoView.setOnPreparedListener(new SplashVideoActivity.VideoPreparedListener(mVideoView));
        mVideoView.setOnErrorListener((v, what, extra) -> {
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("what", String.valueOf(what));
            extraMap.put("extra", String.valueOf(extra));
            MonitorUtil.upload("splash_video_error", extraMap);
            return false;
        });
        // Completion only records a tracking event; it does not end the splash.
        mVideoView.setOnCompletionListener(mp -> onVideoCompletion(mp));
        // replaces the monitoring error listener set above
        mVideoView.setOnErrorListener((mp, what, extra) -> onVideoError(mp, what, extra));
        // Playback starts before the countdown, so both run from the same moment.
        mVideoView.start();
        mSplashHelper.startCountdown();
    }

    public static void start(Context context, String sourcePath, String actionUrl, long splashId) {
        Intent intent = new Intent(context, SplashVideoActivity.class);
        intent.putExtra(SOURCE_PATH, sourcePath);
        intent.putExtra(ACTION_URL, actionUrl);
        intent.putExtra(SPLASH_ID, splashId);
        context.startActivity(intent);
    }

    /**
     * Unlike the image splash, which fires a VIEW intent, this routes the URI through
     * ActionUrlProcess, then clears the stored deeplink and tracks the click.
     */
    private void onGotoClick(View view) {
        Uri uri = Uri.parse(actionUrl);
        ActionUrlProcess.process(this, uri);
        PreferenceUtils.setString(this, "SettingDeeplinkActionUrl", "");
        AppClickTracker.trackView(view);
    }

    private void onVideoCompletion(MediaPlayer mp) {
        // Sends the splash id and action URL with fixed type codes "5" under the "splash_video"
        // column.
        AutoTracker.trackCol(new AutoTrackerItem.Builder()
                .setPn(tag)
                .setPdt("5")
                .setPdid(String.valueOf(splashId))
                .setDt("5")
                .setDid(actionUrl)
                .setCol("splash_video").buildCol());
    }

    /**
     * Returning true marks the error as handled, so the player's own error handling does not
     * continue; the splash is ended instead.
     */
    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        mSplashHelper.onActivityDestroyed();
        return true;
    }

    @Override
    public void onBackPressed() {
        mSplashHelper.onActivityDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_video);

        mContainer = findViewById(R.id.container_layout);
        mVideoView = findViewById(R.id.video_view);
        mGotoActivity = findViewById(R.id.gotoActivity);
        mGotoActivityShimmer = findViewById(R.id.gotoActivity_shimmer);
        // AUDIOFOCUS_NONE is handed to the video view's audio focus setting, and the player is
        // also muted in onPrepared.
        mVideoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        mContainer.setFitsSystemWindows(false);
        // The skip button is passed as a TextView, which Button extends.
        mSplashHelper = new SplashSkipController(this, (TextView) findViewById(R.id.splash_skip_button));
        mSkipBtn = findViewById(R.id.splash_skip_button);
        // Any exception while setting up playback ends the splash, but the inset handling and
        // tracking below still run.
        try {
            handleData();
        } catch (Exception e) {
            mSplashHelper.onActivityDestroyed();
        }
        if (NotchHelper.isAndroidP()) {
            View view = getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyInsets(v, insets));
        } else {
            fitWindowInsets();
        }
        configLayouts();
        Map<String, Object> configActivityMap = new HashMap<>();
        configActivityMap.put("splashId", String.valueOf(splashId));
        configActivityMap.put("actionUrl", String.valueOf(actionUrl));
        configActivityData(this, configActivityMap);
    }

    @Override
    protected boolean retainSystemUiFlag() {
        return true;
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSplashHelper.cancelCountdown();
        // Listeners are detached before stopping playback so no late callback reaches the
        // destroyed activity.
        mVideoView.setOnErrorListener(null);
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSplashHelper.onActivityPaused();
        // Pauses only while playing; onResume resumes the player again.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSplashHelper.onActivityResumed();
        mVideoView.resume();
        // Gives the banner a single alpha sweep of 1.5 s after a 0.5 s delay, dimming it to 0.3
        // alpha.
        mGotoActivityShimmer.setShimmer(new Shimmer.AlphaHighlightBuilder()
                .setDuration(1500)
                .setRepeatCount(0)
                .setBaseAlpha(1f)
                .setHighlightAlpha(0.3f)
                .setDropoff(0.2f)
                .setStartDelay(500)
                .build());
        mGotoActivityShimmer.d();
    }

    /**
     * Static, and holding only a weak reference, so a pending player callback does not keep the
     * view or the activity alive.
     */
    static class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        private WeakReference<QDSplashVideoView> videoRef;

        VideoPreparedListener(QDSplashVideoView videoView) {
            videoRef = new WeakReference<>(videoView);
        }

        // once the first video frame is rendered, drop the cover frame background
        private boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
            // The background change is posted so it runs on the view's thread; the view may
            // already have been collected, which is why the reference is checked.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                QDSplashVideoView videoView = videoRef.get();
                if (videoView != null) {
                    videoView.post(() -> removeBackground());
                }
            }
            // Returns false so the event is not treated as handled.
            return false;
        }

        private void removeBackground() {
            QDSplashVideoView videoView = videoRef.get();
            if (videoView != null) {
                videoView.setBackground(null);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Both channels are muted, and the info listener is registered here, once the prepared
            // player exists.
            mp.setVolume(0, 0);
            mp.setOnInfoListener((player, what, extra) -> onVideoInfo(player, what, extra));
        }
    }
}

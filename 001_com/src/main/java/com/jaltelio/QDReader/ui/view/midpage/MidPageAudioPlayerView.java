/*
 * A frame layout that shows a play/pause control and a waveform for one audio URL, downloading the
 * file to a cache path before playing it from disk. setValue must run first to set the URL and
 * derive the cache path. A click on the control goes to togglePlayback, which either pauses, or
 * sets the playing flag and then plays the cached file or starts a download whose listener begins
 * playback when it completes. The playing flag is shared between the view and that listener. Each
 * started player is registered with AudioPlayerManager so only one plays at a time, and detaching
 * from the window cancels the download and frees the player.
 */
package com.jaltelio.QDReader.ui.view.midpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.FileUtils2;
import com.jaltelio.QDReader.framework.widget.media.QDAudioWaveView;
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayCallback;
import com.jaltelio.QDReader.util.media.AudioTrackPlayer;
import com.jaltelio.QDReader.util.media.PlayConfig;
import com.jaltelio.QDReader.util.media.events.PlaybackListener;
import com.jaltelio.QDReader.util.media.player.AudioPlayer;
import com.jaltelio.QDReader.video.cache.CacheFileNameGenerator;
import com.jaltelio.QDReader.video.cache.ProxyCacheManager;
import com.jaltelio.download.lib.IDownloadListener;
import com.jaltelio.download.lib.QDDownloadManager;
import com.jaltelio.download.lib.entity.DownloadInfo;
import com.qq.reader.qrvideoplaylib.videomanager.VideoPlayerManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.lang.ref.WeakReference;

public class MidPageAudioPlayerView extends FrameLayout {
    private Context context;
    private ImageView actionIcon;
    private QDUIBaseLoadingView loadingView;
    /**
     * Looked up with the same id as audioWaveView, so both fields hold one view: this one is
     * animated and fed data, the other is resized.
     */
    private QDAudioWaveView audioWave;
    /**
     * Null until setValue. startDownload returns early and onDetachedFromWindow skips the cancel
     * while it is empty.
     */
    private String sourceUrl;
    private AudioTrackPlayer player;
    /**
     * Cache file path derived from sourceUrl in setValue. Whether this file exists decides between
     * playing and downloading.
     */
    private String localPath;
    /**
     * Records the intent to play rather than the player's real state. togglePlayback sets it
     * before a download finishes, and the download listener reads it to decide whether to start
     * playback.
     */
    private boolean playing;
    /**
     * Kept here so a player created later in startPlayback still receives a listener that was set
     * earlier.
     */
    private PlaybackListener playEventListener;
    private VoicePlayCallback callback;
    private FrameLayout audioLayout;
    private QDAudioWaveView audioWaveView;
    private DownloadErrorListener downloadErrorListener;

    public MidPageAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10475);
        initView(context);
        AppMethodBeat.o(10475);
    }

    public MidPageAudioPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(10481);
        initView(context);
        AppMethodBeat.o(10481);
    }

    /**
     * Downloads sourceUrl to localPath using the proxy cache's default headers. The listener holds
     * this view only through a weak reference, so a pending download does not keep the view
     * reachable.
     */
    private void startDownload() {
        AppMethodBeat.i(10543);
        if (TextUtils.isEmpty(sourceUrl)) {
            AppMethodBeat.o(10543);
            return;
        }
        QDDownloadManager manager = QDDownloadManager.getInstance();
        manager.setHeaders(ProxyCacheManager.defaultHeaders());
        DownloadInfo.Builder builder = DownloadInfo.builder();
        builder.setDownUrl(sourceUrl);
        builder.setSavePath(localPath);
        builder.setDownName("temp_audio");
        manager.download(builder.build(),
                new MyDownloadListener(this));
        AppMethodBeat.o(10543);
    }

    private void initView(Context context) {
        AppMethodBeat.i(10513);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.midpage_card_audio_bar, null);
        audioLayout = view.findViewById(R.id.audioLayout);
        audioWaveView = view.findViewById(R.id.audioWave);
        FrameLayout ctrlLay = view.findViewById(R.id.audioCtrl);
        actionIcon = view.findViewById(R.id.audioAction);
        loadingView = view.findViewById(R.id.loading);
        audioWave = view.findViewById(R.id.audioWave);
        addView(view);
        // Starts with the play icon. updatePlayIcon also posts the state on the bus, so building
        // the view emits a not-playing event.
        updatePlayIcon(false);
        ctrlLay.setOnClickListener(v -> onControlClick(v));
        AppMethodBeat.o(10513);
    }

    private void onControlClick(View v) {
        AppMethodBeat.i(10696);
        togglePlayback();
        AppClickTracker.trackClick(v);
        AppMethodBeat.o(10696);
    }

    /**
     * Completion callback from the player. It clears the flag and the wave so the next toggle
     * takes the play branch again. It does not notify the callback.
     */
    private void onPlaybackStopped(AudioPlayer a) {
        AppMethodBeat.i(10691);
        playing = false;
        audioWave.resetWave();
        AppMethodBeat.o(10691);
    }

    /**
     * Progress callback that passes each wave byte array straight to the wave view.
     */
    private void onWaveDataReceived(AudioPlayer a, byte[] wave) {
        AppMethodBeat.i(10688);
        audioWave.setData(wave);
        AppMethodBeat.o(10688);
    }

    /**
     * Posts the state on the app bus as a TimedParam with code 189. Any exception from posting is
     * printed and swallowed, so an icon update never throws.
     */
    private void notifyPlayState(boolean playing) {
        AppMethodBeat.i(10613);
        try {
            BusHolder.getBus().post(new TimedParam(189, new Object[]{playing}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(10613);
    }

    /**
     * Download callbacks for one view. Every callback re-reads the weak reference and does nothing
     * once the view is gone. Percent, length and per-item updates are ignored.
     */
    private static class MyDownloadListener extends IDownloadListener<DownloadInfo> {
        private WeakReference<MidPageAudioPlayerView> reference;

        MyDownloadListener(MidPageAudioPlayerView view) {
            AppMethodBeat.i(10444);
            this.reference = new WeakReference<>(view);
            AppMethodBeat.o(10444);
        }

        @Override
        public void updatePercent(int percent) {
        }

        @Override
        public void updateLength(long length, long downloadLength,
                                 int type) {
        }

        @Override
        public void onStart() {
            AppMethodBeat.i(10458);
            if (this.reference.get() != null) {
                // Replaces the action icon with the loading animation while the download runs.
                // onComplete and onError swap them back.
                this.reference.get().loadingView.playAnimationStyle(1);
                this.reference.get().loadingView.setVisibility(VISIBLE);
                this.reference.get().actionIcon.setVisibility(View.GONE);
            }
            AppMethodBeat.o(10458);
        }

        @Override
        public void onNext(DownloadInfo info) {
        }

        /**
         * togglePlayback already set playing to true before the download, so playback starts as
         * soon as the file is saved, unless playback was paused while downloading.
         */
        @Override
        public void onComplete() {
            AppMethodBeat.i(10471);
            if (this.reference.get() != null) {
                this.reference.get().loadingView.stopAnimation();
                this.reference.get().loadingView.setVisibility(View.GONE);
                this.reference.get().actionIcon.setVisibility(View.VISIBLE);
                if (this.reference.get().playing) {
                    this.reference.get().startPlayback();
                }
            }
            AppMethodBeat.o(10471);
        }

        @Override
        public void onError(Throwable e) {
            AppMethodBeat.i(10483);
            super.onError(e);
            if (this.reference.get() != null) {
                this.reference.get().downloadErrorListener.onError();
                this.reference.get().loadingView.setVisibility(View.GONE);
                this.reference.get().actionIcon.setVisibility(View.VISIBLE);
                // Clearing the flag and telling the callback undoes what togglePlayback set before
                // the download, so a later click tries the download again.
                this.reference.get().playing = false;
                if (this.reference.get().callback != null) {
                    this.reference.get().callback.onPlayStateChanged(false);
                }
            }
            AppMethodBeat.o(10483);
        }
    }

    /**
     * Creates the player on first use and wires its listeners, loads the cached file when needed,
     * registers the player and starts it.
     */
    private void startPlayback() {
        AppMethodBeat.i(10571);
        if (player == null) {
            player = new AudioTrackPlayer();

            player.setOnCompletionListener2(a -> onPlaybackStopped(a));
            player.setOnProgressDataListener((a, wave) -> onWaveDataReceived(a, wave));
            player.setOnErrorListener((a, what, extra) -> false);
            // playEventListener may still be null here. setOnPlayEventListener forwards a later
            // one to this player.
            player.setPlaybackCallback(playEventListener);
        }
        // The data source is set only in state 4, the same value getPlayState reports when no
        // player exists. A player in any other state is started without reloading the file, and
        // the file is set to loop.
        if (player.playerState.getState() == 4) {
            PlayConfig.PlayConfigBuilder configBuilder = PlayConfig.fromFile(new File(localPath));
            configBuilder.setLooping(true);
            PlayConfig config = configBuilder.build();
            player.setDataSource(config);
        }
        audioWave.resume();
        // Registering before start stops whatever player the manager held, which can belong to
        // another view, so one audio plays at a time. releaseVideoPlayer is called right after
        // start.
        AudioPlayerManager.getInstance().setPlayer(player);
        player.start();
        VideoPlayerManager.getInstance().releaseVideoPlayer();
        AppMethodBeat.o(10571);
    }

    public VoicePlayCallback getCallback() {
        return callback;
    }

    /**
     * Returns 0 before any player exists or after release.
     */
    public long getCurrentPosition() {
        AppMethodBeat.i(10648);
        long p = player != null ? player.getCurrentPosition() : 0;
        AppMethodBeat.o(10648);
        return p;
    }

    public long getDuration() {
        AppMethodBeat.i(10656);
        long d = player != null ? player.getDuration() : 0;
        AppMethodBeat.o(10656);
        return d;
    }

    /**
     * Returns 4 when there is no player, matching the state in which startPlayback loads the file.
     */
    public int getPlayState() {
        AppMethodBeat.i(10660);
        if (player != null) {
            int a = player.playerState.getState();
            AppMethodBeat.o(10660);
            return a;
        }
        AppMethodBeat.o(10660);
        return 4;
    }

    /**
     * Clears the flag only when a player exists. Unlike togglePlayback, it neither stops the wave
     * animation nor notifies the callback.
     */
    public void pause() {
        AppMethodBeat.i(10640);
        if (player != null) {
            player.pause();
            playing = false;
        }
        AppMethodBeat.o(10640);
    }

    public void togglePlayback() {
        AppMethodBeat.i(10527);
        if (playing) {
            audioWave.stopAnimation();
            if (player != null) {
                player.pause();
            }
            playing = false;
        } else {
            // Set before the file check so that a download finishing later still starts playback
            // through MyDownloadListener.onComplete.
            playing = true;

            if (FileUtils2.fileExists(localPath)) {
                startPlayback();
            } else {
                startDownload();
            }
        }
        // Reports the new flag even when only a download was started, so true can arrive before
        // any sound plays.
        if (callback != null) {
            callback.onPlayStateChanged(playing);
        }
        AppMethodBeat.o(10527);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(10589);
        super.onDetachedFromWindow();
        if (!TextUtils.isEmpty(sourceUrl)) {
            // Cancels any pending download for this URL, so onComplete cannot start playback after
            // the view is gone.
            QDDownloadManager.getInstance().cancel(sourceUrl);
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Also stops and clears whatever player the manager holds, whether or not it belongs to
        // this view.
        AudioPlayerManager.getInstance().release();
        AppMethodBeat.o(10589);
    }

    /**
     * Applied only to an existing player. The speed is not stored, so a player created later does
     * not receive it.
     */
    public void setPlaybackSpeed(float speed) {
        AppMethodBeat.i(10621);
        if (player != null) {
            player.setSpeed(speed);
        }
        AppMethodBeat.o(10621);
    }

    /**
     * Stops and frees the player, but leaves the playing flag and the manager's reference
     * untouched. setValue calls this when the URL changes.
     */
    public void release() {
        AppMethodBeat.i(10665);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        AppMethodBeat.o(10665);
    }

    /**
     * Makes the audio layout a square of the given width and gives the wave the same height. For
     * example, 120 gives a 120 by 120 layout and a wave 120 high with its width unchanged.
     */
    public void setAudioLayoutSize(int width) {
        AppMethodBeat.i(10679);
        ViewGroup.LayoutParams params = audioLayout.getLayoutParams();
        params.width = width;
        params.height = width;
        audioLayout.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = audioWaveView.getLayoutParams();
        params1.height = width;
        audioWaveView.setLayoutParams(params1);

        postInvalidate();
        AppMethodBeat.o(10679);
    }

    public void setCallback(VoicePlayCallback callback) {
        this.callback = callback;
    }

    public void setDownloadErrorListener(DownloadErrorListener downloadErrorListener) {
        this.downloadErrorListener = downloadErrorListener;
    }

    /**
     * Reaches only an existing player. startPlayback installs its own error listener when it
     * creates one, so calling this earlier has no lasting effect.
     */
    public void setErrorListener(AudioPlayer.ErrorListener l) {
        AppMethodBeat.i(10634);
        if (player != null) {
            player.setOnErrorListener(l);
        }
        AppMethodBeat.o(10634);
    }

    /**
     * Stored for players created later and also forwarded to the current one.
     */
    public void setOnPlayEventListener(PlaybackListener l) {
        AppMethodBeat.i(10629);
        playEventListener = l;
        if (player != null) {
            player.setPlaybackCallback(l);
        }
        AppMethodBeat.o(10629);
    }

    /**
     * The same URL always maps to the same cache path. A different URL releases any existing
     * player; for the same URL only the flag is reset and a running player is not stopped.
     */
    public void setValue(String url) {
        AppMethodBeat.i(10486);
        if (!TextUtils.equals(url, sourceUrl)) {
            release();
        }
        sourceUrl = url;
        localPath = StoragePaths2.getAudioCachePath() + CacheFileNameGenerator.getInstance().generate(url);
        playing = false;
        AppMethodBeat.o(10486);
    }

    /**
     * Changes only the icon and posts the state on the bus; it leaves the player and the playing
     * flag alone. true shows the pause drawable and false shows the play drawable, both tinted y0.
     */
    public void updatePlayIcon(boolean checked) {
        AppMethodBeat.i(10600);
        if (checked) {
            DrawableTintHelper.setTintedDrawable(context,
                    actionIcon,
                    R.drawable.vector_midpage_pause,
                    R.color.y0);
        } else {
            DrawableTintHelper.setTintedDrawable(context,
                    actionIcon,
                    R.drawable.vector_midpage_play_audio,
                    R.color.y0);
        }
        notifyPlayState(checked);
        AppMethodBeat.o(10600);
    }
}

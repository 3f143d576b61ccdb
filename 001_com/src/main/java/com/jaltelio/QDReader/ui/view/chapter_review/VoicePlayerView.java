/*
 * A tappable voice-clip bubble. bindAudio sets the clip's URL and duration and picks a fresh local
 * file path. A tap either stops playback or plays the clip, downloading it first when the file is
 * missing. Download events arrive through a listener that holds only a weak reference; playback
 * events arrive through a ResultCallback registered with the shared QDAudioManager and filtered by
 * file path. These events switch the loading or playing animation, the retry button and the
 * play/pause icon. Detaching cancels the download, stops matching playback and unregisters the
 * listener.
 */
package com.jaltelio.QDReader.ui.view.chapter_review;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.FileUtils2;
import com.jaltelio.QDReader.util.QDAudioManager;
import com.jaltelio.QDReader.util.AudioInfo;
import com.jaltelio.QDReader.util.ResultCallback;
import com.jaltelio.download.lib.IDownloadListener;
import com.jaltelio.download.lib.QDDownloadManager;
import com.jaltelio.download.lib.entity.DownloadInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class VoicePlayerView extends FrameLayout {
    private QDUIRoundRelativeLayout containerLayout;
    private ImageView playButton;
    private PAGWrapperView pagView;
    private TextView timeView;
    private TextView retryView;
    private Context context;

    /**
     * roleId, hotAudioStatus and currentTab are used only in the tap tracking event.
     */
    private long roleId;
    private long audioId;
    private String audioUrl;
    /**
     * Where the clip is downloaded to and played from; each bind sets a new path.
     */
    private String audioLocalPath;
    private String column;
    private String currentTab;
    /**
     * Set true by a tap on play; cleared by a stop tap, a download or playback error, or playback
     * completing.
     */
    private boolean playing;
    private int hotAudioStatus;
    private VoicePlayCallback callback;
    /**
     * The last clip the shared manager reported as starting while the listener was registered,
     * whichever view started it.
     */
    private AudioInfo currentAudio;

    private ResultCallback audioPlayListener;

    public VoicePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11478);
        initView(attrs, context, defStyleAttr);
        AppMethodBeat.o(11478);
    }

    private void initView(AttributeSet attrs, Context context, int defStyleAttr) {
        AppMethodBeat.i(11520);
        // Attribute index 0 of the VoicePlayerView styleable picks the layout, defaulting to
        // voice_player_layout; that layout must contain every id looked up below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.VoicePlayerView, defStyleAttr, R.style.jw);
        int layoutId = typedArray.getResourceId(0, R.layout.voice_player_layout);
        typedArray.recycle();
        this.context = context;
        // Inflated without a parent, so the root's own layout attributes are ignored and addView
        // gives it FrameLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        containerLayout = view.findViewById(R.id.container);
        playButton = view.findViewById(R.id.play);
        timeView = view.findViewById(R.id.time);
        pagView = view.findViewById(R.id.paganim);
        pagView.setRepeatCount(-1);
        retryView = view.findViewById(R.id.retry);
        addView(view);

        updatePlayIcon(false);
        containerLayout.setOnClickListener(this::onPlayClick);
        retryView.setOnClickListener(this::onRetryClick);
        AppMethodBeat.o(11520);
    }

    /**
     * Toggles on the playing flag. Stopping also cancels any running download; starting plays a
     * file already on disk or downloads it first. In both cases the tap is tracked and the
     * callback receives the new state.
     */
    private void onPlayClick(View view) {
        AppMethodBeat.i(11596);
        if (playing) {
            updatePlayIcon(false);
            QDAudioManager.INSTANCE.stopPlay();
            if (!TextUtils.isEmpty(audioUrl)) {
                QDDownloadManager.getInstance().cancel(audioUrl);
            }
            pagView.setVisibility(GONE);
            playing = false;
        } else {
            // Set before the download starts, so a second tap during the download counts as a
            // stop.
            playing = true;
            updatePlayIcon(true);
            if (FileUtils2.fileExists(audioLocalPath)) {
                startPlayback();
            } else {
                startDownload();
            }
        }
        // The event codes are fixed strings passed as they are; the other values come from the
        // setters and from bind.
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn(currentTab)
                .setPdt("18")
                .setPdid(String.valueOf(roleId))
                .setDt("28")
                .setDid(String.valueOf(audioId))
                .setSpdt("15")
                .setSpdid(String.valueOf(hotAudioStatus))
                .setBtn("play")
                .setCol(column);
        AutoTracker.track(builder.buildClick());

        if (callback != null) {
            callback.onPlayStateChanged(playing);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(11596);
    }

    /**
     * Restarts the download only; playback begins from onComplete once the file arrives.
     */
    private void onRetryClick(View view) {
        AppMethodBeat.i(11571);
        startDownload();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(11571);
    }

    private void updatePlayIcon(boolean playing) {
        AppMethodBeat.i(11557);
        if (playing) {
            DrawableTintHelper.setTintedDrawable(context, playButton, R.drawable.vector_pause, R.color.y0);
        } else {
            DrawableTintHelper.setTintedDrawable(context, playButton, R.drawable.vector_play, R.color.y0);
        }
        AppMethodBeat.o(11557);
    }

    /**
     * Does nothing on an empty URL. The file is saved at audioLocalPath, the same path the
     * existence check and startPlayback use.
     */
    private void startDownload() {
        AppMethodBeat.i(11532);
        if (TextUtils.isEmpty(audioUrl)) {
            AppMethodBeat.o(11532);
            return;
        }
        QDDownloadManager downloadManager = QDDownloadManager.getInstance();
        DownloadInfo.Builder builder = DownloadInfo.builder();
        builder.setDownUrl(audioUrl);
        builder.setSavePath(audioLocalPath);
        builder.setDownName("temp_audio");
        // The listener keeps only a weak reference, so a running download does not keep a removed
        // view alive; once the view is collected, its callbacks do nothing.
        downloadManager.download(builder.build(), new MyDownloadListener(this));
        AppMethodBeat.o(11532);
    }

    private static class MyDownloadListener extends IDownloadListener<DownloadInfo> {

        private WeakReference<VoicePlayerView> reference;

        public MyDownloadListener(VoicePlayerView voicePlayerView) {
            AppMethodBeat.i(11466);
            this.reference = new WeakReference<>(voicePlayerView);
            AppMethodBeat.o(11466);
        }

        /**
         * Shows the loading animation and hides retry while the download runs.
         */
        @Override
        public void onStart() {
            AppMethodBeat.i(11485);
            if (reference.get() != null) {
                reference.get().pagView.setVisibility(VISIBLE);
                reference.get().retryView.setVisibility(GONE);
                reference.get().pagView.setFilePathAndFlush("pag/loading_voice.pag");
            }
            AppMethodBeat.o(11485);
        }

        @Override
        public void onNext(DownloadInfo downloadInfo) {
        }

        @Override
        public void onComplete() {
            AppMethodBeat.i(11497);
            if (reference.get() != null) {
                reference.get().pagView.setVisibility(VISIBLE);
                reference.get().retryView.setVisibility(GONE);
                reference.get().startPlayback();
            }
            AppMethodBeat.o(11497);
        }

        @Override
        public void updateLength(long downloaded, long newLength, int fileLen) {
        }

        @Override
        public void updatePercent(int percent){
        }

        /**
         * Cancels by URL, shows retry and returns the view to the stopped state, so the next tap
         * on the bubble starts over.
         */
        @Override
        public void onError(Throwable e) {
            AppMethodBeat.i(11507);
            super.onError(e);
            if (reference.get() != null) {
                QDDownloadManager.getInstance().cancel(reference.get().audioUrl);

                reference.get().pagView.setVisibility(GONE);
                reference.get().retryView.setVisibility(VISIBLE);
                reference.get().playing = false;
                reference.get().updatePlayIcon(false);
            }
            AppMethodBeat.o(11507);
        }
    }

    /**
     * The listener is created once per view and reused; every event is matched by local path
     * because the shared manager also reports other clips.
     */
    private void startPlayback() {
        AppMethodBeat.i(11544);
        if (audioPlayListener == null) {
            audioPlayListener = new ResultCallback() {
                @Override
                public void onError(@NotNull AudioInfo audioInfo) {
                    AppMethodBeat.i(11502);
                    if (audioInfo.getLocalUrl().equals(audioLocalPath)) {
                        playing = false;
                        updatePlayIcon(false);
                        pagView.setVisibility(GONE);
                    }
                    AppMethodBeat.o(11502);
                }

                @Override
                public void onComplete(@NotNull AudioInfo audioInfo) {
                    AppMethodBeat.i(11492);
                    if (audioInfo.getLocalUrl().equals(audioLocalPath)) {
                        updatePlayIcon(false);
                        pagView.setVisibility(GONE);
                        // The flag is still true from the tap that started playback, so this flip
                        // leaves it false.
                        playing = !playing;
                    }
                    AppMethodBeat.o(11492);
                }

                @Override
                public void onData(@NotNull byte[] bytes) {

                }

                @Override
                public void onStart(@NotNull AudioInfo audioInfo) {
                    AppMethodBeat.i(11472);
                    // Recorded before the path check, so this may be another view's clip;
                    // onDetachedFromWindow compares against it.
                    currentAudio = audioInfo;
                    if (audioInfo.getLocalUrl().equals(audioLocalPath)) {
                        pagView.setVisibility(VISIBLE);
                        pagView.setFilePathAndFlush("pag/play_voice.pag");
                    }
                    AppMethodBeat.o(11472);
                }
            };
        }
        QDAudioManager.INSTANCE.addAudioPlayListener(audioPlayListener);
        QDAudioManager.INSTANCE.playLocal(new AudioInfo("", audioLocalPath), false);
        AppMethodBeat.o(11544);
    }

    /**
     * Cancels this view's download, and stops playback when the manager's current clip has the
     * same path as currentAudio and a listener exists. It then unregisters the listener so the
     * manager no longer calls into a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(11556);
        super.onDetachedFromWindow();
        if (!TextUtils.isEmpty(audioUrl)) {
            QDDownloadManager.getInstance().cancel(audioUrl);
        }
        AudioInfo currentAudioInList = QDAudioManager.INSTANCE.getCurrentAudio();
        if (currentAudioInList != null && currentAudio != null && currentAudioInList.getLocalUrl().equals(currentAudio.getLocalUrl())) {
            if (audioPlayListener != null) {
                QDAudioManager.INSTANCE.stopPlay();
            }
        }
        if (audioPlayListener != null) {
            QDAudioManager.INSTANCE.removeAudioPlayListener(audioPlayListener);
        }
        AppMethodBeat.o(11556);
    }

    /**
     * A width of -1 makes bindAudioWithWidth size the bubble from the duration.
     */
    public void bindAudio(long audioId, String column, String content, String audioUrl, int time) {
        AppMethodBeat.i(11484);
        bindAudioWithWidth(audioId, column, content, audioUrl, time, -1);
        AppMethodBeat.o(11484);
    }

    public void bindAudioWithWidth(long audioId, String column, String content, String audioUrl, int time, int width) {
        AppMethodBeat.i(11513);
        this.audioId = audioId;
        this.column = column;
        this.audioUrl = audioUrl;
        // The duration is shown with two apostrophes; for example, 45 is shown as 45''.
        this.timeView.setText(String.format("%s''", String.valueOf(time)));

        ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
        if (width == -1) {
            // Auto width is 140 dp plus up to 80 dp in proportion to the duration, which is capped
            // at 120. Examples: 60 gives 140 + 40 = 180 dp; 200 is capped to 120 and gives 220 dp;
            // 0 gives 140 dp.
            int visibleTime = time > 120 ? 120 : time;
            params.width = (int) (DensityUtil.dpToPx(140) + DensityUtil.dpToPx(80) * (1f * visibleTime / 120));
        } else {
            params.width = width;
        }
        containerLayout.setLayoutParams(params);
        // Every bind builds a new file name from the current time, so a rebound view does not
        // reuse a file downloaded for earlier data.
        audioLocalPath = StoragePaths2.getAudioPath() + System.currentTimeMillis() + "temp";
        this.playing = false;
        AppMethodBeat.o(11513);
    }

    public void setHotAudioStatus(int hotAudioStatus) {
        this.hotAudioStatus = hotAudioStatus;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * The callback runs only from onPlayClick, after the tap is tracked.
     */
    public void setCallback(VoicePlayCallback callback) {
        this.callback = callback;
    }

    public VoicePlayCallback getCallback() {
        return callback;
    }
}

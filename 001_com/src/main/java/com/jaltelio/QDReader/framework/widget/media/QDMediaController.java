/*
 * Overlay of video controls bound to a QDVideoView: play/pause, current and total time, a seek bar
 * on a 0–1000 scale, and an optional description. setPlayer must run before the user touches the
 * controls, because the click and seek handlers call the player directly. Showing the controls
 * schedules an auto-hide after 3 seconds and starts a background thread that posts a progress
 * refresh to the main thread every 300 ms. Hiding stops and joins that thread. Player callbacks
 * keep the play icon and the time texts in step, and buffering updates fill the seek bar's
 * secondary progress.
 */
package com.jaltelio.QDReader.framework.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.DrawableResources;
import app.resources.LayoutResources;
import app.resources.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class QDMediaController extends FrameLayout implements QDVideoView.BufferingListener {

    /**
     * Told true on every show, including repeat shows that only reset the hide timer, and false on
     * every hide.
     */
    public interface OnVisibleListener {
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Posted on the main handler 3 seconds after the latest show. Hiding through it also stops the
     * progress thread by way of notifyVisibility(false).
     */
    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            AppMethodBeat.i(121090);
            controlsView.setVisibility(View.GONE);
            notifyVisibility(false);
            AppMethodBeat.o(121090);
        }
    }

    /**
     * Runs on its own thread while updating is true. View updates are posted to the main-looper
     * handler rather than done here; an interrupted sleep only prints the exception, and the loop
     * then checks updating again.
     */
    private class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            AppMethodBeat.i(96926);
            while (updating) {
                handler.post(ProgressUpdater.this::postProgressUpdate);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(96926);
        }

        private void postProgressUpdate() {
            AppMethodBeat.i(96928);
            updateProgress();
            AppMethodBeat.o(96928);
        }
    }

    private View controlsView;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ImageView playPauseImage;
    private TextView videoDesText;
    private SeekBar seekBar;
    /**
     * Minutes do not roll over into hours, so 3,725,000 ms (62 min 5 s) shows as 02:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    private HideRunnable hideRunnable;
    private QDVideoView player;
    /**
     * Bound to the main looper, so runnables posted from the progress thread touch views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cached in onStart and reused by onComplete to show the total time as the current time.
     */
    private int duration;
    private int currentPosition;
    /**
     * True while the user drags the seek bar, so updateProgress does not pull the thumb back to
     * the playing position.
     */
    private boolean seeking = false;
    private Thread progressThread;
    /**
     * Loop flag for ProgressUpdater; stopProgressThread clears it before interrupting, so the
     * woken thread exits instead of looping again.
     */
    public boolean updating = false;
    private OnVisibleListener visibleListener;

    /**
     * Play state and icon follow player.isPlaying() alone. The tag only stores a boolean that
     * flips on each click, starting from false when no tag is set.
     */
    private void onPlayPauseClick(View v) {
        AppMethodBeat.i(83119);
        boolean state = false;
        if (playPauseImage.getTag() != null) {
            state = (boolean)v.getTag();
        }
        if (player.isPlaying()) {
            player.pause();
            playPauseImage.setImageResource(DrawableResources.vector_media_play);
        } else {
            player.start();
            playPauseImage.setImageResource(DrawableResources.vector_media_pause);
        }
        playPauseImage.setTag(!state);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(83119);
    }

    /**
     * The listener is told first. A show then refreshes the progress at once instead of waiting up
     * to 300 ms for the thread.
     */
    private void notifyVisibility(boolean value) {
        AppMethodBeat.i(83086);
        if (visibleListener != null) {
            visibleListener.onVisibilityChanged(value);
        }
        if (value) {
            updateProgress();
            startProgressThread();
        } else {
            stopProgressThread();
        }
        AppMethodBeat.o(83086);
    }

    /**
     * Interrupt wakes the sleeping thread and join waits for it to exit on the calling thread, so
     * no updater outlives this call. If the join itself is interrupted, progressThread stays
     * non-null.
     */
    private void stopProgressThread() {
        AppMethodBeat.i(83110);
        try {
            if (progressThread != null) {
                updating = false;
                progressThread.interrupt();
                progressThread.join();
                progressThread = null;
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        AppMethodBeat.o(83110);
    }

    /**
     * Stopping first means at most one updater thread exists, even though setPlayer and
     * setControlsShown(true) both call this in a row.
     */
    private void startProgressThread() {
        AppMethodBeat.i(83102);
        stopProgressThread();
        updating = true;
        ProgressUpdater progressUpdater = new ProgressUpdater();
        progressThread = new Thread(progressUpdater);
        progressThread.start();
        AppMethodBeat.o(83102);
    }

    /**
     * Maps the position to thousandths of the duration: 45,000 ms of 180,000 ms gives 0.25, so
     * progress is 250. It is skipped after completion so the full bar set by onComplete stays. A
     * zero duration gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    private void updateProgress() {
        AppMethodBeat.i(83095);
        if (player != null && !seeking && !player.isComplete()) {
            currentPosition = player.getCurrentPosition();
            int duration = player.getDuration();
            float p = 1f * currentPosition / duration;
            float progress = p * 1000;
            seekBar.setProgress((int) progress);
            String timeText = timeFormat.format(new Date(currentPosition));
            currentTimeText.setText(timeText);
        }
        AppMethodBeat.o(83095);
    }

    public QDMediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDMediaController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(83042);
        // UTC keeps a Date built from a millisecond offset from being shifted by the device's time
        // zone when shown as mm:ss.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With attachToRoot true, inflate returns the root, so controlsView is this controller
        // itself and hiding it hides the whole overlay.
        controlsView = LayoutInflater.from(context).inflate(LayoutResources.layout_media_controller, this, true);

        currentTimeText = (TextView) controlsView.findViewById(ViewIds.txvCurrentTime);
        totalTimeText = (TextView) controlsView.findViewById(ViewIds.txvTotalTime);
        playPauseImage = (ImageView) controlsView.findViewById(ViewIds.imgPlayPause);
        videoDesText = (TextView) controlsView.findViewById(ViewIds.videoDecTxv);
        playPauseImage.setOnClickListener(playPauseClickListener);

        seekBar = (SeekBar) controlsView.findViewById(ViewIds.seekbar);
        // Progress is kept in thousandths of the duration, the same scale used by updateProgress
        // and the buffering update.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppMethodBeat.i(85436);
                // Dragging keeps the controls shown by resetting the 3-second hide, and only
                // previews the target time; the seek happens on release. The long cast avoids
                // overflow: 1000 times a 3,000,000 ms duration is 3e9, which is past
                // Integer.MAX_VALUE.
                if (fromUser) {
                    setControlsShown(true);
                    int position = (int) ((long) progress * player.getDuration() / 1000);
                    String time = timeFormat.format(new Date(position));
                    currentTimeText.setText(time);
                }
                AppMethodBeat.o(85436);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AppMethodBeat.i(85442);
                seeking = true;
                AppMethodBeat.o(85442);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppMethodBeat.i(85449);
                // Releasing always seeks and resumes playback, even if the video was paused.
                // Example: a 200,000 ms duration at progress 500 seeks to 100,000 ms.
                seeking = false;
                int duration = player.getDuration();
                int progress = seekBar.getProgress();
                int position = (int) ((long) duration * progress / 1000);
                player.seekTo(position);
                player.start();
                playPauseImage.setImageResource(DrawableResources.vector_media_pause);
                AppClickTracker.trackView(seekBar);
                AppMethodBeat.o(85449);
            }
        });

        AppMethodBeat.o(83042);
    }

    @Override
    public void onBufferingUpdate2(MediaPlayer mp, int percent) {
        AppMethodBeat.i(83088);
        int duration = player.getDuration();
        if (duration == 0) {
            AppMethodBeat.o(83088);
            return;
        }
        seekBar.setSecondaryProgress(percent*10);
        AppMethodBeat.o(83088);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it.
     */
    View.OnClickListener playPauseClickListener = (v)-> {
        onPlayPauseClick(v);
    };

    public void hide() {
        AppMethodBeat.i(83070);
        setControlsShown(false);
        AppMethodBeat.o(83070);
    }

    /**
     * Removes everything posted to this controller's handler, including a pending hide and queued
     * progress refreshes, before hiding.
     */
    public void hideImmediately() {
        AppMethodBeat.i(83111);
        handler.removeCallbacksAndMessages(null);
        hide();
        AppMethodBeat.o(83111);
    }

    public void setControlsShown(boolean b) {
        AppMethodBeat.i(83069);
        if (!b) {
            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
            controlsView.setVisibility(View.GONE);
            notifyVisibility(false);
        } else {
            //b==true，QDMediaController显示
            controlsView.setVisibility(View.VISIBLE);
            controlsView.requestLayout();
            if (hideRunnable != null) {//已经在显示，且已经计划了要隐藏，取消之
                handler.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
            hideRunnable = new HideRunnable();
            // Each show restarts this 3-second countdown, because any earlier HideRunnable was
            // removed just above.
            handler.postDelayed(hideRunnable, 3000);
            notifyVisibility(true);
        }
        AppMethodBeat.o(83069);
    }

    public void setOnVisibleListener(OnVisibleListener listener) {
        visibleListener = listener;
    }

    /**
     * Registers for buffering and playback callbacks. The progress thread started here is stopped
     * and restarted at once by the notifyVisibility(true) inside setControlsShown(true).
     */
    public void setPlayer(QDVideoView videoView) {
        AppMethodBeat.i(83052);
        player = videoView;
        player.setOnBufferingListener(this);
        player.addMediaControlListener(mediaControlListener);
        startProgressThread();
        setControlsShown(true);
        AppMethodBeat.o(83052);
    }

    public void setVideoDes(String videoDec) {
        AppMethodBeat.i(83047);
        videoDesText.setVisibility(View.VISIBLE);
        videoDesText.setText(videoDec);
        AppMethodBeat.o(83047);
    }

    /**
     * onComplete sets the bar to its max, and updateProgress leaves it there because the player
     * then reports isComplete.
     */
    QDVideoView.MediaControlListener mediaControlListener = new QDVideoView.MediaControlListener() {
        @Override
        public void onStart() {
            AppMethodBeat.i(99171);
            playPauseImage.setImageResource(DrawableResources.vector_media_pause);
            // The duration is read only when playback starts, and onComplete relies on this cached
            // value.
            duration = player.getDuration();
            String total = timeFormat.format(new Date(duration));
            totalTimeText.setText(total);
            AppMethodBeat.o(99171);
        }

        @Override
        public void onComplete() {
            AppMethodBeat.i(99176);
            String time = timeFormat.format(new Date(duration));
            currentTimeText.setText(time);
            seekBar.setProgress(seekBar.getMax());
            playPauseImage.setImageResource(DrawableResources.vector_media_play);
            AppMethodBeat.o(99176);
        }

        @Override
        public void onPause() {
            AppMethodBeat.i(99172);
            playPauseImage.setImageResource(DrawableResources.vector_media_play);
            AppMethodBeat.o(99172);
        }

        @Override
        public void onStop() {
            AppMethodBeat.i(99174);
            playPauseImage.setImageResource(DrawableResources.vector_media_play);
            AppMethodBeat.o(99174);
        }
    };
}

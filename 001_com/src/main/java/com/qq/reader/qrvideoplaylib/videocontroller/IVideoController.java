package com.qq.reader.qrvideoplaylib.videocontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qq.reader.qrvideoplaylib.commondata.IVideoData;
import com.qq.reader.qrvideoplaylib.videoplay.IVideoPlayer;

/**
 * The view laid over a VideoPlayerView that hears its play state and play mode, and, while the
 * progress timer runs, updates the progress once a second on the main thread.
 */
public abstract class IVideoController extends FrameLayout {

    private static final long PROGRESS_INTERVAL_MS = 1000L;

    protected IVideoPlayer mVideoPlayer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public IVideoController(@NonNull Context context) {
        super(context);
    }

    /** The player this controller drives (VideoPlayerView.setController hands it in). */
    public void setVideoPlayer(IVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    /** Starts (or restarts) the once-a-second progress updates. */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mHandler.post(mProgressTick);
    }

    protected void cancelUpdateProgressTimer() {
        mHandler.removeCallbacks(mProgressTick);
    }

    protected abstract String getVideoUrl();

    public abstract void onPlayModeChanged(int playMode);

    public abstract void onPlayStateChanged(int playState);

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    public abstract void reset();

    public abstract ImageView getImageView();

    public abstract void setVideoData(IVideoData videoData);

    protected abstract void updateProgress();
}

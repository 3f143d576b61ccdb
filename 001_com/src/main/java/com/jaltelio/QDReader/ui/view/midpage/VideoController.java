/*
 * A video controller for the qrvideoplaylib player. It keeps the URL taken from the video data and
 * turns the player's numeric play states into calls on a PlayStateListener. States 2 and 3 start
 * the base class's progress timer, and states 4 and 7 cancel it. Each timer tick runs
 * updateProgress, which passes position and duration to a ProgressListener. Both listeners are
 * optional and checked for null on every use.
 */
package com.jaltelio.QDReader.ui.view.midpage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qq.reader.qrvideoplaylib.commondata.IVideoData;
import com.qq.reader.qrvideoplaylib.videocontroller.IVideoController;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class VideoController extends IVideoController {
    private String videoUrl;
    private PlayStateListener playStateListener;
    private ProgressListener progressListener;

    public VideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void onPlayModeChanged(int playMode) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        AppMethodBeat.i(10477);
        // State 1 and state 5 only notify the listener and leave the timer alone. State 6 and any
        // value not listed fall through the switch with no effect.
        switch (playState) {
            case 1:
                if (playStateListener != null) {
                    playStateListener.onIdle();
                }
                break;
            case 2:
                startUpdateProgressTimer();
                if (playStateListener != null) {
                    playStateListener.onPlay();
                }
                break;
            case 3:
                startUpdateProgressTimer();
                if (playStateListener != null) {
                    playStateListener.onResume();
                }
                break;
            case 4:
                cancelUpdateProgressTimer();
                if (playStateListener != null) {
                    playStateListener.onPause();
                }
                break;
            case 5:
                if (playStateListener != null) {
                    playStateListener.onPrepared();
                }
                break;
            case 7:
                cancelUpdateProgressTimer();
                if (playStateListener != null) {
                    playStateListener.onComplete();
                }
                break;
        }
        AppMethodBeat.o(10477);
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
    }

    @Override
    protected void hideChangePosition() {
    }

    /**
     * Sets the ProgressListener that updateProgress reports to.
     */
    public void setPlayTimerListener(ProgressListener timerListener) {
        progressListener = timerListener;
    }

    /**
     * Cancels the progress timer and then reports onReset. The stored URL is kept.
     */
    @Override
    public void reset() {
        AppMethodBeat.i(10485);
        cancelUpdateProgressTimer();
        if (playStateListener != null) {
            playStateListener.onReset();
        }
        AppMethodBeat.o(10485);
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    /**
     * Null data or an empty path leaves the previous URL in place, so getVideoUrl keeps returning
     * the last non-empty path.
     */
    @Override
    public void setVideoData(IVideoData videoData) {
        AppMethodBeat.i(10497);
        if (videoData == null) {
            AppMethodBeat.o(10497);
            return;
        }
        if (!TextUtils.isEmpty(videoData.getVideoPath())) {
            videoUrl = videoData.getVideoPath();
        }
        AppMethodBeat.o(10497);
    }

    /**
     * Reads position and duration from the inherited mVideoPlayer on each timer tick. Nothing is
     * reported while no ProgressListener is set.
     */
    @Override
    protected void updateProgress() {
        AppMethodBeat.i(10506);
        if (progressListener != null) {
            progressListener.onProgress(mVideoPlayer.getCurrentPosition(),
                    mVideoPlayer.getDuration());
        }
        AppMethodBeat.o(10506);
    }


    /**
     * Each method matches one case of onPlayStateChanged, except onReset, which comes from reset.
     */
    public interface PlayStateListener {
        void onPlay();

        void onPrepared();

        void onIdle();

        void onReset();

        void onComplete();

        void onPause();

        void onResume();
    }

    public interface ProgressListener {
        void onProgress(long position, long duration);
    }

    public void setPlayStateChangeListener(PlayStateListener listener) {
        playStateListener = listener;
    }
}

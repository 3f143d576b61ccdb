/*
 * A TextureView that plays one video through an Android MediaPlayer and exposes it to a media
 * controller. Setting a URI releases any player and calls openVideo. openVideo only proceeds once
 * both a URI and a SurfaceTexture exist, so playback begins from setVideoURI or from the
 * texture-available callback, whichever comes second. Two fields drive everything: mCurrentState
 * tracks what the player has actually reached, and mTargetState records what callers asked for, so
 * a start() issued during preparation is honoured later by the prepared callback. Player callbacks
 * update these fields and notify the single caller-supplied listeners and every registered
 * MediaControlListener.
 */
package com.jaltelio.QDReader.framework.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import androidx.collection.ArraySet;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

@SuppressLint({"NewApi"})
public class QDVideoView extends TextureView implements MediaController.MediaPlayerControl {
    // Values for setShowMode, read only by resizeView: fit shrinks the box to sit inside the given
    // area, and fill grows it to cover the area.
    public static final int ASPECT_FILL_PARENT = 1;
    public static final int ASPECT_FIT_PARENT = 0;
    // Playback states held in mCurrentState and mTargetState; the code below writes the raw
    // numbers, so these names are the key to reading them.
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PREPARING = 1;
    private static final String TAG = "info";
    private BufferingListener bufferingListener;
    private int mAudioSession;
    private int mCurrentBufferPercentage;
    private int mCurrentState = 0;
    // Stores the latest percent for getBufferPercentage and forwards it to the optional
    // BufferingListener.
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            AppMethodBeat.i(78491);
            QDVideoView.this.mCurrentBufferPercentage = percent;
            if (QDVideoView.this.bufferingListener != null) {
                QDVideoView.this.bufferingListener.onBufferingUpdate2(mp, percent);
            }
            Log.d("info", "----------" + percent);
            AppMethodBeat.o(78491);
        }
    };
    // Marks both current and target state as PLAYBACK_COMPLETED, so a later texture size change
    // does not restart playback. It then releases the Surface and notifies the single completion
    // listener before every MediaControlListener.
    private MediaPlayer.OnCompletionListener mCompleteListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            AppMethodBeat.i(116895);
            QDVideoView.this.mCurrentState = 5;
            QDVideoView.this.mTargetState = 5;
            if (QDVideoView.this.mSurface != null) {
                QDVideoView.this.mSurface.release();
            }
            if (QDVideoView.this.mMediaController != null) {
                QDVideoView.this.mMediaController.hide();
            }
            if (QDVideoView.this.mOnCompletionListener != null) {
                QDVideoView.this.mOnCompletionListener.onCompletion(mp);
            }
            for (MediaControlListener listener : QDVideoView.this.mMediaControlListeners) {
                listener.onComplete();
            }
            AppMethodBeat.o(116895);
        }
    };
    private Context mContext;
    // Moves both states to STATE_ERROR, hides the controller and offers the error to the caller's
    // listener. Returning true tells MediaPlayer the error was handled, so it does not go on to
    // call the completion listener.
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            AppMethodBeat.i(78931);
            Log.d("info", "Error: " + framework_err + "," + impl_err);
            QDVideoView.this.mCurrentState = -1;
            QDVideoView.this.mTargetState = -1;
            if (QDVideoView.this.mMediaController != null) {
                QDVideoView.this.mMediaController.hide();
            }
            if (QDVideoView.this.mOnErrorListener == null || !QDVideoView.this.mOnErrorListener.onError(QDVideoView.this.mMediaPlayer, framework_err, impl_err)) {
                QDVideoView.this.getWindowToken();
            }
            AppMethodBeat.o(78931);
            return true;
        }
    };
    // Extra request headers for setDataSource; null selects the two-argument call. setVideoURI
    // does not clear them, so they stay in effect for later sources.
    private HashMap<String, String> header = null;
    // A set, so registering the same listener twice still notifies it once per event.
    private Set<MediaControlListener> mMediaControlListeners = new ArraySet<>();
    private QDMediaController mMediaController;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    // Runs when prepareAsync finishes. It sets STATE_PREPARED, tells the caller, reads the video
    // size for onMeasure and replays any pending seek. It starts playback only if start() was
    // called meanwhile (target STATE_PLAYING).
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            AppMethodBeat.i(99354);
            QDVideoView.this.mCurrentState = 2;
            if (QDVideoView.this.mOnPreparedListener != null) {
                QDVideoView.this.mOnPreparedListener.onPrepared(QDVideoView.this.mMediaPlayer);
            }
            if (QDVideoView.this.mMediaController != null) {
                QDVideoView.this.mMediaController.setEnabled(true);
            }
            QDVideoView.this.mVideoWidth = mp.getVideoWidth();
            QDVideoView.this.mVideoHeight = mp.getVideoHeight();
            // seekTo now sees a playback state, so it seeks immediately and clears
            // mSeekWhenPrepared.
            int seekToPosition = QDVideoView.this.mSeekWhenPrepared;
            if (seekToPosition != 0) {
                QDVideoView.this.seekTo(seekToPosition);
            }
            // The new video size changes what onMeasure reports, so layout is redone.
            QDVideoView.this.requestLayout();
            QDVideoView.this.invalidate();
            // Whether or not a video size is known (zero width or height, as with audio-only
            // media), playback starts here only when the target is STATE_PLAYING.
            if (QDVideoView.this.mVideoWidth == 0 || QDVideoView.this.mVideoHeight == 0) {
                if (QDVideoView.this.mTargetState == 3) {
                    QDVideoView.this.mMediaPlayer.start();
                    for (MediaControlListener listener : QDVideoView.this.mMediaControlListeners) {
                        listener.onStart();
                    }
                }
            } else if (QDVideoView.this.mTargetState == 3) {
                QDVideoView.this.mMediaPlayer.start();
                for (MediaControlListener listener2 : QDVideoView.this.mMediaControlListeners) {
                    listener2.onStart();
                }
            }
            AppMethodBeat.o(99354);
        }
    };
    // Told about each new frame drawn into the texture.
    PlayingListener playingListener;
    // ASPECT_FIT_PARENT or ASPECT_FILL_PARENT; resizeView resets any other value to fit.
    private int showMode;
    // Optional caller listener. It is given the raw callback width and height after the view's own
    // size fields have been updated.
    MediaPlayer.OnVideoSizeChangedListener sizeChangedListener;
    // Milliseconds to seek to once the player can seek; 0 means none, so a pending seek to the
    // very start is not replayed.
    private int mSeekWhenPrepared;
    // Wraps mSurfaceTexture for the player; openVideo recreates it on each call, and it is
    // released when the texture is destroyed.
    private Surface mSurface;
    // Refreshes the video size; layout is requested only once both dimensions are non-zero.
    private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            AppMethodBeat.i(110110);
            QDVideoView.this.mVideoWidth = mp.getVideoWidth();
            QDVideoView.this.mVideoHeight = mp.getVideoHeight();
            if (!(QDVideoView.this.mVideoWidth == 0 || QDVideoView.this.mVideoHeight == 0)) {
                QDVideoView.this.requestLayout();
            }
            if (QDVideoView.this.sizeChangedListener != null) {
                QDVideoView.this.sizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
            AppMethodBeat.o(110110);
        }
    };
    private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        // The first point at which a surface exists. openVideo is called again here because
        // setVideoURI may have run earlier and returned without a texture.
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            AppMethodBeat.i(81737);
            Log.d("info", "onSurfaceTextureAvailable.");
            QDVideoView.this.mSurfaceTexture = surface;
            QDVideoView.this.openVideo();
            AppMethodBeat.o(81737);
        }

        // Detaches the player from the surface before releasing the surface, but keeps the player,
        // so a later openVideo can attach a new texture to it. Returning true lets TextureView
        // release the SurfaceTexture itself.
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            AppMethodBeat.i(81752);
            if (QDVideoView.this.mMediaPlayer != null) {
                QDVideoView.this.mMediaPlayer.setSurface(null);
            }
            if (QDVideoView.this.mSurface != null) {
                QDVideoView.this.mSurface.release();
            }
            QDVideoView.this.mSurface = null;
            AppMethodBeat.o(81752);
            return true;
        }

        // Resumes playback when start was requested and the texture size now equals the video
        // size, such as a 1280x720 video on a 1280x720 texture. A pending seek is applied first;
        // any other size leaves the player alone.
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            AppMethodBeat.i(81746);
            Log.d("info", "onSurfaceTextureSizeChanged: " + width + "/" + height);
            boolean isValidState = QDVideoView.this.mTargetState == 3;
            boolean hasValidSize = QDVideoView.this.mVideoWidth == width && QDVideoView.this.mVideoHeight == height;
            if (QDVideoView.this.mMediaPlayer != null && isValidState && hasValidSize) {
                if (QDVideoView.this.mSeekWhenPrepared != 0) {
                    QDVideoView.this.seekTo(QDVideoView.this.mSeekWhenPrepared);
                }
                QDVideoView.this.start();
            }
            AppMethodBeat.o(81746);
        }

        // Called for each frame rendered into the texture, so the PlayingListener fires once per
        // frame.
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            AppMethodBeat.i(81754);
            if (QDVideoView.this.playingListener != null) {
                QDVideoView.this.playingListener.onPlayingUpdate();
            }
            AppMethodBeat.o(81754);
        }
    };
    private SurfaceTexture mSurfaceTexture;
    private int mTargetState = 0;
    private Uri mUri;
    private int mVideoHeight;
    private int mVideoWidth;

    // Receives every buffering percentage reported by the player.
    public interface BufferingListener {
        void onBufferingUpdate2(MediaPlayer mediaPlayer, int percent);
    }

    // Hooks shared by all registered listeners. onStart comes from start() and the prepared
    // callback, and onPause only when playback was actually paused. onStop comes from stopPlayback
    // when a player existed, and onComplete at the end of the media.
    public interface MediaControlListener {
        void onComplete();

        void onPause();

        void onStart();

        void onStop();
    }

    public interface PlayingListener {
        void onPlayingUpdate();
    }

    // Each constructor stores the context, which setDataSource and the pause broadcast need later,
    // then installs the texture listener.
    public QDVideoView(Context context) {
        super(context);
        AppMethodBeat.i(126021);
        this.mContext = context;
        initVideoView();
        AppMethodBeat.o(126021);
    }

    public QDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(126040);
        this.mContext = context;
        initVideoView();
        AppMethodBeat.o(126040);
    }

    public QDVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(126059);
        this.mContext = context;
        initVideoView();
        AppMethodBeat.o(126059);
    }

    // Consulted by mErrorListener after both states have already been set to STATE_ERROR.
    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.mOnErrorListener = errorListener;
    }

    public void setShowMode(int mode) {
        this.showMode = mode;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    public void setOnSizeChangeListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    // Called after the view has set STATE_PREPARED, but before the pending seek and the auto-start
    // run.
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener mediaPlayerListener) {
        this.mOnPreparedListener = mediaPlayerListener;
    }

    // Must be set before the player is created: openVideo passes it to the player only when
    // building one, so a later call does not reach an existing player.
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.mOnInfoListener = listener;
    }

    // Zero sizes make onMeasure fall back to the measure specs. The texture listener installed
    // here is what triggers openVideo once a surface exists.
    public void initVideoView() {
        AppMethodBeat.i(126068);
        this.mVideoHeight = 0;
        this.mVideoWidth = 0;
        setFocusable(false);
        setSurfaceTextureListener(this.mSurfaceTextureListener);
        AppMethodBeat.o(126068);
    }

    // Under AT_MOST (encoded as Integer.MIN_VALUE) the desired size is capped by the spec; for
    // example, a desired 800 with a limit of 600 gives 600. EXACTLY forces the spec size, and
    // UNSPECIFIED keeps the desired size.
    public int resolveAdjustedSize(int desiredSize, int measureSpec) {
        AppMethodBeat.i(126073);
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case Integer.MIN_VALUE:
                result = Math.min(desiredSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        AppMethodBeat.o(126073);
        return result;
    }

    // Headers set by an earlier setVideoUri call remain in effect for this path.
    public void setVideoPath(String path) {
        AppMethodBeat.i(126078);
        Log.d("info", "Setting video path to: " + path);
        setVideoURI(Uri.parse(path));
        AppMethodBeat.o(126078);
    }

    public void setVideoUri(Uri uri, HashMap<String, String> header) {
        AppMethodBeat.i(126082);
        this.header = header;
        setVideoURI(uri);
        AppMethodBeat.o(126082);
    }

    // Clears any pending seek and tears down the current player without touching the target state,
    // then tries to open the new source. If the texture is not ready yet, the texture-available
    // callback opens it later.
    public void setVideoURI(Uri uri) {
        AppMethodBeat.i(126087);
        this.mUri = uri;
        this.mSeekWhenPrepared = 0;
        requestLayout();
        invalidate();
        // Must come before openVideo, which only builds and prepares a player when mMediaPlayer is
        // null; otherwise the old source would simply be reattached.
        release(false);
        openVideo();
        AppMethodBeat.o(126087);
    }

    public Uri getUri() {
        return this.mUri;
    }

    // Unlike getCurrentPosition, this asks the player in any state, including while preparing, as
    // long as one exists.
    public int getCurrentTime() {
        AppMethodBeat.i(126292);
        int currentPosition = this.mMediaPlayer == null ? 0 : this.mMediaPlayer.getCurrentPosition();
        AppMethodBeat.o(126292);
        return currentPosition;
    }

    // Uses getDefaultSize: an UNSPECIFIED spec yields the video size, while AT_MOST and EXACTLY
    // yield the spec size. showMode plays no part here; aspect handling is left to resizeView.
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(126184);
        setMeasuredDimension(getDefaultSize(this.mVideoWidth, widthMeasureSpec), getDefaultSize(this.mVideoHeight, heightMeasureSpec));
        AppMethodBeat.o(126184);
    }

    // True only when a player exists and has reached PREPARED or a later state (PLAYING, PAUSED,
    // PLAYBACK_COMPLETED).
    private boolean isInPlaybackState() {
        return (this.mMediaPlayer == null || this.mCurrentState == -1 || this.mCurrentState == 0 || this.mCurrentState == 1) ? false : true;
    }

    // A fresh Surface is made from the current texture on every successful call, and the previous
    // Surface is released.
    public void openVideo() {
        AppMethodBeat.i(126149);
        if (this.mUri == null || this.mSurfaceTexture == null) {
            Log.d("info", "Cannot open video, uri or surface texture is null.");
            AppMethodBeat.o(126149);
            return;
        }
        // Ask music players to pause before the video starts
        this.mContext.sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "pause"));
        try {
            if (this.mSurface != null) {
                this.mSurface.release();
            }
            this.mSurface = new Surface(this.mSurfaceTexture);
            // The player is created and prepared only when there is none; when it already exists,
            // for example on resume after a new texture, only the surface below is swapped in.
            if (this.mMediaPlayer == null) {
                this.mMediaPlayer = new MediaPlayer();
                // Reuses an id from an earlier player or from getAudioSessionId, so every player
                // this view creates shares one audio session; otherwise it records the new
                // player's id.
                if (this.mAudioSession != 0) {
                    this.mMediaPlayer.setAudioSessionId(this.mAudioSession);
                } else {
                    this.mAudioSession = this.mMediaPlayer.getAudioSessionId();
                }
                this.mMediaPlayer.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
                this.mMediaPlayer.setOnCompletionListener(this.mCompleteListener);
                this.mMediaPlayer.setOnPreparedListener(this.mPreparedListener);
                this.mMediaPlayer.setOnErrorListener(this.mErrorListener);
                this.mMediaPlayer.setOnInfoListener(this.mOnInfoListener);
                this.mMediaPlayer.setOnVideoSizeChangedListener(this.mVideoSizeChangedListener);
                // Reset because the new source has buffered nothing yet.
                this.mCurrentBufferPercentage = 0;
                if (this.header != null) {
                    this.mMediaPlayer.setDataSource(this.mContext, this.mUri, this.header);
                } else {
                    this.mMediaPlayer.setDataSource(this.mContext, this.mUri);
                }
                this.mMediaPlayer.setAudioStreamType(3);
                this.mMediaPlayer.setScreenOnWhilePlaying(true);
                // The state stays PREPARING until mPreparedListener runs; seekTo and start calls
                // made meanwhile are only recorded.
                this.mMediaPlayer.prepareAsync();
                this.mCurrentState = 1;
            }
            this.mMediaPlayer.setSurface(this.mSurface);
        } catch (IllegalStateException e) {
            release(false);
            this.mCurrentState = -1;
            this.mTargetState = -1;
            Log.d("info", e.getMessage());
        } catch (IOException e2) {
            release(false);
            this.mCurrentState = -1;
            this.mTargetState = -1;
            Log.d("info", e2.getMessage());
        }
        AppMethodBeat.o(126149);
    }

    // Only stores the texture; openVideo must run afterwards for it to take effect.
    public void setSurfaceTexture(SurfaceTexture surface) {
        this.mSurfaceTexture = surface;
    }

    // Stops and frees the player. Unlike release, it leaves mCurrentState and mTargetState
    // unchanged.
    public void stopPlayback() {
        AppMethodBeat.i(126156);
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.stop();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            for (MediaControlListener listener : this.mMediaControlListeners) {
                listener.onStop();
            }
        }
        AppMethodBeat.o(126156);
    }

    // The old controller is hidden before the swap; the new controller must be non-null because
    // setPlayer is called on it directly.
    public void setMediaController(QDMediaController controller) {
        AppMethodBeat.i(126163);
        if (this.mMediaController != null) {
            this.mMediaController.hide();
        }
        this.mMediaController = controller;
        controller.setPlayer(this);
        AppMethodBeat.o(126163);
    }

    public void setOnBufferingListener(BufferingListener listener) {
        this.bufferingListener = listener;
    }

    public void addMediaControlListener(MediaControlListener listener) {
        AppMethodBeat.i(126281);
        this.mMediaControlListeners.add(listener);
        AppMethodBeat.o(126281);
    }

    public void setVisibility(int visibility) {
        AppMethodBeat.i(126286);
        System.out.println("setVisibility: " + visibility);
        super.setVisibility(visibility);
        AppMethodBeat.o(126286);
    }

    // Hides the controller at once, then resets and frees the player and returns to STATE_IDLE.
    // With false, the requested target survives: if start() had been called, a later openVideo
    // (for example from resume) auto-starts after preparation.
    public void release(boolean cleartargetstate) {
        AppMethodBeat.i(126176);
        Log.d("info", "Releasing media player.");
        if (this.mMediaController != null) {
            this.mMediaController.hideImmediately();
        }
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            this.mCurrentState = 0;
            if (cleartargetstate) {
                this.mTargetState = 0;
            }
        } else {
            Log.d("info", "Media player was null, did not release.");
        }
        AppMethodBeat.o(126176);
    }

    // Starts at once when prepared or later; otherwise it only records the request. The target is
    // set to STATE_PLAYING in both cases, for the prepared and size-changed callbacks to act on.
    public void start() {
        AppMethodBeat.i(126207);
        if (isInPlaybackState()) {
            this.mMediaPlayer.start();
            this.mCurrentState = 3;
            for (MediaControlListener listener : this.mMediaControlListeners) {
                listener.onStart();
            }
        } else {
            Log.d("info", "Could not start. Current state " + this.mCurrentState);
        }
        this.mTargetState = 3;
        AppMethodBeat.o(126207);
    }

    // Pauses and notifies only if the player is actually playing. The target becomes PAUSED in
    // every case, which cancels a pending auto-start after preparation.
    public void pause() {
        AppMethodBeat.i(126215);
        if (isInPlaybackState() && this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.pause();
            this.mCurrentState = 4;
            for (MediaControlListener listener : this.mMediaControlListeners) {
                listener.onPause();
            }
        }
        this.mTargetState = 4;
        AppMethodBeat.o(126215);
    }

    // Frees the player but keeps the target state, pairing with resume.
    public void suspend() {
        AppMethodBeat.i(126217);
        release(false);
        AppMethodBeat.o(126217);
    }

    // After suspend, this rebuilds and prepares a player from mUri. With a live player it only
    // swaps in a new Surface, and without a texture it does nothing.
    public void resume() {
        AppMethodBeat.i(126220);
        openVideo();
        AppMethodBeat.o(126220);
    }

    // -1 while the player is absent or not yet prepared; otherwise the duration in milliseconds
    // from MediaPlayer.
    public int getDuration() {
        AppMethodBeat.i(126222);
        if (isInPlaybackState()) {
            int duration = this.mMediaPlayer.getDuration();
            AppMethodBeat.o(126222);
            return duration;
        }
        AppMethodBeat.o(126222);
        return -1;
    }

    // 0 instead of querying the player when it is absent or not yet prepared.
    public int getCurrentPosition() {
        AppMethodBeat.i(126229);
        if (isInPlaybackState()) {
            int currentPosition = this.mMediaPlayer.getCurrentPosition();
            AppMethodBeat.o(126229);
            return currentPosition;
        }
        AppMethodBeat.o(126229);
        return 0;
    }

    // Before preparation the position is only remembered: seekTo(5000) while PREPARING stores
    // 5000, and the prepared callback seeks there. setVideoURI clears it.
    public void seekTo(int msec) {
        AppMethodBeat.i(126236);
        if (isInPlaybackState()) {
            this.mMediaPlayer.seekTo(msec);
            this.mSeekWhenPrepared = 0;
        } else {
            this.mSeekWhenPrepared = msec;
        }
        AppMethodBeat.o(126236);
    }

    public boolean isPlaying() {
        AppMethodBeat.i(126240);
        boolean playing = isInPlaybackState() && this.mMediaPlayer.isPlaying();
        AppMethodBeat.o(126240);
        return playing;
    }

    // The last value from the buffering callback, or 0 once the player is gone.
    public int getBufferPercentage() {
        if (this.mMediaPlayer != null) {
            return this.mCurrentBufferPercentage;
        }
        return 0;
    }

    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    // If no id has been assigned yet, a throwaway MediaPlayer is created just to read one and is
    // then released; openVideo reuses this id for its own player.
    public int getAudioSessionId() {
        AppMethodBeat.i(126264);
        if (this.mAudioSession == 0) {
            MediaPlayer foo = new MediaPlayer();
            this.mAudioSession = foo.getAudioSessionId();
            foo.release();
        }
        int audioSession = this.mAudioSession;
        AppMethodBeat.o(126264);
        return audioSession;
    }

    public void setOnPlayingListener(PlayingListener listener) {
        this.playingListener = listener;
    }

    // Reads mCurrentState only: set by the completion callback, and moved off it by start or
    // release.
    public boolean isComplete() {
        return this.mCurrentState == 5;
    }

    public boolean isPause() {
        return this.mCurrentState == 4;
    }

    // Resizes the view to the video's aspect ratio within the given box and centres it; does
    // nothing until the video size is known.
    public void resizeView(int width, int height) {
        AppMethodBeat.i(126315);
        if (this.mVideoWidth == 0 && this.mVideoHeight == 0) {
            AppMethodBeat.o(126315);
            return;
        }
        // Both ratios are width over height, so pvRatio > mvRatio means the box is wider than the
        // video.
        float pvRatio = (((float) width) * 1.0f) / ((float) height);
        float mvRatio = (((float) this.mVideoWidth) * 1.0f) / ((float) this.mVideoHeight);
        if (!(this.showMode == 0 || this.showMode == 1)) {
            this.showMode = 0;
        }
        if (this.showMode == 0) {
            // Fit example: box 1080x1920 (0.5625) and video 1280x720 (about 1.778) take the else
            // branch, so height = 1080 / 1.778 = 607, giving 1080x607.
            if (pvRatio > mvRatio) {
                width = (int) (((float) height) * mvRatio);
            } else {
                height = (int) (((float) width) / mvRatio);
            }
        } else if (this.showMode == 1) {
            // Fill example: the same box and video give width = 1920 * 1.778 = 3413, giving
            // 3413x1920, wider than the box.
            if (pvRatio > mvRatio) {
                height = (int) (((float) width) / mvRatio);
            } else {
                width = (int) (((float) height) * mvRatio);
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = 17;
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
        AppMethodBeat.o(126315);
    }
}

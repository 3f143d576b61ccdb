/*
 * Plays one video from a URI on a SurfaceView and offers it to controllers through
 * MediaController.MediaPlayerControl. Setting a URI or creating the surface calls openVideo, which
 * builds a MediaPlayer, attaches the internal listeners and prepares it asynchronously. The
 * prepared, size-changed and surface-changed callbacks then decide when playback really starts.
 * Two fields carry the state: currentState holds what the player has reached and targetState holds
 * what callers last asked for, so start, pause and seekTo calls made before preparation take
 * effect once it completes. Each internal listener updates these fields first and then forwards to
 * any listener set from outside.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jaltelio.QDReader.util.ScreenImageUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.Map;

public class QDSplashVideoView extends SurfaceView implements MediaController.MediaPlayerControl
{
    /**
     * Passed to requestAudioFocus as its stream argument. A value of 0 turns off the focus request
     * and the abandon calls that check this field. The constructor sets it to 1.
     */
    private int audioFocusType;
    /**
     * Stays 0 until a player or getAudioSessionId supplies an id. After that, each new player is
     * given this same id.
     */
    private int audioSessionId;
    private AudioManager audioManager;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private int bufferPercent;
    private boolean canPauseFlag;
    private boolean canSeekBackwardFlag;
    private boolean canSeekForwardFlag;
    /**
     * The code writes -1 after an error, 0 with no player, 1 while preparing, 2 once prepared, 3
     * in start, 4 in pause and 5 on completion. targetState uses the same values for the last
     * request.
     */
    private int currentState;
    /**
     * These are set by callers. The internal listeners below call them after updating state.
     */
    private MediaPlayer.OnCompletionListener externalCompletionListener;
    private MediaPlayer.OnErrorListener externalErrorListener;
    private MediaPlayer.OnInfoListener externalInfoListener;
    private MediaPlayer.OnPreparedListener externalPreparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer mediaPlayer;
    /**
     * Position in milliseconds to restore. seekTo sets it before preparation and saveAndPause sets
     * it while playing; onPrepared applies it and openVideo compares it with the duration.
     */
    private int savedPosition;
    private SurfaceHolder surfaceHolder;
    /**
     * Last size reported by surfaceChanged. A prepared player starts there only once this size
     * equals the video size.
     */
    private int surfaceHeight;
    private int surfaceWidth;
    private int targetState;
    private int videoHeight;
    private Uri videoUri;
    private Map<String, String> videoHeaders;
    private int videoWidth;
    SurfaceHolder.Callback surfaceCallback;

    public QDSplashVideoView(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public QDSplashVideoView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        AppMethodBeat.i(11053);
        // Each new size from the player is fixed on the surface buffer and layout is redone, so
        // onMeasure uses the new ratio. A zero dimension is ignored.
        this.videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
        {
            @Override
            public void onVideoSizeChanged(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2)
            {
                AppMethodBeat.i(10088);
                QDSplashVideoView.this.videoWidth = paramAnonymousMediaPlayer.getVideoWidth();
                QDSplashVideoView.this.videoHeight = paramAnonymousMediaPlayer.getVideoHeight();
                if ((QDSplashVideoView.this.videoWidth != 0) && (QDSplashVideoView.this.videoHeight != 0))
                {
                    QDSplashVideoView.this.getHolder().setFixedSize(QDSplashVideoView.this.videoWidth, QDSplashVideoView.this.videoHeight);
                    QDSplashVideoView.this.requestLayout();
                }
                AppMethodBeat.o(10088);
            }
        };
        this.preparedListener = new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer paramAnonymousMediaPlayer)
            {
                AppMethodBeat.i(11372);
                QDSplashVideoView.this.currentState = 2;
                QDSplashVideoView.this.canSeekForwardFlag = true;
                QDSplashVideoView.this.canSeekBackwardFlag = true;
                QDSplashVideoView.this.canPauseFlag = true;
                // The caller's prepared listener runs before the saved position is applied and
                // before any automatic start.
                if (QDSplashVideoView.this.externalPreparedListener != null) {
                    QDSplashVideoView.this.externalPreparedListener.onPrepared(QDSplashVideoView.this.mediaPlayer);
                }
                QDSplashVideoView.this.videoWidth = paramAnonymousMediaPlayer.getVideoWidth();
                QDSplashVideoView.this.videoHeight = paramAnonymousMediaPlayer.getVideoHeight();
                // A seek requested before preparation is applied here. currentState is already 2,
                // so seekTo goes straight to the player.
                int i = QDSplashVideoView.this.savedPosition;
                if (i != 0) {
                    QDSplashVideoView.this.seekTo(i);
                }
                if ((QDSplashVideoView.this.videoWidth != 0) && (QDSplashVideoView.this.videoHeight != 0))
                {
                    QDSplashVideoView.this.getHolder().setFixedSize(QDSplashVideoView.this.videoWidth, QDSplashVideoView.this.videoHeight);
                    // If the surface already has the video's size, playback starts here. Otherwise
                    // surfaceChanged starts it once setFixedSize has taken effect.
                    if ((QDSplashVideoView.this.surfaceWidth == QDSplashVideoView.this.videoWidth) && (QDSplashVideoView.this.surfaceHeight == QDSplashVideoView.this.videoHeight) && (QDSplashVideoView.this.targetState == 3)) {
                        QDSplashVideoView.this.start();
                    }
                }
                else if (QDSplashVideoView.this.targetState == 3)
                {
                    QDSplashVideoView.this.start();
                }
                AppMethodBeat.o(11372);
            }
        };
        this.completionListener = new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer paramAnonymousMediaPlayer)
            {
                AppMethodBeat.i(10574);
                // Raises savedPosition to the full duration, so a later openVideo sees the two as
                // equal and keeps the finished video paused instead of starting it again.
                if (QDSplashVideoView.this.savedPosition < paramAnonymousMediaPlayer.getDuration()) {
                    QDSplashVideoView.this.savedPosition = paramAnonymousMediaPlayer.getDuration();
                }
                QDSplashVideoView.this.currentState = 5;
                QDSplashVideoView.this.targetState = 5;
                if (QDSplashVideoView.this.externalCompletionListener != null) {
                    QDSplashVideoView.this.externalCompletionListener.onCompletion(QDSplashVideoView.this.mediaPlayer);
                }
                // Focus is abandoned only when openVideo would have requested it.
                if (QDSplashVideoView.this.audioFocusType != 0) {
                    QDSplashVideoView.this.audioManager.abandonAudioFocus(null);
                }
                AppMethodBeat.o(10574);
            }
        };
        this.infoListener = new MediaPlayer.OnInfoListener()
        {
            @Override
            public boolean onInfo(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2)
            {
                AppMethodBeat.i(10901);
                // The caller's return value is ignored and the player is always told the info was
                // handled.
                if (QDSplashVideoView.this.externalInfoListener != null) {
                    QDSplashVideoView.this.externalInfoListener.onInfo(paramAnonymousMediaPlayer, paramAnonymousInt1, paramAnonymousInt2);
                }
                AppMethodBeat.o(10901);
                return true;
            }
        };
        this.errorListener = new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2)
            {
                AppMethodBeat.i(11408);
                Log.d("QDSplashVideoView", "Error: " + paramAnonymousInt1 + "," + paramAnonymousInt2);
                // Both states go to -1, so isInPlaybackState turns false and the position,
                // duration and play calls stop reaching the player.
                QDSplashVideoView.this.currentState = -1;
                QDSplashVideoView.this.targetState = -1;
                if (QDSplashVideoView.this.externalErrorListener != null)
                {
                    // The caller's answer is passed back, or false when no caller is set. For
                    // errors the player reports itself, false makes MediaPlayer call the
                    // completion listener next, which moves both states to 5.
                    boolean bool = QDSplashVideoView.this.externalErrorListener.onError(QDSplashVideoView.this.mediaPlayer, paramAnonymousInt1, paramAnonymousInt2);
                    AppMethodBeat.o(11408);
                    return bool;
                }
                AppMethodBeat.o(11408);
                return false;
            }
        };
        this.bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener()
        {
            @Override
            public void onBufferingUpdate(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt)
            {
                AppMethodBeat.i(11378);
                // Kept so getBufferPercentage can answer without asking the player. openVideo
                // resets it to 0.
                QDSplashVideoView.this.bufferPercent = paramAnonymousInt;
                AppMethodBeat.o(11378);
            }
        };
        this.surfaceCallback = new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceChanged(SurfaceHolder paramAnonymousSurfaceHolder, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
            {
                AppMethodBeat.i(9610);
                QDSplashVideoView.this.surfaceWidth = paramAnonymousInt2;
                QDSplashVideoView.this.surfaceHeight = paramAnonymousInt3;
                // Playback starts here only when a player exists, start was the last request, and
                // the new surface size equals the video size that setFixedSize asked for. start
                // itself still leaves a player that is only preparing alone.
                int i = QDSplashVideoView.this.targetState == 3 ? 1 : 0;
                int j;
                if ((QDSplashVideoView.this.videoWidth != paramAnonymousInt2) || (QDSplashVideoView.this.videoHeight != paramAnonymousInt3)) {
                    j = 0;
                } else {
                    j = 1;
                }
                if ((QDSplashVideoView.this.mediaPlayer != null) && (i != 0) && (j != 0)) {
                    QDSplashVideoView.this.start();
                }
                // The new holder is stored and handed to an existing player on every change.
                QDSplashVideoView.this.surfaceHolder = paramAnonymousSurfaceHolder;
                if (QDSplashVideoView.this.mediaPlayer != null) {
                    QDSplashVideoView.this.mediaPlayer.setDisplay(QDSplashVideoView.this.surfaceHolder);
                }
                AppMethodBeat.o(9610);
            }

            @Override
            public void surfaceCreated(SurfaceHolder paramAnonymousSurfaceHolder)
            {
                AppMethodBeat.i(9615);
                QDSplashVideoView.this.surfaceHolder = paramAnonymousSurfaceHolder;
                // Puts the surface above the window, then opens the video. This is a first open if
                // a URI was set before the surface existed, or a reattach of a kept player.
                QDSplashVideoView.this.setZOrderOnTop(true);
                QDSplashVideoView.this.setZOrderMediaOverlay(true);
                QDSplashVideoView.this.openVideo();
                AppMethodBeat.o(9615);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder paramAnonymousSurfaceHolder)
            {
                AppMethodBeat.i(9621);
                // Only the holder is dropped. The player is kept, so the next surfaceCreated
                // reuses it through openVideo.
                QDSplashVideoView.this.surfaceHolder = null;
                AppMethodBeat.o(9621);
            }
        };
        // Focus requests are on by default. The video size starts at 0, so onMeasure falls back to
        // the spec sizes until a size is known.
        this.audioFocusType = 1;
        this.videoWidth = 0;
        this.videoHeight = 0;
        // The "audio" service is the AudioManager used for the focus calls.
        this.audioManager = ((AudioManager)paramContext.getSystemService("audio"));
        // openVideo, reached from surfaceCreated, installs the listeners built above on each new
        // player.
        getHolder().addCallback(this.surfaceCallback);
        getHolder().setType(3);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Both states start at 0, the same value used when no player exists.
        this.currentState = 0;
        this.targetState = 0;
        AppMethodBeat.o(11053);
    }

    // Fits the view to the video's aspect ratio within the measure specs.
    private void measureVideoSize(int paramInt1, int paramInt2)
    {
        AppMethodBeat.i(11137);
        // Without a known video size, getDefaultSize returns the spec size for AT_MOST and EXACTLY
        // and 0 for UNSPECIFIED, and those values are what get set.
        int width = getDefaultSize(this.videoWidth, paramInt1);
        int height = getDefaultSize(this.videoHeight, paramInt2);
        if ((this.videoWidth > 0) && (this.videoHeight > 0))
        {
            int widthMode = View.MeasureSpec.getMode(paramInt1);
            int widthSize = View.MeasureSpec.getSize(paramInt1);
            int heightMode = View.MeasureSpec.getMode(paramInt2);
            int heightSize = View.MeasureSpec.getSize(paramInt2);
            // width starts at the spec width; the branches below replace it where the ratio
            // requires.
            width = widthSize;
            if ((widthMode == View.MeasureSpec.EXACTLY) && (heightMode == View.MeasureSpec.EXACTLY))
            {
                // When both sides are fixed, the ratios are compared by cross-multiplying.
                // Example: a 1080x1920 video in 1080x1080 gives 1080*1080=1166400 <
                // 1080*1920=2073600, so the width becomes 1080*1080/1920=607 and the height stays
                // 1080.
                if (this.videoWidth * heightSize < widthSize * this.videoHeight)
                {
                    width = this.videoWidth * heightSize / this.videoHeight;
                    height = heightSize;
                }
                else if (this.videoWidth * heightSize > widthSize * this.videoHeight)
                {
                    height = this.videoHeight * widthSize / this.videoWidth;
                }
                else
                {
                    height = heightSize;
                }
            }
            else if (widthMode == View.MeasureSpec.EXACTLY)
            {
                // When only the width is fixed, the height follows the ratio and is capped by an
                // AT_MOST height without changing the width.
                height = this.videoHeight * widthSize / this.videoWidth;
                if ((heightMode == View.MeasureSpec.AT_MOST) && (height > heightSize))
                {
                    height = heightSize;
                }
            }
            else if (heightMode == View.MeasureSpec.EXACTLY)
            {
                // When only the height is fixed, the width follows the ratio unless it would pass
                // an AT_MOST width. In that case the spec width set above is kept.
                paramInt1 = this.videoWidth * heightSize / this.videoHeight;
                if ((widthMode != View.MeasureSpec.AT_MOST) || (paramInt1 <= widthSize))
                {
                    width = paramInt1;
                }
                height = heightSize;
            }
            else
            {
                // When neither side is fixed, the video's own size is the start. It shrinks to an
                // AT_MOST height keeping the ratio. If it is then still wider than an AT_MOST
                // width, that width is taken and the height is recomputed from it.
                if ((heightMode == View.MeasureSpec.AT_MOST) && (this.videoHeight > heightSize))
                {
                    paramInt1 = heightSize * this.videoWidth / this.videoHeight;
                    paramInt2 = heightSize;
                }
                else
                {
                    paramInt1 = this.videoWidth;
                    paramInt2 = this.videoHeight;
                }
                if ((widthMode == View.MeasureSpec.AT_MOST) && (paramInt1 > widthSize))
                {
                    height = this.videoHeight * widthSize / this.videoWidth;
                }
                else
                {
                    width = paramInt1;
                    height = paramInt2;
                }
            }
        }
        setMeasuredDimension(width, height);
        AppMethodBeat.o(11137);
    }

    private boolean isInPlaybackState()
    {
        // True only when a player exists and it has been prepared, meaning states 2 to 5. Idle,
        // preparing and error all return false.
        return (this.mediaPlayer != null) && (this.currentState != -1) && (this.currentState != 0) && (this.currentState != 1);
    }

    private void openVideo()
    {
        AppMethodBeat.i(11235);
        // With a player already present, only the surface is re-attached. Playback goes on when
        // start was the last request and the video has not finished (onCompletion raises
        // savedPosition to the duration); otherwise it stays paused.
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            if ((this.savedPosition != this.mediaPlayer.getDuration()) && (this.targetState == 3)) {
                this.mediaPlayer.start();
            } else {
                this.mediaPlayer.pause();
            }
        }
        else
        {
            // Nothing is built without a URI or a surface. setVideoUriWithHeaders and
            // surfaceCreated both call this method, so whichever runs second opens the video.
            if ((this.videoUri == null) || (this.surfaceHolder == null))
            {
                AppMethodBeat.o(11235);
                return;
            }
            releaseMediaPlayer(false);
            if (this.audioFocusType != 0) {
                this.audioManager.requestAudioFocus(null, this.audioFocusType, 0);
            }
            try
            {
                this.mediaPlayer = new MediaPlayer();
                Context localContext = getContext();
                // The first player supplies the session id, and each later player is given the
                // same one.
                if (this.audioSessionId != 0) {
                    this.mediaPlayer.setAudioSessionId(this.audioSessionId);
                } else {
                    this.audioSessionId = this.mediaPlayer.getAudioSessionId();
                }
                // All listeners are set before prepareAsync, so the prepared and size callbacks
                // have handlers when they arrive.
                this.mediaPlayer.setOnPreparedListener(this.preparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
                this.mediaPlayer.setOnCompletionListener(this.completionListener);
                this.mediaPlayer.setOnErrorListener(this.errorListener);
                this.mediaPlayer.setOnInfoListener(this.infoListener);
                this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingUpdateListener);
                this.bufferPercent = 0;
                this.mediaPlayer.setDataSource(localContext, this.videoUri, this.videoHeaders);
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                this.mediaPlayer.prepareAsync();
                // preparedListener moves the state on when preparation ends. Until then, state 1
                // keeps isInPlaybackState false.
                this.currentState = 1;
            }
            catch (IOException localIOException)
            {
                Log.w("QDSplashVideoView", "Unable to open content: " + this.videoUri, localIOException);
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 1002);
            }
            catch (IllegalArgumentException localIllegalArgumentException)
            {
                Log.w("QDSplashVideoView", "Unable to open content: " + this.videoUri, localIllegalArgumentException);
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 1003);
            }
            catch (IllegalStateException localIllegalStateException)
            {
                Log.w("QDSplashVideoView", "Unable to open content: " + this.videoUri, localIllegalStateException);
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 1001);
            }
        }
        AppMethodBeat.o(11235);
    }

    private void releaseMediaPlayer(boolean paramBoolean)
    {
        AppMethodBeat.i(11251);
        if (this.mediaPlayer != null)
        {
            // The player is reset and then released. currentState returns to 0, but targetState
            // does too only when the argument is true, and no call in this class passes true.
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (paramBoolean) {
                this.targetState = 0;
            }
            if (this.audioFocusType != 0) {
                this.audioManager.abandonAudioFocus(null);
            }
        }
        AppMethodBeat.o(11251);
    }

    @Override
    public boolean canPause()
    {
        return this.canPauseFlag;
    }

    @Override
    public boolean canSeekBackward()
    {
        return this.canSeekBackwardFlag;
    }

    @Override
    public boolean canSeekForward()
    {
        return this.canSeekForwardFlag;
    }

    @Override
    public CharSequence getAccessibilityClassName()
    {
        AppMethodBeat.i(11146);
        String str = VideoView.class.getName();
        AppMethodBeat.o(11146);
        return str;
    }

    @Override
    public int getAudioSessionId()
    {
        AppMethodBeat.i(11325);
        // With no id yet, a short-lived player is created only to obtain one and is then released.
        // openVideo later gives that id to the real player.
        if (this.audioSessionId == 0)
        {
            MediaPlayer localMediaPlayer = new MediaPlayer();
            this.audioSessionId = localMediaPlayer.getAudioSessionId();
            localMediaPlayer.release();
        }
        int i = this.audioSessionId;
        AppMethodBeat.o(11325);
        return i;
    }

    @Override
    public int getBufferPercentage()
    {
        // Reports 0 when there is no player; otherwise it reports the last value from the
        // buffering listener.
        if (this.mediaPlayer != null) {
            return this.bufferPercent;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition()
    {
        AppMethodBeat.i(11281);
        if (isInPlaybackState())
        {
            int i = this.mediaPlayer.getCurrentPosition();
            AppMethodBeat.o(11281);
            return i;
        }
        AppMethodBeat.o(11281);
        return 0;
    }

    @Override
    public int getDuration()
    {
        AppMethodBeat.i(11276);
        // Before preparation this returns -1, and getCurrentPosition returns 0, without touching
        // the player.
        if (isInPlaybackState())
        {
            int i = this.mediaPlayer.getDuration();
            AppMethodBeat.o(11276);
            return i;
        }
        AppMethodBeat.o(11276);
        return -1;
    }

    @Override
    public boolean isPlaying()
    {
        AppMethodBeat.i(11296);
        boolean bool = (isInPlaybackState()) && (this.mediaPlayer.isPlaying());
        AppMethodBeat.o(11296);
        return bool;
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        AppMethodBeat.i(11086);
        if ((this.videoWidth > 0) && (this.videoHeight > 0))
        {
            int k = View.MeasureSpec.getMode(paramInt1);
            int m = View.MeasureSpec.getSize(paramInt1);
            int n = View.MeasureSpec.getMode(paramInt2);
            int i1 = View.MeasureSpec.getSize(paramInt2);
            // 1073741824 is the value of MeasureSpec.EXACTLY. When both sides are exact,
            // ScreenImageUtil chooses which side is kept.
            if ((k == 1073741824) && (n == 1073741824))
            {
                // 0: scale height from the width, 1: scale width from the height
                int i = ScreenImageUtil.chooseFitMode(this.videoWidth, this.videoHeight, m, i1);
                if (i == 0) {
                    // Example for mode 0: width 1080 and a 1920x1080 video give
                    // 1080/1920*1080=607.5, which the cast turns into 607. Any other mode keeps
                    // both spec sizes.
                    i1 = (int)(m * 1.0F / this.videoWidth * this.videoHeight);
                } else if (i == 1) {
                    m = (int)(i1 * 1.0F / this.videoHeight * this.videoWidth);
                }
                setMeasuredDimension(m, i1);
            }
            else
            {
                measureVideoSize(paramInt1, paramInt2);
            }
        }
        else
        {
            // With no known video size, measureVideoSize falls back to the spec sizes.
            measureVideoSize(paramInt1, paramInt2);
        }
        AppMethodBeat.o(11086);
    }

    @Override
    public void pause()
    {
        AppMethodBeat.i(11263);
        if ((isInPlaybackState()) && (this.mediaPlayer.isPlaying()))
        {
            this.mediaPlayer.pause();
            this.currentState = 4;
        }
        // The request is recorded even when nothing is playing, so onPrepared, surfaceChanged and
        // openVideo will not start playback later.
        this.targetState = 4;
        AppMethodBeat.o(11263);
    }

    public void resume()
    {
        AppMethodBeat.i(11271);
        // With a kept player, this reattaches the surface and then starts or pauses it. With no
        // player, it builds one if a URI and a surface exist.
        openVideo();
        AppMethodBeat.o(11271);
    }

    public void saveAndPause()
    {
        AppMethodBeat.i(11061);
        // The position is recorded only while playing and past the saved one. Neither state field
        // changes, so if targetState is still 3 the next openVideo starts the player again from
        // where it stopped.
        if ((this.mediaPlayer != null) && (this.savedPosition < this.mediaPlayer.getCurrentPosition()) && (this.mediaPlayer.isPlaying()))
        {
            this.savedPosition = this.mediaPlayer.getCurrentPosition();
            this.mediaPlayer.pause();
        }
        AppMethodBeat.o(11061);
    }

    @Override
    public void seekTo(int paramInt)
    {
        AppMethodBeat.i(11288);
        // Before preparation the position is only stored, and onPrepared seeks to it.
        if (isInPlaybackState()) {
            this.mediaPlayer.seekTo(paramInt);
        } else {
            this.savedPosition = paramInt;
        }
        AppMethodBeat.o(11288);
    }

    public void setAudioFocusRequest(int paramInt)
    {
        // A value of 0 stops openVideo from requesting focus and stops the completion and release
        // paths from abandoning it. stopPlayback abandons focus whatever this value is.
        this.audioFocusType = paramInt;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener paramOnCompletionListener)
    {
        this.externalCompletionListener = paramOnCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener paramOnErrorListener)
    {
        this.externalErrorListener = paramOnErrorListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener paramOnInfoListener)
    {
        this.externalInfoListener = paramOnInfoListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener paramOnPreparedListener)
    {
        this.externalPreparedListener = paramOnPreparedListener;
    }

    public void setVideoHeight(int paramInt)
    {
        // Lets onMeasure size the view before the player reports a size. onPrepared and the
        // size-change listener overwrite it.
        this.videoHeight = paramInt;
    }

    public void setVideoPath(String paramString)
    {
        AppMethodBeat.i(11157);
        setVideoURI(Uri.parse(paramString));
        AppMethodBeat.o(11157);
    }

    public void setVideoURI(Uri paramUri)
    {
        AppMethodBeat.i(11161);
        setVideoUriWithHeaders(paramUri, null);
        AppMethodBeat.o(11161);
    }

    public void setVideoUriWithHeaders(Uri paramUri, Map<String, String> paramMap)
    {
        AppMethodBeat.i(11169);
        this.videoUri = paramUri;
        this.videoHeaders = paramMap;
        // The saved position is cleared and the current player is released with targetState kept.
        // A new open is then tried, and without a surface it waits for surfaceCreated.
        this.savedPosition = 0;
        releaseMediaPlayer(false);
        openVideo();
        requestLayout();
        invalidate();
        AppMethodBeat.o(11169);
    }

    public void setVideoWidth(int paramInt)
    {
        this.videoWidth = paramInt;
    }

    @Override
    public void start()
    {
        AppMethodBeat.i(11260);
        if (isInPlaybackState())
        {
            this.mediaPlayer.start();
            this.currentState = 3;
        }
        // The request is recorded either way. Before preparation, onPrepared or surfaceChanged
        // performs the actual start.
        this.targetState = 3;
        AppMethodBeat.o(11260);
    }

    public void stopPlayback()
    {
        AppMethodBeat.i(11181);
        if (this.mediaPlayer != null)
        {
            // Unlike releaseMediaPlayer, this stops the player instead of resetting it, clears
            // targetState as well, and abandons focus without checking audioFocusType.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            this.targetState = 0;
            this.audioManager.abandonAudioFocus(null);
        }
        AppMethodBeat.o(11181);
    }
}

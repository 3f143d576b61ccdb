/*
 * A FrameLayout that plays one video with MediaPlayer, drawn onto a TextureView inside an inner
 * container that also holds an attached controller view. Playback starts when start() registers
 * this view with VideoPlayerManager, takes audio focus, creates the player and attaches the
 * texture view. When the texture's surface becomes available, openMediaPlayer() sets the data
 * source and prepares it asynchronously. The MediaPlayer callbacks then move the integer state in
 * mCurrentState and report each change to the controller. setController() must be called before
 * start(), because the prepare and callback paths call the controller without a null check.
 */
package com.qq.reader.qrvideoplaylib.videoplay;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.reader.qrvideoplaylib.listener.VideoPlayListener;
import com.qq.reader.qrvideoplaylib.utility.VideoLogUtil;
import com.qq.reader.qrvideoplaylib.utility.VideoUtil;
import com.qq.reader.qrvideoplaylib.videocontroller.IVideoController;
import com.qq.reader.qrvideoplaylib.videomanager.VideoPlayerManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.Map;

public class VideoPlayerView extends FrameLayout implements IVideoPlayer, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * Optional; onError() notifies it before the error state is set.
     */
    private VideoPlayListener.OnErrorListener mErrorListener;
    protected Context mContext;
    private FrameLayout mContainer;
    protected TourTextureView mTextureView;
    /**
     * Kept across detach and reattach of the texture view; it is non-null only after the first
     * onSurfaceTextureAvailable() and until releasePlayer().
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;         //将mSurfaceTexture包装成一个Surface，在必要的时候使用。
    private MediaPlayer mMediaPlayer;
    /**
     * An empty or null url makes openMediaPlayer() return without preparing.
     */
    private String mUrl;
    /**
     * With a header map set, the url is parsed as a Uri and passed together with the headers;
     * otherwise it is given as a plain path.
     */
    private Map<String, String> mHeader;
    private AudioManager mAudioManager;
    private IVideoController mController;
    /**
     * Set from the player in onVideoSizeChanged() and reused by onSizeChanged(); both stay 0 until
     * the first size report.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
    // 5 buffering while playing, 6 buffering while paused, 7 completed
    public int mCurrentState;
    // 1001 normal, 1002 full screen
    private int mCurrentMode;
    /**
     * Last percent reported by onBufferingUpdate().
     */
    private int mBufferPercentage;
    /**
     * Millisecond offset applied in onPrepared(); it is not cleared afterwards, so a later
     * prepare, such as restart() after an error, seeks to it again.
     */
    private int skipToPosition;
    /**
     * Created only by init(String), behind the container, so the container draws on top of it.
     */
    private ImageView mImageView;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(44697);
        // Start idle and in normal mode, with no seek offset.
        mCurrentState = 0;
        mCurrentMode = 1001;
        skipToPosition = 0;
        mContext = context;
        // Creates the container here, so setController() and addTextureView() can use it right
        // after construction.
        init();
        AppMethodBeat.o(44697);
    }

    public void init() {
        AppMethodBeat.i(44699);
        // The guard keeps repeated calls from stacking more containers.
        if (mContainer == null) {
            mContainer = new FrameLayout(mContext);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            addView(mContainer, params);
        }
        AppMethodBeat.o(44699);
    }

    public void init(String coverImg) {
        AppMethodBeat.i(44702);
        // Adds the image view before the container, so it sits below it in drawing order; nothing
        // is added if a container already exists.
        if (mContainer == null) {

            mImageView = new ImageView(mContext);
            mImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addView(mImageView);

            mContainer = new FrameLayout(mContext);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            addView(mContainer, params);

        }
        AppMethodBeat.o(44702);
    }


    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppMethodBeat.i(44704);
        // On the first surface the player is opened. On later attaches the stored texture is
        // handed back to the view, so the same texture stays in use on API 16 and above.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface;
            openMediaPlayer();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }
        AppMethodBeat.o(44704);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is stored tells TextureView not to release it;
        // releasePlayer() releases it instead.
        boolean isKeepSurface = true;
        if (mSurfaceTexture != null && isKeepSurface) {
            return false;
        }
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        AppMethodBeat.i(44684);
        // Picks the layout type from the video's own size rather than the callback arguments:
        // 1920x1080 gives type 1, while 720x1280 and square 640x640 both give type 2.
        int videoWindowWidth = mTextureView.getWidth();
        int videoWindowHeight = mTextureView.getHeight();
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();

        int realWidth = mVideoWidth;
        int realHeight = mVideoHeight;

        // 1 for landscape video, 2 for portrait video
        if (realWidth > realHeight) {
            mTextureView.adapterCooperateVideoListSize(realWidth, realHeight, videoWindowWidth, videoWindowHeight, 1);
        } else {
            mTextureView.adapterCooperateVideoListSize(realWidth, realHeight, videoWindowWidth, videoWindowHeight, 2);
        }
        AppMethodBeat.o(44684);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(44690);
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplies the fit with the stored video size when the view is resized. Before any video
        // size is known, both are 0 and type 2 is used.
        if (mTextureView != null) {
            int videoWindowWidth = mTextureView.getWidth();
            int videoWindowHeight = mTextureView.getHeight();
            int realWidth = mVideoWidth;
            int realHeight = mVideoHeight;

            if (realWidth > realHeight) {
                mTextureView.adapterCooperateVideoListSize(realWidth, realHeight, videoWindowWidth, videoWindowHeight, 1);
            } else {
                mTextureView.adapterCooperateVideoListSize(realWidth, realHeight, videoWindowWidth, videoWindowHeight, 2);
            }
        }
        AppMethodBeat.o(44690);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppMethodBeat.i(44677);
        // Playback starts before the seek. The seek then triggers onSeekComplete(), which starts
        // the player again and sets state 3.
        mp.start();
        if (skipToPosition != 0) {
            mp.seekTo(skipToPosition);
        }
        // Prepared (2) is reported even though the player is already started; state 3 follows from
        // onInfo() rendering start or from onSeekComplete().
        mCurrentState = 2;
        mController.onPlayStateChanged(mCurrentState);
        AppMethodBeat.o(44677);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppMethodBeat.i(44646);
        mCurrentState = 7;
        mController.onPlayStateChanged(mCurrentState);
        AppMethodBeat.o(44646);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppMethodBeat.i(44654);
        // The listener hears the error codes first. Returning true below tells MediaPlayer the
        // error was handled, so onCompletion() is not called for it.
        if (mErrorListener != null) {
            mErrorListener.onErrorListener(what, extra);
        }
        mCurrentState = -1;
        mController.onPlayStateChanged(mCurrentState);
        VideoLogUtil.d("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
        AppMethodBeat.o(44654);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        AppMethodBeat.i(44672);
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { //播放器开始渲染
            mCurrentState = 3;
            mController.onPlayStateChanged(mCurrentState);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { //MediaPlayer暂时不播放，以缓冲更多的数据
            // Buffering keeps the paused/playing distinction: paused 4 or 6 becomes 6, and any
            // other state, such as playing 3, becomes 5.
            if (mCurrentState == 4 || mCurrentState == 6) {
                mCurrentState = 6;
            } else {
                mCurrentState = 5;
            }
            mController.onPlayStateChanged(mCurrentState);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) { //填充缓冲区后，MediaPlayer恢复播放/暂停
            // Only buffering states are mapped back: 5 becomes playing 3 and 6 becomes paused 4;
            // any other state is left as it is.
            if (mCurrentState == 5) {
                mCurrentState = 3;
                mController.onPlayStateChanged(mCurrentState);
            }
            if (mCurrentState == 6) {
                mCurrentState = 4;
                mController.onPlayStateChanged(mCurrentState);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
            Log.d("视频","视频不能seekTo");
        }
        AppMethodBeat.o(44672);
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        AppMethodBeat.i(44692);
        // After any seek, whether from seekTo(), the offset in onPrepared() or restart() after
        // completion, playback resumes and state 3 is reported.
        if (mp == null) {
            AppMethodBeat.o(44692);
            return;
        }
        mp.start();
        mCurrentState = 3;
        mController.onPlayStateChanged(mCurrentState);
        AppMethodBeat.o(44692);
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == 0;
    }

    @Override
    public boolean isPreparing() {
        return mCurrentState == 1;
    }

    @Override
    public boolean isPrepared() {
        return mCurrentState == 2;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == 3;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == 4;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == 5;
    }


    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == 6;
    }

    @Override
    public boolean isError() {
        return mCurrentState == -1;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == 7;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentMode == 1002;
    }

    @Override
    public boolean isNormal() {
        return mCurrentMode == 1001;
    }

    /**
     * Called from onSurfaceTextureAvailable() and from restart() in the error state. It needs
     * mMediaPlayer from initMediaPlayer() and a stored surface texture, so it must come after
     * start().
     */
    private void openMediaPlayer() {
        AppMethodBeat.i(44826);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        try {
            // With an empty url this returns with the state left unchanged. An IOException below
            // is logged and reported through onError, which sets the error state.
            if (TextUtils.isEmpty(mUrl)) {
                AppMethodBeat.o(44826);
                return;
            }
            // Headers are used only when both a header map and a context exist.
            if (mHeader == null || mContext == null) {
                mMediaPlayer.setDataSource(mUrl);
            } else {
                Uri uri = Uri.parse(mUrl);
                mMediaPlayer.setDataSource(mContext, uri, mHeader);
            }
            // The Surface wrapper is created once per texture and reused after reset() in
            // restart().
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mMediaPlayer.setSurface(mSurface);
            // prepareAsync() returns at once. State 1 is reported now, and onPrepared() moves it
            // on.
            mMediaPlayer.prepareAsync();
            mCurrentState = 1;
            mController.onPlayStateChanged(mCurrentState);
        } catch (IOException e) {
            e.printStackTrace();
            // Reports an IOException from setDataSource() as MEDIA_ERROR_UNKNOWN with
            // MEDIA_ERROR_IO, so listeners and the controller see state -1.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        AppMethodBeat.o(44826);
    }

    /**
     * Frees audio focus, the player, the surface and the texture, and detaches the texture view
     * while keeping the view object. The next start() reattaches it, and because mSurfaceTexture
     * is null again, onSurfaceTextureAvailable() opens a new player.
     */
    private void releasePlayer() {
        AppMethodBeat.i(44831);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mContainer != null) {
            mContainer.removeView(mTextureView);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mCurrentState = 0;
        AppMethodBeat.o(44831);
    }

    protected void addTextureView() {
        AppMethodBeat.i(44727);
        // Detaches first, since a view that already has a parent cannot be added again.
        mContainer.removeView(mTextureView);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        // Index 0 keeps the video below the controller view added by setController().
        mContainer.addView(mTextureView, 0, params);
        AppMethodBeat.o(44727);
    }

    protected void initTextureView() {
        AppMethodBeat.i(44724);
        if (mTextureView == null) {
            // Created once and reused across releases; the listener set here drives
            // openMediaPlayer().
            mTextureView = new TourTextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
        AppMethodBeat.o(44724);
    }

    protected void initAudioManager() {
        AppMethodBeat.i(44721);
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested without a listener, so focus changes are not handled here;
            // releasePlayer() abandons it.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        AppMethodBeat.o(44721);
    }

    protected void initMediaPlayer() {
        AppMethodBeat.i(44723);
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        AppMethodBeat.o(44723);
    }

    @Override
    public void continueFromLastPosition(boolean continueFromLastPosition) {

    }


    @Override
    public void start(int skipToPosition) {
        AppMethodBeat.i(44730);
        // Stored before start() so onPrepared() can seek to it once the player is ready.
        this.skipToPosition = skipToPosition;
        start();
        AppMethodBeat.o(44730);
    }

    @Override
    public void start() {
        AppMethodBeat.i(44715);
        // Does nothing unless idle. The actual prepare waits for the texture view's surface, which
        // arrives after addTextureView().
        if (mCurrentState == 0) {
            VideoPlayerManager.getInstance().setCurrentVideoPlayer(this);
            initAudioManager();
            initMediaPlayer();
            initTextureView();
            addTextureView();
        }
        AppMethodBeat.o(44715);
    }

    @Override
    public void restart() {
        AppMethodBeat.i(44736);
        // In paused state 4 without a player, the state is forced back to idle and the whole start
        // path runs again; with a player, playback resumes as state 3.
        if (mCurrentState == 4) {
            if (mMediaPlayer == null) {
                mCurrentState = 0;
                start();
            } else {
                mMediaPlayer.start();
                mCurrentState = 3;
                mController.onPlayStateChanged(mCurrentState);
            }
        } else if (mCurrentState == 6) {
            // Resuming from buffering-while-paused (6) gives buffering-while-playing (5); onInfo()
            // then maps buffering end to 3.
            mMediaPlayer.start();
            mCurrentState = 5;
            mController.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == 7) {
            // After completion only a seek to 0 is issued; onSeekComplete() restarts playback and
            // reports state 3.
            mMediaPlayer.seekTo(0);
        } else if (mCurrentState == -1) {
            // reset() returns the player to idle, so openMediaPlayer() can set the listeners and
            // data source again and re-prepare.
            mMediaPlayer.reset();
            openMediaPlayer();
        } else if (mCurrentState == 0) {
            start();
        }
        AppMethodBeat.o(44736);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(44741);
        // State 3 becomes 4, and buffering while playing (5) becomes 6. A 3 that has just turned
        // into 4 does not match the second check.
        if (mCurrentState == 3) {
            mMediaPlayer.pause();
            mCurrentState = 4;
            mController.onPlayStateChanged(mCurrentState);
        }
        if (mCurrentState == 5) {
            mMediaPlayer.pause();
            mCurrentState = 6;
            mController.onPlayStateChanged(mCurrentState);
        }
        AppMethodBeat.o(44741);
    }

    @Override
    public void seekTo(int time) {
        AppMethodBeat.i(44744);
        // Negative times and calls before initMediaPlayer() are ignored.
        if (mMediaPlayer != null && time >= 0) {
            mMediaPlayer.seekTo(time);
        }
        AppMethodBeat.o(44744);
    }

    @Override
    public void release() {
        AppMethodBeat.i(44749);
        // Leaves full screen first, so the container is moved back into this view before the
        // player is torn down.
        if (isFullScreen()) {
            exitFullScreen();
        }
        mCurrentMode = 1001;
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
        AppMethodBeat.o(44749);
    }

    @Override
    public void openVolume() {
        AppMethodBeat.i(44805);
        if (mMediaPlayer == null) {
            AppMethodBeat.o(44805);
            return;
        }
        // Full left and right volume; closeVolume() mutes with 0. Both do nothing without a
        // player.
        mMediaPlayer.setVolume(1.0f, 1.0f);
        AppMethodBeat.o(44805);
    }

    @Override
    public void closeVolume() {
        AppMethodBeat.i(44809);
        if (mMediaPlayer == null) {
            AppMethodBeat.o(44809);
            return;
        }
        mMediaPlayer.setVolume(0f, 0f);
        AppMethodBeat.o(44809);
    }


    @Override
    public void enterFullScreen() {
        AppMethodBeat.i(44795);
        // The orientation request is portrait here, the same as in exitFullScreen().
        VideoUtil.scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoUtil.hideActionBar(mContext);
        // The container moves into the activity's content view in a posted Runnable, after the
        // current pass. The mode and controller callback below are applied right away, before that
        // move.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(44468);
                ViewGroup contentView = (ViewGroup) VideoUtil.scanForActivity(mContext).findViewById(android.R.id.content);
                VideoPlayerView.this.removeView(mContainer);
                ViewGroup.LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                // Black fills the area around the letterboxed video once the container covers the
                // whole content view.
                mContainer.setBackgroundColor(Color.BLACK);
                contentView.addView(mContainer, params);
                AppMethodBeat.o(44468);
            }
        });
        mCurrentMode = 1002;
        mController.onPlayModeChanged(mCurrentMode);
        AppMethodBeat.o(44795);
    }


    @Override
    public boolean exitFullScreen() {
        AppMethodBeat.i(44801);
        VideoUtil.showActionBar(mContext);
        VideoUtil.scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Moves the container from the activity's content view back into this view in a posted
        // Runnable, reversing enterFullScreen().
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(44527);
                ViewGroup viewGroup = (ViewGroup) VideoUtil.scanForActivity(mContext).findViewById(android.R.id.content);
                viewGroup.removeView(mContainer);
                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                );


                VideoPlayerView.this.addView(mContainer, params);
                AppMethodBeat.o(44527);
            }
        });
        mCurrentMode = 1001;
        mController.onPlayModeChanged(mCurrentMode);
        AppMethodBeat.o(44801);

        // Always reports that full screen was left.
        return true;
    }

    @Override
    public void setPath(String path) {
        // Read only by openMediaPlayer(), so a new path takes effect on the next prepare.
        mUrl = path;
    }

    @Override
    public long getDuration() {
        AppMethodBeat.i(44782);
        long time = 0L;
        // 0 without a player.
        if (mMediaPlayer != null) {
            time = mMediaPlayer.getDuration();
        }
        AppMethodBeat.o(44782);
        return time;
    }

    @Override
    public int getCurrentPosition() {
        AppMethodBeat.i(44785);
        int position = 0;
        if (mMediaPlayer != null) {
            position = mMediaPlayer.getCurrentPosition();
        }
        AppMethodBeat.o(44785);
        return position;
    }

    @Override
    public int getPlayPercentage() {
        AppMethodBeat.i(44791);
        // Uses float math, so 30000 ms of 120000 ms gives 25. With a duration of 0, the division
        // gives infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
        int percentage = (int) ((float) getCurrentPosition() * 100 / getDuration());
        AppMethodBeat.o(44791);
        return percentage;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void setUrlHeader(Map header) {
        mHeader = header;
    }

    public void setController(IVideoController controller) {
        AppMethodBeat.i(44815);
        // The old controller is removed before the new one is stored. The new one is reset, bound
        // to this player, and then added above the texture view.
        mContainer.removeView(mController);
        this.mController = controller;
        controller.reset();
        controller.setVideoPlayer(this);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        mContainer.addView(mController, params);
        AppMethodBeat.o(44815);
    }

    public void setOnErrorListener(VideoPlayListener.OnErrorListener listener) {
        this.mErrorListener = listener;
    }

    public IVideoController getController() {
        return this.mController;
    }

    public int getCurrentState() {
        return mCurrentState;
    }
}

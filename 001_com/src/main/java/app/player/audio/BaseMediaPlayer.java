package app.player.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;

/**
 * Shared player contract: listener slots plus abstract playback operations for subclasses.
 */
public abstract class BaseMediaPlayer {
    protected BaseMediaPlayer.OnCompletionListener completionListener;

    protected BaseMediaPlayer.OnErrorListener errorListener;


    /**
     * Runnables posted to this handler run on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected BaseMediaPlayer.OnBufferListener bufferListener;
    /**
     * startListener defaults to a no-op, so it is never null unless replaced. The other listeners
     * start null and need checks before use.
     */
    protected BaseMediaPlayer.OnStartListener startListener = player -> {
    };

    protected BaseMediaPlayer.OnPreparedListener preparedListener;

    public BaseMediaPlayer() {
    }

    public void setErrorListener(BaseMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }





    public static interface OnErrorListener {
        boolean onError(BaseMediaPlayer player, int what, int extra);
    }

    public static interface OnBufferListener {
        void onBufferingUpdate(BaseMediaPlayer player, int percent);
    }

    public static interface OnCompletionListener {
        void onCompletion(BaseMediaPlayer player);
    }

    public static interface OnStartListener {
        void onStart(BaseMediaPlayer player);
    }

    public static interface OnPreparedListener {
        void onPrepared(BaseMediaPlayer player);
    }

    public void setCompletionListener(BaseMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void prepare();

    public abstract void start() throws Exception;

    public abstract void pause();

    public abstract void stop();

    /**
     * Positions come back as int from getCurrentPosition and getDuration, but seekTo takes a long.
     */
    public abstract void seekTo(long position);

    public abstract void setAudioStreamType(int streamType);

    public abstract void setDataSource(FileDescriptor fd, Uri uri, long length) throws Exception;

    public abstract void setDataSourceUrl(String url) throws Exception;

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setRawResource(Context context, int resId);

    public abstract void release();





}

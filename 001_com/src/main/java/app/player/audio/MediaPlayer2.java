package app.player.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;

/**
 * Shared player contract: listener slots plus abstract playback operations for subclasses.
 */
public abstract class MediaPlayer2 {
    protected MediaPlayer2.OnCompletionListener completionListener;

    protected MediaPlayer2.OnErrorListener errorListener;


    /**
     * Runnables posted to this handler run on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected MediaPlayer2.OnBufferListener bufferListener;
    /**
     * startListener defaults to a no-op, so it is never null unless replaced. The other listeners
     * start null and need checks before use.
     */
    protected MediaPlayer2.OnStartListener startListener = player -> {
    };

    protected MediaPlayer2.OnPreparedListener preparedListener;

    public MediaPlayer2() {
    }

    public void setErrorListener(MediaPlayer2.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }





    public static interface OnErrorListener {
        boolean onError(MediaPlayer2 player, int what, int extra);
    }

    public static interface OnBufferListener {
        void onBufferingUpdate(MediaPlayer2 player, int percent);
    }

    public static interface OnCompletionListener {
        void onCompletion(MediaPlayer2 player);
    }

    public static interface OnStartListener {
        void onStart(MediaPlayer2 player);
    }

    public static interface OnPreparedListener {
        void onPrepared(MediaPlayer2 player);
    }

    public void setCompletionListener(MediaPlayer2.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void prepare() throws Exception;

    public abstract void start() throws Exception;

    public abstract void pause();

    public abstract void stop();

    /**
     * Positions come back as int from getCurrentPosition and getDuration, but seekTo takes a long.
     */
    public abstract void seekTo(long position);

    public abstract void setAudioStreamType(int streamType);

    public abstract void setDataSource(FileDescriptor fd, long offset, long length) throws Exception;

    public abstract void setDataSourceUrl(String url) throws Exception;

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setRawResource(Context context, int resId);

    public abstract void release();





}

package app.player.audio.base;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import app.player.audio.AudioPlayer;

/**
 * The base of the app's audio players (system MediaPlayer or decoder based): AudioPlayer's
 * volume, tempo and listener handling, plus reset and wake mode, with the playback operations
 * left to the subclass. A raw resource is played through setDataSource.
 */
public abstract class BaseAudioPlayer extends AudioPlayer {

    public abstract void reset();

    public abstract void setWakeMode(Context context, int mode);

    /**
     * A resource that cannot be opened leaves the data source unchanged and is reported to the
     * error listener with what = 1 (unknown).
     */
    @Override
    public void setRawResource(Context context, int resId) {
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId)) {
            setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(this, 1, 0);
            }
        }
    }
}

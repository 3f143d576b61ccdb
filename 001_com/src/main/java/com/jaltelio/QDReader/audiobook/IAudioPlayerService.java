package com.jaltelio.QDReader.audiobook;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.jaltelio.QDReader.repository.entity.AudioTypeItem;

/**
 * Binder interface of the audio player service (AudioPlayerService returns a Stub from onBind).
 * The service runs in the app's own process, so a client's binder is the Stub itself and
 * asInterface hands it back directly; no cross-process proxy is kept.
 */
public interface IAudioPlayerService extends IInterface {

    void setMuted(boolean muted) throws RemoteException;

    SongInfo getCurrentSong() throws RemoteException;

    int getPlayState() throws RemoteException;

    /** The playing chapter's TTS progress (the offset the service saves on stop). */
    int getPlayMode() throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    SongInfo getNextSong() throws RemoteException;

    void playNext() throws RemoteException;

    long getPosition() throws RemoteException;

    void setVolume(float vol) throws RemoteException;

    void setPlaylist(SongInfo[] songs, Bundle extras) throws RemoteException;

    void addSong(SongInfo song) throws RemoteException;

    float getPlayerSpeed() throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    void pause() throws RemoteException;

    void setCurrentIndex(int index) throws RemoteException;

    void seekTo(long pos) throws RemoteException;

    int getChapterCount() throws RemoteException;

    void setShuffle(boolean shuffle) throws RemoteException;

    long getPositionAt(long pos) throws RemoteException;

    long getBufferedPosition() throws RemoteException;

    int getPlayedCount() throws RemoteException;

    void playSongAt(int pos, long startTime, boolean paused) throws RemoteException;

    void playSongs(SongInfo[] songs, Bundle extras, SongInfo startSong) throws RemoteException;

    void exit() throws RemoteException;

    long getDuration() throws RemoteException;

    SongInfo[] getList() throws RemoteException;

    boolean isAlive() throws RemoteException;

    int getQueueIndex() throws RemoteException;

    void clearQueue() throws RemoteException;

    void setAudioTypes(AudioTypeItem[] audioTypes, AudioTypeItem currentType, boolean fromSetting) throws RemoteException;

    void play() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    SongInfo getPreviousSong() throws RemoteException;

    void resume() throws RemoteException;

    AudioTypeItem getCurrentAudioType() throws RemoteException;

    int size() throws RemoteException;

    void stop() throws RemoteException;

    AudioTypeItem[] getAudioTypes() throws RemoteException;

    void insertSongs(SongInfo[] songs, int position) throws RemoteException;

    int getSleepTimer() throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    void setLooping(boolean looping) throws RemoteException;

    void playPrevious() throws RemoteException;

    long getCachedBytes() throws RemoteException;

    float getSpeed() throws RemoteException;

    /**
     * Base class of the service's binder.
     */
    abstract class Stub extends Binder implements IAudioPlayerService {
        private static final String DESCRIPTOR = "com.jaltelio.QDReader.audiobook.IAudioPlayerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind a binder handed to onServiceConnected, or null when it is none of
         * this process's player binders.
         */
        public static IAudioPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAudioPlayerService) {
                return (IAudioPlayerService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

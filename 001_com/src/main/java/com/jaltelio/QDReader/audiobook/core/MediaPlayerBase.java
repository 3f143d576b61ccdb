/*
 * Gives media-backed players a shared setup. The constructor picks the backing player and wires
 * error, completion and event listeners to it. The player is SystemAudioPlayer when the switch is
 * off and API 23+ is present, and media.audio.AudioPlayer otherwise. Completion is handed to the
 * subclass through onPlaybackCompleted. Error codes 1003 and 1004 go to the state listener as
 * message 2 with status 2 and the song; other codes are only logged. The volume setters pass
 * straight through to the chosen player.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.media.audio.SystemAudioPlayer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.player.audio.AudioPlayer;
import app.player.audio.MediaPlayer2;

public abstract class MediaPlayerBase extends BasePlayer {
    protected AudioPlayer mediaPlayer;


    /**
     * Field initializers run before the constructor body, so this and the other two listeners
     * already exist when the constructor registers them.
     */
    private MediaPlayer2.OnErrorListener errorListener = this::onPlayerError;

    private MediaPlayer2.OnCompletionListener completionListener = new MediaPlayer2.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer2 mp) {
            AppMethodBeat.i(72663);
            MediaPlayerBase.this.onPlaybackCompleted(mp);
            AppMethodBeat.o(72663);
        }
    };

    /**
     * Every callback is empty; it is registered only so the player has a listener to call.
     */
    private AudioPlayer.PlayerListener eventListener = new AudioPlayer.PlayerListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onPositionChanged(AudioPlayer player, String name, int index, int arrayIndex, long listSize) {
        }

        @Override
        public void onPrepared(AudioPlayer player) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onCompletion(AudioPlayer player) {

        }
    };


    public MediaPlayerBase(Context context, SongInfo songInfo, PlayStateListener callback, int mode) {
        super(context, songInfo, callback, mode);
        // SystemAudioPlayer is used only when the switch is off and the API level is at least 23;
        // otherwise the AudioTrack-based media.audio.AudioPlayer.
        if (!ABTestSwitches.isRealManAudioTrackEnabled() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer = new SystemAudioPlayer();
        } else {
            mediaPlayer = new com.jaltelio.media.audio.AudioPlayer();
        }
        mediaPlayer.setRawResource(context, 1);
        mediaPlayer.setErrorListener(errorListener);
        mediaPlayer.setCompletionListener(completionListener);
        mediaPlayer.setListener(eventListener);
    }

    /**
     * Returns false in every case, for both the reported codes and the merely logged ones.
     */
    private boolean onPlayerError(MediaPlayer2 mp, int what, int extra) {
        switch (what) {
            case 1003:
            case 1004:
                notifyListener(2, 2, songInfo);
                return false;
        }
        android.util.Log.e("BasePlayer", "error code = " + what);
        return false;
    }

    protected abstract void onPlaybackCompleted(MediaPlayer2 mp);

    @Override
    public void setSpeed2(float speed) {
        mediaPlayer.setRightVolume(speed);
    }

    /**
     * Applies the same value to both channels and swallows any exception the player throws.
     */
    @Override
    protected void setStereoVolume(float speed) {
        try {
            mediaPlayer.setVolume(speed, speed);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike setStereoVolume, this lets exceptions from the player propagate.
     */
    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }
}

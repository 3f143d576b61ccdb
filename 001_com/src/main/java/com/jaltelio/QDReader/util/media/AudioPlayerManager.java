package com.jaltelio.QDReader.util.media;

import com.jaltelio.QDReader.util.media.events.PlaybackState;
import com.jaltelio.QDReader.util.media.player.AudioPlayer;

import io.reactivex.Observable;

/**
 * Plays one clip at a time for the voice features. File and uri clips play on a decoder player,
 * which can seek and hands out the decoded bytes; path and raw-resource clips play on a
 * MediaPlayer. Starting a clip stops the one before it.
 */
public class AudioPlayerManager {

    private static volatile AudioPlayerManager instance;

    private AudioPlayer player = new AudioTrackPlayer();

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    /** The player of the current (or last) clip. */
    public AudioPlayer getPlayer() {
        return player;
    }

    /**
     * Plays the clip when subscribed: emits true and completes when it ends (or is stopped), and
     * fails when the clip can't be opened or played.
     */
    public Observable<Boolean> play(PlayConfig config) {
        return Observable.create(emitter -> {
            if (!config.isValid()) {
                emitter.onError(new IllegalArgumentException("audio source not found"));
                return;
            }
            stop();
            player.release();
            AudioPlayer next = (config.type == 1 || config.type == 4) ? new AudioTrackPlayer() : new AudioMediaPlayer();
            player = next;
            next.setOnCompletionListener2(p -> {
                emitter.onNext(true);
                emitter.onComplete();
            });
            next.setOnErrorListener((p, what, extra) -> {
                emitter.tryOnError(new IllegalStateException("audio play error " + what + "," + extra));
                return true;
            });
            next.setAudioStreamType(config.streamType);
            next.setLooping(config.looping);
            next.setVolume(config.volumeLeft, config.volumeRight);
            next.setDataSource(config);
            next.prepare();
            next.start();
        });
    }

    /** Stops the current clip; true when one was playing or paused. */
    public boolean stop() {
        AudioPlayer current = player;
        if (current instanceof AudioTrackPlayer) {
            AudioTrackPlayer trackPlayer = (AudioTrackPlayer) current;
            int state = trackPlayer.playerState.getState();
            trackPlayer.stop();
            return state == PlaybackState.PLAYING || state == PlaybackState.PAUSED;
        }
        // A MediaPlayer can't be started again once released, so the next clip gets a new one.
        current.release();
        player = new AudioTrackPlayer();
        return true;
    }
}

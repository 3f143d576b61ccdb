/*
 * Keeps a single shared TTS player for one-off playback. Each play call releases any earlier
 * player, then builds, configures, prepares and starts a fresh TtsAudioPlayer. If no context is
 * given or the TTS library injection fails, play reports message 2 to the listener instead.
 * release frees the current player but keeps the reference.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.Context;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.tts.TtsSoManager;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AudioPlayerManager {
    private TtsAudioPlayer player;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile AudioPlayerManager instance = null;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        AppMethodBeat.i(73968);
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        AudioPlayerManager obj = instance;
        AppMethodBeat.o(73968);
        return obj;
    }

    public void play(Context context, SongInfo songInfo, AudioTypeItem audioType, float volume, PlayStateListener listener) {
        AppMethodBeat.i(73982);
        // Parsed as context != null && (audioType == null || injectTtsSo(...)). The injection call
        // runs only when a context is given and audioType is non-null.
        if (context != null && (audioType == null || TtsSoManager.INSTANCE.injectTtsSo(audioType.TTSType))) {
            songInfo.setErr(-100);
            // Releases the old player before it is replaced, so two players never sound at once.
            if (player != null) {
                player.release();
            }
            player = new TtsAudioPlayer(context, songInfo, listener, 0);
            player.setAudioType(audioType, false);
            player.setSpeed2(volume);
            // Playback starts only if prepare succeeds. A failed prepare leaves the new player in
            // place and sends nothing to the listener from here.
            if (player.prepare()) {
                player.startPlayback();
            }
        } else {
            listener.onStateChanged(2, 0, songInfo);
        }
        AppMethodBeat.o(73982);
    }

    public void release() {
        AppMethodBeat.i(73988);
        if (player != null) {
            player.release();
        }
        AppMethodBeat.o(73988);
    }
}

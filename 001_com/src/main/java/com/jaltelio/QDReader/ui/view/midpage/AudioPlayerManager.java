/*
 * A single, lazily created holder for at most one AudioTrackPlayer. Callers hand a player to
 * setPlayer just before starting it, so any player held before is stopped first. release calls
 * only stop on the held player, not release, and then forgets it.
 */
package com.jaltelio.QDReader.ui.view.midpage;

import com.jaltelio.QDReader.util.media.AudioTrackPlayer;
import com.tencent.matrix.trace.core.AppMethodBeat;

// Keeps a single audio player active; setting a new one stops the previous one.
public class AudioPlayerManager {
    private static AudioPlayerManager instance;
    private AudioTrackPlayer player;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        AppMethodBeat.i(10451);
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        AudioPlayerManager localAudioPlayerManager = instance;
        AppMethodBeat.o(10451);
        return localAudioPlayerManager;
    }

    public void setPlayer(AudioTrackPlayer player) {
        AppMethodBeat.i(10460);
        // Passing the player already held does nothing, so a player is never stopped by being
        // registered again. Passing null stops and clears the current one.
        if (this.player != player) {
            release();
            this.player = player;
        }
        AppMethodBeat.o(10460);
    }

    public void release() {
        AppMethodBeat.i(10462);
        if (player != null) {
            player.stop();
            player = null;
        }
        AppMethodBeat.o(10462);
    }

}

/*
 * Fronts one BasePlayer at a time and picks its class in play. Type 3 reads a per-user cache file,
 * type 2 a local file with a chapter start offset, and any other type uses TTS, with the player
 * class set by an A/B switch. The chosen speed is stored here and applied again to each new
 * player. Until play has built a player, every getter returns a default and every control call
 * does nothing.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.Context;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AudioPlayerWrapper {
    /**
     * Set by play. getPosition uses it for its threshold, and LocalAudioPlayer gets it as a start
     * offset.
     */
    private int chapterIndex;
    private BasePlayer player = null;
    /**
     * Defaults to 1 and outlives player replacement, because play calls setSpeed2 with it on every
     * new player.
     */
    private float speed = 1f;
    private final PlayStateListener listener;

    public AudioPlayerWrapper(PlayStateListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike close, this also clears the reference, so the getters fall back to their defaults
     * afterwards.
     */
    public void releasePlayer() {
        AppMethodBeat.i(72776);
        if (player != null){
            player.release();
            player = null;
        }
        AppMethodBeat.o(72776);
    }

    public long getDuration() {
        AppMethodBeat.i(72825);
        if (player != null){
            long duration = player.getDuration();
            AppMethodBeat.o(72825);
            return duration;
        } else {
            AppMethodBeat.o(72825);
            return 0;
        }
    }

    public int getBufferPercent() {
        AppMethodBeat.i(72820);
        if (player != null){
            int cacheBuffer = player.getBufferPercent();
            AppMethodBeat.o(72820);
            return cacheBuffer;
        } else {
            AppMethodBeat.o(72820);
            return 0;
        }
    }

    public int getProgressPercent() {
        AppMethodBeat.i(72817);
        int progress = 0;
        if (player != null) {
            progress = player.getProgressPercent();
        }
        AppMethodBeat.o(72817);
        return progress;
    }

    public long getBufferedPosition() {
        AppMethodBeat.i(72813);
        if (player != null){
            long bufferedPosition = player.getBufferedPosition();
            AppMethodBeat.o(72813);
            return bufferedPosition;
        } else {
            AppMethodBeat.o(72813);
            return 0;
        }
    }

    /**
     * Without a player this returns 0.
     */
    public long getPosition() {
        AppMethodBeat.i(72811);
        if (player != null){
            long position = player.getPosition();
            // Until playback passes the chapter's start offset, report the chapter's base position
            if ((chapterIndex + 1)*1000 > position) {
                AppMethodBeat.o(72811);
                // Example: chapterIndex 2 makes the threshold 3000. A position of 2500 reports
                // 2000, while 3200 falls to the else branch and returns the player's own position.
                return (chapterIndex)*1000;
            } else {
                // The player is asked for its position a second time here rather than reusing the
                // first reading.
                long position1 = player.getPosition();
                AppMethodBeat.o(72811);
                return position1;
            }
        } else {
            AppMethodBeat.o(72811);
            return 0;
        }
    }

    public int getChapterCount() {
        AppMethodBeat.i(72848);
        if (player != null){
            int chapterCount = player.getChapterCount();
            AppMethodBeat.o(72848);
            return chapterCount;
        } else {
            AppMethodBeat.o(72848);
            return 0;
        }
    }

    public int getPlayState() {
        AppMethodBeat.i(72803);
        if (player != null){
            int playState = player.getPlayState();
            AppMethodBeat.o(72803);
            return playState;
        } else {
            AppMethodBeat.o(72803);
            // 3 matches the initial state value in BasePlayer, so "no player" looks the same as a
            // player that is fresh and not yet started.
            return 3;
        }
    }

    public float getSpeed() {
        return speed;
    }

    public long getTimeRemaining() {
        AppMethodBeat.i(72827);
        if (player != null) {
            long timeRemaining = player.getTimeRemaining();
            AppMethodBeat.o(72827);
            return timeRemaining;
        } else {
            AppMethodBeat.o(72827);
            return 0;
        }
    }

    /**
     * Returns prepare's result. It returns false if prepare fails or anything in the setup throws,
     * and an exception may leave a half-configured player assigned.
     */
    public boolean play(Context context, SongInfo songInfo, int currentAudioPlayType, int chapterIndex, AudioTypeItem audioType) {
        AppMethodBeat.i(72770);
        this.chapterIndex = chapterIndex;
        boolean result = false;
        try {
            // The previous player is released first, so only the newly built one stays referenced.
            if (player != null) {
                player.release();
                player = null;
            }
            if (currentAudioPlayType == 3) {
                // Example: user 7 and book 42 give the folder audioPath + "7/42". The cache file
                // is then that folder + "/" + the song id.
                String saveFolder = StoragePaths2.getAudioPath() + QDUserManager.getInstance().getUserId() + "/" + songInfo.getBookId();
                String cachePath = saveFolder + "/" + songInfo.getId();
                player = new CacheAudioPlayer(context, songInfo, cachePath, listener);
            } else if (currentAudioPlayType == 2) {
                // The start offset is 1000 × (chapterIndex + 1). Chapter 0 gives 1000 and chapter
                // 2 gives 3000, which matches the threshold in getPosition.
                player = new LocalAudioPlayer(context, songInfo, songInfo.getFilePath(), listener, 1000L * (this.chapterIndex + 1));
            } else {
                if (ABTestSwitches.isTtsNewPlayerEnabled()) {
                    if (player == null) {
                        player = new TtsPlaybackController(context, songInfo, listener, 0);
                    }
                } else {
                    player = new TtsAudioPlayer(context, songInfo, listener, 0);
                }
            }
            // The audio type goes in with reload false, and the stored speed is applied before
            // prepare, so both are in place when preparation runs.
            player.setAudioType(audioType, false);
            player.setSpeed2(speed);
            result = player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(72770);
        return result;
    }

    public boolean isPrepared() {
        AppMethodBeat.i(72806);
        if (player != null){
            boolean prepared = player.isPrepared();
            AppMethodBeat.o(72806);
            return prepared;
        }
        AppMethodBeat.o(72806);
        return false;
    }

    public void pause() {
        AppMethodBeat.i(72791);
        if (player != null) {
            player.pause();
        }
        AppMethodBeat.o(72791);
    }

    public void resume() {
        AppMethodBeat.i(72789);
        if (player != null) {
            player.resumePlayback();
        }
        AppMethodBeat.o(72789);
    }

    public void start() {
        AppMethodBeat.i(72779);
        if (player != null) {
            player.startPlayback();
        }
        AppMethodBeat.o(72779);
    }

    public void stop() {
        AppMethodBeat.i(72799);
        if (player != null){
            player.stopPlayback();
        }
        AppMethodBeat.o(72799);
    }

    public long getChapterStart(int i) {
        AppMethodBeat.i(72822);
        if (player != null){
            long chapterStart = player.getChapterStart(i);
            AppMethodBeat.o(72822);
            return chapterStart;
        } else {
            AppMethodBeat.o(72822);
            return 0;
        }
    }

    public void setAudioType(AudioTypeItem item, boolean reload) {
        AppMethodBeat.i(72844);
        if (player != null){
            player.setAudioType(item, reload);
        }
        AppMethodBeat.o(72844);
    }

    public void setVolume(float volume) {
        AppMethodBeat.i(72837);
        if (player != null){
            player.setVolume(volume);
        }
        AppMethodBeat.o(72837);
    }

    public void setSpeed(float speed) {
        AppMethodBeat.i(72841);
        this.speed = speed;
        if (player != null){
            player.setSpeed2(speed);
        }
        AppMethodBeat.o(72841);
    }

    public void setStereoVolume(float volume) {
        AppMethodBeat.i(72831);
        if (player != null) {
            player.setStereoVolume(volume);
        }
        AppMethodBeat.o(72831);
    }

    public void reset() {
        AppMethodBeat.i(72795);
        if (player != null) {
            player.reset();
        }
        AppMethodBeat.o(72795);
    }

    /**
     * Releases the player but keeps the reference, so later calls still reach the released
     * instance.
     */
    public void close() {
        AppMethodBeat.i(72781);
        if (player != null) {
            player.release();
        }
        AppMethodBeat.o(72781);
    }
}

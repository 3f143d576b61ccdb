package com.jaltelio.QDReader.audiobook.core;

import android.content.Context;

import com.jaltelio.QDReader.audiobook.SongInfo;

/**
 * Plays an audio file that lies on the device (play type 2), starting at a given offset in ms.
 * The file is played as CacheAudioPlayer plays it; the offset is handed to the player as a seek
 * that is pending while it prepares, so it is applied when playback starts.
 */
public class LocalAudioPlayer extends CacheAudioPlayer {
    private final long startOffset;

    public LocalAudioPlayer(Context context, SongInfo songInfo, String filePath, PlayStateListener listener, long startOffset) {
        super(context, songInfo, filePath, listener);
        this.startOffset = startOffset;
    }

    @Override
    protected boolean prepare() {
        boolean prepared = super.prepare();
        if (prepared && startOffset > 0) {
            // prepare leaves the player in state 7, where getChapterStart records the seek
            getChapterStart((int) startOffset);
        }
        return prepared;
    }
}

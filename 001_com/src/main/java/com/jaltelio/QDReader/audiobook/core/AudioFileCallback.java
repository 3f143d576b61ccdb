package com.jaltelio.QDReader.audiobook.core;

import android.os.Bundle;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.component.api.ReadingApi;

/**
 * Answer to the audio source request of a chapter that is not on disk (AudioPlayerService.playCurrentSong).
 * The message carries the chapter's audio address and its decode mode, and the chapter is played from
 * there; a purchase bundle means the chapter is locked and goes out as the need-purchase broadcast; an
 * error goes out as the error broadcast, as on the TTS path.
 */
final class AudioFileCallback implements ReadingApi.BundleCallback {
    private final AudioPlayerService service;
    private final SongInfo song;
    /** Whether the player was prepared before it was released for this request. */
    private final boolean wasReady;
    private final long startPosition;
    private final boolean playAfter;
    /** The auto-buy flag the request was sent with. */
    private final boolean isAutoBuy;

    AudioFileCallback(AudioPlayerService service, SongInfo song, boolean wasReady, long startPosition,
                      boolean playAfter, boolean isAutoBuy) {
        this.service = service;
        this.song = song;
        this.wasReady = wasReady;
        this.startPosition = startPosition;
        this.playAfter = playAfter;
        this.isAutoBuy = isAutoBuy;
    }

    @Override
    public void onBundle(Bundle bundle) {
        service.broadcastBundle(bundle);
    }

    @Override
    public void onMessage(String filePath, int decodeMode) {
        service.startPlayback(song, filePath, decodeMode, wasReady, startPosition, playAfter);
    }

    @Override
    public void onError(int code, String message) {
        service.sendErrorBroadcast(message);
    }
}

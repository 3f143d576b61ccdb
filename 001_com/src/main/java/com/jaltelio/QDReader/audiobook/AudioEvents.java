package com.jaltelio.QDReader.audiobook;

/**
 * Events of the audio player screen on the app's bus (BusProvider): the screen subscribes to
 * them in ui.activity.AudioPlayActivity.
 */
public final class AudioEvents {

    private AudioEvents() {
    }

    /**
     * Asks the player to switch to another chapter: chapterId is the chapter, position its index
     * in the play list (0-based).
     */
    public static class ChapterSwitchEvent {
        public final long chapterId;
        public final long position;

        public ChapterSwitchEvent(long chapterId, long position) {
            this.chapterId = chapterId;
            this.position = position;
        }
    }

    /**
     * Tells the player that the sleep timer setting (SettingAudioStopTime) has changed.
     */
    public static class SleepTimerChangedEvent {
    }
}

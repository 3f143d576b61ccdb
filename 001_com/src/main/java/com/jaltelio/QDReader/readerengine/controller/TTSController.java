package com.jaltelio.QDReader.readerengine.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltelio.QDReader.bus.event.TTSNotificationEvent;
import com.jaltelio.QDReader.component.tts.TtsEntity;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.engine.callback.TtsPlaybackCallback;
import com.qq.reader.wxtts.sdk.TtsService;

/**
 * Reads the book aloud for QDSuperEngineView: takes the text from the reading position through
 * the view's TtsPlaybackCallback (loadReadText), speaks it with the read-aloud engine
 * (component.tts.TTSController), hands the speech progress back (onSpeechProgress, which lets the
 * view highlight the paragraph and turn pages) and, at the end of a chapter's text, moves to the
 * next chapter and goes on, until the stop timer of the TTS menu ends it. Posts
 * TTSNotificationEvent 108 when speech starts, 107 when reading ends, 109 when the timer ended
 * it while the TTS menu is open.
 */
public class TTSController implements com.jaltelio.QDReader.component.tts.TTSController.Listener {

    /** The start tag that makes playNextChapter() start speaking the next chapter at once. */
    public static final String TAG_NEXT_CHAPTER = "TagNextChapterAndStartTTS";

    /** How often, and how long apart, the next chapter's text is asked for while it loads. */
    private static final int LOAD_RETRIES = 20;
    private static final long LOAD_RETRY_DELAY = 500L;

    private final TtsPlaybackCallback callback;
    private final com.jaltelio.QDReader.component.tts.TTSController ttsManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean started;
    private boolean qdReader;
    private boolean qdEpubReader;
    private boolean menuShowing;
    private String startTag;
    private int loadRetries;
    private long leftChapterId;

    public TTSController(TtsPlaybackCallback callback) {
        this.callback = callback;
        this.ttsManager = new com.jaltelio.QDReader.component.tts.TTSController(ApplicationContext.getInstance());
    }

    public void init() {
        ttsManager.syncState();
        ttsManager.setListener(this);
    }

    /** QD books are read chapter by chapter: at the end of a chapter's text the next chapter follows. */
    public void setQDReader(boolean qdReader) {
        this.qdReader = qdReader;
    }

    public void setQDEpubReader(boolean qdEpubReader) {
        this.qdEpubReader = qdEpubReader;
    }

    public com.jaltelio.QDReader.component.tts.TTSController getTtsManager() {
        return ttsManager;
    }

    /** Starts reading at the current page. */
    public void start() {
        if (!ttsManager.prepare()) {
            callback.onTtsError(3, -1, "read-aloud voice library not available");
            return;
        }
        started = true;
        handler.removeCallbacksAndMessages(null);
        callback.onTtsDialogInit();
        callback.onTtsServiceStart();
        speakText(false, true);
    }

    /** A reading session exists (it may be paused). */
    public boolean isStarted() {
        return started;
    }

    /** Reading and not paused. */
    public boolean isPlaying() {
        return started && ttsManager.getState() == com.jaltelio.QDReader.component.tts.TTSController.STATE_PLAYING;
    }

    /**
     * @param byUser the pause button (of the notification) asked for it; otherwise the reader was
     *               interrupted (audio focus, a dialog)
     */
    public void pause(boolean byUser) {
        if (!started) {
            return;
        }
        ttsManager.pause(byUser ? com.jaltelio.QDReader.component.tts.TTSController.STATE_PAUSED
                : com.jaltelio.QDReader.component.tts.TTSController.STATE_INTERRUPTED);
    }

    public void resume() {
        if (!started) {
            return;
        }
        ttsManager.resume();
    }

    /** Holds reading on a mobile network (true) until the user agrees to go on (false). */
    public void setNetPaused(boolean paused) {
        if (!started) {
            return;
        }
        if (paused) {
            ttsManager.pause(com.jaltelio.QDReader.component.tts.TTSController.STATE_HELD);
        } else if (ttsManager.getState() == com.jaltelio.QDReader.component.tts.TTSController.STATE_HELD) {
            ttsManager.resume();
        }
    }

    public void setMenuShowing(boolean menuShowing) {
        this.menuShowing = menuShowing;
    }

    public void stop() {
        stop(false);
    }

    /**
     * Ends reading: the view keeps the spoken position (onSpeechFinished), stops the foreground
     * service and leaves read-aloud mode.
     *
     * @param byUser the user stopped it (the view then says so)
     */
    public void stop(boolean byUser) {
        if (!started) {
            return;
        }
        endSession();
        callback.onTtsCancel(byUser);
    }

    /**
     * Stops the speech but not the session (the reader is about to move on by itself).
     *
     * @param keepPosition let the view store the spoken position first
     * @param end          end the session as well
     */
    public void stopSpeak(boolean keepPosition, boolean end) {
        if (!started) {
            return;
        }
        if (keepPosition) {
            callback.onSpeechFinished();
        }
        ttsManager.stop();
        if (end) {
            stop(false);
        }
    }

    public void setStartTag(String startTag) {
        this.startTag = startTag;
    }

    /**
     * Moves the reader to the next chapter and reads it: at once when the start tag asks for it or
     * while reading, otherwise its text waits paused for resume().
     */
    public void playNextChapter() {
        if (!started) {
            return;
        }
        boolean startNow = TAG_NEXT_CHAPTER.equals(startTag) || isPlaying();
        startTag = null;
        TtsEntity leaving = callback.getTtsEntity();
        leftChapterId = leaving == null ? 0L : leaving.chapterId;
        if (!callback.onTtsNextChapter()) {
            stop(false);
            return;
        }
        loadRetries = 0;
        speakNextChapter(startNow);
    }

    /** The notification's close button: reading ends and the engine is let go. */
    public void exit(boolean byUser) {
        stop(byUser);
        ttsManager.release();
    }

    /** The reader view goes away: the speech, its foreground service and the engine end with it. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        ttsManager.release();
        if (started) {
            started = false;
            callback.stopTtsService();
        }
    }

    @Override
    public void onSpeechStart() {
        postEvent(108);
    }

    @Override
    public void onSpeechProgress(int charIndex) {
        if (!started) {
            return;
        }
        if (ttsManager.isTimeUp()) {
            timerDone();
            return;
        }
        callback.onSpeechProgress(charIndex);
    }

    @Override
    public void onSpeechComplete(int type) {
        if (!started) {
            return;
        }
        if (type == TtsService.OnSpeakListener.TRANS_FAIL) {
            fail(4, type, "read-aloud synthesis failed");
            return;
        }
        if (ttsManager.isTimeUp() || ttsManager.onChapterFinished()) {
            timerDone();
            return;
        }
        callback.onSpeechFinished();
        if (qdReader || qdEpubReader) {
            setStartTag(TAG_NEXT_CHAPTER);
            playNextChapter();
        } else if (callback.onTtsNextPage()) {
            // a local book's text goes on with the page after the one the text ended on
            speakText(false, true);
        } else {
            stop(false);
        }
    }

    @Override
    public void onSpeechError(int errorCode) {
        if (started) {
            fail(3, errorCode, "read-aloud voice error");
        }
    }

    private void speakText(boolean nextChapter, boolean userClick) {
        String text = callback.loadReadText(nextChapter, userClick);
        if (TextUtils.isEmpty(text)) {
            Logger.w("TTSController", "nothing to read");
            stop(false);
            return;
        }
        TtsEntity entity = callback.getTtsEntity();
        ttsManager.speak(text, entity == null ? 0L : entity.chapterId);
    }

    /**
     * The next chapter loads after onTtsNextChapter(): its text is asked for until the reader
     * shows another chapter than the one left and that chapter has text (not on the book's last
     * chapter, nor on a page to buy: reading then ends).
     */
    private void speakNextChapter(boolean startNow) {
        TtsEntity shown = callback.getTtsEntity();
        boolean moved = shown != null && shown.chapterId != leftChapterId;
        String text = moved ? callback.loadReadText(true, false) : null;
        if (TextUtils.isEmpty(text)) {
            if (++loadRetries > LOAD_RETRIES) {
                stop(false);
                return;
            }
            handler.postDelayed(() -> {
                if (started) {
                    speakNextChapter(startNow);
                }
            }, LOAD_RETRY_DELAY);
            return;
        }
        if (startNow) {
            ttsManager.speak(text, shown.chapterId);
        } else {
            ttsManager.load(text, shown.chapterId);
        }
        callback.refreshTtsScreen();
    }

    /** The stop timer ended reading; the TTS menu, once shown, sets its timer back to "off". */
    private void timerDone() {
        boolean menuShown = menuShowing;
        stop(false);
        if (menuShown) {
            postEvent(109);
        }
    }

    private void fail(int outerError, int innerError, String message) {
        endSession();
        callback.onTtsError(outerError, innerError, message);
    }

    private void endSession() {
        started = false;
        menuShowing = false;
        handler.removeCallbacksAndMessages(null);
        callback.onSpeechFinished();
        ttsManager.clear();
        callback.stopTtsService();
        postEvent(107);
    }

    private void postEvent(int type) {
        try {
            EventBus.getInstance().post(new TTSNotificationEvent(type));
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}

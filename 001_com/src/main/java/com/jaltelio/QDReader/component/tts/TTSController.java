package com.jaltelio.QDReader.component.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;
import com.jaltelio.QDReader.tts.TtsSoManager;
import com.qq.reader.wxtts.parse.BaiduSentenceParse;
import com.qq.reader.wxtts.parse.SentenceParseWithTencentCloud;
import com.qq.reader.wxtts.parse.SentenceProducer;
import com.qq.reader.wxtts.play.IPlay;
import com.qq.reader.wxtts.play.QDTTSSentencePlayer;
import com.qq.reader.wxtts.request.IBaiduVoidRequest;
import com.qq.reader.wxtts.sdk.QDTtsServiceFactory;
import com.qq.reader.wxtts.sdk.TtsService;

import app.tts.TtsLogger;
import tts.api.TtsParams;

/**
 * The reader's read-aloud engine and its settings (the TTS menu's "ttsManager"): speed, the Baidu
 * offline speaker and its pitch (the menu's speaker/style ids), and the stop timer (an end time or
 * a chapter limit). It speaks a text through the wxtts TtsService, built the way the audio book's
 * TtsAudioPlayer builds its offline voice (type 101: IBaiduVoidRequest, speaker and pitch in the
 * TtsParams), and reports character progress in that text to its Listener
 * (readerengine.controller.TTSController).
 * <p>
 * Speed, speaker and pitch are kept in QDReaderUserSetting ("SettingTTSSpeed",
 * "SettingTTSSpeakerType", "SettingTTSPitch"); the timer lasts for the reading session only.
 */
public class TTSController {

    /** Nothing is being read. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    /** Paused by the user (the notification's or the menu's pause). */
    public static final int STATE_PAUSED = 2;
    /** Paused by something else (audio focus lost, a dialog over the reader). */
    public static final int STATE_INTERRUPTED = 3;
    /** Held on a mobile network until the user agrees to go on. */
    public static final int STATE_HELD = 4;

    /** End-time markers of the chapter timers: stop after this chapter / after 10 chapters. */
    public static final String END_THIS_CHAPTER = "1000000";
    public static final String END_TEN_CHAPTERS = "1000001";

    /** What the reader hears of the speech: character indexes are into the text given to speak(). */
    public interface Listener {
        void onSpeechStart();

        void onSpeechProgress(int charIndex);

        /** The whole text has been spoken (type: TtsService.OnSpeakListener SUCCESS/EMPTY_CONTENT/TRANS_FAIL). */
        void onSpeechComplete(int type);

        void onSpeechError(int errorCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TtsService ttsService;
    private Listener listener;

    private int speed = 5;
    private String speakerId = "1";
    private String styleId = "5";
    private String endTime;
    private int chapterLimit;
    private int chaptersRead;

    private int state = STATE_IDLE;
    private boolean pending;
    private String text;
    private long chapterId;
    /** Where in text the speech now in the engine begins, and how far it has come. */
    private int speechOffset;
    private int sentenceStart;

    public TTSController(Context context) {
        this.context = context;
        syncState();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Reloads speed, speaker and pitch from the reader settings. */
    public void syncState() {
        QDReaderUserSetting setting = QDReaderUserSetting.getInstance();
        try {
            speed = Integer.parseInt(setting.getSetting("SettingTTSSpeed", String.valueOf(speed)));
        } catch (NumberFormatException e) {
            Logger.exception(e);
        }
        speakerId = String.valueOf(setting.getTtsSpeakerType());
        styleId = setting.getSetting("SettingTTSPitch", styleId);
    }

    public void saveSetting() {
        QDReaderUserSetting setting = QDReaderUserSetting.getInstance();
        setting.saveSetting("SettingTTSSpeed", String.valueOf(speed));
        try {
            setting.setTtsSpeakerType(Integer.parseInt(speakerId));
        } catch (NumberFormatException e) {
            Logger.exception(e);
        }
        setting.saveSetting("SettingTTSPitch", styleId);
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Applies a speed of the menu's scale (up to 15) to the engine's 0..100. */
    public void updateSpeed(int speed) {
        this.speed = speed;
        if (ttsService != null) {
            ttsService.setSpeed(toEnginePercent(speed));
        }
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /** Speaker and pitch are engine start parameters, so a built engine is built again with them. */
    public void updateSpeaker(String speakerId, String styleId) {
        this.speakerId = speakerId;
        this.styleId = styleId;
        if (ttsService != null) {
            releaseEngine();
            buildEngine();
        }
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** 0: no chapter timer; n: stop after n more chapters. */
    public void setChapterLimit(int chapterLimit) {
        this.chapterLimit = chapterLimit;
        this.chaptersRead = 0;
    }

    /** True once a minute timer's end time has passed; the timer is then cleared. */
    public boolean isTimeUp() {
        if (TextUtils.isEmpty(endTime) || END_THIS_CHAPTER.equals(endTime) || END_TEN_CHAPTERS.equals(endTime)) {
            return false;
        }
        try {
            if (Long.parseLong(endTime) <= System.currentTimeMillis()) {
                endTime = null;
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.exception(e);
        }
        return false;
    }

    /** Counts a chapter read to its end; true when the chapter timer is reached (it is then cleared). */
    public boolean onChapterFinished() {
        if (chapterLimit <= 0) {
            return false;
        }
        chaptersRead++;
        if (chaptersRead >= chapterLimit) {
            setChapterLimit(0);
            endTime = null;
            return true;
        }
        return false;
    }

    /** Loads the offline voice library and builds the engine; false when the library can't be had. */
    public boolean prepare() {
        if (ttsService != null) {
            return true;
        }
        if (!TtsSoManager.INSTANCE.injectTtsSo(AudioTypeItem.TTS_TYPE_OFFLINE)) {
            return false;
        }
        buildEngine();
        return ttsService != null;
    }

    /** The engine is built, so speed and speaker changes take effect. */
    public boolean isReady() {
        return ttsService != null;
    }

    public int getState() {
        return state;
    }

    /** Speaks text (of chapterId) from its start. */
    public void speak(String text, long chapterId) {
        this.text = text;
        this.chapterId = chapterId;
        this.speechOffset = 0;
        this.sentenceStart = 0;
        this.pending = false;
        speakFrom(text);
    }

    /** Takes text (of chapterId) to be spoken from its start when the user resumes. */
    public void load(String text, long chapterId) {
        stop();
        this.text = text;
        this.chapterId = chapterId;
        this.speechOffset = 0;
        this.sentenceStart = 0;
        this.pending = true;
        this.state = STATE_PAUSED;
    }

    /**
     * Pauses the speech; reason is STATE_PAUSED, STATE_INTERRUPTED or STATE_HELD. Once paused, only
     * the user's own pause replaces the reason (a network hold ending must not undo it).
     */
    public void pause(int reason) {
        if (state == STATE_PLAYING) {
            if (ttsService != null) {
                ttsService.pause();
            }
            state = reason;
        } else if (state != STATE_IDLE && reason == STATE_PAUSED) {
            state = STATE_PAUSED;
        }
    }

    /** Goes on after a pause: a settings change made meanwhile (pending) speaks the reloaded text. */
    public void resume() {
        if (state == STATE_IDLE || state == STATE_PLAYING) {
            return;
        }
        if (pending) {
            play();
        } else {
            if (ttsService != null) {
                ttsService.resume();
            }
            state = STATE_PLAYING;
        }
    }

    /** Stops the speech in the engine; the text, the position and the pause state stay for reload(). */
    public void stop() {
        if (ttsService != null) {
            ttsService.stop();
        }
    }

    /** Takes up the text again at the sentence being spoken, for play() or a pending resume. */
    public void reload() {
        if (text == null) {
            return;
        }
        speechOffset = Math.max(0, Math.min(sentenceStart, text.length()));
    }

    public void play() {
        pending = false;
        if (text == null) {
            return;
        }
        speakFrom(text.substring(speechOffset));
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /** The reading session is over: nothing left to speak. */
    public void clear() {
        stop();
        state = STATE_IDLE;
        pending = false;
        text = null;
        speechOffset = 0;
        sentenceStart = 0;
    }

    public void release() {
        clear();
        releaseEngine();
        handler.removeCallbacksAndMessages(null);
    }

    private void speakFrom(String part) {
        if (ttsService == null && !prepare()) {
            if (listener != null) {
                listener.onSpeechError(-1);
            }
            return;
        }
        state = STATE_PLAYING;
        ttsService.speak(part, null, String.valueOf(chapterId), 0);
    }

    private static int toEnginePercent(int speed) {
        return Math.max(0, Math.min(100, speed * 100 / 15));
    }

    private void buildEngine() {
        TtsParams param = new TtsParams();
        param.setCacheDir(StoragePaths2.getRootDir() + "/wxtts_cache/");
        param.setOfflineResPath(TtsSoManager.INSTANCE.getBdttsDirPath());
        param.setLogger(new TtsLogger());
        param.setOpenStat(true);
        param.speaker = speakerId;
        param.pitch = styleId;
        IPlay player = new QDTTSSentencePlayer(AudioTypeItem.TTS_TYPE_OFFLINE, 0L, chapterId);
        IBaiduVoidRequest request = new IBaiduVoidRequest((id, errorCode) -> {
            if (listener != null) {
                listener.onSpeechError(errorCode);
            }
        });
        SentenceProducer parser = ABTestSwitches.isTtsBaiduProducerEnabled()
                ? new BaiduSentenceParse() : new SentenceParseWithTencentCloud();
        ttsService = QDTtsServiceFactory.getInstance().buildCommonService(handler, parser, request, player);
        if (ttsService == null) {
            return;
        }
        ttsService.init(context, param);
        ttsService.setListener(new TtsService.OnSpeakListener() {
            @Override
            public void onContentStart() {
                if (listener != null) {
                    listener.onSpeechStart();
                }
            }

            @Override
            public void onSentenceStart(int start, int end) {
                sentenceStart = speechOffset + start;
            }

            @Override
            public void onSentenceProgress(int start, int current, int end) {
                sentenceStart = speechOffset + start;
                if (listener != null) {
                    listener.onSpeechProgress(speechOffset + current);
                }
            }

            @Override
            public void onComplete(int type) {
                if (state == STATE_PLAYING && listener != null) {
                    listener.onSpeechComplete(type);
                }
            }

            @Override
            public void onCharDurationChange(int duration) {
                Logger.d("TTSController", "char duration " + duration);
            }
        });
        ttsService.setSpeed(toEnginePercent(speed));
    }

    private void releaseEngine() {
        if (ttsService != null) {
            ttsService.release();
            ttsService = null;
        }
    }
}

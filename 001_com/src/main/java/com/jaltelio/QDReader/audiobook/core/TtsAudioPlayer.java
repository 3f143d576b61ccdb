/*
 * Plays a chapter's text through a text-to-speech service and fits it to the BasePlayer model of
 * state, position and seek. prepare() builds the service for the current audio type and estimates
 * the chapter length as characters times a per-character duration. startPlayback() then speaks
 * either the whole content or the tail left by a pending seek. Seeks and voice changes turn a
 * millisecond position into a fraction of that length and restart speech from the matching
 * character. Service callbacks go to the registered listeners and become state changes, progress
 * JSON and a delayed completion notice, while release() tears the service down and drops pending
 * callbacks.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.tts.TtsSoManager;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;
import com.qq.reader.wxtts.parse.BaiduSentenceParse;
import com.qq.reader.wxtts.parse.SentenceParseWithTencentCloud;
import com.qq.reader.wxtts.parse.SentenceProducer;
import com.qq.reader.wxtts.play.IPlay;
import com.qq.reader.wxtts.play.QDTTSSentencePlayer;
import com.qq.reader.wxtts.request.IBaiduVoidRequest;
import com.qq.reader.wxtts.request.ISimpleVoiceRequest;
import com.qq.reader.wxtts.request.IVoiceRequest;
import com.qq.reader.wxtts.sdk.QDTtsServiceFactory;
import com.qq.reader.wxtts.sdk.TtsService;

import tts.api.TtsParams;
import app.tts.TtsLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsAudioPlayer extends BasePlayer {
    private TtsService ttsService;
    private IVoiceRequest voiceRequest;
    private SentenceProducer sentenceParser;
    private IPlay player;

    /**
     * Estimated chapter length in milliseconds, recomputed by each initTtsService() call from the
     * content length and charDuration.
     */
    private long totalDuration;
    private long currentPosition;
    private float speed = 1.0f;
    /**
     * Milliseconds assumed per character: read from the player for TTSType 100 and fixed at 200
     * for every other type.
     */
    private int charDuration;
    private List<TtsService.OnSpeakListener> listeners = new ArrayList<>();
    /**
     * Character index in the chapter content where the current speech began; progress reports add
     * it to the sentence index.
     */
    private int contentOffset;
    /**
     * Last sentence index from onSentenceProgress, or -1 before the first progress callback.
     */
    private int sentenceIndex = -1;
    /**
     * Set when a seek arrives in state 7 or after a voice change without keepPosition;
     * startPlayback() applies the seek and clears the flag.
     */
    private boolean seekPending = false;
    /**
     * Millisecond position the current speech was started from, used as the base of the position
     * that progress callbacks derive.
     */
    private int startOffset = 0;
    private String currentText = "";
    private static boolean debugUrl;


    public TtsAudioPlayer(Context context, SongInfo songInfo, PlayStateListener listener, int streamType) {
        super(context, songInfo, listener, streamType);
    }

    /**
     * Any data error from the request is reported as notifyListener(2, 2, songInfo); the id and
     * error code are not passed on.
     */
    private IBaiduVoidRequest.BaiDuVoiceErrorListener errorListener = new IBaiduVoidRequest.BaiDuVoiceErrorListener() {
        @Override
        public void onGetDataError(int id, int errCode) {
            notifyListener(2, 2, songInfo);
        }
    };

    /**
     * Builds a new player, request, parser and service for the current audioType and speed, then
     * recomputes charDuration and totalDuration. speakText() does nothing until this has run,
     * because ttsService stays null.
     */
    private void initTtsService() {
        // After release() context is null, so a later call repeats the teardown and builds
        // nothing.
        if (context == null) {
            release();
            return;
        }
        //离线合成资源路径
        String offlineResPath = TtsSoManager.INSTANCE.getWxttsResourceDirPath();
        String cacheDir = StoragePaths2.getRootDir() + "/wxtts_cache/";
        TtsParams param = new TtsParams();
        param.setCacheDir(cacheDir);
        param.setOfflineResPath(offlineResPath);
        param.setLogger(new TtsLogger());
        param.setOpenStat(true);
        param.setDebugUrl(debugUrl);
        param.setOnlineRequestParams(QDUserManager.getInstance().getYWKey(), QDUserManager.getInstance().getYWGuid(),
                "12", "30", "TTS_APP_KEY_PLACEHOLDER");
        player = new QDTTSSentencePlayer(audioType.TTSType, songInfo.getBookId(), songInfo.getId());
        //设置默认的朗读语速
        player.setSpeed((int) (speed * 100));

        // TTSType 100 uses the simple request. Every other type uses the request that reports
        // through errorListener, copies speaker and pitch into the params, and lets an A/B switch
        // choose the sentence parser.
        if (audioType.TTSType == 100) {
            voiceRequest = new ISimpleVoiceRequest();
            sentenceParser = new SentenceParseWithTencentCloud();
        } else {
            voiceRequest = new IBaiduVoidRequest(errorListener);
            param.speaker = audioType.SpeakerTypeID;
            param.pitch = audioType.SpeakerPitchID;
            if (ABTestSwitches.isTtsBaiduProducerEnabled()) {
                //百度句子生成器
                sentenceParser = new BaiduSentenceParse();
            } else {
                sentenceParser = new SentenceParseWithTencentCloud();
            }
        }
        voiceRequest.setVoiceType(audioType.voiceType);
        //获取 ttsService 实例
        ttsService = QDTtsServiceFactory.getInstance().buildCommonService(new Handler(Looper.getMainLooper()),
                sentenceParser,
                voiceRequest,
                player);
        ttsService.init(context, param);
        if (audioType != null) {
            ttsService.setVoice(audioType.voiceType);
        }
        // Each callback first fans out to every entry in listeners, then updates this player's
        // state or notifies the player listener.
        ttsService.setListener(new TtsService.OnSpeakListener() {
            @Override
            public void onContentStart() {
                for (TtsService.OnSpeakListener l : listeners) {
                    l.onContentStart();
                }
                setState(0);
            }

            @Override
            public void onSentenceStart(int sentenceIndex, int offset) {
                for (TtsService.OnSpeakListener l : listeners) {
                    l.onSentenceStart(sentenceIndex, offset);
                }
                // Skips setState(0) when already in state 0, so the state is not set again at
                // every sentence.
                if (state != 0) {
                    setState(0);
                }
            }

            @Override
            public void onComplete(int sentenceIndex) {
                //延时900ms后通知播放完成
                handler.postDelayed(() -> {
                    for (TtsService.OnSpeakListener l : listeners) {
                        l.onComplete(sentenceIndex);
                    }
                    if (songInfo.getErr() >= 0) {
                        notifyListener(1, 0, null);
                    }
                }, 900);


            }

            @Override
            public void onSentenceProgress(int charIndex, int sentenceIndex, int contentLen) {
                // The parameter shadows the field, so the qualified name is needed;
                // getProgressPercent() reads this value.
                TtsAudioPlayer.this.sentenceIndex = sentenceIndex;
                for (TtsService.OnSpeakListener l : listeners) {
                    l.onSentenceProgress(charIndex, sentenceIndex, contentLen);
                }
                // For example, startOffset 50000, sentence 3 and charDuration 200 give a position
                // of 50600.
                currentPosition = sentenceIndex * charDuration + startOffset;
                JSONObject object = new JSONObject();
                try {
                    object.put("BookId", songInfo.getBookId());
                    object.put("ChapterId", songInfo.getId());
                    object.put("CurrentPosition", sentenceIndex + contentOffset);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                // A JSONException is only logged, and the object is still sent with whatever
                // fields were put before the failure.
                notifyListener(12, 0, object.toString());
            }

            @Override
            public void onCharDurationChange(int duration) {
                for (TtsService.OnSpeakListener l : listeners) {
                    l.onCharDurationChange(duration);
                }
            }
        });
        // charDuration must be set before totalDuration, which is multiplied by it; 1000
        // characters at 200 ms give 200000.
        if (audioType.TTSType == 100) {
            charDuration = player.getCharDuration();
        } else {
            charDuration = 200;//百度，每字按200ms计
        }
        totalDuration = songInfo.getContent().length() * charDuration;
        // pause() and release() check this flag before they touch ttsService.
        isRunning = true;
    }

    @Override
    public void setSpeed2(float speed) {
        // Stored even when there is no player yet, so the next initTtsService() applies it.
        this.speed = speed;
        if (player != null) {
            player.setSpeed((int) (speed * 100));
        }
    }

    @Override
    public void setVolume(float volume) {
    }

    /**
     * @param content 需要朗读的文字
     */
    public void speakText(String content) {
        if (canSpeak(content)) {
            if (ttsService != null) {
                SongInfo songInfo = this.songInfo;
                long bookId = songInfo == null ? 0 : songInfo.getBookId();
                SongInfo songInfo1 = this.songInfo;
                long chapterId = songInfo1 == null ? 0 : songInfo1.getId();
                ttsService.speak(content, String.valueOf(bookId), String.valueOf(chapterId), 0);
            }
        }
    }

    @Override
    protected int getProgressPercent() {
        // Same value as CurrentPosition in the progress JSON: the sentence index plus
        // contentOffset.
        return contentOffset + sentenceIndex;
    }

    @Override
    protected long getBufferedPosition() {
        return currentPosition;
    }

    @Override
    protected int getBufferPercent() {
        return 100;
    }

    @Override
    protected long getTimeRemaining() {
        return 100;
    }

    @Override
    protected long getPosition() {
        return totalDuration;
    }

    @Override
    protected long getDuration() {
        return 100;
    }

    @Override
    public int getChapterCount() {
        return charDuration;
    }

    @Override
    protected boolean isPrepared() {
        return state == 0;
    }

    @Override
    protected void pause() {
        // Pause is ignored before initTtsService() and after release() has cleared isRunning;
        // resume only needs a service.
        if (ttsService != null && isRunning) {
            setState(1);
            ttsService.pause();
        }
    }

    @Override
    protected void resumePlayback() {
        if (ttsService != null) {
            setState(6);
            ttsService.resume();
        }
    }

    @Override
    protected void startPlayback() {
        // Applies a seek recorded in state 7: the stored position becomes a fraction of
        // totalDuration, capped at 1, which picks the start character. For example, 1000
        // characters, a total of 200000 and position 50000 give 0.25, so speech starts at
        // character 250 with startOffset 50000.
        if (seekPending) {
            seekPending = false;
            currentText = songInfo.getContent();
            //用currentPosition计算contentOffset
            float percent = ((currentPosition * 1.0f) / totalDuration);
            if (percent > 1.0f) {
                percent = 1.0f;
            }
            startOffset = (int) currentPosition;
            contentOffset = (int) (songInfo.getContent().length() * percent);
            currentText = songInfo.getContent().substring(contentOffset);
        } else {
            // With no pending seek the whole chapter is spoken and positions count from 0.
            currentText = songInfo.getContent();
            startOffset = 0;
        }
        setState(5);
        speakText(currentText);
    }

    @Override
    protected boolean prepare() {
        initTtsService();
        // State 7 makes getChapterStart() record a seek for startPlayback() instead of speaking at
        // once.
        setState(7);
        return true;
    }

    @Override
    protected void stopPlayback() {
        if (ttsService != null) {
            ttsService.stop();
            setState(2);
        }
    }

    @Override
    protected void reset() {
        if (ttsService != null) {
            setState(0);
        }
    }

    @Override
    protected void release() {
        // voiceRequest and context are nulled, so setAudioType() skips the rebuild and
        // initTtsService() returns early. Clearing handler drops a pending 900 ms completion.
        currentPosition = 0;
        setState(2);
        if (isRunning && ttsService != null) {
            ttsService.release();
            ttsService = null;
            isRunning = false;
        }
        voiceRequest = null;
        context = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Treated as a seek to milliPosition; always returns 0. In state 7 the position is only
     * recorded, and startPlayback() applies it. Otherwise current speech stops and restarts from the
     * mapped character.
     */
    @Override
    protected long getChapterStart(int milliPosition) {
        currentPosition = milliPosition;
        //用milliPosition计算contentOffset
        if (state != 7) {
            setState(5);
            if (ttsService != null) {
                ttsService.stop();
            }
            // With empty content totalDuration is 0: a positive position gives Infinity, which is
            // capped at 1, and position 0 gives NaN, which casts to offset 0.
            float percent = ((milliPosition * 1.0f) / totalDuration);
            if (percent > 1.0f) {
                percent = 1.0f;
            }
            startOffset = milliPosition;
            contentOffset = (int) (songInfo.getContent().length() * percent);
            currentText = songInfo.getContent().substring(contentOffset);
            speakText(currentText);
            // Marks the service live again, because this path starts speech directly.
            isRunning = true;
        } else {
            seekPending = true;
        }
        return 0;
    }

    @Override
    public void setAudioType(AudioTypeItem audioType, boolean keepPosition) {
        super.setAudioType(audioType, keepPosition);
        // The service is rebuilt only if one was set up and not released, since release() nulls
        // voiceRequest.
        if (voiceRequest != null) {
            setState(5);
            if (ttsService != null) {
                ttsService.stop();
                ttsService.release();
            }
            if (keepPosition) {
                // percent uses the old totalDuration, so it must be taken before initTtsService()
                // recomputes the length with the new charDuration; startOffset then scales the new
                // total. For example, 100000 of 200000 gives 0.5 and character 500, and a new
                // total of 150000 gives startOffset 75000.
                float percent = ((currentPosition * 1.0f) / totalDuration);
                if (percent > 1.0f) {
                    percent = 1.0f;
                }
                contentOffset = (int) (songInfo.getContent().length() * percent);
                currentText = songInfo.getContent().substring(contentOffset);

                initTtsService();
                startOffset = (int) (totalDuration * percent);
                speakText(currentText);
                seekPending = false;
            } else {
                initTtsService();
                // Without keepPosition the service waits in state 7, and the next startPlayback() maps
                // currentPosition through seekPending.
                seekPending = true;
                setState(7);
            }
        }
    }

    private boolean canSpeak(String content) {
        return true;
    }
}

/*
 * Speaks a chapter's text through a TtsService assembled from a sentence parser, a voice request
 * and a sentence player, chosen by the audio type's TTSType. prepare builds the service and enters
 * state 7, and startPlayback then speaks the whole content, or the part after a pending seek.
 * Positions are time estimates of characters times charDuration, and a seek maps a position to a
 * character offset by its share of totalDuration before speaking the rest of the text. Speech
 * callbacks update currentPosition and sentenceOffset, fan out to progressListeners and reach
 * notifyListener. Changing the audio type releases the service and builds a new one.
 */
package com.jaltelio.QDReader.audiobook.core

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.audiobook.SongInfo
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.AudioTypeItem
import com.jaltelio.QDReader.tts.TtsSoManager
import com.qq.reader.wxtts.parse.BaiduSentenceParse
import com.qq.reader.wxtts.parse.SentenceParseWithTencentCloud
import com.qq.reader.wxtts.parse.SentenceProducer
import com.qq.reader.wxtts.play.IPlay
import com.qq.reader.wxtts.play.QDTTSSentencePlayer
import com.qq.reader.wxtts.request.IBaiduVoidRequest
import com.qq.reader.wxtts.request.ISimpleVoiceRequest
import com.qq.reader.wxtts.request.IVoiceRequest
import com.qq.reader.wxtts.sdk.QDTtsServiceFactory
import com.qq.reader.wxtts.sdk.TtsService

import tts.api.TtsParams
import tts.listener.TtsListener
import app.tts.TtsLogger

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class TtsPlaybackController(context: Context, songInfo: SongInfo, listener: PlayStateListener, state: Int) : BasePlayer(context, songInfo, listener, state) {
    private var currentPosition: Long = 0
    private var sentenceParser: SentenceProducer? = null
    private var speed = 1.0f
    private var totalDuration: Long = 0
    private var ttsPlayer: IPlay? = null
    private var ttsService: TtsService? = null
    private var remainingText = ""
    private var seekPending = false
    private var charOffset = 0
    private var sentenceOffset = -1
    private var charDuration = 0    //每个字符需要多长时间

    private var seekOffset = 0
    private val progressListeners: MutableList<TtsListener> = ArrayList()
    private var voiceRequest: IVoiceRequest? = null

    /**
     * The service is built only when not running or when none exists, but the listener,
     * charDuration and totalDuration are set on every call. With TTSType 100, charDuration comes
     * from the player, otherwise it is 200, so 1,000 characters give totalDuration 200,000.
     */
    private fun initTtsService() {
        if (!isRunning || ttsService == null) {
            val log: TtsLogger = TtsLogger()
            val wxttsResourceDirPath = TtsSoManager.getWxttsResourceDirPath()
            val cacheDir = StoragePaths2.getRootDir() + "/wxtts_cache/"
            val param = TtsParams()
            param.cacheDir = cacheDir
            param.setOfflineResPath(wxttsResourceDirPath)
            param.setLogger(log)
            param.setDebugUrl(debugUrlEnabled)
            param.setOpenStat(true)
            val pYWKey = QDUserManager.getInstance().getYWKey()
            val pYWGuid = QDUserManager.getInstance().ywGuid
            param.setOnlineRequestParams(pYWKey, pYWGuid, "12", "30", "YOUR_TTS_APP_KEY")
            ttsPlayer = QDTTSSentencePlayer(audioType.TTSType, songInfo.getBookId(), songInfo.getId())
            // Speed is passed as a percentage, so 1.5f becomes 150.
            ttsPlayer!!.setSpeed((speed * 100).toInt())

            // Type 100 pairs a simple voice request with the Tencent Cloud parser; other types use
            // the Baidu request, put speaker and pitch into params, and pick the parser by the AB
            // switch.
            if (audioType.TTSType == 100) {
                voiceRequest = ISimpleVoiceRequest()
                sentenceParser = SentenceParseWithTencentCloud()
            } else {
                voiceRequest = IBaiduVoidRequest(baiduErrorListener)
                param.speaker = audioType.SpeakerTypeID
                param.pitch = audioType.SpeakerPitchID
                sentenceParser = if (ABTestSwitches.isTtsBaiduProducerEnabled()) {
                    BaiduSentenceParse()
                } else {
                    SentenceParseWithTencentCloud()
                }
            }

            voiceRequest?.setVoiceType(audioType.voiceType)
            // The preloader gets the same params, so its offline voice cache lives under the same
            // cacheDir.
            VoicePreloader.init(context, param, audioType.voiceType.toString(), audioType.TTSType)

            ttsService = QDTtsServiceFactory.getInstance()!!.buildCommonService(Handler(Looper.getMainLooper()), sentenceParser,
                voiceRequest, ttsPlayer)
            if (ttsService != null) {
                ttsService!!.init(context, param)
            }
        }
        if (audioType != null && ttsService != null) {
            ttsService!!.setVoice(audioType.voiceType)
        }
        ttsService?.setListener(object : TtsService.OnSpeakListener {
            override fun onContentStart() {
                for (listener in progressListeners) {
                    listener.onFinish()
                }
                setState(0)
            }

            override fun onSentenceStart(playState: Int, currentSentenceCount: Int) {
                for (listener in progressListeners) {
                    listener.onStateChanged(playState, currentSentenceCount)
                }
                // State 0 is set only on a change, so sentence starts that follow do not repeat
                // it.
                if (state != 0) {
                    setState(0)
                }
            }

            override fun onCharDurationChange(currCharDuration: Int) {
                for (listener in progressListeners) {
                    listener.onError(currCharDuration)
                }
            }

            override fun onSentenceProgress(i: Int, i1: Int, i2: Int) {
                sentenceOffset = i1
                for (listener in progressListeners) {
                    listener.onDataArrived(i, i1, i2)
                }
                // Here i1 counts characters within the spoken substring, so seekOffset is added
                // back: charDuration 200, i1 10 and seekOffset 40,000 give 42,000.
                currentPosition = (charDuration * i1 + seekOffset).toLong()

                val json = JSONObject()
                try {
                    json.put("BookId", songInfo.getBookId())
                    json.put("ChapterId", songInfo.getId())
                    // charOffset turns the index into a position in the whole chapter content
                    // rather than in the remaining substring.
                    json.put("CurrentPosition", i1 + charOffset)
                } catch (e: JSONException) {
                    Logger.exception(e)
                }

                notifyListener(12, 0, json.toString())
            }

            override fun onComplete(c: Int) {
                // Completion reaches listeners 900 ms later, and release removes any such callback
                // still pending.
                handler.postDelayed(Runnable {
                    for (listener in progressListeners) {
                        listener.onProgress(c)
                    }
                    // Code 1 is sent only when getErr() is not negative.
                    if (songInfo.getErr() >= 0) {
                        notifyListener(1, 0, null)
                    }
                }, 900)
            }
        })
        charDuration = if (audioType.TTSType == 100 && ttsPlayer != null) {
            ttsPlayer!!.charDuration
        } else 200
        // totalDuration always covers the full content, even when only a substring is being
        // spoken.
        totalDuration = (songInfo.getContent().length * charDuration).toLong()
        isRunning = true
    }

    /**
     * A speed set before the player exists is kept in the field and applied by initTtsService.
     */
    override fun setSpeed2(speed: Float) {
        this.speed = speed
        if (ttsPlayer != null) {
            ttsPlayer!!.setSpeed((speed * 100).toInt())
        }
    }

    /**
     * If songInfo is null, both ids fall back to 0.
     */
    fun speakText(text: String?) {
        val bookId = songInfo?.getBookId() ?: 0L
        val chapterId = songInfo?.getId() ?: 0L
        ttsService?.speak(text, bookId.toString(), chapterId.toString(), 0)
    }

    /**
     * Sums the chapter offset of the current substring with the last progress index, and
     * sentenceOffset is -1 until the first progress callback arrives.
     */
    override fun getProgressPercent(): Int {
        return charOffset + sentenceOffset
    }

    override fun getDuration(): Long {
        return 100
    }

    override fun getBufferedPosition(): Long {
        return currentPosition
    }

    override fun getBufferPercent(): Int {
        return 100
    }

    override fun getPosition(): Long {
        return totalDuration
    }

    override fun getChapterCount(): Int {
        return charDuration
    }

    override fun isPrepared(): Boolean {
        return state == 0
    }

    override fun getTimeRemaining(): Long {
        return 100
    }

    /**
     * Pausing does nothing unless the service exists and isRunning is set.
     */
    override fun pause() {
        if (ttsService != null && isRunning) {
            setState(1)
            ttsService!!.pause()
        }
    }

    override fun resumePlayback() {
        if (ttsService != null) {
            setState(6)
            ttsService!!.resume()
        }
    }

    /**
     * A seek recorded while in state 7 is used up here, and seekPending is cleared so later starts
     * speak from the beginning.
     */
    override fun startPlayback() {
        if (seekPending) {
            seekPending = false
            remainingText = songInfo.getContent()
            // The share is clamped to 1, so substring never starts past the end: position 50,000
            // of 200,000 over 1,000 characters gives charOffset 250.
            var percent = currentPosition * 1.0f / totalDuration
            if (percent > 1) percent = 1f
            seekOffset = currentPosition.toInt()
            charOffset = (songInfo.getContent().length * percent).toInt()
            remainingText = songInfo.getContent().substring(charOffset)
        } else {
            remainingText = songInfo.getContent()
            seekOffset = 0
        }
        setState(5)
        speakText(remainingText)
    }

    override fun prepare(): Boolean {
        initTtsService()
        setState(7)
        return true
    }


    override fun stopPlayback() {
        if (ttsService != null) {
            ttsService!!.stop()
            setState(2)
        }
    }

    override fun reset() {}


    /**
     * With ttsService null and isRunning false, a later prepare builds a new service.
     */
    override fun release() {
        currentPosition = 0
        setState(2)
        ttsService?.release()
        ttsService = null
        isRunning = false
        handler.removeCallbacksAndMessages(null)
    }

    //跳转到指定位置
    override fun getChapterStart(position: Int): Long {
        // In state 7 only the position is recorded for startPlayback; in any other state speech
        // stops and restarts at once from the mapped offset. It always returns 0.
        currentPosition = position.toLong()
        if (state == 7) {
            seekPending = true
        } else {
            setState(5)
            ttsService?.stop()

            var percent = position * 1.0f / totalDuration
            if (percent > 1) percent = 1f

            seekOffset = position
            charOffset = (songInfo.getContent().length * percent).toInt()
            remainingText = songInfo.getContent().substring(charOffset)
            speakText(remainingText)

            isRunning = true
        }
        return 0
    }

    override fun setAudioType(item: AudioTypeItem?, keepPosition: Boolean) {
        super.setAudioType(item, keepPosition)
        // voiceRequest is set only once initTtsService has run, so nothing happens before the
        // first prepare.
        if (voiceRequest != null) {
            setState(5)
            ttsService?.stop()
            ttsService?.release()
            // Clearing isRunning makes initTtsService build a new service rather than reuse the
            // released one.
            isRunning = false

            if (keepPosition) {
                var percent = 1.0f * currentPosition / totalDuration
                if (percent > 1) {
                    percent = 1f
                }
                // charOffset is computed from the old totalDuration, while initTtsService then
                // sets a new charDuration and totalDuration that seekOffset uses.
                charOffset = (songInfo.getContent().length * percent).toInt()
                remainingText = songInfo.getContent().substring(charOffset)
                initTtsService()
                seekOffset = (totalDuration * percent).toInt()
                speakText(remainingText)
                seekPending = false
            } else {
                initTtsService()
                // The next startPlayback maps currentPosition again, so speech begins from the
                // recorded position.
                seekPending = true
                setState(7)
            }
        }
    }

    override fun setVolume(volume: Float) {}

    companion object {
        private const val debugUrlEnabled = false
    }

    /**
     * Baidu data errors are reported as code 2 with the current songInfo.
     */
    private val baiduErrorListener = object : IBaiduVoidRequest.BaiDuVoiceErrorListener {
        override fun onGetDataError(id: Int, errorcode: Int) {
            notifyListener(2, 2, this@TtsPlaybackController.songInfo)
        }
    }
}

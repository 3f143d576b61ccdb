/*
 * Plays one synthesized sentence file at a time and reports the end of each one to an
 * IPlay.OnPlayCallBack, with code 0 for a normal end and 1 for a skipped one. Every player
 * operation is passed to MainLooperHandler.checkThreadAndPost, and mCurSate tracks the progress
 * from prepare through playing, pause, stop and complete. init must create the AudioPlayer before
 * setPlayCompleteListener runs, because the listeners are attached only when mPlayer already
 * exists. PlayData hands off to tryPlay, which retries setup, and the error listener can call
 * tryPlay again with a reduced retry budget.
 */
package com.qq.reader.wxtts.play

import android.content.Context
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.media.audio.AudioPlayer
import com.jaltelio.media.audio.PlayConfig
import com.qq.reader.wxtts.handler.MainLooperHandler
import com.tencent.bugly.crashreport.CrashReport
import com.qq.reader.wxtts.log.Log as FLog
import app.player.audio.MediaPlayer2
import app.tts.TtsStatistics
import java.io.File

class QDTTSSentencePlayer(
    private val ttsType: Int,
    private val bookId: Long,
    private val chapterId: Long
) : BasePlayerImpl() {

    companion object {

        const val STATE_PREPARE: Int = 0
        const val STATE_PLAYING: Int = 1
        const val STATE_PAUSE: Int = 2
        const val STATE_STOP: Int = 3
        const val STATE_COMPLETE: Int = 4

        const val FILE_TYPE_MP3: String = "mp3"
        const val FILE_TYPE_PCM: String = "pcm"
        const val FILE_TYPE_OTHER: String = "other"
        const val FILE_TYPE_NULL: String = "null"
        const val FILE_ERROR_PATH_NULL: Long = -100L
        const val FILE_ERROR_NOT_EXIT: Long = -101L
        const val FILE_ERROR_OTHER: Long = -102L
    }

    /**
     * 当前播放状态
     */
    private var mCurSate: Int = STATE_PREPARE

    private var callBack: IPlay.OnPlayCallBack? = null

    private var mPlayer: AudioPlayer? = null

    /**
     * Counts failed setup attempts in tryPlay. It is reset only by a successful start or when all
     * five attempts are used up.
     */
    private var errorCount = 0

    /**
     * Counts codec errors (1004 or 1006) for the current sentence. PlayData resets it to zero.
     */
    private var codecErrorCount = 0

    /**
     * Returns the byte length of the file, or a negative code: -100 for no path, -101 for a
     * missing path or one that is not a regular file, -102 on an exception. The value is used only
     * in crash reports.
     */
    private fun getFileSize(): Long {
        try {
            val path = path ?: return FILE_ERROR_PATH_NULL
            val file = File(path)
            if (file.exists() && file.isFile) {
                val fileSize = file.length()
                return fileSize
            } else {
                return FILE_ERROR_NOT_EXIT
            }
        } catch (e: Exception) {
            return FILE_ERROR_OTHER
        }

    }

    /**
     * Classifies the file by a substring match on the whole path, checking mp3 before pcm, so a
     * path that contains both is reported as mp3.
     */
    private fun getFileType(): String {
        try {
            val path = this.path ?: return FILE_TYPE_NULL
            var fileCon = path.contains(FILE_TYPE_MP3)
            if (fileCon) {
                return FILE_TYPE_MP3
            }

            fileCon = this.path?.contains(FILE_TYPE_PCM) ?: false
            return if (fileCon) FILE_TYPE_PCM else FILE_TYPE_OTHER
        } catch (e: Exception) {
            return FILE_TYPE_OTHER
        }

    }

    override fun PlayData(dataId: Int, path: String?, audioStreamType: Int) {
        super.PlayData(dataId, path, audioStreamType)
        FLog.e("QDTTSSentencePlayer", "PlayData id = $dataId, path = $path audioStreamType = $audioStreamType")
        MainLooperHandler.getInstance().checkThreadAndPost(object : Runnable {
            override fun run() {
                // For ttsType 100, reports localType 0 for stream type 1 and 1 otherwise.
                // spaceTime is -1 before any sentence has finished; if the last one ended 800 ms
                // ago, it is 800.
                if (ttsType == 100) {
                    val localType = if (audioStreamType == 1) 0 else 1
                    val spaceTime = if (lastEndTime == 0L) -1L else System.currentTimeMillis() - lastEndTime
                    TtsStatistics.reportTtsTime(bookId.toString(), chapterId.toString(), localType.toString(), spaceTime.toString())
                }
                codecErrorCount = 0
                tryPlay(path, dataId, audioStreamType)
            }
        })

    }

    /**
     * Repeats the same setup while errorCount is below 5. Because errorCount is a field, a value
     * already raised by the error listener leaves fewer attempts: after a third codec error only
     * two remain.
     */
    private fun tryPlay(path: String?, dataId: Int, audioStreamType: Int) {
        while (errorCount < 5) {
            try {
                when (audioStreamType) {
                    // Stream type 0 uses decoder type 101 when the soft-decoder switch is on and a
                    // plain data-source URL otherwise; stream type 1 always uses decoder type 102.
                    0 -> if (ABTestSwitches.isTtsMp3SoftDecoderEnabled()) {
                        val config = PlayConfig.fromFile(File(path)).apply { setDecoderType(101) }.build()
                        mPlayer?.setPlayConfig(config)
                    } else {
                        mPlayer?.setDataSourceUrl(path)
                    }
                    1 -> {
                        val config = PlayConfig.fromFile(File(path)).apply { setDecoderType(102) }.build()
                        mPlayer?.setPlayConfig(config)
                    }
                    else -> mPlayer?.setDataSourceUrl(path)
                }

                // Reapplies the current playSpeed to each new source.
                mPlayer?.setRightVolume(playSpeed)
                mPlayer?.start()
                mPlayer?.resume()
                mCurSate = STATE_PLAYING
                errorCount = 0
                break
            } catch (e: Exception) {
                errorCount++
                CrashReport.postCatchedException(e)
                FLog.e("QDTTSSentencePlayer", "PlayData id = " + dataId + " path = " + path + ", errorCount = "
                        + errorCount + " " )
            }

        }
        // After five failed attempts the sentence is skipped with code 1 unless playback was
        // stopped. lastEndTime is not updated on this path.
        if (errorCount >= 5) {
            if (mCurSate != STATE_STOP) {
                if (callBack != null) {
                    callBack?.onComplete(dataId, 1)
                }
            }
            FLog.e("QDTTSSentencePlayer", "setOnCompletionListener error out id = " + dataId)
            CrashReport.postCatchedException(Throwable(
              "new tts skip error fileSize = " + getFileSize() + " fileTpe = " + getFileType()))
            mCurSate = STATE_COMPLETE
            errorCount = 0
        }
    }

    override fun getCurrentPosition(): Float {
        if (mPlayer != null) {
            // Returns the fraction played, capped at 1. For example, 3000 of 6000 gives 0.5. If
            // either value is zero or negative, the result is 0.
            val current = (if (mPlayer != null) mPlayer?.currentPosition ?: 0 else 0).toFloat()
            val duration = (if (mPlayer != null) mPlayer?.duration ?: 0 else 0).toFloat()
            if (current > 0 && duration > 0) {
                return Math.min(1f, current / duration)
            }
        }
        return 0f
    }

    override fun getState(): Int {
        return mCurSate
    }

    override fun init(context: Context?) {
        super.init(context)
        MainLooperHandler.getInstance().checkThreadAndPost(object : Runnable {
            override fun run() {
                mPlayer = AudioPlayer()
                mPlayer?.setRightVolume(playSpeed)
            }
        })

    }

    override fun pause() {
        MainLooperHandler.getInstance().checkThreadAndPost(object : Runnable {
            override fun run() {
                if (mCurSate == STATE_PLAYING) {
                    mCurSate = STATE_PAUSE
                    mPlayer?.pause()
                }
            }
        })
    }

    override fun release() {
        FLog.e("QDTTSSentencePlayer", "release id = " + dataId + " thread name = " + Thread.currentThread().name)
        MainLooperHandler.getInstance().checkThreadAndPost(object : Runnable {
            override fun run() {
                mPlayer?.release()
            }
        })
    }

    override fun resume() {
        MainLooperHandler.getInstance().checkThreadAndPost(object : Runnable {
            override fun run() {
                // A paused sentence continues where it left off. A stopped or completed one
                // restarts from the beginning through PlayData with the same id, path and stream
                // type. In any other state nothing happens.
                when (mCurSate) {
                    STATE_PAUSE -> {
                        mCurSate = STATE_PLAYING
                        mPlayer?.resume()
                    }
                    STATE_STOP, STATE_COMPLETE -> if (!path.isNullOrEmpty()) {
                        PlayData(dataId, path, audioStreamType)
                    }
                }
            }
        })
    }

    /**
     * The callback is stored even when mPlayer is null, but in that case no player listeners are
     * attached.
     */
    override fun setPlayCompleteListener(callBack: IPlay.OnPlayCallBack?) {
        this.callBack = callBack
        if (mPlayer != null) {
            mPlayer?.setCompletionListener {

                // Records lastEndTime only when the sentence ended on its own, which feeds the
                // next spaceTime report.
                if (mCurSate != STATE_STOP) {
                    callBack?.onComplete(dataId, 0)
                    lastEndTime = System.currentTimeMillis()
                }
                mCurSate = STATE_COMPLETE
                FLog.e("QDTTSSentencePlayer", "setOnCompletionListener id = " + dataId)
            }
            mPlayer?.setErrorListener(object : MediaPlayer2.OnErrorListener {
                override fun onError(mp: MediaPlayer2?, code: Int, suberror: Int): Boolean {
                    // Code 1003 skips the sentence with code 1. Codes 1004 and 1006 copy
                    // codecErrorCount into errorCount and replay the same path. Every other code
                    // is only logged.
                    if (code == 1003) {
                        if (mCurSate != STATE_STOP) {
                            callBack?.onComplete(dataId, 1)
                            lastEndTime = System.currentTimeMillis()
                        }
                        mCurSate = STATE_COMPLETE
                        CrashReport.postCatchedException(Throwable(
                          "new codec error skip code " + code + " suberror " + suberror + " filesize = " + getFileSize() + " fileTpe = " + getFileType()))
                        FLog.e("QDTTSSentencePlayer", "setOnCompletionListener error no end id = " + dataId)
                    } else if (code == 1004 || code == 1006) {
                        codecErrorCount++
                        errorCount = codecErrorCount
                        tryPlay(path, dataId, audioStreamType)
                        CrashReport.postCatchedException(Throwable("new error skip code $code suberror $suberror"))
                    }
                    FLog.e("QDTTSSentencePlayer", "setOnErrorListener = " + dataId + " path = " + path + ", errorCount = "
                            + errorCount + " errortype = " + code )
                    // Returns false for every code.
                    return false
                }
            })
        }
    }

    /**
     * Holds speed / 100, so a speed of 150 becomes 1.5. It is passed to setRightVolume in init, in
     * tryPlay and here.
     */
    private var playSpeed = 1.0f

    override fun setSpeed(speed: Int) {
        playSpeed = speed * 1f / 100
        MainLooperHandler.getInstance().checkThreadAndPost(object : Runnable {
            override fun run() {
                if (mPlayer != null) {
                    mPlayer?.setRightVolume(playSpeed)
                }
            }
        })
    }

    override fun stop() {
        FLog.e("QDTTSSentencePlayer", "stop id = " + dataId + " thread name = " + Thread.currentThread().name)
        MainLooperHandler.getInstance().checkThreadAndPost(object : Runnable {
            override fun run() {
                // Setting STOP first stops the completion and error listeners from reporting
                // onComplete for this sentence.
                if (mCurSate != STATE_STOP) {
                    mCurSate = STATE_STOP
                    mPlayer?.stopPlayback()
                }
            }
        })

    }

    /**
     * Zero means no sentence has finished yet, and PlayData turns this into spaceTime -1.
     */
    private var lastEndTime:Long = 0
}

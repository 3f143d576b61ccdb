/*
 * Records the microphone into a single audio file, plays local audio files, and uploads a file to
 * cloud storage, keeping all state in this one object. Recording is started by subscribing to
 * record() and ended by stopRecord() or completeRecord(). Playback starts only once audio focus is
 * granted, and a phone-call listener stops it when a call rings or is answered. Registered
 * callbacks get onStart, onData and onComplete events for the audio being played. An upload first
 * fetches a storage config from the server, then sends the file with a listener that turns the SDK
 * callbacks into a single Observable result.
 */
package com.jaltelio.QDReader.util

import android.app.Service
import android.media.AudioManager
import android.media.MediaRecorder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.HttpResultTransform
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.QDRxNetException
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.cloud.CloudStorage
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.AesDecryptor
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.util.media.AudioPlayerManager
import com.jaltelio.QDReader.util.media.PlayConfig
import com.jaltelio.QDReader.util.media.player.AudioPlayer
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.cos.xml.transfer.TransferStateListener

import app.log2.Logger2

import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

object QDAudioManager {

    private const val SUFFIX = ".m4a"
    private const val SAMPLE_RATE = 44100
    private const val BIT_RATE = 192000
    /**
     * Combined with SUFFIX this gives the one fixed file name audio-dubbing.m4a, so each new
     * recording reuses the same path.
     */
    private const val DEFAULT_AUDIO_DIRECTORY_NAME = "audio-dubbing"
    /**
     * Every upload error, whether from validation, SDK failure or cancellation, is reported as a
     * QDRxNetException with this code.
     */
    private const val COS_ERROR_CODE = -10000

    /**
     * Set from the recorder's start() result in record() and cleared by stopRecord() and
     * completeRecord(), which both return early while it is false.
     */
    private var mRecording = false
    private var mPlaying = false
    /**
     * Non-null only between the start of a play and its completion or stop; the stop methods use
     * it to decide whether to send onComplete.
     */
    private var mPlayingAudio: AudioInfo? = null
    private val mRecorder: QDAudioRecorder = QDAudioRecorder.getInstance()
    private val mAudioPlayer: AudioPlayerManager = AudioPlayerManager.getInstance()
    /**
     * Holds no duplicates, because addAudioPlayListener checks contains before adding.
     */
    private val playingListeners: MutableList<ResultCallback> = ArrayList()
    /**
     * Created on first use and then reused, so the same instance can later be unregistered with
     * LISTEN_NONE.
     */
    private var mPhoneStateListener: PhoneStateListener? = null
    /**
     * Set when record() resolves the output path; completeRecord hands it to onComplete, and
     * stopRecord drops it.
     */
    private var mAudioFile: File? = null

    /**
     * Emits an error instead of a file when the storage path is null, which ends record() before
     * any recorder call.
     */
    private fun createAudioFile(): Observable<File> {
        return StoragePaths2.getAudioPath()?.let {
            val output = File(it, "$DEFAULT_AUDIO_DIRECTORY_NAME$SUFFIX")
            Logger2.debug("createAudioFile $output")
            Observable.just(output)
        } ?: Observable.error<File>(Throwable("音频无法存储"))
    }

    /**
     * Configures an MPEG-4 container with HE-AAC at 44100 Hz and 192000 bps; the returned boolean
     * decides whether record() goes on.
     */
    private fun prepareRecord(audioFile: File): Boolean {
        Logger2.debug("prepareRecord $audioFile")
        return mRecorder.prepare(
                MediaRecorder.AudioSource.MIC,
                MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.AudioEncoder.HE_AAC,
                SAMPLE_RATE,
                BIT_RATE,
                audioFile
        )
    }

    /**
     * The telephony service is cast as nullable, so when it is missing no listener is registered.
     */
    private fun listenPhoneState() {
        val telephonyManager = ApplicationContext.getInstance().getSystemService(Service.TELEPHONY_SERVICE) as TelephonyManager?
        if (mPhoneStateListener == null) {
            mPhoneStateListener = PhoneCallListener()
        }
        telephonyManager?.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    /**
     * LISTEN_NONE unregisters the reused listener; it does nothing if no listener was ever
     * created.
     */
    private fun removePhoneStateListener() {
        val telephonyManager = ApplicationContext.getInstance().getSystemService(Service.TELEPHONY_SERVICE) as TelephonyManager?
        mPhoneStateListener?.let {
            telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE)
        }
    }

    val isRecording: Boolean
        get() = mRecording

    val isPlaying: Boolean
        get() = mPlaying

    val currentAudio: AudioInfo?
        get() = mPlayingAudio

    /**
     * Each emission pairs a value from AmplitudeSampler with the recorder's progress() at that
     * moment.
     */
    fun record(): Observable<Pair<Int, Int>> {
        return createAudioFile()
                .doOnNext { mAudioFile = it }
                .map { prepareRecord(it) }
                .filter { it }
                .doOnComplete {
                    // Runs when the single path emission completes upstream, so the recorder is
                    // started right after the sampler has been subscribed in flatMap.
                    mRecording = mRecorder.start()
                }
                .flatMap {
                    AmplitudeSampler.create(mRecorder, 120)
                }
                .map {
                    Pair(it, mRecorder.progress())
                }
                .netToMain()
    }

    /**
     * When buffering is true the file loops and raw progress data is forwarded to listeners
     * through onData.
     */
    fun playLocal(audioInfo: AudioInfo, buffering: Boolean = false) {
        val file = File(audioInfo.localUrl)
        // A missing file shows a toast and returns before any state changes or listener calls.
        if (!file.exists()) {
            QDToast.show(ApplicationContext.getInstance().applicationContext, ApplicationContext.getInstance().getString(R.string.cqp), 0)
            return
        }
        // Stopping first sends onComplete for the previous audio before onStart for the new one.
        if (mPlaying) {
            stopPlay()
        }
        mPlaying = true
        mPlayingAudio = audioInfo
        playingListeners.forEach {
            it.onStart(audioInfo)
        }

        // Runs either right away when focus is granted, or later through the focus listener's
        // play() callback.
        val playTask = {
            val builder = PlayConfig.fromFile(file)
            builder.setStreamType(AudioManager.STREAM_MUSIC)
            builder.setLooping(buffering)
            mAudioPlayer.play(builder.build())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        // Natural end of playback, handled on the main thread: clear state, notify
                        // listeners, then give up focus and call monitoring.
                        mPlaying = false
                        mPlayingAudio = null
                        playingListeners.forEach {
                            it.onComplete(audioInfo)
                        }
                        AudioFocusUtil.requester.abandon()
                        removePhoneStateListener()
                    }
                    .doOnError {
                        // Both handlers passed to subscribe are empty, so errors are handled only
                        // here and do not reach the global error handler.
                        stopPlay()
                    }
                    .subscribe({}, {})
            listenPhoneState()
            if (buffering) {
                // Registered only for buffering playback; each data chunk goes to every listener
                // in registration order.
                mAudioPlayer.player.setOnProgressDataListener(object : AudioPlayer.ProgressDataListener {
                    override fun onProgressData(player: AudioPlayer?, data: ByteArray) {
                        for (playingListener in playingListeners) {
                            playingListener.onData(data)
                        }
                    }
                })
            }
        }
        val audioFocusListener = object : AudioFocusUtil.AudioFocusListener {
            override fun play() {
                playTask.invoke()
            }

            // Losing focus stops playback through the same path as a manual stop.
            override fun pause() {
                stopPlay()
            }

        }
        // Results other than AUDIOFOCUS_GAIN and AUDIOFOCUS_REQUEST_FAILED show nothing here;
        // playback then waits for the listener's play() call.
        val result = AudioFocusUtil.requester.request(audioFocusListener)
        if (result == AudioManager.AUDIOFOCUS_GAIN) {
            Logger2.debug("onAudioFocusChange: AUDIOFOCUS_GAIN---playTask")
            playTask.invoke()
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            QDToast.show(ApplicationContext.getInstance(), ApplicationContext.getInstance().getString(R.string.boo), 0)
        }
    }

    fun addAudioPlayListener(listener: ResultCallback) {
        if (!playingListeners.contains(listener)) {
            playingListeners.add(listener)
        }
    }

    fun removeAudioPlayListener(listener: ResultCallback) {
        if (playingListeners.contains(listener)) {
            playingListeners.remove(listener)
        }
    }

    fun removeAudioPlayListeners() {
        playingListeners.clear()
    }

    /**
     * Differs from stopPlay in that listeners get onComplete and are then all removed, and the
     * player's stop result is not returned.
     */
    fun stopAllPlay() {
        mPlaying = false
        mPlayingAudio?.let { audio ->
            playingListeners.forEach {
                it.onComplete(audio)
            }
        }
        mPlayingAudio = null
        mAudioPlayer.stop()
        playingListeners.clear()
        AudioFocusUtil.requester.abandon()
        removePhoneStateListener()
    }

    /**
     * Returns whatever the player's stop() reports; listeners are told of completion before the
     * player is stopped.
     */
    fun stopPlay(): Boolean {
        mPlaying = false
        mPlayingAudio?.let { audio ->
            playingListeners.forEach {
                it.onComplete(audio)
            }
        }
        mPlayingAudio = null
        AudioFocusUtil.requester.abandon()
        removePhoneStateListener()
        return mAudioPlayer.stop()
    }

    /**
     * Cancels a recording: the file reference is dropped, so no callback is made for it.
     */
    fun stopRecord() {
        if (!isRecording) {
            return
        }
        mAudioFile = null
        mRecording = false
        mRecorder.stop()
    }

    fun completeRecord(onComplete: ((File, Int) -> Unit), onFailed: () -> Unit) {
        if (!isRecording) {
            return
        }
        mRecording = false
        // A negative duration from stop() counts as a failure; if no file was recorded, neither
        // callback runs.
        val duration = mRecorder.stop()
        mAudioFile?.let {
            if (duration < 0) {
                onFailed.invoke()
            } else {
                onComplete.invoke(it, duration)
            }
        }
    }

    fun seekTo(percent: Float) {
        mAudioPlayer.player.setSpeed(percent)
    }

    /**
     * The config response is unwrapped by HttpResultTransform into bucket, folder, path and sign,
     * which feed uploadToCos.
     */
    fun upload(audioInfo: AudioInfo): Observable<AudioInfo> {
        return QDRetrofitClient.getCommonApi().getUploadImageConfigCommon(701, 10, 1)
                .map(HttpResultTransform())
                .flatMap {
                    uploadToCos(audioInfo.localUrl, it.bucket, it.folder, it.cosPath, it.sign)
                }
    }

    private fun uploadToCos(filePath: String?, cosBucket: String?, cosFolder: String? = "", cosPath: String?,
                    cosSign: String?): Observable<AudioInfo> {
        // Config fields are checked before the file, so a bad config reports its error even when
        // the file is also missing.
        return Observable.create { emitter ->
            if (cosBucket.isNullOrBlank() || cosPath.isNullOrBlank()
                            || cosSign.isNullOrBlank()) {
                emitter.onError(QDRxNetException(COS_ERROR_CODE,
                        ApplicationContext.getInstance().getString(R.string.bg_)))
                return@create
            }
            if (filePath.isNullOrBlank() || !File(filePath).exists()) {
                emitter.onError(QDRxNetException(COS_ERROR_CODE,
                        ApplicationContext.getInstance().getString(R.string.cqp)))
                return@create
            }
            // The sign is decrypted before use; the returned task is then wired to one listener
            // that handles both results and state changes.
            val cosxmlUploadTask = CloudStorage.upload(cosPath, filePath,
                    AesDecryptor.getInstance().decrypt(cosSign, "YOUR_COS_SIGN_KEY"), cosBucket)
            val listener = CosUploadListener(emitter)
            cosxmlUploadTask.setCosXmlResultListener(listener)
            cosxmlUploadTask.setTransferStateListener(listener)
        }
    }

    /**
     * Both ringing and an answered call stop playback; other states such as idle are ignored.
     */
    private class PhoneCallListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                //来电
                TelephonyManager.CALL_STATE_RINGING -> {
                    stopPlay()
                }
                //通话
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    stopPlay()
                }
            }
        }
    }

    /**
     * Turns the SDK callbacks into one Observable result: failure and cancellation become errors,
     * and success emits one item and then completes.
     */
    class CosUploadListener(private val emitter: Emitter<in AudioInfo>) : CosXmlResultListener, TransferStateListener {
        override fun onFail(request: CosXmlRequest?, exception: CosXmlClientException?, serviceException: CosXmlServiceException?) {
            Logger2.debug("aaa", exception?.message)
            emitter.onError(QDRxNetException(COS_ERROR_CODE, ApplicationContext.getInstance().getString(R.string.bg_)))
        }

        override fun onStateChanged(state: TransferState?) {
            if (state == TransferState.CANCELED) {
                emitter.onError(QDRxNetException(COS_ERROR_CODE, ApplicationContext.getInstance().getString(R.string.bg_)))
            }
        }

        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
            // The result is cast to the upload-task result type to build the domain URL, which is
            // passed as both AudioInfo arguments.
            CloudStorage.toFileDomainUrl(result as COSXMLUploadTask.COSXMLUploadTaskResult).apply {
                emitter.onNext(AudioInfo(this, this))
                emitter.onComplete()
            }
        }

    }
}

package com.jaltelio.QDReader.util

import android.content.Context
import android.media.AudioManager
import com.jaltelio.QDReader.core.ApplicationContext

/**
 * Audio focus for the voice clips and recordings: the listener plays on a gain and pauses on a
 * loss. The request answers AudioManager.AUDIOFOCUS_GAIN (granted) or AUDIOFOCUS_NONE (refused).
 */
object AudioFocusUtil {

    interface AudioFocusListener {
        fun play()

        fun pause()
    }

    @JvmField
    val requester = FocusRequester()

    @JvmStatic
    fun requestFocus(listener: AudioFocusListener): Int = requester.request(listener)

    class FocusRequester {
        private var listener: AudioFocusListener? = null

        private val changeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> listener?.play()
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> listener?.pause()
            }
        }

        private fun audioManager(): AudioManager? =
            ApplicationContext.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager?

        fun request(listener: AudioFocusListener): Int {
            this.listener = listener
            val manager = audioManager() ?: return AudioManager.AUDIOFOCUS_NONE
            val result = manager.requestAudioFocus(
                changeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
            return if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AudioManager.AUDIOFOCUS_GAIN
            } else {
                AudioManager.AUDIOFOCUS_NONE
            }
        }

        fun abandon() {
            audioManager()?.abandonAudioFocus(changeListener)
            listener = null
        }
    }
}

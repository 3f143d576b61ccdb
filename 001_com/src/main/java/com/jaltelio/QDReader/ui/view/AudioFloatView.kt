/*
 * A floating mini-player that shows the current audio's cover and a spinning disc, and passes taps
 * on the cover, play button and close icon to the shared AudioServiceManager service or to
 * AudioPlayActivity. All state comes from that service. refreshState reads the service's queue
 * index to set the animator and the play-button state, then starts a progress loop on the
 * main-thread handler. The loop reposts itself until stopProgressUpdates or onDetachedFromWindow
 * removes it. When the service is missing or throws, launchPlayer and showDefaultState fall back
 * to values from AudioServiceManager's stored getters.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIBookCoverView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.audiobook.SongInfo
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bll.helper.AudioPlayTracker
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.AudioTypeItem
import com.jaltelio.QDReader.tts.TtsSoManager
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 悬浮播放控制器
 */
class AudioFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Bound to the main looper, so progressUpdater runs on the UI thread and can touch views
   * directly.
   */
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Assigned late in init but before the final refreshState call, which posts it through
   * startProgressUpdates.
   */
  private val progressUpdater: Runnable
  /**
   * Created lazily by refreshState once ivCD is found, then reused, so repeated refreshes pause or
   * start the same rotation instead of stacking animators.
   */
  private var rotationAnimator: ObjectAnimator? = null

  init {
    AppMethodBeat.i(28036)
    LayoutInflater.from(context).inflate(R.layout.view_audio_float, this, true)

    var bg = this.findViewById<CardView>(ViewIds.bgCard)
    bg.alpha = 0.95f

    var ivBookCover = this.findViewById<QDUIBookCoverView>(ViewIds.ivBookCover)
    // Opens the player for the current song. A null song or any exception from the service falls
    // back to launchPlayer. If the service itself is null, nothing opens and only the click
    // tracker runs.
    ivBookCover.setOnClickListener {
      AppMethodBeat.i(29255)
      val service = AudioServiceManager.service
      if (service != null) {
        try {
          val currentSong = service.getCurrentSong()
          if (currentSong != null) {
            AudioPlayActivity.universalStart(context, currentSong.bookId, currentSong.id, currentSong.isTTS)
          } else {
            launchPlayer()
          }
          // 点击上报：封面
          currentSong?.let {
            AudioPlayTracker.trackMiniPlayerClick(
              context.javaClass.simpleName,
              it.isTTS,
              it.bookId,
              "ivBookCover"
            )
          }
        } catch (e: Exception) {
          e.printStackTrace()
          launchPlayer()
        }
      }
      AppClickTracker.trackView(it)
      AppMethodBeat.o(29255)
    }

    var playBtn = this.findViewById<QDPlayWidget>(ViewIds.playBtn)
    // Dispatches on the service queue index. Index 0 calls setShuffle(false), 1 resumes, and 7
    // plays only if TTSType is not 1 and injectTtsSo succeeds. Every other case opens the full
    // player. A null service makes the !! throw, and the catch turns that into launchPlayer.
    playBtn.setOnClickListener {
      AppMethodBeat.i(28902)
      try {
        when (AudioServiceManager.service!!.getQueueIndex()) {
          0 -> {
            AudioServiceManager.service!!.setShuffle(false)
          }
          1 -> {
            AudioServiceManager.service!!.resume()
          }
          7 -> {
            val item: AudioTypeItem? = AudioServiceManager.service!!.getCurrentAudioType()
            if (item != null && item.getTTSType() != 1) {
              if (TtsSoManager.injectTtsSo(AudioServiceManager.service!!.getCurrentAudioType().TTSType))
                AudioServiceManager.service!!.play()
              else
                launchPlayer()
            } else
              launchPlayer()
          }
          else -> {
            launchPlayer()
          }
        }
        // 点击上报：播放按钮
        val currentSong = AudioServiceManager.service!!.getCurrentSong()
        currentSong?.let {
          AudioPlayTracker.trackMiniPlayerClickWithPlayState(
            context.javaClass.simpleName,
            it.isTTS,
            it.bookId,
            "playBtn"
          )
        }
      } catch (e: Exception) {
        e.printStackTrace()
        launchPlayer()
      }

      AppClickTracker.trackView(it)
      AppMethodBeat.o(28902)
    }

    var ivClose = this.findViewById<ImageView>(ViewIds.ivClose)
    // Tracking failures are only logged. The view is still hidden and the stop broadcast is always
    // sent.
    ivClose.setOnClickListener {
      AppMethodBeat.i(28959)
      try {
        val currentSong = AudioServiceManager.service?.getCurrentSong()
        currentSong?.let {
          AudioPlayTracker.trackMiniPlayerClick(
            context.javaClass.simpleName,
            it.isTTS,
            it.bookId,
            "ivClose"
          )
        }
      } catch (e: Exception) {
        Logger.exception(e)
      }
      hideView()
      AudioServiceManager.sendStopBroadcast(context)
      AppClickTracker.trackView(it)
      AppMethodBeat.o(28959)
    }

    // Runs about once a second. It refreshes progress only for queue index 0, 1 or 5, but reposts
    // itself for any index. It stops reposting only when the service is null at run time, because
    // that path returns before postDelayed.
    progressUpdater = object : Runnable {
      override fun run() {
        AppMethodBeat.i(29018)
        val service = AudioServiceManager.service
        if (service == null) {
          AppMethodBeat.o(29018)
          return
        }
        try {
          val index = service.getQueueIndex()
          if (index == 0
            || index == 1
            || index == 5
          ) {
            updateProgress()
          }
        } catch (e: Exception) {
          Logger.exception(e)
        }
        // Reached even after a caught exception, so one failed read does not end the loop.
        handler.postDelayed(this, 1000)
        AppMethodBeat.o(29018)
      }
    }
    refreshState()
    AppMethodBeat.o(28036)
  }

  /**
   * Starts AudioPlayActivity for the current song. When no song can be read, it takes
   * isStopByChapter as the TTS flag, getStopTime as the book id, getStopChapterCount as the song
   * id and getStopCount as the time. With a live song the time is 0L.
   */
  private fun launchPlayer() {
    AppMethodBeat.i(27981)
    var currentSong: SongInfo? = null
    try {
      currentSong = AudioServiceManager.service?.getCurrentSong()
    } catch (e: Exception) {
      Logger.exception(e)
    }
    val isTTS = currentSong?.isTTS ?: AudioServiceManager.isStopByChapter()
    val bookId = currentSong?.bookId ?: AudioServiceManager.getStopTime()
    val songId = currentSong?.id ?: AudioServiceManager.getStopChapterCount()
    val time = if (currentSong != null) 0L else AudioServiceManager.getStopCount()
    // The TTS path passes the time to startTTS. The other path calls start and does not use the
    // time.
    if (isTTS) {
      AudioPlayActivity.startTTS(context, bookId, songId, time, true)
    } else {
      AudioPlayActivity.start(context, bookId, songId, false, true)
    }
    AppMethodBeat.o(27981)
  }

  /**
   * Fallback for refreshState's catch. The cover comes from getStopTime, using the small cover
   * when isStopByChapter is true and the audio cover otherwise. The play state is set to 0 with
   * empty progress.
   */
  private fun showDefaultState() {
    AppMethodBeat.i(27990)
    this.findViewById<QDUIBookCoverView>(ViewIds.ivBookCover).updateBookInfo(
      QDUIBookCoverView.BookInfo2(
        if (AudioServiceManager.isStopByChapter()) BookCoverUrls.getSmallCoverUrl(AudioServiceManager.getStopTime()) else BookCoverUrls.getAudioCoverUrl(AudioServiceManager.getStopTime()),
        1, DensityUtil.dpToPx(4f), 1)
    )
    this.findViewById<QDPlayWidget>(ViewIds.playBtn).setPlayState(0)
    this.findViewById<QDPlayWidget>(ViewIds.playBtn).setProgress(0f)
    AppMethodBeat.o(27990)
  }

  /**
   * Removing before posting leaves at most one pending progressUpdater, so repeated refreshState
   * calls do not multiply the loop.
   */
  private fun startProgressUpdates() {
    AppMethodBeat.i(27999)
    if (findViewById<QDPlayWidget>(ViewIds.playBtn) != null && AudioServiceManager.service != null) {
      handler.removeCallbacks(progressUpdater)
      handler.post(progressUpdater)
    }
    AppMethodBeat.o(27999)
  }

  /**
   * Treats getCachedBytes as the played amount and getDuration as the total. The total is clamped
   * to 0 or more and played to at most the total. Example: played 3000 with total 2000 gives 1.0,
   * and a total of 0 gives 0f. getPlayedCount / 100 is applied only inside 0..1, so 45 gives 0.45
   * while 150 keeps the previous second progress.
   */
  private fun updateProgress() {
    AppMethodBeat.i(29038)
    var played = AudioServiceManager.service!!.getCachedBytes()
    var progress = AudioServiceManager.service!!.getDuration()
    val precent: Float = AudioServiceManager.service!!.getPlayedCount() * 1.0f / 100

    if (progress < 0) progress = 0
    if (played > progress) played = progress

    if (played < 0 || progress <= 0) {
      findViewById<QDPlayWidget>(ViewIds.playBtn).setProgress(0f)
    } else {
      findViewById<QDPlayWidget>(ViewIds.playBtn).setProgress(played * 1.0f / progress)
    }

    if (precent >= 0 && precent <= 1) {
      findViewById<QDPlayWidget>(ViewIds.playBtn).setSecondProgress(precent)
    }
    AppMethodBeat.o(29038)
  }

  // 是否已上报曝光
  private var hasReportedExposure: Boolean = false
  
  /**
   * Uses INVISIBLE, so the view keeps its layout space. The progress loop keeps running unless
   * stopProgressUpdates is also called.
   */
  fun hideView() {
    AppMethodBeat.i(27930)
    AudioServiceManager.setAutoStopPending(false)
    this.visibility = View.INVISIBLE
    AppMethodBeat.o(27930)
  }

  fun resetPlayWidget() {
    AppMethodBeat.i(28014)
    this.findViewById<QDPlayWidget>(ViewIds.playBtn).refresh()
    AppMethodBeat.o(28014)
  }

  /**
   * Index 0 starts the disc and sets play state 1. Index 2 or 3 pauses it and also clears
   * progress. Any other index pauses it, sets state 0 and keeps the progress. A null service
   * throws at the first !!, and the catch shows the default state without starting updates or
   * reporting exposure.
   */
  fun refreshState() {
    AppMethodBeat.i(27962)
    try {
      val currentSong = AudioServiceManager.service!!.getCurrentSong()
      if (currentSong != null) {
        this.findViewById<QDUIBookCoverView>(ViewIds.ivBookCover).updateBookInfo(
          QDUIBookCoverView.BookInfo2(
            if (currentSong.isTTS) BookCoverUrls.getSmallCoverUrl(currentSong.bookId) else BookCoverUrls.getAudioCoverUrl(currentSong.bookId),
            1, DensityUtil.dpToPx(4f), 1)
        )
      }
      if (rotationAnimator == null && findViewById<ImageView>(ViewIds.ivCD) != null) {
        rotationAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.ivCD), "rotation", 0f, 360f)
        rotationAnimator?.duration = 8000
        rotationAnimator?.interpolator = LinearInterpolator()
        rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
      }
      if (rotationAnimator != null) {
        if (AudioServiceManager.service!!.getQueueIndex() == 0) {
          rotationAnimator?.start()
          findViewById<QDPlayWidget>(ViewIds.playBtn).setPlayState(1)
        } else if (AudioServiceManager.service!!.getQueueIndex() == 2
          || AudioServiceManager.service!!.getQueueIndex() == 3
        ) {
          rotationAnimator?.pause()
          findViewById<QDPlayWidget>(ViewIds.playBtn).setPlayState(0)
          findViewById<QDPlayWidget>(ViewIds.playBtn).setProgress(0f)
        } else {
          rotationAnimator?.pause()
          findViewById<QDPlayWidget>(ViewIds.playBtn).setPlayState(0)
        }
      }
      startProgressUpdates()
      
      // 曝光上报：只上报一次
      if (!hasReportedExposure) {
        // With no current song, exposure is reported as non-TTS with book id 0L.
        val isTTS = currentSong?.isTTS ?: false
        val bookId = currentSong?.bookId ?: 0L
        AudioPlayTracker.trackMiniPlayerExposure(
          context.javaClass.simpleName,
          isTTS,
          bookId
        )
        hasReportedExposure = true
      }
    } catch (e: Exception) {
      Logger.exception(e)
      showDefaultState()
    }
    AppMethodBeat.o(27962)
  }

  /**
   * Returns null when layoutContent is not in the inflated layout.
   */
  fun getContentLayout(): FrameLayout? {
    AppMethodBeat.i(28020)
    val contentLayout = this.findViewById<FrameLayout>(ViewIds.layoutContent)
    AppMethodBeat.o(28020)
    return contentLayout
  }

  fun stopProgressUpdates() {
    AppMethodBeat.i(28005)
    handler.removeCallbacks(progressUpdater)
    AppMethodBeat.o(28005)
  }

  /**
   * Cancels the rotation and drops any pending progressUpdater, so the main handler stops running
   * this view's loop once it is detached.
   */
  override fun onDetachedFromWindow() {
    AppMethodBeat.i(28026)
    super.onDetachedFromWindow()
    rotationAnimator?.cancel()
    handler.removeCallbacks(progressUpdater)
    AppMethodBeat.o(28026)
  }
}

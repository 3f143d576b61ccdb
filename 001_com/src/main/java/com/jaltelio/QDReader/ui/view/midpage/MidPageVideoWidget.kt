/*
 * Plays a video inside a mid-page card and keeps the cover, the action button, the seek bar and
 * the danmaku overlay in step with the player. bind works out two sets of sizes: collapsed sizes
 * are applied at once, and expanded sizes are stored for doContainerAnim to blend towards. Player
 * callbacks from VideoController drive the overlay and danmaku, and they call updateActionState to
 * switch between the paused, playing, error and replay looks. Taps on the action button, single
 * clicks, retries, lifecycle pauses and visibility changes all go to the same VideoPlayerView. Its
 * state (idle, playing, paused, error) picks what each input does.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.audiobook.util.FormatUtil
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.midpage.MidPageRewardManager
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.video.cache.ProxyCacheManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.NetworkUtils
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.framework.widget.media.QDMediaSeekBar
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.qq.reader.qrvideoplaylib.listener.VideoPlayListener
import com.qq.reader.qrvideoplaylib.videoplay.VideoPlayerView
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.midpage.entity.YWMidPageModel

/**
 * 视频
 */
internal class MidPageVideoWidget : BaseMidPageCardWidget() {
    /**
     * The four UI states used by updateActionState; each one picks the action icon, the background
     * and whether the replay tip and the error view are shown.
     */
    private val pausedState = 0
    private val playingState = 1
    private val errorState = 2
    private val replayState = 3

    /**
     * Starts at -1, which matches no state, so the first updateActionState call always applies its
     * look.
     */
    private var currentState = -1
    /**
     * Set only when onPause stops a playing video, so onResume restarts playback paused by the
     * lifecycle and leaves a user-paused video alone.
     */
    private var resumeOnResume = false

    private lateinit var videoContainer: FrameLayout
    private lateinit var coverContainer: FrameLayout
    private lateinit var playerView: VideoPlayerView
    private lateinit var coverView: MidpageImageView
    private lateinit var loading: QDUIBaseLoadingView
    private lateinit var actionBg: FrameLayout
    private lateinit var actionTip: TextView

    // 收起状态的
    private var videoWidth = 0
    private var videoHeight = 0
    private var videoTopMargin = 0

    private var coverWidth = 0
    private var coverHeight = 0
    private var coverTopMargin = 0

    // 展开状态下的
    private var displayVideoWidth = 0
    private var displayVideoHeight = 0
    private var displayVideoTopMargin = 0

    private var displayCoverWidth = 0
    private var displayCoverHeight = 0
    private var displayCoverTopMargin = 0

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        super.bind(widgetBean)
        val data = widgetBean.data

        // The card container starts at the collapsed card size.
        container.layoutParams = (container.layoutParams as FrameLayout.LayoutParams).also {
            it.width = cardWidth
            it.height = cardHeight
        }

        actionBg = root.findViewById(R.id.actionBg)
        actionTip = root.findViewById(R.id.replayTip)

        // Each bind inflates a new video layout and adds it to container, so the fields below
        // point at the views of the latest bind.
        val view = LayoutInflater.from(context).inflate(R.layout.new_midpage_card_video, null)
        loading = view.findViewById(R.id.loading)

        action.visibility = View.VISIBLE
        videoContainer = view.findViewById(R.id.videoContainer)
        val sizeVideo = calcFitByRatio(cardWidth, cardHeight, data.width, data.height)
        this.videoWidth = sizeVideo.visibleWidth
        this.videoHeight = sizeVideo.visibleHeight
        videoContainer.layoutParams = (videoContainer.layoutParams as FrameLayout.LayoutParams).also {
            it.width = this.videoWidth
            it.height = this.videoHeight
            // Centres the video vertically, e.g. cardHeight 600 and videoHeight 338 give a top
            // margin of (600 - 338) / 2 = 131.
            videoTopMargin = (cardHeight - this.videoHeight) / 2
            it.setMargins(0, videoTopMargin, 0, 0)
        }

        coverContainer = view.findViewById(R.id.coverContainer)
        val sizeCover = calcFitWidth(cardWidth, cardHeight, data.coverWidth, data.coverHeight)
        this.coverWidth = sizeCover.visibleWidth
        this.coverHeight = sizeCover.visibleHeight
        coverContainer.layoutParams = (coverContainer.layoutParams as FrameLayout.LayoutParams).also {
            it.width = this.coverWidth
            it.height = this.coverHeight
            coverTopMargin = (cardHeight - this.coverHeight) / 2
            it.setMargins(0, coverTopMargin, 0, 0)
        }

        container.addView(view)

        // Expanded video and cover sizes plus centring margins are only stored here;
        // doContainerAnim interpolates towards them.
        val displaySize1 = calcFitRatioSnap16x9(displayWidth, displayHeight, data.width, data.height)
        displayVideoWidth = displaySize1.visibleWidth
        displayVideoHeight = displaySize1.visibleHeight
        displayVideoTopMargin = (displayHeight - displayVideoHeight) / 2

        val displaySize2 = calcFitHeight(displayWidth, displayHeight, data.coverWidth, data.coverHeight)
        displayCoverWidth = displaySize2.visibleWidth
        displayCoverHeight = displaySize2.visibleHeight
        displayCoverTopMargin = (displayHeight - displayCoverHeight) / 2

        coverView = view.findViewById(R.id.coverView)
        val videoView = view.findViewById<VideoPlayerView>(R.id.videoView)
        val controller = VideoController(videoView.context)
        controller.setPlayStateChangeListener(object : VideoController.PlayStateListener {
            // Runs when playback actually starts: it hides the cover and spinner, enables the seek
            // bar (disabled at bind until now) and releases the audio player.
            override fun onPlay() {
                coverView.visibility = View.GONE
                loading.stopAnimation()
                loading.visibility = View.GONE
                mDanmakuView?.show()
                seek.setEnable(true)
                sendPlayStatus(true)
                AudioPlayerManager.getInstance().release()
            }

            // Danmaku is stopped and unsubscribed while the video prepares; onResume fetches it
            // again.
            override fun onPrepared() {
                mDanmakuView?.pause()
                unSubscribeDanmaku()
            }

            override fun onIdle() {
                sendPlayStatus(true)
            }

            override fun onReset() {
                coverView.visibility = View.VISIBLE
                updateActionState(pausedState)
                mDanmakuView?.pause()
                mDanmakuView?.removeAllDanmakus(true)
                unSubscribeDanmaku()
                sendPlayStatus(false)
            }

            // Resets mLastGetDanmakuTime to 0, so the next onResume fetches danmaku from the
            // start, then clears and rewinds the danmaku view and shows the replay look.
            override fun onComplete() {
                mLastGetDanmakuTime = 0L
                action.animate().alpha(1f).setDuration(500).start()
                mDanmakuView?.pause()
                unSubscribeDanmaku()
                mDanmakuView?.removeAllDanmakus(true)
                mDanmakuView?.seekTo(0)
                sendPlayStatus(false)
                updateActionState(replayState)
                applyMidPage.setProgress(0.0)
                applyMidPage.play()
            }

            override fun onPause() {
                mDanmakuView?.pause()
                unSubscribeDanmaku()
                sendPlayStatus(false)
                updateActionState(pausedState)
            }

            override fun onResume() {
                isDanmakuResumed = true
                mDanmakuView?.resume()
                // A zero last-fetch time means danmaku is fetched from the beginning; otherwise
                // the offset is mLastGetDanmakuTime + 10000 - current position in ms, e.g. 30000 +
                // 10000 - 25 * 1000 = 15000.
                if (mLastGetDanmakuTime == 0L) {
                    // 首次从头播放
                    getDanmakuList(mBookId, mMidPageId, mResourceId, mCardType, 0L)
                } else {
                    // 从指定时间点开始播放，或继续播放
                    getDanmakuList(mBookId, mMidPageId, mResourceId, mCardType, mLastGetDanmakuTime + 10000L - getCurrentTimeAt() * 1000)
                }
                sendPlayStatus(true)
                updateActionState(playingState)
            }
        })
        controller.setPlayTimerListener(object : VideoController.ProgressListener {
            override fun onProgress(currentPosition: Long, duration: Long) {
                // Maps position onto a 0..1000 scale, e.g. 15000 ms of a 60000 ms video gives 250.
                val progress = (currentPosition.toDouble() / duration * 1000).toInt()
                seek.setProgress(progress)
            }
        })
        videoView.setController(controller)
        videoView.setUrlHeader(ProxyCacheManager.defaultHeaders())
        videoView.setOnErrorListener(object : VideoPlayListener.OnErrorListener {
            override fun onErrorListener(what: Int, extra: Int) {
                updateActionState(errorState)
            }
        })
        this.playerView = videoView
        // Captured by the seek listener so the reward task and the bus event are sent at most once
        // per bind.
        var canTrackPlayReward = false
        // Disabled until onPlay enables it, so the bar cannot be dragged before playback starts.
        seek.setEnable(false)
        seek.setOnSeekBarChangeListener(object : QDMediaSeekBar.OnSeekChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, maxProgress: Int, isDrag: Boolean) {
                if (isDrag) {
                    // While dragging, the start label shows the time under the thumb in seconds,
                    // e.g. progress 500 of 1000 on a 120000 ms video gives 60 s.
                    timeStart.text = FormatUtil.formatSeconds(((progress * 1.0f / maxProgress * playerView.duration) / 1000).toLong())
                    timeEnd.text = FormatUtil.formatSeconds(playerView.duration / 1000.toLong())
                }
                if (playerView.duration / 1000 > widgetBean.data.rewardAt && !canTrackPlayReward) {
                    canTrackPlayReward = true
                    MidPageRewardManager.getInstance().addTask(1, widgetBean.trackInfo.bookId, widgetBean.trackInfo.pageId)
                    try {
                        BusHolder.getBus().post(TimedParam(190, arrayOf<Any>(widgetBean.trackInfo.pageId)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // While the thumb is held, the timeline replaces the comment info;
                // onStopTrackingTouch swaps them back.
                commentInfo.visibility = View.INVISIBLE
                timeline.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                commentInfo.visibility = View.VISIBLE
                timeline.visibility = View.INVISIBLE
                seekBar?.let {
                    val duration = playerView.duration
                    // Seeks to the same share of the duration as the bar, e.g. 250 of 1000 on
                    // 60000 ms gives 15000 ms.
                    playerView.seekTo((it.progress.toDouble() / it.max * duration).toInt())

                    // Danmaku is cleared, moved to the new time and fetched again with offset 0 so
                    // the overlay follows the new position.
                    unSubscribeDanmaku()
                    mDanmakuView?.removeAllDanmakus(true)
                    mDanmakuView?.seekTo((duration * (it.progress.toDouble() / it.max)).toLong())
                    getDanmakuList(mBookId, mMidPageId, mResourceId, mCardType, 0L)
                    AutoTracker.track(
                            AutoTrackerItem.Builder()
                                    .setPn(autoTrackerPageName)
                                    .setPdt("1")
                                    .setPdid(mBookId.toString())
                                    .setBtn("seek")
                                    .setCol("readerMiddlePage")
                                    .buildClick()
                    )
                }
            }
        })

        // Loads the cover bitmap asynchronously; a failure shows a fallback drawable and a
        // recycled bitmap is ignored.
        YWImageLoader.getBitmapAsync(coverView.context, data.videoCoverUrl,
                object : ImageLoadListener {
                    override fun onFail(msg: String?) {
                        coverView.setImageResource(R.drawable.a8g)
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        bitmap?.let {
                            if (it.isRecycled) return@let

                            coverView.setImageBitmap(it)
                            val v = coverView

                            v.setImageBitmap(it)
                            doAuthorLikeAnim()
                            TransferData(v)
                        }
                    }
                }
        )
        action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Records which branch ran for tracking: 0 means started from idle, 1 paused, -1
                // restarted after an error, 2 plain restart.
                var actionState = 2
                // Idle means nothing is loaded yet, so the URL goes through the caching proxy, the
                // spinner shows and the mobile-data tip may appear.
                if (playerView.isIdle) {
                    val url = ProxyCacheManager.getProxyServer().getProxyUrl(data.videoUrl)
                    playerView.setPath(url)
                    playerView.start()
                    action.animate().alpha(0f).setDuration(500).start()
                    loading.visibility = View.VISIBLE
                    loading.playAnimationStyle(2)
                    showWifiTip()
                    actionState = 0
                } else if (playerView.isPlaying) {
                    playerView.pause()
                    actionState = 1
                    action.setImageResource(R.drawable.vector_midpage_play)
                    action.animate().alpha(1f).setDuration(500).start()
                } else {
                    // After an error the raw widget URL is set again before restarting; doRetry
                    // writes a new URL there first.
                    if (playerView.isError) {
                        playerView.setPath(widgetBean.data.videoUrl)
                        playerView.restart()
                        actionState = -1
                    } else {
                        playerView.restart()
                        action.animate().alpha(0f).setDuration(500).start()
                    }
                }

                // A tap in the replay state is tracked as replay; any other tap is tracked as
                // action, with did "1" only when playback started from idle.
                if (currentState == replayState) {
                    AutoTracker.track(
                            AutoTrackerItem.Builder()
                                    .setPn(autoTrackerPageName)
                                    .setPdt("1")
                                    .setPdid(mBookId.toString())
                                    .setBtn("replay")
                                    .setDt("8")
                                    .setDid(mCardType.toString())
                                    .setSpdt("43")
                                    .setSpdid(mMidPageId.toString())
                                    .setEx1("8")
                                    .setEx2(if (isExpanded) "1" else "0")
                                    .setCol("readerMiddlePage")
                                    .buildClick()
                    )
                } else {
                    AutoTracker.track(
                            AutoTrackerItem.Builder()
                                    .setPn(autoTrackerPageName)
                                    .setPdt("1")
                                    .setPdid(mBookId.toString())
                                    .setBtn("action")
                                    .setDt("15")
                                    .setDid(if (actionState == 0) "1" else "0")
                                    .setSpdt("43")
                                    .setSpdid(if (isExpanded) "1" else "0")
                                    .setCol("readerMiddlePage")
                                    .buildClick()
                    )
                }

                AppClickTracker.trackView(v)
            }
        })
    }

    /**
     * Shows the mobile-data toast only while the preference flag is still true and Wi-Fi is
     * unavailable, then clears the flag so later starts skip it.
     */
    private fun showWifiTip() {
        if (PreferenceUtils.getBoolean(context, "SettingFistTipWifi", true) && !NetworkUtils.isWifiAvailable()) {
            QDToast.show(context, context.getString(R.string.bj5), 0)
            PreferenceUtils.setBoolean(context, "SettingFistTipWifi", false)
        }
    }

    override fun doContainerAnim(value: Float) {
        // isExpanded sets the direction: when expanded, the animation runs from display size to
        // card size, otherwise the reverse. value runs from 0 to 1. For example, collapsed with
        // cardWidth 300, displayWidth 1000 and value 0.5 gives a width of 650.
        val startContainerWidth = if (isExpanded) displayWidth else cardWidth
        val startContainerHeight = if (isExpanded) displayHeight else cardHeight

        val endContainerWidth = if (isExpanded) cardWidth else displayWidth
        val endContainerHeight = if (isExpanded) cardHeight else displayHeight

        val containerWidthDiff = endContainerWidth - startContainerWidth
        val containerHeightDiff = endContainerHeight - startContainerHeight
        container.layoutParams = (container.layoutParams as FrameLayout.LayoutParams).apply {
            this.width = (startContainerWidth + containerWidthDiff * value).toInt()
            this.height = (startContainerHeight + containerHeightDiff * value).toInt()
        }

        // The video box is interpolated the same way as the container, including its top margin,
        // so it stays centred at each step.
        val startVideoWidth = if (isExpanded) this.displayVideoWidth else this.videoWidth
        val startVideoHeight = if (isExpanded) this.displayVideoHeight else this.videoHeight
        val startVideoTopMargin = if (isExpanded) this.displayVideoTopMargin else videoTopMargin

        val endVideoWidth = if (isExpanded) this.videoWidth else this.displayVideoWidth
        val endVideoHeight = if (isExpanded) this.videoHeight else this.displayVideoHeight
        val endVideoTopMargin = if (isExpanded) this.videoTopMargin else displayVideoTopMargin

        val videoWidthDiff = endVideoWidth - startVideoWidth
        val videoHeightDiff = endVideoHeight - startVideoHeight
        val videoTopMarginDiff = endVideoTopMargin - startVideoTopMargin
        videoContainer.layoutParams = (videoContainer.layoutParams as FrameLayout.LayoutParams).apply {
            this.width = (startVideoWidth + videoWidthDiff * value).toInt()
            this.height = (startVideoHeight + videoHeightDiff * value).toInt()
            this.setMargins(0, (startVideoTopMargin + videoTopMarginDiff * value).toInt(), 0, 0)
        }

        // The cover box follows the same interpolation between its collapsed and expanded sizes.
        val startCoverWidth = if (isExpanded) this.displayCoverWidth else this.coverWidth
        val startCoverHeight = if (isExpanded) this.displayCoverHeight else this.coverHeight
        val startCoverTopMargin = if (isExpanded) this.displayCoverTopMargin else coverTopMargin

        val endCoverWidth = if (isExpanded) this.coverWidth else this.displayCoverWidth
        val endCoverHeight = if (isExpanded) this.coverHeight else this.displayCoverHeight
        val endCoverTopMargin = if (isExpanded) this.coverTopMargin else displayCoverTopMargin

        val coverWidthDiff = endCoverWidth - startCoverWidth
        val coverHeightDiff = endCoverHeight - startCoverHeight
        val coverTopMarginDiff = endCoverTopMargin - startCoverTopMargin
        coverContainer.layoutParams = (coverContainer.layoutParams as FrameLayout.LayoutParams).apply {
            this.width = (startCoverWidth + coverWidthDiff * value).toInt()
            this.height = (startCoverHeight + coverHeightDiff * value).toInt()
            this.setMargins(0, (startCoverTopMargin + coverTopMarginDiff * value).toInt(), 0, 0)
        }
    }

    /**
     * Stores the new URL on the widget data and replays the action tap; if the player is in error,
     * that tap sets the new path and restarts.
     */
    override fun doRetry(url: String) {
        super.doRetry(url)
        widgetBean.data.videoUrl = url
        action.performClick()
    }

    /**
     * Toggles play and pause with a shorter 200 ms fade; an idle player is started through the
     * action button so the start, proxy and tracking logic is shared.
     */
    override fun onSingleClick() {
        if (playerView.isPlaying) {
            playerView.pause()
            action.setImageResource(R.drawable.vector_midpage_play)
            action.animate().alpha(1f).setDuration(200).start()
        } else if(playerView.isPaused) {
            playerView.restart()
            action.setImageResource(R.drawable.vector_midpage_pause_video)
            action.animate().alpha(0f).setDuration(200).start()
        } else if (playerView.isIdle) {
            action.performClick()
        }
    }

    /**
     * Restarts only if onPause paused a playing video, then clears the flag so it cannot fire
     * twice.
     */
    override fun onResume() {
        super.onResume()
        if (resumeOnResume) {
            playerView.restart()
            resumeOnResume = false
        }
    }

    /**
     * Only a playing video is paused and marked for resume; a paused or idle player is left as is.
     */
    override fun onPause() {
        super.onPause()
        if (playerView.isPlaying) {
            playerView.pause()
            resumeOnResume = true
        }
    }

    /**
     * Converts the player position from milliseconds to whole seconds, e.g. 12750 ms gives 12.
     */
    override fun getCurrentTimeAt(): Long {
        return (playerView.currentPosition / 1000).toLong()
    }

    /**
     * Hiding the widget goes through this class's onPause, so a playing video is paused and
     * restarted on the next onResume.
     */
    override fun onWidgetVisibility(visibility: Boolean) {
        super.onWidgetVisibility(visibility)
        if (!visibility) {
            onPause()
        }
    }

    /**
     * Pausing danmaku also pauses the video and brings back the play icon, so the overlay and the
     * player stay in step.
     */
    override fun pauseDanmaku() {
        playerView.pause()
        action.setImageResource(R.drawable.vector_midpage_play)
        action.animate().alpha(1f).setDuration(500).start()
        mDanmakuView?.pause()
    }

    private fun updateActionState(state: Int) {
        // Repeated calls with the same state are ignored, so the icon swap and fade run only on a
        // real change.
        if (currentState == state) return

        currentState = state
        if (state == playingState) {
            actionBg.setBackgroundColor(context.resources.getColor(R.color.a3b))
            actionTip.visibility = View.GONE
            loadingError.visibility = View.GONE
            action.setImageResource(R.drawable.vector_midpage_pause_video)
            action.animate().alpha(0f).setDuration(500).start()
        } else if (state == pausedState) {
            actionBg.setBackgroundColor(context.resources.getColor(R.color.a3b))
            actionTip.visibility = View.GONE
            loadingError.visibility = View.GONE
            action.setImageResource(R.drawable.vector_midpage_play)
            action.animate().alpha(1f).setDuration(500).start()
        } else if (state == errorState) {
            loading.stopAnimation()
            loading.visibility = View.GONE
            loadingError.visibility = View.VISIBLE
        } else if (state == replayState) {
            loadingError.visibility = View.GONE
            actionBg.setBackgroundColor(context.resources.getColor(R.color.xy))
            actionTip.visibility = View.VISIBLE
            action.setImageResource(R.drawable.vector_midpage_replay)
            action.animate().alpha(1f).setDuration(500).start()
        }
    }
}

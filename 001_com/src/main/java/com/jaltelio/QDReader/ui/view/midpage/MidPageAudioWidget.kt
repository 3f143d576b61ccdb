/*
 * Extends the image card with an audio player bar whose playback drives the seek bar, the danmaku
 * view and the comment/timeline overlays. create looks up the bar, and bind then wires listeners
 * onto it, so create must run before bind. Player events (start, pause, resume, stop, release)
 * start, pause or tear down the danmaku view and its subscription, and report the play state. Seek
 * drags move the danmaku view to the matching time and refetch. Host lifecycle and visibility
 * changes pause the audio and remember whether to resume it.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.SeekBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.audiobook.util.FormatUtil
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.framework.widget.media.QDMediaSeekBar
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayCallback
import com.jaltelio.QDReader.util.media.events.PlaybackListener
import com.jaltelio.QDReader.util.media.player.AudioPlayer
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel

/**
 * 音频类卡片
 */
class MidPageAudioWidget : MidPageImageWidget() {
    /**
     * Looked up in create; because it is lateinit, any bind or lifecycle call made before create
     * throws.
     */
    private lateinit var audioBar: MidPageAudioPlayerView
    /**
     * True only when onPause stopped audio that was playing; onResume consumes it, so a track the
     * user paused stays paused.
     */
    private var playingBeforePause = false
    override fun create(context: Context): View {
        AppMethodBeat.i(28558)
        val rootView = super.create(context)
        audioBar = rootView.findViewById(R.id.audioBar)
        AppMethodBeat.o(28558)
        return rootView
    }

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(28565)
        super.bind(widgetBean)
        bindAudioBar(widgetBean)
        AppMethodBeat.o(28565)
    }

    private fun bindAudioBar(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(28569)
        audioBar.visibility = View.VISIBLE
        // Dragging stays disabled until the player's onStart enables it, so no seek can happen
        // before the audio has started.
        seek.setEnable(false)
        audioBar.setValue(widgetBean.data.audioUrl)
        seek.setOnSeekBarChangeListener(object: QDMediaSeekBar.OnSeekChangeListener {
            override fun onProgressChanged(
                bar: SeekBar?,
                progress: Int,
                max: Int,
                fromUser: Boolean
            ) {
                AppMethodBeat.i(28738)
                if (fromUser) {
                    // Shows the dragged-to time as duration in ms times progress/max, divided by
                    // 1000 for seconds; e.g. 120000 ms at 50 of 100 gives 60 s. Only user drags
                    // update these labels, not player progress.
                    timeStart.text =
                        FormatUtil.formatSeconds((audioBar.duration * 1.0f * progress / max / 1000).toLong())
                    timeEnd.text = FormatUtil.formatSeconds(audioBar.duration / 1000L)
                }
                AppMethodBeat.o(28738)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                AppMethodBeat.i(28745)
                // While dragging, the timeline replaces the comment info; onStopTrackingTouch
                // swaps them back.
                commentInfo.visibility = View.INVISIBLE
                timeline.visibility = View.VISIBLE
                AppMethodBeat.o(28745)
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                AppMethodBeat.i(28758)
                commentInfo.visibility = View.VISIBLE
                timeline.visibility = View.INVISIBLE
                if (bar != null) {
                    audioBar.setPlaybackSpeed(bar.progress * 1.0f / bar.max)
                    // Drops the current danmaku subscription and the items on screen, moves the
                    // danmaku clock to the same fraction of the duration in ms, then refetches the
                    // list from offset 0.
                    unSubscribeDanmaku()
                    mDanmakuView?.removeAllDanmakus(true)
                    mDanmakuView?.seekTo((audioBar.duration * (bar.progress.toDouble() / bar.max)).toLong())
                    getDanmakuList(mBookId, mMidPageId, mResourceId, mCardType, 0L)
                }
                AppMethodBeat.o(28758)
            }
        })
        audioBar.setOnPlayEventListener(object : PlaybackListener {
            override fun onStart() {
                AppMethodBeat.i(28714)
                audioBar.updatePlayIcon(true)
                Log.d("danmaku", "audio onStart")
                seek.setEnable(true)
                sendPlayStatus(true)
                mDanmakuView?.startDanmaku()
                mDanmakuView?.show()
                // Refetches only when there is no subscription or the previous one was disposed
                // (as pause and drag-stop do), so a start while a fetch is active does not issue a
                // second one; here the card type is passed as 2 rather than mCardType.
                if (mSubscribeList != null) {
                    if (mSubscribeList?.isDisposed == true) {
                        getDanmakuList(mBookId, mMidPageId, mResourceId, 2, 0L)
                    }
                } else {
                    getDanmakuList(mBookId, mMidPageId, mResourceId, 2, 0L)
                }
                AppMethodBeat.o(28714)
            }

            override fun onStop() {
                AppMethodBeat.i(28688)
                // Stop tears everything down: the danmaku view is released and the subscription
                // cleared, then applyMidPage is rewound to 0 and played.
                audioBar.updatePlayIcon(false)
                mDanmakuView?.stop()
                isDanmakuResumed = false
                sendPlayStatus(false)
                unSubscribeDanmaku()
                mDanmakuView?.removeAllDanmakus(true)
                mDanmakuView?.release()
                applyMidPage.setProgress(0.0)
                applyMidPage.play()
                AppMethodBeat.o(28688)
            }

            override fun onPause() {
                AppMethodBeat.i(28662)
                // Pause keeps the danmaku view for later resume but drops the subscription, which
                // onResume requests again.
                audioBar.updatePlayIcon(false)
                mDanmakuView?.pause()
                sendPlayStatus(false)
                unSubscribeDanmaku()
                AppMethodBeat.o(28662)
            }

            override fun onResume() {
                AppMethodBeat.i(28672)
                audioBar.updatePlayIcon(true)
                mDanmakuView?.resume()
                isDanmakuResumed = true
                // The fetch offset is mLastGetDanmakuTime plus 10000, minus the current position
                // converted from seconds to ms by multiplying by 1000; e.g. at 30 s with
                // mLastGetDanmakuTime 40000, the offset is 20000.
                getDanmakuList(mBookId, mMidPageId, mResourceId, mCardType, mLastGetDanmakuTime + 10 * 1000 - getCurrentTimeAt() * 1000)
                sendPlayStatus(true)
                AppMethodBeat.o(28672)
            }

            override fun onRelease() {
                AppMethodBeat.i(28695)
                audioBar.updatePlayIcon(false)
                mDanmakuView?.release()
                sendPlayStatus(false)
                unSubscribeDanmaku()
                // Resetting the last fetch time means a later resume computes its offset from 0.
                mLastGetDanmakuTime = 0
                AppMethodBeat.o(28695)
            }

            override fun onProgress(progress: Float, position: Long, duration: Long) {
                AppMethodBeat.i(28701)
                // progress is treated as a fraction of the track and scaled to the seek bar's max;
                // e.g. 0.25 with a max of 1000 gives 250.
                seek.setProgress((seek.maxValue * progress).toInt())
                AppMethodBeat.o(28701)
            }

            override fun onEventRecorded(eventName: String?, code: Int, extra: Int, time: Long) {
            }

        })
        audioBar.setErrorListener(object: AudioPlayer.ErrorListener {
            override fun onError(player: AudioPlayer?, what: Int, extra: Int): Boolean {
                AppMethodBeat.i(28722)
                // Player errors set the icon to paused and show loadingError.
                audioBar.updatePlayIcon(false)
                loadingError.visibility = View.VISIBLE
                AppMethodBeat.o(28722)
                return true
            }

        })
        // Download failures take the same path as player errors.
        audioBar.setDownloadErrorListener(object: DownloadErrorListener{
            override fun onError() {
                AppMethodBeat.i(28658)
                audioBar.updatePlayIcon(false)
                loadingError.visibility = View.VISIBLE
                AppMethodBeat.o(28658)
            }
        })
        audioBar.setCallback(object : VoicePlayCallback {
            override fun onPlayStateChanged(playing: Boolean) {
                AppMethodBeat.i(28703)
                // Logs a click event whose did field is 1 when playing and 0 otherwise, and whose
                // spdid is 1 when the card is expanded and 0 otherwise.
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1")
                        .setPdid(mBookId.toString())
                        .setDt("15")
                        .setDid(if (playing) "1" else "0")
                        .setSpdt("43")
                        .setSpdid(if (isExpanded) "1" else "0")
                        .setCol("readerMiddlePage")
                        .setBtn("play")
                        .buildClick()
                )
                AppMethodBeat.o(28703)
            }
        })
        AppMethodBeat.o(28569)
    }

    override fun onPause() {
        AppMethodBeat.i(28587)
        // super.onPause runs first; only a playing track is paused and flagged, so onResume
        // restores exactly the previous state.
        super.onPause()
        // 3：播放中
        if (audioBar.playState == 3) {
            audioBar.pause()
            playingBeforePause = true
        }
        AppMethodBeat.o(28587)
    }

    override fun onResume() {
        AppMethodBeat.i(28579)
        super.onResume()
        if (playingBeforePause) {
            // togglePlayback restarts the track that onPause stopped; clearing the flag keeps a
            // second onResume from toggling it back to paused.
            audioBar.togglePlayback()
            playingBeforePause = false
        }
        AppMethodBeat.o(28579)
    }

    override fun onWidgetVisibility(visible: Boolean) {
        AppMethodBeat.i(28628)
        super.onWidgetVisibility(visible)
        // Hiding the card goes through onPause, so the audio pauses and restarts when onResume is
        // next called.
        if (!visible) {
            onPause()
        }
        AppMethodBeat.o(28628)
    }

    override fun doRetry(url: String) {
        AppMethodBeat.i(28623)
        super.doRetry(url)
        // The new url is written back to the model so later binds use it; then the bar is reloaded
        // and playback is toggled on.
        widgetBean.data.audioUrl = url
        audioBar.setValue(url)
        audioBar.togglePlayback()
        AppMethodBeat.o(28623)
    }

    override fun play() {

    }

    override fun getCurrentTimeAt(): Long {
        AppMethodBeat.i(28604)
        Log.d(autoTrackerPageName, "audioBar.currentPosition: ${audioBar.currentPosition}")
        // The position in ms is integer-divided to whole seconds; e.g. 65400 gives 65. onResume
        // multiplies it back by 1000.
        val secondAt = audioBar.currentPosition / 1000
        AppMethodBeat.o(28604)
        return secondAt

    }

    override fun pauseDanmaku() {
        AppMethodBeat.i(28615)
        super.pauseDanmaku()
        // Pausing the danmaku also pauses the audio.
        audioBar.pause()
        AppMethodBeat.o(28615)
    }
}

/*
 * Shows one audio player on a reader page, aligned by the data's alignType, and reports a click
 * event each time playback starts. create inflates the layout and keeps the container and player
 * that bind then configures, so create must run first. The widget has a fixed height of 56 dp and
 * reports that it cannot be divided across pages.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayCallback
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.widget.BaseWidget

class SingleAudioWidget : BaseWidget() {

    private lateinit var container: LinearLayout

    private lateinit var audio: VoicePlayerView

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        val data = widgetBean.data
        // alignType 1 centres the player. 0 and every other value align it left and centre it
        // vertically.
        when (data.alignType) {
            1 -> {
                container.gravity = Gravity.CENTER
            }
            0 -> {
                container.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
            else -> {
                container.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
        }
        // Passes the card id from trackInfo, then the data's audioUrl and duration, to the player.
        // The two middle arguments are passed as empty strings.
        audio.bindAudio(
            widgetBean.trackInfo.cardId,
            "",
            "",
            data.audioUrl,
            data.duration
        )
        // Reports only when the state changes to playing, so pauses and stops send nothing. Each
        // restart of playback reports again.
        audio.setCallback(object : VoicePlayCallback {
            override fun onPlayStateChanged(playing: Boolean) {
                if (playing) {
                    reportAudioClick(widgetBean.trackInfo, widgetBean.data)
                }
            }
        })
    }

    override fun create(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.midpage_single_audio_layout, null)
        container = view.findViewById(R.id.container)
        audio = view.findViewById(R.id.audio)
        return view
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        return DensityUtils.dpToPx(56)
    }

    /**
     * Unlike the item widgets' click events, this one sets no dt or did. It carries only the fixed
     * page fields plus showTime and clickTime.
     */
    private fun reportAudioClick(trackInfo: YWMidPageModel.TrackInfo, dataBean: YWMidPageModel.Data) {
        val autoTrackerItem = AutoTrackerItem.Builder()
            .setPn("QDReaderActivity")
            .setPdt("1")
            .setPdid(trackInfo.showTime.toString())
            .setSpdt("43")
            .setSpdid(trackInfo.clickTime.toString())
            .setCol("readerMiddlePage")
            .setBtn("SingleAudioWidget")//要点击的btn
            .buildClick()
        AutoTracker.track(autoTrackerItem)
    }

}

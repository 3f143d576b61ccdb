/*
 * Renders a reader mid-page tile with an avatar image, a title and a voice player, and logs taps
 * on them. create inflates the layout and caches the three views, so it must run before bind. bind
 * colours the title by theme, loads the image, hands the audio data to the player and wires two
 * listeners. Starting playback and tapping the avatar each send a click event through AutoTracker,
 * and the avatar tap also posts the action URL on the bus. height reports a fixed size that does
 * not depend on the data.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayCallback
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.ColorUtil2
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.widget.BaseWidget

class AudioTileWidget : BaseWidget() {
    /**
     * Set in create and read in bind; these are lateinit, so reading them before create runs
     * throws.
     */
    private lateinit var audio: VoicePlayerView
    private lateinit var icon: QDUIRoundImageView
    private lateinit var title: TextView

    override fun create(context: Context): View {
        AppMethodBeat.i(28760)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.midpage_audio_tile_layout, null)
        val container = view.findViewById<View>(R.id.container) as LinearLayout
        audio = view.findViewById<View>(R.id.audio) as VoicePlayerView
        icon = view.findViewById<View>(R.id.avatar) as QDUIRoundImageView
        title = view.findViewById<View>(R.id.title) as TextView
        AppMethodBeat.o(28760)
        return view
    }

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(28785)
        val dataBean = widgetBean.data

        //夜间模式
        val uiMode = QDReaderUserSetting.getInstance().themeMode
        // Theme mode 1 selects darkTextColor; any other mode value uses textColor.
        val color = if (uiMode == 1) {
            ColorUtil2.parseColor(dataBean.darkTextColor)
        } else {
            ColorUtil2.parseColor(dataBean.textColor)
        }
        title.setTextColor(color)
        // The player gets the card id from trackInfo plus the audio URL and duration, and reports
        // play state through the callback set below.
        audio.bindAudio(widgetBean.trackInfo.cardId, "", "", dataBean.audioUrl, dataBean.duration)

        val imageProvider = ParamManager.getInstance().imageProvider
        imageProvider.loadImage(icon, dataBean.imgUrl)
        title.text = dataBean.text
        // Each callback with playing set to true logs one click, and a callback with false logs
        // nothing.
        audio.setCallback(object : VoicePlayCallback {
            override fun onPlayStateChanged(playing: Boolean) {
                AppMethodBeat.i(28692)
                if (playing) {
                   trackAudioClick(widgetBean.trackInfo)
                }
                AppMethodBeat.o(28692)
            }
        })
        icon.setOnClickListener {
            // The action URL goes out on the bus as a TimedParam before both click trackers run.
            BusHolder.getBus().post(TimedParam(139, arrayOf(dataBean.actionUrl)))
            trackItemClick(widgetBean.trackInfo, widgetBean.data)
            AppClickTracker.trackView(it)
        }
        AppMethodBeat.o(28785)
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        AppMethodBeat.i(28815)
        // A fixed 88 dp is converted to pixels, whatever the widget's content.
        val pix = DensityUtils.dpToPx(88)
        AppMethodBeat.o(28815)
        return pix
    }

    override fun canBeDivided(): Boolean {
        return false
    }

    /**
     * Builds a click event keyed by the widget's show and click times.
     */
    private fun trackAudioClick(trackInfo: YWMidPageModel.TrackInfo) {
        AppMethodBeat.i(28799)
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(trackInfo.showTime.toString())
                .setSpdt("43")
                .setSpdid(trackInfo.clickTime.toString())
                .setCol("readerMiddlePage")
                .setBtn("AudioTileWidget")
                .buildClick()
        )
        AppMethodBeat.o(28799)
    }

    /**
     * This sends the same event as trackAudioClick, plus dt and did fields, where did carries the
     * tile's action URL.
     */
    private fun trackItemClick(trackInfo: YWMidPageModel.TrackInfo, dataBean: YWMidPageModel.Data) {
        AppMethodBeat.i(28809)
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(trackInfo.showTime.toString())
                .setDt("5")
                .setDid(dataBean.actionUrl)
                .setSpdt("43")
                .setSpdid(trackInfo.clickTime.toString())
                .setCol("readerMiddlePage")
                .setBtn("AudioTileWidget")
                .buildClick()
        )
        AppMethodBeat.o(28809)
    }
}

/*
 * Bottom-sheet menu for a playback screen that offers detail, mobile-network playback, auto-buy,
 * share and report actions. The audioBook flag decides which rows are shown and which stored
 * setting feeds the auto-buy switch. The init block inflates the layout, sets row visibility,
 * seeds the switches from stored settings, and only then attaches the click and check-change
 * handlers. Every handler passes the audioBook flag to the optional listener, dismisses the dialog
 * and records the click. The dialog never writes a setting itself; persisting a toggle is left to
 * the listener.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.getStringById

class PlayMoreDialog(context: Context, private val audioBook: Boolean, hideAutoBuy: Boolean) :
    QDUIBaseBottomSheetDialog(context) {

    /**
     * May stay null; taps still dismiss the dialog and are still tracked, but nothing else
     * happens.
     */
    var listener: PlayMoreListener? = null

    init {
        setContentView(R.layout.dialog_play_more)
        findViewById<TextView>(ViewIds.tvTitle)!!.text = getStringById(R.string.play_more_title)
        // hideAutoBuy is read only in the non-audio branch. For audio books, the auto-buy row
        // keeps whatever visibility the layout gives it.
        if (audioBook) {
            findViewById<LinearLayout>(ViewIds.contentToDetail)!!.visibility = View.GONE

            findViewById<LinearLayout>(ViewIds.contentSWMobile)!!.visibility = View.GONE

            findViewById<LinearLayout>(ViewIds.contentShare)!!.visibility = View.GONE

            findViewById<LinearLayout>(ViewIds.contentReport)!!.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.contentToDetail)!!.visibility = View.VISIBLE

            findViewById<LinearLayout>(ViewIds.contentSWMobile)!!.visibility = View.VISIBLE

            findViewById<LinearLayout>(ViewIds.contentShare)!!.visibility = View.VISIBLE

            findViewById<LinearLayout>(ViewIds.contentReport)!!.visibility = View.VISIBLE

            findViewById<LinearLayout>(ViewIds.contentAutoBuy)!!.visibility = if (hideAutoBuy) View.GONE else View.VISIBLE

            // Runs only when the mobile-network row is visible, so audio books never read that
            // setting.
            refreshMobileNetState()
        }

        // Must run before the check-change listeners are attached. Setting isChecked later would
        // fire onAutoBuyChanged and dismiss the dialog as soon as it opened.
        refreshAutoBuyState()

        findViewById<QDUIButton>(ViewIds.btnCancel)!!.setOnClickListener {
            dismiss()
            AppClickTracker.trackView(it)
        }
        findViewById<LinearLayout>(ViewIds.llDetail)!!.setOnClickListener {
            listener?.onDetailClick(audioBook)
            dismiss()
            AppClickTracker.trackView(it)
        }

        // A direct toggle reports the switch's new state as the desired value.
        findViewById<SwitchCompat>(ViewIds.switchMobileNet)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onMobileNetChanged(audioBook, isChecked)
            dismiss()
            AppClickTracker.trackView(buttonView)
        }

        // A tap on the row reports the opposite of the switch's current state without moving the
        // switch. For example, if the switch is on, the listener gets false, and the dialog closes
        // before the switch could show the change.
        findViewById<LinearLayout>(ViewIds.contentSWMobile)!!.setOnClickListener {
            listener?.onMobileNetChanged(audioBook, !findViewById<SwitchCompat>(ViewIds.switchMobileNet)!!.isChecked)
            dismiss()
            AppClickTracker.trackView(it)
        }

        findViewById<SwitchCompat>(ViewIds.switchAutoBuy)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onAutoBuyChanged(audioBook, isChecked)
            dismiss()
            AppClickTracker.trackView(buttonView)
        }

        // Same inverse rule as the mobile-network row, applied to the auto-buy switch.
        findViewById<LinearLayout>(ViewIds.contentAutoBuy)!!.setOnClickListener {
            listener?.onAutoBuyChanged(audioBook, !findViewById<SwitchCompat>(ViewIds.switchAutoBuy)!!.isChecked)
            dismiss()
            AppClickTracker.trackView(it)
        }

        findViewById<LinearLayout>(ViewIds.llShare)!!.setOnClickListener {
            listener?.onShareClick(audioBook)
            dismiss()
            AppClickTracker.trackView(it)
        }

        findViewById<LinearLayout>(ViewIds.llJubao)!!.setOnClickListener {
            listener?.onReportClick(audioBook)
            dismiss()
            AppClickTracker.trackView(it)
        }
    }

    /**
     * Sets the auto-buy switch, label and icon from one flag. The "on" text and icon are shared by
     * both modes, but the "off" label has a separate audio-book wording.
     */
    private fun refreshAutoBuyState() {

        // When audioBook is true the config value is parsed with toInt(): "1" means on, and the
        // default is "0". A non-numeric stored value would throw. When audioBook is false the user
        // setting is read instead.
        val enable = if (audioBook) {
            QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0").toInt() == 1
        } else {
            QDReaderUserSetting.getInstance().isAutoDownloadNextChapter
        }

        findViewById<SwitchCompat>(ViewIds.switchAutoBuy)!!.isChecked = enable

        if (enable) {
            findViewById<TextView>(ViewIds.tvAutoBuy)!!.text = getStringById(R.string.auto_buy_on)
            findViewById<ImageView>(ViewIds.ivAutoBuy)!!.setImageResource(R.drawable.vector_read_dingyue_open)
        } else {
            findViewById<TextView>(ViewIds.tvAutoBuy)!!.text = if (audioBook) {
                getStringById(R.string.auto_buy_off_audio_book)
            } else {
                getStringById(R.string.auto_buy_off)
            }
            findViewById<ImageView>(ViewIds.ivAutoBuy)!!.setImageResource(R.drawable.vector_goumai)
        }
    }

    /**
     * Reads the mobile-playback setting whatever audioBook is, though the constructor calls it
     * only for non-audio books. Only the value 1 counts as on, so a stored "2" shows the off text,
     * and a non-numeric value makes toInt throw.
     */
    private fun refreshMobileNetState() {
        val enable = QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0").toInt()
        if (enable == 1) {
            findViewById<TextView>(ViewIds.tvMobileNetRead)!!.text = getStringById(R.string.mobile_net_play_on)
        } else {
            findViewById<TextView>(ViewIds.tvMobileNetRead)!!.text = getStringById(R.string.mobile_net_play_off)
        }
        findViewById<SwitchCompat>(ViewIds.switchMobileNet)!!.isChecked = (enable == 1)
    }

    /**
     * Each callback receives audioBook, so one implementation can serve both modes. For the two
     * toggle callbacks, checked is the requested new state, not a stored one.
     */
    interface PlayMoreListener {

        fun onDetailClick(audioBook: Boolean)

        fun onAutoBuyChanged(audioBook: Boolean, checked: Boolean)

        fun onReportClick(audioBook: Boolean)

        fun onShareClick(audioBook: Boolean)

        fun onMobileNetChanged(audioBook: Boolean, checked: Boolean)

    }

}

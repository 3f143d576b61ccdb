/*
 * Shows a bottom sheet of nine timer options: one plain first entry, three chapter-count entries
 * labelled with the mode text, and five fixed durations. Each show() rebuilds that list from
 * stored settings, marks the saved choice and reads the saved stop time. Unless the chosen entry's
 * Type is 0, it then starts a ticker on the main looper that rewrites the selected row's extra
 * text every second, and dismissing the sheet removes the ticker. setOptionsEnabled and
 * setChapterMode only take effect on the next show(), because they are read while the list is
 * rebuilt.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.jaltelio.QDReader.audiobook.util.FormatUtil
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.AudioAlarmType
import com.jaltelio.QDReader.ui.adapter.AudioAlarmAdapter

/**
 * 定时
 */
class AudioAlarmDialog(context: Context) : QDUIBaseBottomSheetDialog(context) {

    /**
     * Read in populateTypes, where each option after the first gets the inverse of this value as
     * its last constructor argument.
     */
    private var optionsEnabled = false
    /**
     * Chooses which label getModeLabel appends, and in the ticker whether the remaining-time text
     * gets an extra prefix.
     */
    private var chapterMode = false
    /**
     * Stop time in wall-clock milliseconds, reloaded from settings on each show() and compared
     * with System.currentTimeMillis in the ticker.
     */
    private var stopTime = 0L
    /**
     * Shared by reference with the adapter through setData in init, so populateTypes must clear
     * and refill this same list rather than replace it.
     */
    private val alarmTypes = ArrayList<AudioAlarmType>()
    private var selectedIndex = 0
    /**
     * Bound to the main looper, so the ticker runs on the UI thread where it can notify the
     * adapter.
     */
    private val handler = Handler(Looper.getMainLooper())
    val adapter by lazy { AudioAlarmAdapter() }

    init {
        setContentView(R.layout.dialog_anchor_select)
        findViewById<TextView>(ViewIds.tvTitle)!!.apply {
            text = ResourceUtil.getStringById(R.string.mc)
        }
        findViewById<QDUIButton>(ViewIds.btnCancel)!!.setOnClickListener {
            dismiss()
            AppClickTracker.trackClick(it)
        }
        findViewById<RecyclerView>(ViewIds.rvAnchor)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AudioAlarmDialog.adapter.apply { setData(alarmTypes) }
        }
        // Without this, the ticker would keep reposting itself every second after the sheet
        // closes.
        setOnDismissListener {
            handler.removeCallbacks(ticker)
        }
    }

    fun setOptionsEnabled(enabled: Boolean) {
        optionsEnabled = enabled
    }

    fun setChapterMode(enabled: Boolean) {
        chapterMode = enabled
    }

    fun setAlarmSelectListener(listener: AudioAlarmAdapter.OnAlarmSelectListener) {
        adapter.setIAlarmSelectListener(listener)
    }

    /**
     * The list is rebuilt and fully refreshed after super.show(). Posting the ticker once is
     * enough because it reschedules itself.
     */
    override fun show() {
        super.show()
        populateTypes()
        adapter.notifyDataSetChanged()
        stopTime = QDConfig.getInstance().GetSetting("SettingAudioStopTime", "0").toLong()
        val selectedType = alarmTypes.getOrNull(selectedIndex)
        if (selectedType != null && selectedType.Type != 0) {
            handler.post(ticker)
        }
    }

    /**
     * The stored setting is used directly as an index into the nine entries, so it must lie within
     * 0..8.
     */
    private fun populateTypes() {
        val selected =
            QDConfig.getInstance().GetSetting("SettingAudioTimeType", "0").toInt()
        alarmTypes.clear()
        alarmTypes.add(AudioAlarmType(ResourceUtil.getStringById(R.string.xd), 0, true))
        alarmTypes.add(
            AudioAlarmType(
                ResourceUtil.getStringById(R.string.wr) + ResourceUtil.getStringById(R.string.a_v) + getModeLabel(),
                1,
                1,
                !optionsEnabled
            )
        )

        alarmTypes.add(
            AudioAlarmType(
                ResourceUtil.getStringById(R.string.wr) + "2" + getModeLabel(),
                2,
                2,
                !optionsEnabled
            )
        )
        alarmTypes.add(
            AudioAlarmType(
                ResourceUtil.getStringById(R.string.wr) + "3" + getModeLabel(),
                3,
                3,
                !optionsEnabled
            )
        )
        // From here on the second argument is a Long duration in milliseconds: 5 * 60 * 1000 =
        // 300000 here, up to 60 * 60 * 1000 = 3600000 for the last entry.
        alarmTypes.add(
            AudioAlarmType(
                ResourceUtil.getStringById(R.string.n6),
                5 * 60 * 1000L,
                4,
                !optionsEnabled
            )
        )
        alarmTypes.add(
            AudioAlarmType(
                ResourceUtil.getStringById(R.string.n3),
                10 * 60 * 1000L,
                5,
                !optionsEnabled
            )
        )
        alarmTypes.add(
            AudioAlarmType(
                ResourceUtil.getStringById(R.string.n4),
                30 * 60 * 1000L,
                6,
                !optionsEnabled
            )
        )
        alarmTypes.add(
            AudioAlarmType(
                ResourceUtil.getStringById(R.string.n5),
                45 * 60 * 1000L,
                7,
                !optionsEnabled
            )
        )
        alarmTypes.add(
            AudioAlarmType(
                ResourceUtil.getStringById(R.string.n7),
                60 * 60 * 1000L,
                8,
                !optionsEnabled
            )
        )

        selectedIndex = selected
        // Only the saved entry is flagged, and every entry is freshly built, so no flag from an
        // earlier show() survives.
        alarmTypes[selectedIndex].isSelect = true
    }

    private fun getModeLabel() =
        if (chapterMode) ResourceUtil.getStringById(R.string.d_i) else ResourceUtil.getStringById(R.string.b0f)

    // Refreshes the remaining-time text of the selected option once a second
    var ticker: Runnable = object : Runnable {
        // Looks up the selected entry afresh on each tick, so a null lookup just skips the update
        // and still reschedules.
        override fun run() {
            val type = alarmTypes.getOrNull(selectedIndex)
            if (type != null) {
                if (AudioAlarmType.isTimeType(type.Type)) {
                    if (stopTime > System.currentTimeMillis()) {
                        // Integer division drops the remainder, so 90500 ms left gives 90 seconds.
                        // Once the stop time has passed, extTxt keeps its last value but the row
                        // is still refreshed.
                        val timeSeconds = (stopTime - System.currentTimeMillis()) / 1000
                        type.extTxt = "(" + FormatUtil.formatSeconds(timeSeconds) + ")"
                    }
                    adapter.notifyItemChanged(selectedIndex)
                } else if (AudioAlarmType.isChapterType(type.Type)) {
                    // Text is only produced for the entry whose chapterCount is 1, and only while
                    // the service exists. It is the duration minus cachedBytes, formatted as
                    // milliseconds.
                    if (type.chapterCount == 1) {
                        val service = AudioServiceManager.service
                        if (service != null) {
                            val playedTime = service.cachedBytes
                            val remain = AudioServiceManager.service.duration - playedTime
                            val remainStr = FormatUtil.formatMillis(remain)
                            val text = if (chapterMode) {
                                "(${ResourceUtil.getStringById(R.string.k5)}" + remainStr + ")"
                            } else {
                                "(" + remainStr + ")"
                            }
                            type.extTxt = text
                        }
                    }
                    adapter.notifyItemChanged(selectedIndex)
                }
            }
            // Reposts on every run, even when nothing is selected, until the dismiss listener
            // removes it.
            handler.postDelayed(this, 1000)
        }
    }
        /**
         * Reading stays public, while only this class can replace the runnable.
         */
        private set
}

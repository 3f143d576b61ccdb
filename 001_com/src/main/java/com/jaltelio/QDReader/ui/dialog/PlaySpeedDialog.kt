/*
 * Shows a bottom sheet with a speed seek bar. The title text follows the bar as it moves, and the
 * chosen speed goes to speedListener only when a touch on the bar ends. Callers can push an
 * existing speed in with updateSpeed, which moves the bar and refreshes the title without
 * notifying the listener. The cancel button only dismisses the sheet.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.ui.view.QDSpeedSeekBar
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * @ClassName PlaySpeedDialog
 * @Description 倍速
 **/
class PlaySpeedDialog(context: Context?) : QDUIBaseBottomSheetDialog(context) {
    /**
     * 倍速变化监听
     */
    var speedListener: SpeedChangeListener? = null

    /**
     * Every findViewById here is forced with !!, so the layout must contain the speed bar, the
     * title and the cancel button, or construction throws.
     */
    init {
        AppMethodBeat.i(36714)
        setContentView(R.layout.dialog_play_speed)
        findViewById<QDSpeedSeekBar>(ViewIds.speedBar)!!.setSeekChangeListener(object :
            QDSpeedSeekBar.SeekChangeListener {
            override fun onTouchStart() {
            }

            override fun onTouchEnd() {
                AppMethodBeat.i(37028)
                // The speed is read from the bar on release rather than on each progress step, so
                // one drag produces a single listener call carrying the final value.
                speedListener?.onSpeedChanged(findViewById<QDSpeedSeekBar>(ViewIds.speedBar)!!.getCurrentSpeed())
                AppMethodBeat.o(37028)
            }

            override fun onProgressChanged(currentPosition: Int, currentSpeed: String) {
                AppMethodBeat.i(37021)
                val tvTitle = findViewById<TextView>(ViewIds.tvTitle)!!
                // Each progress step rebuilds the title from the format resource, filled with the
                // speed string the bar supplies.
                val speedStr = String.format(getStringById(R.string.tv), currentSpeed)
                tvTitle.text = speedStr
                AppMethodBeat.o(37021)
            }
        })

        val onClickListener = View.OnClickListener() { view ->
            AppMethodBeat.i(37002)

            // Cancel
            dismiss()

            // The click is tracked after dismiss, so tracking runs whether or not the sheet is
            // still attached.
            AppClickTracker.trackView(view)
            AppMethodBeat.o(37002)
        }
        findViewById<QDUIButton>(ViewIds.btnCancel)!!.setOnClickListener(onClickListener)
        AppMethodBeat.o(36714)
    }

    /**
     * 更新倍速
     * @param speed
     */
    fun updateSpeed(speed: Float) {
        AppMethodBeat.i(36696)
        // Setting the speed here never reaches speedListener, so a caller that restores a saved
        // speed does not get it echoed back as a user change.
        findViewById<QDSpeedSeekBar>(ViewIds.speedBar)!!.setCurrentSpeed(speed)
        val tvTitle = findViewById<TextView>(ViewIds.tvTitle)!!
        // The title is formatted from the bar's position after setCurrentSpeed, which matches the
        // text onProgressChanged would build for that position.
        val speedStr = String.format(getStringById(R.string.tv),
                findViewById<QDSpeedSeekBar>(ViewIds.speedBar)!!.formatSpeed(findViewById<QDSpeedSeekBar>(ViewIds.speedBar)!!.currentPosition))
        tvTitle.text = speedStr
        AppMethodBeat.o(36696)
    }

    interface SpeedChangeListener{
        fun onSpeedChanged(speed: Float)
    }
}

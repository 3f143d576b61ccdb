/*
 * Counts down into one TextView. Every tick writes formatDuration of the milliseconds left, and
 * onFinish swaps that for a fixed string resource.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.annotation.SuppressLint
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.CountDownTimer2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.ui.activity.crowdfunding.formatDuration
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Tick text is built at runtime rather than taken from a resource, which is what this lint
 * suppression covers.
 */
@SuppressLint("SetTextI18n")
class Downtime(val textView: TextView, millisInFuture: Long, countDownInterval: Long) : CountDownTimer2(millisInFuture, countDownInterval) {

    override fun onFinish() {
        AppMethodBeat.i(31030)
        this.textView.text = getStringById(R.string.dbw)
        AppMethodBeat.o(31030)
    }

    override fun onTick(millisUntilFinished: Long) {
        AppMethodBeat.i(31041)
        this.textView.text = formatDuration(millisUntilFinished)
        AppMethodBeat.o(31041)
    }
}

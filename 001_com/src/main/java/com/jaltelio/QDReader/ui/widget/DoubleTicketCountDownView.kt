/*
 * Shows a countdown to an end time as two-digit hour, minute and second tags, and hides itself
 * once that time has passed. startCountDown stores the end time and starts a Handler loop. Each
 * tick recomputes the remaining time from the system clock, so late ticks do not make the display
 * drift. The loop stops on expiry or when the view is detached.
 */
package com.jaltelio.QDReader.ui.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.qd.ui.component.widget.QDUITagView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmOverloads

class DoubleTicketCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var hourView: QDUITagView
    private lateinit var minuteView: QDUITagView
    private lateinit var secondView: QDUITagView

    var mHandler: Handler

    private var endTime = 0L

    init {
        AppMethodBeat.i(30105)
        mHandler = Handler()
        bindViews()
        AppMethodBeat.o(30105)
    }

    /**
     * Pads a one-digit value with a leading zero: 7 gives "07", 12 stays "12", and 125 stays
     * "125".
     */
    private fun formatTwoDigits(num: Long): String {
        AppMethodBeat.i(30091)
        val result: String
        result = if (("" + num.toString()).length == 1) {
            "0" + num
        } else {
            "" + num.toString()
        }
        AppMethodBeat.o(30091)
        return result
    }

    private fun bindViews() {
        AppMethodBeat.i(30040)
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_double_ticket_count_down_view, this, true)

        val contentTime = findViewById<LinearLayout>(R.id.contentTime)
        hourView = findViewById<QDUITagView>(R.id.tvHour)
        minuteView = findViewById<QDUITagView>(R.id.tvMin)
        secondView = findViewById<QDUITagView>(R.id.tvSecond)
        FontHelper.applyFont(hourView.getTextView())
        FontHelper.applyFont(minuteView.getTextView())
        FontHelper.applyFont(secondView.getTextView())
        AppMethodBeat.o(30040)
    }

    /**
     * Splits milliseconds into parts, with hours not wrapped at 24. For 3,725,000 ms, 3725 s gives
     * 1 h, 2 min and 5 s, shown as 01, 02 and 05.
     */
    private fun updateTimeViews(deltaTime: Long) {
        AppMethodBeat.i(30084)
        val sec = deltaTime / 1000
        val s = sec % 60
        val m = (sec / 60) % 60
        val h = (sec / 60 / 60)

        hourView?.setText(formatTwoDigits(h))
        minuteView?.setText(formatTwoDigits(m))
        secondView?.setText(formatTwoDigits(s))
        AppMethodBeat.o(30084)
    }

    private fun scheduleTick(timerEndCallback: () -> Unit) {
        AppMethodBeat.i(30068)
        // Clears any earlier tick so that a restart never runs two loops on one handler.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(30050)
                val current = System.currentTimeMillis()
                var delta = endTime - current
                // Once the end has passed, the callback fires once, the view hides, zeros are
                // shown and the runnable is not reposted.
                if (delta < 0) {
                    timerEndCallback.invoke()
                    visibility = View.GONE
                    delta = 0
                } else {
                    mHandler.postDelayed(this, 1000)
                }
                updateTimeViews(delta)
                AppMethodBeat.o(30050)
            }
        })
        AppMethodBeat.o(30068)
    }

    fun startCountDown(startTime: Long, endTime: Long, timerEndCallback: () -> Unit) {
        AppMethodBeat.i(30052)
        // An end time already in the past hides the view without invoking the callback.
        if (endTime < System.currentTimeMillis()) {
            visibility = View.GONE
            AppMethodBeat.o(30052)
            return
        }
        visibility = View.VISIBLE
        this.endTime = endTime
        scheduleTick(timerEndCallback)
        AppMethodBeat.o(30052)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(30099)
        super.onDetachedFromWindow()
        // Dropping pending ticks stops the loop. It resumes only through another startCountDown
        // call.
        mHandler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(30099)
    }

}

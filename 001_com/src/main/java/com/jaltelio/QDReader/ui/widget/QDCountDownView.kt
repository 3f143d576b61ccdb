/*
 * Shows a countdown to a fixed end time. startCountDown stores that time and starts a loop on
 * mHandler that runs about once a second. Each run works out the milliseconds left and shows
 * either a whole-day count or hours, minutes and seconds. When the time has passed, the loop stops
 * posting itself, calls the caller's end callback, hides the view and reports the new visibility
 * to iVisibilityChange. The child views are looked up once in init, so the lateinit fields are set
 * before any public method runs. Detaching from the window clears every pending message, which
 * ends the loop.
 */
package com.jaltelio.QDReader.ui.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUITagView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.StringUtils2
import com.tencent.matrix.trace.core.AppMethodBeat

class QDCountDownView @JvmOverloads constructor(
        mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    private val context: Context = mContext

    /**
     * End of the countdown in epoch milliseconds, compared against System.currentTimeMillis() on
     * every tick.
     */
    private var endTime: Long = 0
    private lateinit var contentTimeLayout: LinearLayout
    private lateinit var contentDayLayout: LinearLayout
    private lateinit var hourView: QDUITagView
    private lateinit var minView: QDUITagView
    private lateinit var secondView: QDUITagView
    private lateinit var dayView: QDUITagView
    private lateinit var countTitleView: TextView

    var iVisibilityChange: VisibilityChangeListener? = null
    /**
     * The running loop posts its next tick on whatever handler this holds at that moment, so a
     * replaced handler takes over from the next tick on.
     */
    var mHandler = Handler()
        set(handler) {
            AppMethodBeat.i(29655)
            field = handler
            AppMethodBeat.o(29655)
        }

    interface VisibilityChangeListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    init {
        AppMethodBeat.i(29713)
        initViews()
        AppMethodBeat.o(29713)
    }

    /**
     * Pads only one-character results, so 7 gives "07" while 12 and 95 stay as they are.
     */
    private fun formatTwoDigits(num: Long): String {
        AppMethodBeat.i(29696)
        val normalizedString = if (num.toString().length == 1) {
            "0$num"
        } else {
            num.toString() + ""
        }
        AppMethodBeat.o(29696)
        return normalizedString
    }

    private fun initViews() {
        AppMethodBeat.i(29614)
        LayoutInflater.from(context).inflate(R.layout.layout_count_down_view, this, true)
        contentTimeLayout = findViewById(R.id.contentTime)
        contentDayLayout = findViewById(R.id.contentDay)
        hourView = findViewById(R.id.tvHour)
        minView = findViewById(R.id.tvMin)
        secondView = findViewById(R.id.tvSecond)
        dayView = findViewById(R.id.tvDay)
        countTitleView = findViewById(R.id.tvCountTitle)
        AppMethodBeat.o(29614)
    }

    /**
     * Integer division truncates at each step, so 90061000 ms gives 90061 s, 1501 min, 25 h and 1
     * day, which shows 25:01:01.
     */
    private fun updateTimeText(deltaTime: Long) {
        AppMethodBeat.i(29689)
        val diffSecond = deltaTime / 1000
        val diffMin = diffSecond / 60
        val diffHours = diffMin / 60
        val diffDay = diffHours / 24

        // Switches to the day count only from 4 whole days on, so the hour field shows at most 95.
        if (diffDay > 3) {
            contentTimeLayout.visibility = View.GONE
            contentDayLayout.visibility = View.VISIBLE
            dayView.text = diffDay.toString()
        } else {
            contentTimeLayout.visibility = View.VISIBLE
            contentDayLayout.visibility = View.GONE

            val hours = diffHours
            val minutes = diffMin % 60
            val seconds = diffSecond % 60

            hourView.text = formatTwoDigits(hours)
            minView.text = formatTwoDigits(minutes)
            secondView.text = formatTwoDigits(seconds)
        }
        AppMethodBeat.o(29689)
    }

    private fun startTimer(timerEndCallback: () -> Unit) {
        AppMethodBeat.i(29666)
        // Clears any earlier loop, so calling startCountDown again never leaves two loops updating
        // the same views.
        mHandler.removeCallbacksAndMessages(null)

        mHandler.post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(30025)
                val currentTime = System.currentTimeMillis()
                var deltaTime = endTime - currentTime

                // A remaining time of exactly 0 schedules one more tick, and only a negative value
                // ends the loop.
                if (deltaTime < 0) {
                    timerEndCallback()
                    visibility = View.GONE
                    iVisibilityChange?.onVisibilityChanged(visibility == View.VISIBLE)
                    // Clamped so the final frame shows 00:00:00 instead of negative parts.
                    deltaTime = 0
                } else {
                    mHandler.postDelayed(this, 1000)
                }
                refreshCountdown(deltaTime)
                AppMethodBeat.o(30025)
            }
        })
        AppMethodBeat.o(29666)
    }

    fun startCountDown(startTime: Long, endTime: Long, timerEndCallback: () -> Unit) {
        AppMethodBeat.i(29637)
        val currentTime = System.currentTimeMillis()

        // An end time already in the past hides the view and skips the timer, so the end callback
        // is not called.
        if (endTime < currentTime) {
            visibility = View.GONE
            iVisibilityChange?.onVisibilityChanged(visibility == View.VISIBLE)
            AppMethodBeat.o(29637)
            return
        }

        visibility = View.VISIBLE
        this.endTime = endTime

        startTimer(timerEndCallback)
        // Runs after visibility was set to VISIBLE, so the listener receives true. The first tick
        // is posted and runs only after this method returns.
        iVisibilityChange?.onVisibilityChanged(visibility == View.VISIBLE)
        AppMethodBeat.o(29637)
    }

    /**
     * Does not restart the loop, so after a detach the countdown stays stopped until
     * startCountDown is called again.
     */
    override fun onAttachedToWindow() {
        AppMethodBeat.i(29660)
        super.onAttachedToWindow()
        AppMethodBeat.o(29660)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(29699)
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(29699)
    }

    private fun refreshCountdown(deltaTime: Long) {
        AppMethodBeat.i(29738)
        updateTimeText(deltaTime)
        AppMethodBeat.o(29738)
    }

    fun setCountTitle(title: String) {
        AppMethodBeat.i(29623)
        // A blank title hides the title view instead of showing empty text.
        if (StringUtils2.isBlank(title)) {
            countTitleView.visibility = View.GONE
        } else {
            countTitleView.visibility = View.VISIBLE
            countTitleView.text = title
        }
        AppMethodBeat.o(29623)
    }
}

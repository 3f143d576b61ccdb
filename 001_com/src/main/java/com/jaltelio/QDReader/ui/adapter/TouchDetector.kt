/*
 * Turns raw touch events into a long press. ACTION_DOWN schedules a message at down time plus
 * tapTimeout; if that message arrives before the finger lifts, longPressFired is set and onCancel
 * runs. On ACTION_UP or ACTION_CANCEL, onConfirm runs only if the message had fired. cancel then
 * clears the flag and removes any pending message, so a short tap produces no callback at all.
 */
package com.jaltelio.QDReader.ui.adapter

import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 *@Description: 自定义touch落点,实现 长按事件 消息
 */
internal class TouchDetector(handler: Handler) {

    /**
     * Built lazily on first use, on the given handler's looper, so press messages run on that
     * thread.
     */
    private val detectorHandler = lazy {
        object : Handler(handler.looper) {
            override fun handleMessage(msg: Message) {
                AppMethodBeat.i(30411)
                when (msg.what) {
                    PRESS -> {
                        longPressFired = true
                        onActionListener?.onCancel()
                    }
                }
                AppMethodBeat.o(30411)
            }
        }
    }
    fun getDetectorHandler() = detectorHandler.value

    internal var onActionListener: ItemActionListener? = null
    var longPressFired: Boolean = false

    fun cancel() {
        longPressFired = false
        getDetectorHandler().removeMessages(PRESS)
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        AppMethodBeat.i(30296)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                //给外界监听
                val lp = event.downTime + tapTimeout
                // Both downTime and the send time are on the uptime clock. For example, a touch
                // down at 1000 ms with a 100 ms timeout fires at 1100 ms.
                getDetectorHandler().sendEmptyMessageAtTime(PRESS, lp)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (longPressFired) {
                    onActionListener?.onConfirm()
                }
                cancel()
            }
        }
        AppMethodBeat.o(30296)
        // Every event is consumed, including moves, which are otherwise ignored.
        return true
    }

    companion object {
        private const val PRESS = 0x1
    }
}

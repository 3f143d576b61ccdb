/*
 * Turns touches on this FrameLayout into three callbacks: long-press start, release, and confirmed
 * single tap. Each touch event goes into one GestureDetector, whose listener fires onLongPressDown
 * and onClick, and an up event the detector leaves unhandled fires onLongPressUp.
 */
package com.dev.component.ui.lay

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

import com.tencent.matrix.trace.core.AppMethodBeat

class QDGiftFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The callbacks default to no-ops, so they can be invoked without null checks.
     */
    var onLongPressDown: () -> Unit = {}
    var onLongPressUp: () -> Unit = {}
    var onClick: () -> Unit = {}

    private val gestureDetector: GestureDetector

    init {
        AppMethodBeat.i(134455)
        gestureDetector = GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent?) {
                    AppMethodBeat.i(129746)
                    onLongPressDown.invoke()
                    AppMethodBeat.o(129746)
                }

                // The detector calls this only after ruling out a double tap, so onClick lags the
                // finger lifting by the double-tap timeout.
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    AppMethodBeat.i(129744)
                    onClick.invoke()
                    val onSingleTapConfirmed = super.onSingleTapConfirmed(e)
                    AppMethodBeat.o(129744)
                    return onSingleTapConfirmed
                }
            })
        AppMethodBeat.o(134455)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppMethodBeat.i(134454)
        val isActionUp: Boolean = event.action == MotionEvent.ACTION_UP
        val handled: Boolean = gestureDetector.onTouchEvent(event)
        if (!handled && isActionUp) {
            onLongPressUp.invoke()
        }
        AppMethodBeat.o(134454)
        // Returning true even for ACTION_DOWN keeps the move and up events coming to this view,
        // which the detector needs for long presses and taps.
        return true
    }
}

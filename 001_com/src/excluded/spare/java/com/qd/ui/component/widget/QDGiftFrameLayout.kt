/*
 * Turns touches into long-press, release and single-tap callbacks, feeding every event through one
 * GestureDetector.
 */
package com.qd.ui.component.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

class QDGiftFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var onLongPressDown: () -> Unit = {}
    var onLongPressUp: () -> Unit = {}
    var onClick: () -> Unit = {}

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent?) {
            onLongPressDown()
        }

        // Fires only after the double-tap timeout passes with no second tap, so clicks arrive
        // slightly delayed.
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            onClick()
            return super.onSingleTapConfirmed(e)
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val up = event.action == MotionEvent.ACTION_UP
        // The release callback runs on any ACTION_UP the detector reports as unhandled.
        if (!gestureDetector.onTouchEvent(event) && up) {
            // up
            onLongPressUp()
        }

        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming here.
        return true
    }
}

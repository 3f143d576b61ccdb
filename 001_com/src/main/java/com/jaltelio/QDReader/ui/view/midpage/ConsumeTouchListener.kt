package com.jaltelio.QDReader.ui.view.midpage

import android.view.MotionEvent
import android.view.View

// Consumes every touch so it does not reach the views below.
internal object ConsumeTouchListener : View.OnTouchListener {

    /**
     * Returning true claims the whole gesture, including later move and up events.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean = true
}

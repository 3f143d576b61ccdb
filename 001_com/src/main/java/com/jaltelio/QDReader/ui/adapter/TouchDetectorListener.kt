/*
 * Forwards each touch on the view to a TouchDetector and returns its result. Because that result
 * is always true, the view's own touch handling never runs.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.MotionEvent
import android.view.View
import com.tencent.matrix.trace.core.AppMethodBeat

internal class TouchDetectorListener(private val detector: TouchDetector) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        AppMethodBeat.i(30761)
        val onTouchEvent = detector.onTouchEvent(event)
        AppMethodBeat.o(30761)
        return onTouchEvent
    }
}

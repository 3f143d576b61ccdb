/*
 * When run, sets a RoundRectDrawable, sized in part from the view's width, as the view's
 * background. Because view.width is read only at run time, it needs to run after layout for the
 * width to be non-zero.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.qd.ui.component.widget.shape.RoundRectDrawable
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.tencent.matrix.trace.core.AppMethodBeat

class RoundedBackgroundRunnable(private val view: View) : Runnable {
    override fun run() {
        AppMethodBeat.i(36176)
        // The fourth argument is half the view's width minus getPixelFromDp(5). The remaining
        // sizes are fixed pixel values from dp.
        val roundRectDrawable = RoundRectDrawable(ResourceUtil.getPixelFromDp(8).toFloat(), ResourceUtil.getPixelFromDp(28),
                ResourceUtil.getPixelFromDp(10), view.width / 2 - ResourceUtil.getPixelFromDp(5), 4, ResourceUtil.getPixelFromDp(2).toFloat())
        roundRectDrawable.setBackgroundColor(R.color.dm)
        view.background = roundRectDrawable
        AppMethodBeat.o(36176)
    }
}

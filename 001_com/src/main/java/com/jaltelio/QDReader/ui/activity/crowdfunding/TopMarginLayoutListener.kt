/*
 * Global layout listener that, while the PAG animation view is not GONE, sets the text view's
 * RelativeLayout top margin to intToPixels(40) plus intToPixels(10), and it reapplies this on
 * every layout pass it receives.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.dev.component.pag.PAGWrapperView
import com.jaltelio.QDReader.core.util.intToPixels
import com.tencent.matrix.trace.core.AppMethodBeat

class TopMarginLayoutListener(private val pagWrapperView: PAGWrapperView, private val textView: TextView?) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        AppMethodBeat.i(35975)
        if (pagWrapperView.visibility != View.GONE) {
            (textView?.layoutParams as RelativeLayout.LayoutParams).topMargin =
                intToPixels(40) + intToPixels(10)
        }
        AppMethodBeat.o(35975)
    }
}

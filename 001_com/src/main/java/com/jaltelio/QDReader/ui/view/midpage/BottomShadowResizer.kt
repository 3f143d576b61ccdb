/*
 * Runnable that sets the widget's bottom shadow view height to the layout's height plus
 * commentInfoSpaceBottom, then requests relayout and redraw; it reads layout.height when it runs.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.widget.LinearLayout
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BottomShadowResizer(private val layout: LinearLayout, private val widget: BaseMidPageCardWidget) : Runnable {

    override fun run() {
        AppMethodBeat.i(28730)
        widget.bottomShadowView.layoutParams.height = layout.height + widget.commentInfoSpaceBottom
        widget.bottomShadowView.requestLayout()
        widget.bottomShadowView.postInvalidate()
        AppMethodBeat.o(28730)
    }
}

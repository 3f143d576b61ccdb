/*
 * Pairs a measure function and a layout function, each run with a ViewGroup as receiver, and
 * chains controllers so each measured size is forwarded down the chain.
 */
package com.qd.ui.component.widget

import android.view.ViewGroup
import androidx.annotation.CallSuper

typealias MeasureFunction = ViewGroup.(Int, Int) -> Unit
typealias LayoutFunction = ViewGroup.(Boolean, Int, Int, Int, Int) -> Unit

abstract class LayoutController {
    abstract val measureFunction: MeasureFunction
    abstract val layoutFunction: LayoutFunction

    var nextController: LayoutController? = null

    /**
     * Overrides must call super, or nextController never receives the size.
     */
    @CallSuper
    open fun onSizeMeasured(widthSize: Int, heightSize: Int) {
        // Passes the measured size on to nextController, if one is set.
        nextController?.onSizeMeasured(widthSize, heightSize)
    }
}

package com.qd.ui.component.widget.bannner2.indicator

/**
 * Contract a dot indicator implements: it sets the dot count, selects a dot, and receives
 * scroll-state and scroll-offset callbacks.
 */
interface IndicatorController {

    fun setDotCount(count: Int)

    fun selectDot(position: Int, positionOffset: Int, positionOffsetPixels: Any?)
    fun onPageScrollStateChanged(state: Int)
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

}

/*
 * Adapts three function values to ViewPager.OnPageChangeListener. Each override passes its
 * arguments unchanged to the function of the same name, so the listener holds no state of its own.
 */
package com.jaltelio.QDReader.core.util

import androidx.viewpager.widget.ViewPager

import com.tencent.matrix.trace.core.AppMethodBeat

internal class ViewPagerPageChangeListener(
  private val onPageScrollStateChanged: (Int) -> Unit,
  private val onPageScrolled: (Int, Float, Int) -> Unit,
  private val onPageSelected: (Int) -> Unit) : ViewPager.OnPageChangeListener {
  override fun onPageScrollStateChanged(state: Int) {
    AppMethodBeat.i(65076)
    // This names the constructor property, not this method. A bare function name is not an
    // expression in Kotlin, so the call invokes the stored function and does not recurse.
    onPageScrollStateChanged.invoke(state)
    AppMethodBeat.o(65076)
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    AppMethodBeat.i(65084)
    onPageScrolled.invoke(position, positionOffset, positionOffsetPixels)
    AppMethodBeat.o(65084)
  }

  override fun onPageSelected(position: Int) {
    AppMethodBeat.i(65087)
    onPageSelected.invoke(position)
    AppMethodBeat.o(65087)
  }
}

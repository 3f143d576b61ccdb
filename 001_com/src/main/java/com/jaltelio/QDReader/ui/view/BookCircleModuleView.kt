package com.jaltelio.QDReader.ui.view

import androidx.viewpager.widget.ViewPager

class BookCircleModuleView {

    /**
     * Every callback is empty, so attaching this listener leaves paging behaviour unchanged.
     */
    class PageChangeListener internal constructor() : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
        }
    }

}

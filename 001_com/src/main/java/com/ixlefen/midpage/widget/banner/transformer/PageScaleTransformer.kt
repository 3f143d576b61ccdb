/*
 * Sets every page's horizontal scale to 0.999 on each transform, ignoring the scroll position.
 */
package com.ixlefen.midpage.widget.banner.transformer

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.tencent.matrix.trace.core.AppMethodBeat

class PageScaleTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        AppMethodBeat.i(52181)
        page.scaleX = 0.999f
        AppMethodBeat.o(52181)
    }
}

/*
 * Sets every page's horizontal scale to 0.999 on each transform call, ignoring the position
 * argument and leaving all other view properties unchanged.
 */
package com.qd.ui.component.widget.banner.d

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.tencent.matrix.trace.core.AppMethodBeat

internal class MinimalScalePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        AppMethodBeat.i(94419);

        view.scaleX = 0.999f

        AppMethodBeat.o(94419);
    }

}

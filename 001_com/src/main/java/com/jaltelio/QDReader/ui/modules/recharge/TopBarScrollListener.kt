/*
 * Changes the top bar background's transparency as the scroll view moves, working out the alpha
 * again on every scroll change from the scroll offset.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.view.ViewTreeObserver
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.binding.RechargeBinding
import kotlin.math.abs

/**
 * OnScrollChangedListener for ScrollView.
 * Updates top bar transparency based on scroll position.
 */
internal class TopBarScrollListener(
    private val binding: RechargeBinding
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        // abs turns a negative overscroll offset into a positive distance before toAlphaFraction
        // maps it against the bounds 10 and 44.
        val alpha = ColorHelper.toAlphaFraction(
            abs(binding.scrollView.scrollY),
            10,
            44
        )
        // The alpha is set on the background drawable only, so the bar's child views keep their
        // own opacity.
        binding.topBarLayout.background.setAlpha(alpha)
    }
}

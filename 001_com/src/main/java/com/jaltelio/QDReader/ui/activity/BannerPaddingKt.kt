/*
 * Extension that changes only a scroll banner's top padding, keeping its current left, right and
 * bottom padding.
 */
package com.jaltelio.QDReader.ui.activity

import com.qd.ui.component.widget.banner.QDUIScrollBanner

fun QDUIScrollBanner.setTopPadding(topPadding: Int) {
    applyTopPadding(this, topPadding)
}

private fun applyTopPadding(
    banner: QDUIScrollBanner,
    topPadding: Int
) {
    banner.setPadding(
        banner.paddingLeft,
        topPadding,
        banner.paddingRight,
        banner.paddingBottom
    )
}

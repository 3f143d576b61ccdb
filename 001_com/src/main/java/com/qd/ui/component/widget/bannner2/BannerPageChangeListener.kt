package com.qd.ui.component.widget.bannner2

import androidx.viewpager2.widget.ViewPager2

/**
 * Told about the banner's page changes with real (not looped) positions; every callback does
 * nothing unless overridden.
 */
open class BannerPageChangeListener : ViewPager2.OnPageChangeCallback()

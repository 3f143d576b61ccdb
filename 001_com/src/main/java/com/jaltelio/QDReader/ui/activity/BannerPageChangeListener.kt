/*
 * Recolours the banner background each time a page is selected. It looks up that page's
 * DressUpBannerBean in the centre bean's banner list and asks paletteHelper for its main colour,
 * passing no bitmap, only the image value.
 */
package com.jaltelio.QDReader.ui.activity

import androidx.viewpager.widget.ViewPager
import android.widget.ImageView

import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.dressup.DressUpBannerBean
import com.jaltelio.QDReader.repository.entity.dressup.DressUpCenterBean

internal class BannerPageChangeListener(private val activity: QDDressUpCenterActivity,
                                       private val dressUpCenterBean: DressUpCenterBean) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Only selection matters here, and the scroll callbacks stay empty. Position indexes banner
     * directly, so the list must line up with the banner's pages.
     */
    override fun onPageSelected(position: Int) {
        activity.paletteHelper.chooseMainColor(null, (dressUpCenterBean.banner[position]as DressUpBannerBean).image) {
            activity.findViewById<ImageView>(ViewIds.bannerBackground).setBackgroundColor(it)
            activity.updateTopBarTitleColorIfNecessary()
        }
    }
}

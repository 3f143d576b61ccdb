/*
 * Takes each selected pager position as an index into data.rechargeNotices and sends a tracker
 * column event whose id is that notice's actionUrl.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import androidx.viewpager.widget.ViewPager
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.recharge.RechargeData

/**
 * OnPageChangeListener for recharge notice/banner ViewPager.
 * Reports an autotracker column event for the selected notice.
 */
class NoticePageChangeListener(
    private val data: RechargeData
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // The pager's pages must be in the same order as rechargeNotices, because the page
        // position is used directly as the index.
        val notice = data.rechargeNotices[position]
        // A null entry sends no event.
        if (notice != null) {
            AutoTracker.trackColumn(
                AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("topic")
                    .setDt("5")
                    .setDid(notice.actionUrl)
                    .buildCol()
            )
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}

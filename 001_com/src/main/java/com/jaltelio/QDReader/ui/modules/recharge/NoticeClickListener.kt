package com.jaltelio.QDReader.ui.modules.recharge

import android.view.View
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.repository.entity.recharge.RechargeData

internal class NoticeClickListener(
    private val data: RechargeData,
    private val binding: RechargeBinding,
    private val activity: QDRechargeActivity,
    private val firstLoading: Boolean
) : OnClickBannerListener<View?, Any?> {
    override fun onClickBanner(v: View?, item: Any?, position: Int) {
        // position indexes rechargeNotices directly and must be within bounds. A null entry neither
        // tracks nor navigates.
        val notice = data.rechargeNotices[position]
        if (notice != null) {
            // The click is tracked even when actionUrl is null or empty.
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("topic")
                    .setDt("5")
                    .setBtn("itemLayout")
                    .setDid(notice.actionUrl)
                    .buildClick()
            )
            // Navigation happens only for a non-empty actionUrl.
            if (!notice.actionUrl.isNullOrEmpty()) {
                activity.openInternalUrl(notice.actionUrl)
            }
        }
    }
}

/*
 * Keeps the activity's purchase state in step with the gear tabs. Page 0 holds the normal gears
 * and page 1 the big gears. On a switch, that page's selected gear is copied back into the
 * activity's amount, YW amount and product id, and then the recharge button is redrawn. Normal
 * gears reload coupons for the amount, while big gears turn coupons off.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import androidx.viewpager.widget.ViewPager
import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.repository.entity.recharge.RechargeData
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewAdWrapper

/**
 * OnPageChangeListener for normal/big gear selection viewpager.
 * Updates tab title icon and refreshes coupon/action bar when switching tabs.
 */
class GearPageChangeListener(
    private val data: RechargeData,
    private val binding: RechargeBinding,
    private val activity: QDRechargeActivity,
    firstLoading: Boolean
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // If the page has no selected item, the activity keeps the amounts from the previous tab.
        if (position == 0) {
            val selected = activity.mNormalGearView?.adapter?.selectedItem
            if (selected != null && selected != null) {
                activity.mSelectedYWAmount = selected.billing?.ywAmount ?: 0L
                activity.mSelectedAmount = selected.billing?.amount ?: 0.0
                activity.mProductId = selected.billing?.productId.orEmpty()
                activity.fetchCouponList(activity.mSelectedAmount, activity.mPageType)
                activity.setupRechargeButton()
            }
        } else if (position == 1) {
            val selected = activity.mBigGearView?.adapter?.selectedItem
            if (selected != null && selected != null) {
                activity.mSelectedYWAmount = selected.billing?.ywAmount ?: 0L
                activity.mSelectedAmount = selected.billing?.amount ?: 0.0
                activity.mProductId = selected.billing?.productId.orEmpty()
                activity.setupRechargeButton()
                activity.couponDisEnable()
            }
        }
        // The indicator is hidden only on the big-gear tab. The navigator refresh runs before
        // title 1 is given the big-gear icon URL, which is empty when bigGears or its icon is
        // null.
        binding.tabLayout.setHideIndicator(position == 1)
        binding.tabLayout.navigator.notifyDataSetChanged()
        (binding.tabLayout.getTitleItem(1) as? QDPagerTitleViewAdWrapper)?.updateContent(
            "",
            "",
            data.bigGears?.iconUrl.orEmpty()
        )
    }

    override fun onPageScrollStateChanged(state: Int) {}
}

/*
 * Shows one page of discount coupons read from the fragment arguments and closes the host activity
 * once the user picks one. onCreate reads the price, book id and index. onViewInject builds a
 * DiscountCouponAdapter from the argument list and the selected id, shows the empty state when
 * there is nothing to list, and scrolls to the selected row. Picking a coupon posts a
 * TimestampHolder carrying the coupon id on the bus and then finishes the activity.
 */
package com.jaltelio.QDReader.ui.fragment

import android.os.Bundle
import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.event.TimestampHolder
import com.jaltelio.QDReader.repository.entity.DiscountCoupon
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat

class DiscountCouponPagerFragment : BasePagerFragment() {

    private var qdBookId = 0L

    private var index = 1

    private var targetPrice = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_discount_coupon
    }

    private fun getCouponList(): List<DiscountCoupon>? {
        AppMethodBeat.i(38268)
        // Returns null when the arguments are missing or the key holds no list; the adapter then
        // shows zero rows.
        val list = arguments?.getParcelableArrayList<DiscountCoupon>("KEY_EXTRA_DISCOUNT_COUPONS")
        AppMethodBeat.o(38268)
        return list
    }

    private fun getSelectedCouponId(): Long {
        AppMethodBeat.i(38273)
        // Falls back to NONUSE_COUPON_ID both when the key is absent and when the arguments are
        // null.
        val couponId = arguments?.getLong("KEY_EXTRA_SELECTED_COUPON_ID", DiscountCoupon.NONUSE_COUPON_ID)
            ?: DiscountCoupon.NONUSE_COUPON_ID
        AppMethodBeat.o(38273)
        return couponId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(38213)
        super.onCreate(savedInstanceState)
        targetPrice = arguments?.getInt("KEY_EXTRA_TARGET_PRICE") ?: 0
        qdBookId = arguments?.getLong("KEY_EXTRA_QDBOOKID")?:0L
        // Replaces the initial value of 1; the result is 0 when the key is absent or the arguments
        // are null.
        index = arguments?.getInt("KEY_EXTRA_INDEX") ?: 0
        AppMethodBeat.o(38213)
    }

    override fun onViewInject(view: View?) {
        AppMethodBeat.i(38262)
        // Reads this.view rather than the parameter, so the fragment's view must already exist at
        // this point.
        val refreshLayout: QDSuperRefreshLayout = this.view!!.findViewById(ViewIds.refreshLayout)
        refreshLayout.setRefreshEnable(false)
        refreshLayout.setEmptyIconAndText(getString(R.string.atm), R.drawable.v7_ic_empty_honor_or_medal, false)
        val adapter = DiscountCouponAdapter().also {
            it.discountCoupons = getCouponList()
            it.selectedCouponId = getSelectedCouponId()
            it.targetPrice = targetPrice
            // The lambda's it is the chosen coupon id; it is posted inside TimestampHolder(100),
            // and then the activity finishes, so each new selection ends this screen.
            it.selectListener = {
                AppMethodBeat.i(37875)
                BusHolder.getBus().post(TimestampHolder(100).also { holder ->
                    holder.setTimestamp(it)
                })
                activity?.finish()
                AppMethodBeat.o(37875)
            }
        }
        refreshLayout.qdRecycleView
            .setPadding(0, 0, 0, ResourceUtil.intToPixels(16))
        // Turning off clipToPadding lets rows scroll through the bottom padding instead of being
        // cut off at its edge.
        refreshLayout.qdRecycleView.clipToPadding = false

        refreshLayout.setAdapter(adapter)

        // Covers both a null list and an empty one; the scroll below uses position 0 when
        // getSelectedPosition returns -1.
        if (adapter.discountCoupons.isNullOrEmpty()) {
            refreshLayout.showEmptyData()
        }

        //滚动到选中项
        refreshLayout.qdRecycleView.scrollToPosition(adapter.getSelectedPosition().takeIf { it >= 0 } ?: 0)
        AppMethodBeat.o(38262)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(38282)
        // Configures activity data with the book id and index only when the page becomes visible,
        // before the base class handles the change.
        if (isVisibleToUser) {
            configActivityData(
                this, mutableMapOf(
                    "qdBookId" to qdBookId.toString(),
                    "index" to index.toString(),
                )
            )
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        AppMethodBeat.o(38282)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38310)
        super.onDestroyView()
        AppMethodBeat.o(38310)
    }
}

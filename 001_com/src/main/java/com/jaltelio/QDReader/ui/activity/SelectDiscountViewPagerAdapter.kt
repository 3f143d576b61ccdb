/*
 * Splits a coupon list into usable and unusable groups and serves them as two pager pages. Each
 * page is a DiscountCouponPagerFragment whose arguments carry one group plus the shared selected
 * id, price and book id. setDiscountCouponList and selectedCouponId must be set before the pager
 * creates its pages. getItem and getPageTitle only read the state that these set.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.DiscountCoupon
import com.jaltelio.QDReader.ui.fragment.DiscountCouponPagerFragment
import com.tencent.matrix.trace.core.AppMethodBeat

class SelectDiscountViewPagerAdapter(
    private val activity: Activity,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Read only inside getItem, so a change made after a page has been created does not reach that
     * page's fragment.
     */
    var selectedCouponId: Long = DiscountCoupon.NONUSE_COUPON_ID
    private var usableDiscountCouponList: ArrayList<DiscountCoupon>? = null
    private var unusableDiscountCouponList: ArrayList<DiscountCoupon>? = null
    private var targetPrice: Int = 0
    private var qdBookId: Long = 0L

    override fun getCount(): Int = 2

    /**
     * Position 0 gets the usable group and any other position gets the unusable group.
     * KEY_EXTRA_INDEX is one-based: position 0 stores 1 and position 1 stores 2. The lists are
     * null if setDiscountCouponList was never called.
     */
    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(32052)
        var fragment: Fragment?
        val bundle = Bundle()
        when (position) {
            0 -> bundle.putParcelableArrayList("KEY_EXTRA_DISCOUNT_COUPONS",
                usableDiscountCouponList)

            else -> bundle.putParcelableArrayList("KEY_EXTRA_DISCOUNT_COUPONS",
                unusableDiscountCouponList)
        }
        bundle.putLong("KEY_EXTRA_SELECTED_COUPON_ID", selectedCouponId)
        bundle.putInt("KEY_EXTRA_TARGET_PRICE", targetPrice)
        bundle.putLong("KEY_EXTRA_QDBOOKID", qdBookId)
        bundle.putInt("KEY_EXTRA_INDEX", position + 1)
        fragment = DiscountCouponPagerFragment()
        fragment.arguments = bundle
        AppMethodBeat.o(32052)
        return fragment
    }

    @SuppressLint("StringFormatMatches")
    override fun getPageTitle(position: Int): CharSequence? {
        AppMethodBeat.i(32070)
        // The usable count drops the appended no-coupon entry and never goes below 0. For example,
        // 3 real coupons plus the entry give a size of 4, so the title shows 3.
        val title =  if (position == 0) activity.getString(R.string.b52,
            Math.max(0, (usableDiscountCouponList?.size ?: 0) - 1).toString()) else activity.getString(R.string.xe,
            (unusableDiscountCouponList?.size?:0).toString())
        AppMethodBeat.o(32070)
        return title
    }

    /**
     * A coupon is unusable when its couponStatus is not 1 or the target price is below its
     * minAmount. With a price of 500, a coupon with minAmount 600 is unusable, while one with
     * minAmount 500 is usable. A null list yields only the no-coupon entry.
     */
    fun setDiscountCouponList(discountCouponList: List<DiscountCoupon>?, targetPrice: Int, qdBookId: Long) {
        AppMethodBeat.i(32037)
        this.targetPrice = targetPrice
        this.qdBookId = qdBookId
        val usableDiscountCouponList = arrayListOf<DiscountCoupon>()
        val unusableDiscountCouponList = arrayListOf<DiscountCoupon>()

        discountCouponList?.forEach {
            if (it.couponStatus != 1 || targetPrice < it.minAmount) {
                unusableDiscountCouponList.add(it)
            } else {
                usableDiscountCouponList.add(it)
            }
        }

        // Appended after the real coupons, so it comes last on the usable page; getPageTitle
        // subtracts 1 for it.
        usableDiscountCouponList.add(DiscountCoupon.NONUSE_COUPON)

        this.usableDiscountCouponList = usableDiscountCouponList
        this.unusableDiscountCouponList = unusableDiscountCouponList
        AppMethodBeat.o(32037)
    }
}

/*
 * Shows discount coupons, passed in through the intent, on two pager tabs. start packs the coupon
 * list, selected coupon id, target price and book id into an intent and launches the screen
 * without asking for a result. onCreate reads these values back: price and book id lazily on first
 * use, the list and selected id on each call. It hands them to SelectDiscountViewPagerAdapter,
 * which splits the coupons and builds one fragment per tab, and then binds the indicator to the
 * pager.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.DiscountCoupon
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.activity_select_discount_coupon.*

class SelectDiscountCouponActivity : BaseActivity() {

    // The keys are private, so only start writes these extras. The adapter repeats the same string
    // literals as fragment argument keys.
    companion object {
        private const val KEY_EXTRA_DISCOUNT_COUPONS = "KEY_EXTRA_DISCOUNT_COUPONS"
        private const val KEY_EXTRA_SELECTED_COUPON_ID = "KEY_EXTRA_SELECTED_COUPON_ID"
        private const val KEY_EXTRA_TARGET_PRICE = "KEY_EXTRA_TARGET_PRICE"
        private const val KEY_EXTRA_QDBOOKID = "KEY_EXTRA_QDBOOKID"

        @JvmStatic
        fun start(context: Context, discountCoupons: ArrayList<DiscountCoupon>, selectedCouponId: Long,
                  targetPrice: Int, qdBookId: Long) {
            AppMethodBeat.i(32668)

            val intent = Intent(context, SelectDiscountCouponActivity::class.java)
            intent.putParcelableArrayListExtra(KEY_EXTRA_DISCOUNT_COUPONS, discountCoupons)
            intent.putExtra(KEY_EXTRA_SELECTED_COUPON_ID, selectedCouponId)
            intent.putExtra(KEY_EXTRA_TARGET_PRICE, targetPrice)
            intent.putExtra(KEY_EXTRA_QDBOOKID, qdBookId)
            context.startActivity(intent)

            AppMethodBeat.o(32668)
        }
    }

    // Falls back to 0 when the extra or the intent is missing. The first read happens in onCreate,
    // where the value is cached.
    private val targetPrice: Int by lazy {
        AppMethodBeat.i(34192)
        val price = intent?.getIntExtra(KEY_EXTRA_TARGET_PRICE, 0) ?: 0
        AppMethodBeat.o(34192)
        price
    }

    private val qdBookId: Long by lazy {
        AppMethodBeat.i(32179)
        val bookId = intent?.getLongExtra(KEY_EXTRA_QDBOOKID, 0) ?: 0L
        AppMethodBeat.o(32179)
        bookId
    }

    // Returns null when the extra is absent; the adapter then treats the list as empty and shows
    // only the no-coupon entry.
    private fun getCouponList(): List<DiscountCoupon>? {
        AppMethodBeat.i(35628)
        val list = intent?.getParcelableArrayListExtra<DiscountCoupon>(KEY_EXTRA_DISCOUNT_COUPONS)
        AppMethodBeat.o(35628)
        return list
    }

    // If the extra is missing, this falls back to DiscountCoupon.NONUSE_COUPON_ID, the same value
    // the adapter starts with.
    private fun getSelectedCouponId(): Long {
        AppMethodBeat.i(35633)
        val selectedCouponId = intent?.getLongExtra(KEY_EXTRA_SELECTED_COUPON_ID, DiscountCoupon.NONUSE_COUPON_ID)
            ?: DiscountCoupon.NONUSE_COUPON_ID
        AppMethodBeat.o(35633)
        return selectedCouponId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35621)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_discount_coupon)

        topBar.setTitle(getString(R.string.bqv))
        topBar.addBackButton().setOnClickListener { view ->
            AppMethodBeat.i(34705)
            finish()
            AppClickTracker.trackClick(view)
            AppMethodBeat.o(34705)
        }

        // The list and selected id go into the adapter before it is attached, because the pager
        // calls getItem, which reads them, once it has an adapter. The indicator is bound
        // afterwards and starts on tab 0.
        val viewPagerAdapter = SelectDiscountViewPagerAdapter(this, supportFragmentManager)
        viewPagerAdapter.setDiscountCouponList(getCouponList(), targetPrice, qdBookId)
        viewPagerAdapter.selectedCouponId = getSelectedCouponId()
        viewPager.adapter = viewPagerAdapter
        viewPagerIndicator.setupWithViewPager(viewPager, 0)

        configActivityData(this, hashMapOf<String, String>())
        AppMethodBeat.o(35621)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}

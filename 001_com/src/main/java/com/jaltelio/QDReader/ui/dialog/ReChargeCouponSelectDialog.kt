/*
 * Shows recharge coupons in a bottom sheet, lets the user select at most one usable coupon, and
 * passes the chosen id to onConfirm. The constructor inflates the layout, finds the views and
 * wires the close and confirm buttons. The list, the error view and the banner are filled only
 * when show() calls bindData(), so coupons, discountBanners and onBannerClick must be set before
 * show(). The lazily built adapter draws each row from the coupon's status, discount type and
 * expiry time. It reads selectedCouponId, which item clicks change and the confirm button reports.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.resolveDimension
import com.qd.ui.component.widget.QDUIErrorGlobalView
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.RoundDrawable
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.repository.entity.recharge.CouponDetail
import com.jaltelio.QDReader.repository.entity.recharge.DiscountBanner
import com.jaltelio.QDReader.ui.modules.recharge.FullScrollBanner
import java.text.SimpleDateFormat
import java.util.Date

/**
 * userSelectedCouponId only seeds the selection. onConfirm receives whatever selectedCouponId
 * holds when confirm is tapped.
 */
class ReChargeCouponSelectDialog(
    context: Context?,
    values: List<CouponDetail>,
    userSelectedCouponId: String,
    val onConfirm: (String) -> Unit
) : QDUIBaseBottomSheetDialog(context) {

    private var rootView: View? = null
    private var closeButton: ImageView? = null
    private var confirmButton: View? = null
    private var couponList: RecyclerView? = null
    private var errorView: QDUIErrorGlobalView? = null
    private var fullScrollBanner: FullScrollBanner? = null
    /**
     * The adapter is built from the list held here when mAdapter is first read. The empty check in
     * bindData and the last-row check in convert read this property directly.
     */
    var coupons: List<CouponDetail> = values
    /**
     * Shared by convert, the item click listener and the confirm button. Deselecting sets it to
     * the empty string.
     */
    private var selectedCouponId: String = userSelectedCouponId
    var discountBanners: List<DiscountBanner>? = null
    var onBannerClick: ((item: DiscountBanner) -> Unit)? = null

    init {
        // The order matters: findViewById searches the content view, so the layout must be set
        // first, and setupListeners needs the views already found.
        setContentView(R.layout.dialog_recharge_coupon_select_layout)
        findViews()
        setupListeners()
    }

    private fun setupListeners() {
        closeButton?.setImageDrawable(
            DrawableTintHelper.getTintedDrawableByRes(
                context,
                R.drawable.vector_guanbi,
                R.color.a2a
            )
        )
        closeButton?.setOnClickListener {
            dismiss()
        }
        // Confirm reports the current selection even if nothing was tapped. In that case onConfirm
        // gets the initial id or the empty string.
        confirmButton?.setOnClickListener {
            onConfirm(selectedCouponId)
            dismiss()
        }
        // The listener is never removed, so every layout pass sets the peek height to the root's
        // current height. The collapsed sheet therefore shows the whole content.
        rootView?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener {
                setPeekHeight(rootView!!.height)
            }
        }
    }


    private fun findViews() {
        closeButton = findViewById(R.id.ivBack)
        confirmButton = findViewById(R.id.tvConfirm)
        couponList = findViewById(R.id.rvCouponList)
        rootView = findViewById(R.id.rootView)
        errorView = findViewById<QDUIErrorGlobalView>(R.id.errorView)
        fullScrollBanner = findViewById(R.id.fsb)
    }

    /**
     * The adapter is created the first time bindData reaches the non-empty branch. Later shows
     * reuse the same instance.
     */
    val mAdapter: BaseRecyclerAdapter<CouponDetail> by lazy {
        object : BaseRecyclerAdapter<CouponDetail>(
            context,
            R.layout.item_activity_coupon_select_layout,
            coupons
        ) {
            /**
             * Rows are recycled, so every branch below sets both states of each view (margin,
             * visibility, enabled, alpha, padding, icon). Otherwise a row could keep styling left
             * over from another coupon.
             */
            override fun convert(holder: BaseViewHolder, position: Int, couponDetail: CouponDetail) {
                val tvConditionTitle = holder.getView(R.id.tvConditionTitle) as TextView?
                val tvCouponUnitLeft = holder.getView(R.id.tvCouponUnitLeft) as TextView?
                val tvCouponUnitRight = holder.getView(R.id.tvCouponUnitRight) as TextView?
                val tvCouponAmount = holder.getView(R.id.tvCouponAmount) as TextView?
                val tvConditionDesc = holder.getView(R.id.tvConditionDesc) as TextView?
                val tvExpireTime = holder.getView(R.id.tvExpireTime) as TextView?
                val tvNotice = holder.getView(R.id.tvNotice) as TextView?
                val ivNotice = holder.getView(R.id.ivNotice) as ImageView?
                val ivChecked = holder.getView(R.id.ivChecked) as ImageView?
                FontHelper.applyTypeface(tvCouponUnitLeft)
                // The last item gets extra bottom spacing
                if (position == coupons.size - 1) {
                    (holder.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin =
                        resolveDimension(16)
                } else {
                    (holder.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
                }
                tvConditionTitle?.text =
                    context?.getString(R.string.bay, couponDetail.MinAmount)
                // Type 101 shows only the right-hand unit and 102 only the left-hand one. Any
                // other value leaves both views as a recycled row last had them.
                when (couponDetail.DiscountType) {
                    101 -> {
                        tvCouponUnitLeft?.visibility = View.GONE
                        tvCouponUnitRight?.visibility = View.VISIBLE
                    }
                    102 -> {
                        tvCouponUnitLeft?.visibility = View.VISIBLE
                        tvCouponUnitRight?.visibility = View.GONE
                    }
                }
                FontHelper.applyTypeface(tvCouponAmount)
                tvCouponAmount?.text = couponDetail.GiftAmount
                tvConditionDesc?.text = couponDetail.DiscountName

                // Date(long) reads ExpireTime as epoch milliseconds. Both dates are formatted with
                // the same pattern from R.string.a94 in the default locale. The "today" check is a
                // string comparison, so it is only as fine-grained as that pattern.
                val dueTime = Date(couponDetail.ExpireTime)
                val sdf = SimpleDateFormat(context?.getString(R.string.a94))
                val due = sdf.format(dueTime)
                val n = sdf.format(Date())
                // A coupon expiring today shows a highlighted label instead of the date
                if (due == n) {
                    tvExpireTime?.text = context?.getString(R.string.b2q)
                    tvExpireTime?.setTextColor(getThemeColor(R.color.zm))
                } else {
                    tvExpireTime?.text = due
                    tvExpireTime?.setTextColor(getThemeColor(R.color.a28))
                }
                // Only status 1 is usable. Any other status disables the row, dims it to 60% alpha
                // and shows HighLightTip. Item clicks also ignore non-1 statuses.
                if (couponDetail.Status == 1) {
                    tvNotice?.visibility = View.GONE
                    ivNotice?.visibility = View.GONE
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1f
                } else {
                    tvNotice?.text = couponDetail.HighLightTip
                    tvNotice?.visibility = View.VISIBLE
                    ivNotice?.visibility = View.VISIBLE
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.6f
                }
                // Status 0 replaces the checkbox with a filled circle that has a 2-unit border and
                // 2-unit padding. A status that is neither 0 nor 1 still reaches the
                // checked/unchecked branches, so such a row could show as checked while disabled.
                if (couponDetail.Status == 0) {
                    val ovalDrawable = RoundDrawable().apply {
                        setGradientColors(
                            intArrayOf(
                                SkinManager2.getColor(R.color.a27)
                            )
                        )
                        setBorder(
                            resolveDimension(2),
                            ColorStateList.valueOf(
                                SkinManager2.getColor(R.color.a23)
                            )
                        )
                        setAutoRadius(true)
                    }
                    ivChecked?.setImageDrawable(ovalDrawable)
                    val padding = resolveDimension(2)
                    ivChecked?.setPadding(padding, padding, padding, padding)
                } else if (selectedCouponId == couponDetail.DiscountId) {
                    ivChecked?.setPadding(0, 0, 0, 0)
                    ivChecked?.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            context,
                            R.drawable.vector_checkbox_check,
                            R.color.zm
                        )
                    )
                } else {
                    ivChecked?.setPadding(0, 0, 0, 0)
                    ivChecked?.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            context,
                            R.drawable.vector_checkbox_uncheck,
                            R.color.a24
                        )
                    )
                }
            }

        }
    }

    /**
     * This runs on every show(). The banner click lambda reads onBannerClick at click time, so
     * reassigning it later still takes effect.
     */
    fun bindData() {
        fullScrollBanner?.setBanners(discountBanners)
        fullScrollBanner?.iItemClick = { data ->
            onBannerClick?.invoke(data)
        }
        // An empty list hides the RecyclerView and shows the empty-state error view. The adapter
        // is not created in this case.
        if (coupons.isEmpty()) {
            errorView?.visibility = View.VISIBLE
            couponList?.visibility = View.GONE
            errorView?.setError(
                R.drawable.v7_ic_empty_recharge_or_subscript,
                context.getString(R.string.d_7),
                "",
                "",
                null
            )
        } else {
            errorView?.visibility = View.GONE
            couponList?.visibility = View.VISIBLE
            // A new layout manager, the adapter and the click listener are set again on each call.
            // Each replaces the one set before it.
            couponList?.layoutManager = LinearLayoutManager(context)
            couponList?.adapter = mAdapter
            mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

                // The item parameter is the coupon itself, cast from Any. Example with "A"
                // selected: tapping A sets the id to the empty string, and tapping B sets it to
                // "B". notifyDataSetChanged then redraws every row, so the old checkmark clears.
                override fun onItemClick(view: View?, pos: Any?, position: Int) {
                    val couponDetail = pos as CouponDetail
                    // Tapping the selected coupon again clears the selection
                    if (couponDetail.Status == 1) {
                        selectedCouponId =
                            if (selectedCouponId == couponDetail.DiscountId) "" else couponDetail.DiscountId
                        mAdapter.notifyDataSetChanged()

                    }
                }

            })
        }
    }

    /**
     * super.show() runs first, then bindData fills the views with the current fields.
     */
    override fun show() {
        super.show()
        bindData()
    }

}

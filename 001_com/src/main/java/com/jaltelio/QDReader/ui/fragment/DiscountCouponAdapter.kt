/*
 * Renders a list of discount coupons as selectable rows and tracks which coupon id is chosen. The
 * owner sets the list, the target price and the selected id. getItemViewType gives type 2 to the
 * NONUSE_COUPON entry and type 1 to the rest, onCreateCouponViewHolder inflates the matching
 * layout, and onBindViewHolderImpl fills each row. A row click stores the coupon id in
 * selectedCouponId, rebinds every row so only one check mark shows, then calls selectListener.
 * Coupons that cannot be used at targetPrice are dimmed and get no click listener.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.listener.IDataAdapter
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox
import com.jaltelio.QDReader.repository.entity.DiscountCoupon
import com.jaltelio.QDReader.ui.viewholder.follow.ContainerViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class DiscountCouponAdapter : RecyclerView.Adapter<ContainerViewHolder>(), IDataAdapter<Any> {

    /**
     * A null list counts as empty: getItemCount returns 0 and getCoupon returns null.
     */
    var discountCoupons: List<DiscountCoupon>? = null

    /**
     * Compared with each coupon's minAmount: a coupon is selectable only when targetPrice >=
     * minAmount, so 500 against a minAmount of 600 leaves it dimmed.
     */
    var targetPrice = 0

    /**
     * Id of the checked row, compared with each coupon's discountId during binding; it changes
     * only through row clicks or the owner.
     */
    var selectedCouponId: Long = DiscountCoupon.NONUSE_COUPON_ID

    /**
     * Called with the new id after a click changes the selection; clicking the row that is already
     * selected does not call it.
     */
    var selectListener: (couponId: Long) -> Unit = { }

    /**
     * Satisfies IDataAdapter by returning the same coupon as getCoupon, or null for an
     * out-of-range position.
     */
    override fun getItem(i: Int): Any? {
        AppMethodBeat.i(37477)
        val item = getCoupon(i)
        AppMethodBeat.o(37477)
        return item
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(37506)
        val size = discountCoupons?.size ?: 0
        AppMethodBeat.o(37506)
        return size
    }

    override fun getItemViewType(position: Int): Int {
        AppMethodBeat.i(37519)
        // Type 2 marks the no-coupon entry by equality with NONUSE_COUPON; an out-of-range
        // position yields null and so type 1.
        val viewType =
            if (discountCoupons?.getOrNull(position) == DiscountCoupon.NONUSE_COUPON) {
                2
            } else {
                1
            }
        AppMethodBeat.o(37519)
        return viewType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ContainerViewHolder {
        AppMethodBeat.i(37498)
        val viewHolder = onCreateCouponViewHolder(viewGroup, viewType)
        AppMethodBeat.o(37498)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ContainerViewHolder, position: Int) {
        AppMethodBeat.i(37563)
        onBindViewHolderImpl(holder, position)
        AppMethodBeat.o(37563)
    }

    fun getSelectedPosition(): Int {
        AppMethodBeat.i(37464)
        //找到处于选中状态的position
        val selected = discountCoupons?.indexOfFirst {
            it.discountId == selectedCouponId
        } ?: -1

        AppMethodBeat.o(37464)
        return selected
    }

    fun getCoupon(position: Int): DiscountCoupon? {
        AppMethodBeat.i(37473)
        val coupon = discountCoupons?.getOrNull(position)
        AppMethodBeat.o(37473)
        return coupon
    }

    @SuppressLint("StringFormatMatches", "SetTextI18n")
    fun onBindViewHolderImpl(holder: ContainerViewHolder, position: Int) {
        AppMethodBeat.i(37558)
        // A position past the end of the list binds nothing and leaves the holder's old content in
        // place.
        val coupon = getCoupon(position) ?: return AppMethodBeat.o(37558)
        if (holder.itemViewType == 2) {
            //不使用优惠券的渲染,号位为不使用优惠
            val checkBox : QDCircleCheckBox= holder.containerView.findViewById(ViewIds.checkBox)
            // The checkbox is disabled, so selection changes only through the row click listener,
            // which keeps a single choice in selectedCouponId.
            checkBox.isEnabled = false
            holder.containerView.findViewById<QDCircleCheckBox>(ViewIds.checkBox).setCheck(
                coupon.discountId == selectedCouponId
            )
            holder.itemView.setOnClickListener {
                AppMethodBeat.i(37979)
                // Clicking the selected row changes nothing; otherwise notifyDataSetChanged
                // rebinds all rows, clearing the previous check mark before the listener runs.
                if (selectedCouponId != coupon.discountId) {
                    selectedCouponId = coupon.discountId
                    notifyDataSetChanged()
                    selectListener(coupon.discountId)
                }
                AppClickTracker.trackClick(it)
                AppMethodBeat.o(37979)
            }
        } else {
            //优惠券状态为可用，处理选中状态，否则置灰
            val checkBox : QDCircleCheckBox= holder.containerView.findViewById(ViewIds.checkBox)
            checkBox.isEnabled = false

            // Usable means status 1 and a price that reaches the minimum. Alpha, the remind text
            // visibility and the listener are set in both branches because recycled holders keep
            // the previous row's values.
            if (coupon.couponStatus == 1 && targetPrice >= coupon.minAmount) {
                holder.containerView.findViewById<TextView>(ViewIds.tvDiscount).alpha = 1f
                holder.containerView.findViewById<TextView>(ViewIds.tvCondition).alpha = 1f
                holder.containerView.findViewById<TextView>(ViewIds.tvUnit).alpha = 1f
                holder.containerView.findViewById<TextView>(ViewIds.tvDesc).alpha = 1f
                holder.containerView.findViewById<TextView>(ViewIds.tvRemind).visibility = View.GONE
                holder.containerView.findViewById<QDCircleCheckBox>(ViewIds.checkBox).setCheck(coupon.discountId == selectedCouponId)
                holder.itemView.setOnClickListener {
                    AppMethodBeat.i(37291)
                    if (selectedCouponId != coupon.discountId) {
                        selectedCouponId = coupon.discountId
                        notifyDataSetChanged()
                        selectListener(coupon.discountId)
                    }
                    AppClickTracker.trackClick(it)
                    AppMethodBeat.o(37291)
                }
            } else {
                holder.containerView.findViewById<TextView>(ViewIds.tvDiscount).alpha = 0.3f
                holder.containerView.findViewById<TextView>(ViewIds.tvCondition).alpha = 0.3f
                holder.containerView.findViewById<TextView>(ViewIds.tvUnit).alpha = 0.3f
                holder.containerView.findViewById<TextView>(ViewIds.tvDesc).alpha = 0.3f
                holder.containerView.findViewById<TextView>(ViewIds.tvRemind).visibility = View.VISIBLE
                // Status 0 shows the coupon's own reason; any other status falls back to the
                // minimum-amount message when the price is too low.
                if (coupon.couponStatus == 0) {
                    holder.containerView.findViewById<TextView>(ViewIds.tvRemind).text = coupon.cannotUseReason
                } else {
                    if (coupon.minAmount > targetPrice) {
                        holder.containerView.findViewById<TextView>(ViewIds.tvRemind).text = ResourceUtil.getStringById(R.string.cps)
                    }
                }
                holder.containerView.findViewById<QDCircleCheckBox>(ViewIds.checkBox).setCheck(false)
                // Clearing the listener stops a recycled holder from keeping the click handler of
                // a usable coupon.
                holder.itemView.setOnClickListener(null)
            }

            // These text fields are filled for usable and dimmed coupons alike.
            holder.containerView.findViewById<TextView>(ViewIds.tvDiscount).text = coupon.point.toString()
            holder.containerView.findViewById<TextView>(ViewIds.tvCondition).text =
                holder.itemView.resources.getString(R.string.ai7,
                    coupon.minAmount.toString(),
                    coupon.point.toString())
            // When the package text is present, it comes first, followed by a full-width comma and
            // then the formatted expiry time; otherwise only the expiry part shows.
            holder.containerView.findViewById<TextView>(ViewIds.tvDesc).text =
                "${if (coupon.packageString.isNullOrEmpty()) "" else "${coupon.packageString}，"}${holder.itemView.context.getString(
                    R.string.d22,
                    TimeUtil.formatDate(coupon.expireTime)
                )}"
        }
        AppMethodBeat.o(37558)
    }

    fun onCreateCouponViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContainerViewHolder {
        AppMethodBeat.i(37491)
        val holder = ContainerViewHolder(
            if (viewType == 2) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_nonuse_discount_coupon, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_discount_coupon, parent, false)
            }
        )
        AppMethodBeat.o(37491)
        return holder
    }
}

/*
 * Shows recharge gears as a selectable list: each row is highlighted if it is the selected one and
 * shows its coins and price, plus an original price when a coupon applies. Tapping a different row
 * moves the selection, redraws every row, tracks the click, and hands the chosen gear to the click
 * listener through a task posted to the row's view. Callers set gearList and moneySymbol before
 * binding, and selectedItem reads the current selection, which starts at the first gear.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.ItemRechargeBigGearsBinding
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.repository.entity.recharge.ActivityGear
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp

import java.math.BigDecimal
import java.text.DecimalFormat

class QDRechargeBigGearsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index into gearList of the highlighted gear. It starts at 0 and only row taps change it, so
     * it is not reset when gearList is replaced.
     */
    private var mSelectedPosition = 0

    /**
     * Assigning a new list does not notify the adapter by itself.
     */
    var gearList: List<ActivityGear> = ArrayList()

    /**
     * Prefix for every shown price; null shows prices without a symbol.
     */
    var moneySymbol: String? = null

    /**
     * Receives the newly selected gear after a tap. It is not called for the initial selection or
     * for taps on the row that is already selected.
     */
    var itemClickListener: ((ActivityGear) -> Unit)? = null

    override fun getItemCount(): Int {
        AppMethodBeat.i(40098)
        val size = gearList.size
        AppMethodBeat.o(40098)
        return size
    }

    /**
     * Precondition: gearList must hold more than mSelectedPosition items, or this lookup throws.
     * Despite the nullable type, it never returns null.
     */
    val selectedItem: ActivityGear?
        get() {
            AppMethodBeat.i(40108)
            val item = gearList[mSelectedPosition]
            AppMethodBeat.o(40108)
            return item
        }

    /**
     * Checks the index against the current list before posting, so a NO_POSITION (-1) index from a
     * detached holder is dropped.
     */
    private fun refreshAmount(clickedPosition: Int, holder: RecyclerView.ViewHolder) {
        AppMethodBeat.i(40105)
        if (itemClickListener != null && gearList != null && clickedPosition >= 0 && clickedPosition < gearList!!.size) {
            val bigGear = gearList!![clickedPosition]
            // The listener is read again when the posted task runs
            holder.itemView.post { itemClickListener?.invoke(bigGear) }
        }
        AppMethodBeat.o(40105)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(40094)
        val binding = ItemRechargeBigGearsBinding.inflateAndAttach(LayoutInflater.from(parent.context), parent, false)
        val holder = BigGearsViewHolder(binding)
        AppMethodBeat.o(40094)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(40097)
        if (holder is BigGearsViewHolder) {
            // The holder is passed to itself so the click handler can read its live adapter
            // position later.
            holder.bindData(holder, position)
        }
        AppMethodBeat.o(40097)
    }

    inner class BigGearsViewHolder(val binding: ItemRechargeBigGearsBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        fun bindData(viewHolder: RecyclerView.ViewHolder, position: Int) {
            AppMethodBeat.i(40151)
            val bigGear = gearList!![position]
            if (bigGear != null) {
                FontHelper.applyFont(binding.tvGoldMain)
                binding.tvGoldMain.bold()
                // Selected rows get the theme stroke, fill and accent text colors, and other rows
                // get the neutral set below. Both branches set every color, so recycled rows keep
                // no stale styling.
                if (mSelectedPosition == position) {
                    binding.itemRoundLayout.roundDrawable?.let {
                        it.setStroke(1.dp, getThemeColor(R.color.zk))
                        it.setColor(getThemeColor(R.color.zl))
                    }

                    binding.chargeProduct.setTextColor(getThemeColor(R.color.zm))
                    binding.chargeCost.setTextColor(getThemeColor(R.color.zm))
                    binding.tvGoldMain.setTextColor(getThemeColor(R.color.zk))
                } else {
                    binding.itemRoundLayout.roundDrawable?.let {
                        it.setStroke(1.dp, getThemeColor(R.color.z2))
                        it.setColor(getThemeColor(R.color.a3b))
                    }

                    binding.chargeProduct.setTextColor(getThemeColor(R.color.a2a))
                    binding.chargeCost.setTextColor(getThemeColor(R.color.a26))
                    binding.tvGoldMain.setTextColor(getThemeColor(R.color.a24))
                }
                // These stay 0 when billing is null.
                var realYwAmount: Long = 0
                var realAmount = 0.0
                // Example: couponAmount 500 with billing ywAmount 1000 and amount 10.0 shows 1500
                // coins, price 10 and original price 15 (500 / 100 = 5.00, plus 10).
                if (bigGear.couponAmount > 0) {
                    bigGear.billing?.let {
                        realYwAmount = it.ywAmount
                    }
                    bigGear.billing?.let {
                        realAmount = it.amount
                    }
                    // Original price: coupon value (in cents) plus the amount actually paid
                    val giveAmount = (BigDecimal(bigGear.couponAmount).divide(BigDecimal(100)).setScale(
                        2,
                        BigDecimal.ROUND_DOWN
                    ).toDouble() + realAmount)
                    // The coins shown add the coupon amount to the billed coin amount.
                    binding.chargeProduct.text = (realYwAmount + bigGear.couponAmount).toString()
                    // The pattern "#.##" keeps at most two decimals and drops trailing zeros, so
                    // 10.50 shows as 10.5.
                    binding.chargeCost.text = (moneySymbol ?: "") + DecimalFormat("#.##").format(
                        realAmount
                    )
                    binding.originPrice.visibility = View.VISIBLE
                    binding.originPrice.text = (moneySymbol ?: "") + DecimalFormat("#.##").format(
                        giveAmount
                    )
                } else {
                    binding.chargeProduct.text = bigGear.billing?.ywAmount.toString()
                    binding.chargeCost.text =
                        (moneySymbol ?: "") + DecimalFormat("#.##").format(
                            bigGear.billing?.amount
                        )
                    // Hides the original price so a recycled coupon row does not leave it visible.
                    binding.originPrice.visibility = View.GONE
                }
                // Tag visibility and text both follow tips, so a null or empty tip hides the tag
                // and clears the text.
                binding.recommendTag.visibility = if (bigGear.tips.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.tvGiveGear.text = if (bigGear.tips.isNullOrEmpty()) "" else bigGear.tips
                // The listener is replaced on every bind. It reads adapterPosition at tap time
                // because the bound position can be stale after changes, while the tracking id
                // still uses the bind-time position + 1.
                itemView.setOnClickListener { v ->
                    val index = viewHolder.adapterPosition
                    // Taps on the already selected row skip the selection update and the listener,
                    // but are still click-tracked below.
                    if (index != mSelectedPosition) {
                        mSelectedPosition = index
                        // A full redraw is used because both the old and the new selected rows
                        // change their colors.
                        notifyDataSetChanged()
                        refreshAmount(index, viewHolder)
                        AutoTracker.track(
                            AutoTrackerItem.Builder().setPn("ChargeNewSdkFragment")
                                .setBtn("itemGearBtn").setDt("15").setDid((position + 1).toString())
                                .buildClick()
                        )
                    }
                    AppClickTracker.trackView(v)
                }
            }
            AppMethodBeat.o(40151)
        }

    }
}

/*
 * Shows grade options as a list of selectable ticket cards and passes taps to a callback set by
 * the caller. Callers fill the options with setDatas, then set canUserMoney, selectedItem and
 * ticketType before a rebind. Binding reads all four to choose each card's height, colours and
 * unit text, and whether the card is dimmed. A tap sends the view, the grade item and its position
 * to listener and also to the click tracker.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.DSGradeItem
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

import app.skin.SkinManager2

class InteractTicketItemAdapter constructor(context: Context) : QDRecyclerViewAdapter<Any?>(context) {
    /**
     * Backing list for every position; setDatas copies entries into it, so later changes to the
     * caller's list do not show here.
     */
    private var mItems: MutableList<DSGradeItem>

    /**
     * Called on tap with the clicked view, the DSGradeItem (typed as Any?) and its position; when
     * null, taps are only tracked.
     */
    var listener: ((View, Any?, Int) -> Unit?)? = null

    // 用户拥有的数量
    var  canUserMoney = 0

    //是不是出版票
    var  isPublication = false;

    //选中的itme
    var selectedItem = -1

    /**
     * 1 gives the taller 68dp card and the d2o unit, 2 gives the clq unit, and any other value
     * gives a 63dp card with an empty unit.
     */
    var ticketType = 0

    init {
        mItems = ArrayList<DSGradeItem>()
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(39451)
        val size = mItems.size
        AppMethodBeat.o(39451)
        return size
    }

    /**
     * Replaces the contents without calling any notify method, so the list redraws only when the
     * caller triggers a rebind.
     */
    fun setDatas(items: List<DSGradeItem>) {
        AppMethodBeat.i(39441)
        this.mItems.clear()
        this.mItems.addAll(items)
        AppMethodBeat.o(39441)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getContentItemCount().
     */
    fun getGradeItem(position: Int): DSGradeItem {
        AppMethodBeat.i(39447)
        val item = mItems[position]
        AppMethodBeat.o(39447)
        return item
    }

    override fun getItem(position: Int): DSGradeItem {
        AppMethodBeat.i(39449)
        val item = getGradeItem(position)
        AppMethodBeat.o(39449)
        return item
    }

    /**
     * Every view type gets the same item_interaction_ticket layout wrapped in a BaseViewHolder,
     * which binding checks for.
     */
    override fun onCreateContentItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(39456)
        val view: View = LayoutInflater.from(ctx).inflate(R.layout.item_interaction_ticket, parent, false)
        val viewHolder = BaseViewHolder(view)
        AppMethodBeat.o(39456)
        return viewHolder
    }


    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(39508)
        // Holders of any other type are left untouched.
        if (holder is BaseViewHolder) {
            val viewHolder: BaseViewHolder = holder
            val rlItem = viewHolder.getView<View>(R.id.layoutItem) as QDUIRoundFrameLayout
            val tvNum = viewHolder.getView<View>(R.id.num_view) as TextView
            val tvNumUnit = viewHolder.getView<View>(R.id.type_view) as TextView
            val mGradeItem = getGradeItem(position)



            if (ticketType == 1) {

                // The height is written into the existing layout params on every bind, so a
                // recycled view always takes the height for the current ticketType.
                holder.itemView.layoutParams.height = 68.getDp()
            } else {
                holder.itemView.layoutParams.height = 63.getDp()
            }

            // The selected card takes the highlight colours with a border width of 2 and skips the
            // dimming check below.
            if (selectedItem == position) {
                rlItem.setBackgroundColor(SkinManager2.getColor(R.color.a22))
                rlItem.setBorderColor(2, SkinManager2.getColor(R.color.zm))
                val color = SkinManager2.getColorWithContext(ctx, R.color.zm)
                tvNum.setTextColor(color)
                tvNumUnit.setTextColor(color)
            } else {

                rlItem.setBackgroundColor(SkinManager2.getColor(R.color.a27))
                rlItem.setBorderColor(0, SkinManager2.getColor(R.color.a39))

                // The last option is never dimmed, whatever canUserMoney holds.
                val customLastTipIndex = (position == getContentItemCount() - 1)


                //超出可用数量的选项（最后一项除外）
                if (canUserMoney > 0 && !customLastTipIndex && position + 1 > canUserMoney) {
                    val color = SkinManager2.getColor(R.color.a25)
                    tvNum.setTextColor(color)
                    tvNumUnit.setTextColor(color)
                } else {
                    val color = SkinManager2.getColorWithContext(ctx, R.color.a2a)
                    tvNum.setTextColor(color)
                    tvNumUnit.setTextColor(color)
                }
            }


            tvNum.text = mGradeItem.gradeText
            var tvNummUnitText = ""
            if (ticketType == 1) {
                tvNummUnitText = getStringById(R.string.d2o)
            } else if (ticketType == 2) {
                tvNummUnitText = getStringById(R.string.clq)
            }
            // An option whose text equals the brm string gets no unit label and no custom font.
            // Every other option shows the unit chosen above, which may be empty.
            if (mGradeItem.gradeText != getStringById(R.string.brm)) {
                FontHelper.applyFont(tvNum)
                tvNumUnit.visibility = View.VISIBLE
                tvNumUnit.text = tvNummUnitText
            } else {
                tvNumUnit.visibility = View.GONE
            }


            // position is captured at bind time, but listener is read at click time, so a listener
            // set after binding still receives taps.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AppMethodBeat.i(39176)
                    if (listener != null) {
                        listener?.invoke(v, getGradeItem(position), position)
                    }
                    AppClickTracker.trackClick(v)
                    AppMethodBeat.o(39176)
                }
            }
            )
        }
        AppMethodBeat.o(39508)
    }
}

/*
 * Backs a RecyclerView of recharge gears, one row per entry in gearItems, plus a trailing editor
 * row for a custom amount when setAdapterDependInfo enables custom input. mSelectedPosition is the
 * shared selection state: row clicks, editor touches and setAdapterDependInfo change it, call
 * notifyDataSetChanged, and report the chosen ActivityGear (or null) through itemClickListener.
 * The editor's shared TextWatcher normalizes typed text, converts it with mRate through
 * QDReChargeUtil.divide2, and reports either a matching gear or a synthesized one. gearItems must
 * be assigned before setAdapterDependInfo, which searches it for the anchor amount. An anchored
 * custom amount waits in _tmpAnchorCustomAmount until the editor holder is created.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.ColorUtil
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.RechargeGearsEditableBinding
import com.jaltelio.QDReader.binding.RechargeGearsNormalBinding
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.repository.entity.recharge.ActivityGear
import com.jaltelio.QDReader.repository.entity.recharge.Billing
import com.jaltelio.QDReader.util.KeyboardUtil
import com.jaltelio.QDReader.util.QDReChargeUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp
import java.text.DecimalFormat

class QDRechargeNormalGearsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Compared against each gear's ywAmount in actualityPosition, not against billing.amount;
     * setAdapterDependInfo sets it to -1.0 once it has been used.
     */
    private var mAnchorQDAmount = 0.0
    /**
     * Set each time an editor holder is created, so it always refers to the most recently created
     * one.
     */
    var mEditableViewHolder: EditableViewHolder? = null
    var mMoneySymbol: String? = null
    /**
     * Multiplier in getSelectedYWAmount and the rate argument to divide2 wherever a yw amount is
     * turned into a displayed amount.
     */
    var mRate = 0.0
    /**
     * Index into gearItems; a value equal to gearItems.size selects the editor row.
     */
    var mSelectedPosition = 0
    /**
     * When true, getItemCount adds one row, the editor at index gearItems.size.
     */
    private var mSupportCustom = false
    /**
     * Created once and attached to every editor holder; setAdapterDependInfo clears it when custom
     * input is off, so a later editor gets a fresh watcher.
     */
    private var mTextWatcher: TextWatcher? = null

    /**
     * -1.0 means no pending value; any positive value is written into the next editor created and
     * then reset.
     */
    private var _tmpAnchorCustomAmount = -1.0

    /**
     * The setter only stores the list and does not notify, so callers must refresh the adapter
     * themselves.
     */
    var gearItems: List<ActivityGear> = ArrayList()
        set(gearItems) {
            AppMethodBeat.i(40232)
            field = gearItems
            AppMethodBeat.o(40232)
        }
    /**
     * Receives the selected gear, a synthesized gear for custom input, or null when the editor is
     * selected with empty text.
     */
    var itemClickListener: ((gear: ActivityGear?) -> Unit)? = null

    val editableViewHolder: EditableViewHolder?
        get() = mEditableViewHolder

    /**
     * Inflates the editor row, records it as mEditableViewHolder, and wires a touch listener, a
     * click listener and the shared watcher before pre-filling any pending anchor amount.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun getEditorViewHolder(parent: ViewGroup): EditableViewHolder {
        AppMethodBeat.i(40323)
        val binding = RechargeGearsEditableBinding.inflateAndAttach(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = EditableViewHolder(binding)
        mEditableViewHolder = holder
        // Returns false so the EditText still handles the touch itself (focus, cursor); this only
        // updates the selection on ACTION_UP.
        binding.editCost.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                AppMethodBeat.i(40309)
                if (event.action == MotionEvent.ACTION_UP) {
                    var position = holder.adapterPosition
                    // adapterPosition is -1 while the holder is not bound; it is clamped to 0,
                    // which is the editor's index when gearItems is empty.
                    if (position < 0) {
                        position = 0
                    }
                    mSelectedPosition = position
                    notifyDataSetChanged()
                    if (itemClickListener != null) {
                        // With no gears, empty text reports null, posted so the listener runs
                        // after the notifyDataSetChanged pass.
                        if (gearItems.isEmpty()) {
                            binding.editCost.text.let {
                                if (it.isNullOrEmpty())
                                    holder.itemView.post {
                                        AppMethodBeat.i(40178)
                                        itemClickListener?.invoke(null)
                                        AppMethodBeat.o(40178)
                                    }
                            }
                        } else {
                            // refreshAmount ignores indices outside gearItems, so when the editor
                            // sits at gearItems.size this reports nothing; the watcher reports
                            // once text changes.
                            refreshAmount(position)
                        }
                    }
                }
                AppMethodBeat.o(40309)
                return false
            }
        })

        // Tapping the row outside the text field opens the keyboard and focuses the field, but
        // only a change of selection triggers a rebind and a report.
        holder.itemView.setOnClickListener { v ->
            AppMethodBeat.i(40101)
            val position = holder.adapterPosition
            KeyboardUtil.showKeyboard(holder.binding.editCost, parent.context)
            holder.binding.editCost.requestFocus()
            if (position != mSelectedPosition) {
                mSelectedPosition = position
                notifyDataSetChanged()
                if (itemClickListener != null) {
                    // The editor's index is out of gear range; empty text reports null, while
                    // non-empty text is left for the watcher to report.
                    if (position >= gearItems.size || position < 0) {
                        binding.editCost.text.let {
                            if (it.isNullOrEmpty()) {
                                itemClickListener?.invoke(null)
                            }
                        }
                    } else {
                        refreshAmount(position)
                    }
                }
            }
            AppClickTracker.trackViewOnClick(v)
            AppMethodBeat.o(40101)
        }
        if (mTextWatcher == null) {
            mTextWatcher = object : TextWatcher {
                // Set whenever the watcher rewrites the text itself; the setText below re-enters
                // onTextChanged synchronously, and this flag makes that nested call return once.
                private var skipNextUpdate = false
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    AppMethodBeat.i(40344)
                    if (skipNextUpdate) {
                        skipNextUpdate = false
                        AppMethodBeat.o(40344)
                        return
                    }
                    if (mEditableViewHolder != null) {
                        // Acts only while the editor row is selected; clearing the editor while a
                        // gear is selected reports nothing.
                        if (mSelectedPosition >= gearItems.size) { // 自定义
                            val holder = mEditableViewHolder!!
                            val editText = holder.binding.editCost
                            var input = s.toString()
                            // Strips extra leading zeros. With "007", index 1 is '0', index 2 is
                            // '7', so startIndex is 2 and the text becomes "7". With "00.5", the
                            // point at index 2 gives startIndex 1, so the text becomes "0.5". With
                            // "0.5", startIndex stays 0 and the text is unchanged. With "000",
                            // startIndex also stays 0.
                            if (input.startsWith("0")) {
                                var startIndex = 0
                                if (input.length > 1)
                                    // 移除开头多余的 0
                                    for (i in 1 until input.length) {
                                        // 小数点则跳出
                                        if (input[i] == '.') {
                                            startIndex = i - 1
                                            break
                                        }
                                        // 非 0 值则跳出
                                        if (input[i] == '0') continue else {
                                            startIndex = i
                                            break
                                        }
                                    }
                                if (startIndex > 0) { // 有待移除的 0 时
                                    input = input.substring(startIndex)
                                    skipNextUpdate = true
                                }
                            }
                            // ".5" becomes "0.5" so the value always has an integer part.
                            if (input.startsWith(".")) { // add 0 when start with .
                                input = "0$input"
                                skipNextUpdate = true
                            }
                            //  小数位数处理
                            if (input.contains(".")) {
                                val pointIndex = input.indexOf(".")
                                // 当前输入的小数位数
                                val decimalLength = input.length - pointIndex
                                if (decimalLength > 2) {
                                    val endIndex = input.indexOf(".") + 3
                                    input = input.substring(0, endIndex)
                                    skipNextUpdate = true
                                }
                            }

                            // Writing the normalized text back moves the cursor to the end; the
                            // re-entrant callback is consumed by skipNextUpdate.
                            if (skipNextUpdate) {
                                editText.setText(input)
                                editText.setSelection(editText.text.length)
                            }
                            // Only whole-number text parses. Text such as "12.5" fails toLong and
                            // leaves ywAmount at 0.
                            var ywAmount = 0L
                            if (input.isNotEmpty()) {
                                try {
                                    ywAmount = input.toLong()
                                } catch (ignored: NumberFormatException) {
                                }
                            }
                            val qdAmount = QDReChargeUtil.divide2(
                                ywAmount.toDouble(),
                                mRate, 2
                            )
                            // A gear matches if either its amount or its ywAmount equals the typed
                            // value. Its promo text replaces the price unless the text is empty or
                            // textType is 2.
                            var item = matchingGears(ywAmount, qdAmount)
                            if (item != null) {
                                if (item.text.isNullOrEmpty() || item.textType == 2) {
                                    holder.binding.amount.visibility = VISIBLE
                                    holder.binding.eventInfo.visibility = GONE
                                    holder.binding.amount.text =
                                        (mMoneySymbol ?: "") + DecimalFormat(
                                            "#.##"
                                        ).format(qdAmount)
                                } else {
                                    holder.binding.amount.visibility = GONE
                                    holder.binding.eventInfo.visibility = VISIBLE
                                    holder.binding.eventInfo.text = item.text
                                }
                            } else { // 自定义输入对应的档位不存在，item 兜底处理
                                holder.binding.eventInfo.visibility = GONE
                                holder.binding.amount.visibility = VISIBLE
                                holder.binding.amount.text =
                                    (mMoneySymbol ?: "") + DecimalFormat("#.##").format(qdAmount)
                                item = ActivityGear()
                                val billing = Billing()
                                billing.ywAmount = ywAmount
                                billing.amount = qdAmount
                                item.billing = billing
                            }
                            itemClickListener?.invoke(item)
                        }
                    }
                    AppMethodBeat.o(40344)
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        }
        // The same watcher instance is added to each new editor holder.
        holder.binding.editCost.addTextChangedListener(mTextWatcher)
        // setText runs after the watcher is attached and after mEditableViewHolder is set, so with
        // the editor selected the watcher reports the pre-filled amount. toInt truncates: 30.0
        // becomes "30".
        if (_tmpAnchorCustomAmount > 0) {
            holder.binding.editCost.setText(_tmpAnchorCustomAmount.toInt().toString())
            _tmpAnchorCustomAmount = -1.0
        }
        AppMethodBeat.o(40323)
        return holder
    }

    /**
     * Takes the selected gear's ywAmount. While the editor is selected and its holder exists, the
     * value from mRate and the editor text replaces it.
     */
    private fun getSelectedYWAmount(): Long {
        AppMethodBeat.i(40340)
        var selectedYWAmount = 0L
        if (mSelectedPosition < gearItems.size) {
            selectedYWAmount = gearItems[mSelectedPosition].billing?.ywAmount ?: 0L
        }
        // For the editor, the result is the parsed text scaled by mRate and truncated by toLong.
        // For example, with mRate 100 and a parsed value of 6.5, it returns 650.
        if (mEditableViewHolder != null && mSelectedPosition >= gearItems.size)
            selectedYWAmount = (mRate * QDReChargeUtil.parseScaledDouble(
                mEditableViewHolder!!.editText.text.toString(), 2
            )).toLong()
        AppMethodBeat.o(40340)
        return selectedYWAmount
    }

    /**
     * Returns the selected gear's billing.amount. For the editor it returns the parsed text
     * directly, without applying mRate.
     */
    private fun getSelectedAmount(): Double {
        AppMethodBeat.i(40345)
        var selectedQDAmount = 0.0
        if (mSelectedPosition < gearItems.size) {
            selectedQDAmount = gearItems[mSelectedPosition].billing?.amount ?: 0.0
        }
        if (mEditableViewHolder != null && mSelectedPosition >= gearItems.size) selectedQDAmount =
            QDReChargeUtil.parseScaledDouble(
                mEditableViewHolder!!.editText.text.toString(), 2
            )
        AppMethodBeat.o(40345)
        return selectedQDAmount
    }

    /**
     * Returns the last gear whose billing matches either the given amount or the given yw amount.
     */
    internal fun matchingGears(
        inputAmountYW: Long,
        inputAmountQD: Double
    ): ActivityGear? {
        AppMethodBeat.i(40336)
        var item: ActivityGear? = null
        if (gearItems.isNotEmpty()) {
            for (v in gearItems) {
                val billing = v.billing
                // Doubles are compared with ==, so only exact values match. Gears with a null
                // billing are skipped.
                if (billing != null && (billing.amount == inputAmountQD || billing.ywAmount == inputAmountYW)) {
                    item = v
                }
            }
        }
        AppMethodBeat.o(40336)
        return item
    }

    /**
     * Reports only indices inside gearItems; the editor index and -1 are ignored.
     */
    internal fun refreshAmount(position: Int) {
        AppMethodBeat.i(40328)
        if (itemClickListener != null && position in gearItems.indices) {
            itemClickListener?.invoke(gearItems[position])
        }
        AppMethodBeat.o(40328)
    }

    /**
     * For the editor row, builds a fresh ActivityGear from the editor text. Otherwise it returns
     * the gear at mSelectedPosition, or null when the selection is past the editor.
     */
    val selectedItem: ActivityGear?
        get() {
            AppMethodBeat.i(40356)
            if (mSelectedPosition == gearItems.size) { // editable area
                // With no editor holder, the safe-call chain gives null and toString yields
                // "null". That fails toLong, so the amount stays 0.
                val input: String =
                    mEditableViewHolder?.editText?.text.toString()
                var selectedYWAmount: Long = 0
                if (input.isNotEmpty()) {
                    try {
                        selectedYWAmount = input.toLong()
                    } catch (ignored: NumberFormatException) {
                    }
                }
                val selectedQDAmount = QDReChargeUtil.divide2(
                    selectedYWAmount.toDouble(),
                    mRate, 2
                )
                val item = ActivityGear()
                val billing = Billing()
                billing.ywAmount = selectedYWAmount
                billing.amount = selectedQDAmount
                item.billing = billing
                AppMethodBeat.o(40356)
                return item
            }
            var item: ActivityGear? = null
            if (mSelectedPosition < gearItems.size) {
                item = gearItems[mSelectedPosition]
            }
            AppMethodBeat.o(40356)
            return item
        }

    /**
     * The editor row exists only when custom input is supported.
     */
    override fun getItemCount(): Int {
        AppMethodBeat.i(40304)
        var size = gearItems.size
        if (mSupportCustom) size++
        AppMethodBeat.o(40304)
        return size
    }

    /**
     * Only position gearItems.size is the editor (type 1). Without custom support that position is
     * never requested, because getItemCount stops before it.
     */
    override fun getItemViewType(position: Int): Int {
        AppMethodBeat.i(40308)
        val editorType = 1
        if (position == gearItems.size) {
            AppMethodBeat.o(40308)
            return editorType
        }
        val type = 0
        AppMethodBeat.o(40308)
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(40299)
        if (getItemViewType(position) == 1) { // custom editor
            if (holder is EditableViewHolder)
                holder.bindData(position)
        } else {
            if (holder is NormalViewHolder)
                holder.bindData(holder, position)
        }
        AppMethodBeat.o(40299)
    }

    /**
     * Editor holders come from getEditorViewHolder, which also updates mEditableViewHolder and
     * attaches the watcher.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(40292)
        val holder: RecyclerView.ViewHolder
        if (viewType == 1) {
            holder = getEditorViewHolder(parent)
        } else {
            val binding = RechargeGearsNormalBinding.inflateAndAttach(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            )
            holder = NormalViewHolder(binding)
        }
        AppMethodBeat.o(40292)
        return holder
    }

    /**
     * Call this after gearItems is set. It picks the gear whose ywAmount equals anchorQDAmount.
     * For example, anchor 60.0 with gears of ywAmount 6, 30 and 60 selects index 2. With no match
     * and custom support, it selects the editor row and keeps the anchor for the editor's
     * pre-fill.
     */
    fun setAdapterDependInfo(
        anchorQDAmount: Double,
        rate: Double,
        moneySymbol: String?,
        supportCustom: Boolean
    ) {
        AppMethodBeat.i(40282)
        mAnchorQDAmount = anchorQDAmount
        mSupportCustom = supportCustom
        mMoneySymbol = moneySymbol
        mRate = rate
        if (!supportCustom) {
            mTextWatcher = null
        }
        if (anchorQDAmount > 0) {
            val targetPosition: Int = actualityPosition
            if (targetPosition >= 0) {
                mSelectedPosition = targetPosition
            } else {
                if (mSupportCustom) {
                    mSelectedPosition = gearItems.size
                    _tmpAnchorCustomAmount = mAnchorQDAmount
                }
            }
            // Resetting the anchor means later evaluations of actualityPosition match no gear
            // unless a gear has ywAmount -1.
            mAnchorQDAmount = -1.0
        }
        // Reports the gear matching the current selection. When the editor row is selected but not
        // yet created, nothing is reported here; the pre-fill in getEditorViewHolder drives the
        // report later.
        if (itemClickListener != null) {
            val bug = mEditableViewHolder == null && mSelectedPosition == gearItems.size
            if (bug) {
                // restoreCustom: but editText view has not been initialized
            } else {
                // has corrected mSelectedPosition
                itemClickListener!!.invoke(
                    matchingGears(
                        getSelectedYWAmount(),
                        getSelectedAmount()
                    )
                )
            }
        }
        AppMethodBeat.o(40282)
    }

    /**
     * Returns the first index whose ywAmount equals mAnchorQDAmount, or -1 when there is none. A
     * missing billing or ywAmount counts as 0.0.
     */
    private val actualityPosition: Int
        get() {
            var position: Int = -1
            if (gearItems.isNotEmpty()) {
                var index = 0
                val count = gearItems.size
                while (index < count) {
                    if (mAnchorQDAmount == (gearItems[index].billing?.ywAmount?.toDouble() ?: 0.0)) {
                        position = index
                        break
                    }
                    index++
                }
            }
            return position
        }

    inner class EditableViewHolder(val binding: RechargeGearsEditableBinding) :
        RecyclerView.ViewHolder(binding.rootView) {
        /**
         * The selected editor is highlighted, focused, and shows the converted amount. The
         * unselected editor is dimmed, cleared, unfocused, and hides the keyboard.
         */
        fun bindData(position: Int) {
            AppMethodBeat.i(40248)
            binding.editCost.typeface = FontHelper.getTypeface(binding.editCost.context)
            if (mSelectedPosition == position) {//显示额外内容
                val gd = binding.itemRoundLayout.roundDrawable
                if (gd != null) {
                    gd.setStroke(1.dp, ColorUtil.getThemeColor(R.color.zk))
                    gd.setColor(ColorUtil.getThemeColor(R.color.zl))
                }
                binding.editCost.isCursorVisible = true
                binding.editCost.requestFocus()
                // The parsed text is truncated to Int before conversion, so "12.5" is converted as
                // 12.
                val amount: Int =
                    QDReChargeUtil.parseScaledDouble(binding.editCost.text.toString(), 2)
                        .toInt()
                val qdAmount: String =
                    (mMoneySymbol ?: "") + DecimalFormat("#.##").format(
                        QDReChargeUtil.divide2(
                            amount.toLong().toDouble(),
                            mRate,
                            2
                        )
                    )
                binding.amount.text = qdAmount
                binding.remind.visibility = GONE
                binding.amount.setTextColor(ColorUtil.getThemeColor(R.color.zm))
                binding.remind.setTextColor(ColorUtil.getThemeColor(R.color.zm))
                binding.editCost.setTextColor(ColorUtil.getThemeColor(R.color.zm))
            } else {//隐藏内容
                val gd = binding.itemRoundLayout.roundDrawable
                if (gd != null) {
                    gd.setStroke(1.dp, ColorUtil.getThemeColor(R.color.z2))
                    gd.setColor(ColorUtil.getThemeColor(R.color.a3b))
                }
                binding.amount.setTextColor(ColorUtil.getThemeColor(R.color.a25))
                binding.remind.setTextColor(ColorUtil.getThemeColor(R.color.a26))
                binding.editCost.setTextColor(ColorUtil.getThemeColor(R.color.a2a))

                // Clearing fires the shared watcher, but the watcher acts only while the editor is
                // selected, so no report follows.
                binding.editCost.setText("")
                binding.editCost.clearFocus()
                binding.editCost.isCursorVisible = false
                KeyboardUtil.hideKeyboard(binding.editCost, itemView.context)
                binding.amount.visibility = GONE
                binding.remind.visibility = VISIBLE
            }
            AppMethodBeat.o(40248)
        }

        val editText: EditText
            get() {
                AppMethodBeat.i(40251)
                val editText = binding.editCost
                AppMethodBeat.o(40251)
                return editText
            }
    }

    inner class NormalViewHolder(val binding: RechargeGearsNormalBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        /**
         * Shows the gear's ywAmount and formatted price, an optional tip tag, and promo text,
         * which hides the price when present.
         */
        fun bindData(viewHolder: RecyclerView.ViewHolder, position: Int) {
            AppMethodBeat.i(40284)
            val item = gearItems[position]
            if (mSelectedPosition == position) {
                val gd = binding.itemRoundLayout.roundDrawable
                if (gd != null) {
                    gd.setStroke(1.dp, ColorUtil.getThemeColor(R.color.zk))
                    gd.setColor(ColorUtil.getThemeColor(R.color.zl))
                }
                binding.chargeProduct.setTextColor(ColorUtil.getThemeColor(R.color.zm))
                binding.chargeCost.setTextColor(ColorUtil.getThemeColor(R.color.zm))
            } else {
                val gd = binding.itemRoundLayout.roundDrawable
                if (gd != null) {
                    gd.setStroke(1.dp, ColorUtil.getThemeColor(R.color.z2))
                    gd.setColor(ColorUtil.getThemeColor(R.color.a3b))
                }
                binding.chargeProduct.setTextColor(ColorUtil.getThemeColor(R.color.a2a))
                binding.chargeCost.setTextColor(ColorUtil.getThemeColor(R.color.a26))
            }
            // String concatenation renders a missing billing as the text "null".
            binding.chargeProduct.text = "" + item.billing?.ywAmount
            binding.chargeCost.text =
                (mMoneySymbol ?: "") + DecimalFormat(
                    "#.##"
                ).format(item.billing?.amount)
            binding.recommendTag.visibility =
                if (item.tips.isNullOrEmpty()) GONE else VISIBLE
            binding.recommendTag.text = if (item.tips.isNullOrEmpty()) "" else item.tips
            binding.eventInfo.visibility =
                if (item.text.isNullOrEmpty()) GONE else VISIBLE
            binding.eventInfo.text = if (item.text.isNullOrEmpty()) "" else item.text
            binding.chargeCost.visibility =
                if (item.text.isNullOrEmpty()) VISIBLE else GONE
            // The listener is reattached on every bind. It reads adapterPosition at click time,
            // while the tracking id uses the bound position plus one, which is 1-based.
            itemView.setOnClickListener { v ->
                AppMethodBeat.i(40092)
                val adapterPosition = viewHolder.adapterPosition
                if (adapterPosition != mSelectedPosition) {
                    // Hides the keyboard of any open editor before the selection moves to this
                    // gear.
                    mEditableViewHolder?.let {
                        KeyboardUtil.hideKeyboard(
                            it.binding.editCost,
                            it.itemView.context
                        )
                    }
                    mSelectedPosition = adapterPosition
                    notifyDataSetChanged()
                    refreshAmount(adapterPosition)
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("ChargeNewSdkFragment")
                            .setBtn("itemGearBtn")
                            .setDt("15")
                            .setDid((position + 1).toString())
                            .buildClick()
                    )
                }
                AppClickTracker.trackViewOnClick(v)
                AppMethodBeat.o(40092)
            }
            AppMethodBeat.o(40284)
        }
    }
}

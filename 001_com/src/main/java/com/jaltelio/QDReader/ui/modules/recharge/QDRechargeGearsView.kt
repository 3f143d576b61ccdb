/*
 * A `LinearLayout` that inflates a grid of recharge gear items in three columns and renders them
 * through `QDRechargeNormalGearsAdapter`. `bindGears` is the only way in. It copies the items into
 * the view's own list, hands that list, the click listener and the pricing values to the adapter,
 * then redraws.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.jaltelio.QDReader.binding.ViewRechargeGearsBinding
import com.jaltelio.QDReader.repository.entity.recharge.ActivityGear
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp

class QDRechargeGearsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewRechargeGearsBinding
    private var itemClickListener: ((item: ActivityGear?) -> Unit)? = null
    private var moneySymbol:String? = null

    private val gearItems = mutableListOf<ActivityGear>()

    /**
     * Public, and created together with this view. `init` attaches this same instance to the grid.
     */
    val adapter: QDRechargeNormalGearsAdapter = QDRechargeNormalGearsAdapter()

    init {
        binding = ViewRechargeGearsBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        with(binding.columnView) {
            //创建3列的网格布局
            layoutManager = GridLayoutManager(context, 3)
            // Adds 8 dp of spacing between grid cells.
            addItemDecoration(GridSpacingDecoration2(8.dp))
            adapter = this@QDRechargeGearsView.adapter
        }
    }

    fun bindGears(
        items: List<ActivityGear>,
        anchorQDAmount: Double,
        rate: Double,
        moneySymbol: String?,
        supportCustom: Boolean,
        listener: (item: ActivityGear?) -> Unit
    ) {
        AppMethodBeat.i(40169)
        this.itemClickListener = listener
        this.moneySymbol = moneySymbol
        // The items are copied, so later changes to the caller's list do not reach the adapter.
        // The adapter holds this view's list.
        gearItems.clear()
        gearItems.addAll(items)

        this.adapter.itemClickListener = itemClickListener
        this.adapter.gearItems = this.gearItems
        // The values are set before `notifyDataSetChanged`, so the rebind uses them.
        this.adapter.setAdapterDependInfo(anchorQDAmount, rate, this.moneySymbol, supportCustom)
        this.adapter.notifyDataSetChanged()

        AppMethodBeat.o(40169)
    }
}

/*
 * Shows a single row where the user picks one crowdfunding product specification and a purchase
 * count from 1 to 99. The outer adapter always has one content item, backed by the shared wrapper.
 * Both the row's view holder and the nested SpecificationAdapter read and write the wrapper's
 * selectedPosition and count. Tapping a specification chip updates selectedPosition, resets count
 * to 1 and rebinds the row. The plus and minus buttons change count in place and report the new
 * value through countChanged.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import android.view.LayoutInflater
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingSpecificationsEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingSpecificationsEntityWrapper
import com.jaltelio.QDReader.ui.widget.layoutmanager.FlowLayoutManager

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.crowdfunding_specifications_content_layout.view.*

class CrowdFundingSpecificationsAdapter(val context: Context, val itemClickCallback: (Int) -> Unit, val countChanged: (Int) -> Unit) : QDRecyclerViewAdapter<CrowdFundingSpecificationsEntityWrapper>(context) {
    // Sole data object for the adapter: getItem returns it for every position, and view holders
    // change its count and selectedPosition directly, so the views reflect a new wrapper only
    // after a rebind.
    var wrapper = CrowdFundingSpecificationsEntityWrapper()

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (contentViewHolder is CrowdFundingSpecificationsViewHolder) {
            contentViewHolder.bindView(wrapper)
        }
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        return CrowdFundingSpecificationsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.crowdfunding_specifications_content_layout, parent, false))
    }

    // Always one content row; the specifications list is nested inside that row rather than spread
    // over rows.
    override fun getContentItemCount(): Int {
        return 1
    }

    override fun getItem(position: Int): CrowdFundingSpecificationsEntityWrapper? {
        return wrapper;
    }

    inner class CrowdFundingSpecificationsViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private val itemDecoration = SpacingItemDecoration()

        fun bindView(data: CrowdFundingSpecificationsEntityWrapper) {
            // Chooses the product by selectedPosition, with the fallback described below; when
            // nothing is found, the description and count views keep their previous text.
            val selectedSpecification = getSelectedSpecification()
            selectedSpecification?.let {
                // Reset on every bind so that a newly chosen specification's description starts
                // unexpanded.
                containerView.tvDesc.isExpanded = false
                containerView.tvDesc.text = selectedSpecification.Desc
                FontHelper.applyFont(containerView.tvCount)
                containerView.tvCount.text = data.count.toString()
            }
            updateButton(data)
            // Count is kept within 1..99. At 98 a tap raises it to 99, updateButton greys the plus
            // icon, and later taps do nothing; minus works the same way at 1.
            containerView.ivAdd.setOnClickListener {
                if(data.count < 99){
                    data.count ++
                    containerView.tvCount.text = data.count.toString()
                    updateButton(data)
                    countChanged.invoke(data.count)
                }
            }
            containerView.ivSub.setOnClickListener {
                if(data.count > 1){
                    data.count --
                    containerView.tvCount.text = data.count.toString()
                    updateButton(data)
                    countChanged.invoke(data.count)
                }
            }
            // The decoration is removed before it is added because RecyclerView keeps duplicates,
            // so without the removal each rebind would stack another 8dp of spacing.
            containerView.rvSpecifications.layoutManager = FlowLayoutManager()
            containerView.rvSpecifications.removeItemDecoration(itemDecoration)
            containerView.rvSpecifications.addItemDecoration(itemDecoration)
            data.entry?.let {
                // A fresh inner adapter is created on each bind. Its click handler has already set
                // selectedPosition. This callback sets it again, resets count to 1 and rebinds the
                // outer row through notifyDataSetChanged, which rebuilds this adapter, then passes
                // the index to itemClickCallback.
                containerView.rvSpecifications.adapter = SpecificationAdapter(containerView.context, R.layout.layout_crowdfunding_specification_item, it.Products) {
                    wrapper.selectedPosition = it
                    data.count = 1
                    notifyDataSetChanged()
                    itemClickCallback.invoke(it)
                }
            }
        }

        /**
         * Greys the minus icon at count 1 or less and the plus icon at 99 or more, matching the
         * limits the click listeners enforce; otherwise both icons use the dark tint.
         */
        private fun updateButton(data: CrowdFundingSpecificationsEntityWrapper) {
            if (data.count <= 1) {
                DrawableTintHelper.setTintedDrawable(ctx, containerView.ivSub, R.drawable.vector_jianhao, com.jaltelio.QDReader.live.R.color.surface_gray_300)
            } else {
                DrawableTintHelper.setTintedDrawable(ctx, containerView.ivSub, R.drawable.vector_jianhao, com.jaltelio.QDReader.live.R.color.surface_gray_900)
            }
            if (data.count >= 99) {
                DrawableTintHelper.setTintedDrawable(ctx, containerView.ivAdd, R.drawable.vector_tianjia_xiao, com.jaltelio.QDReader.live.R.color.surface_gray_300)
            } else {
                DrawableTintHelper.setTintedDrawable(ctx, containerView.ivAdd, R.drawable.vector_tianjia_xiao, com.jaltelio.QDReader.live.R.color.surface_gray_900)
            }
        }

        // Falls back to the first product with status 1 when the selected position is out of range
        private fun getSelectedSpecification() : CrowdFundingSpecificationsEntity.ProductBean? {
            // Reads the shared wrapper rather than the bound data. Example: with three products
            // and selectedPosition 5, the first loop finds nothing and the second returns the
            // first product with Status 1. A null entry, null Products or no such product yields
            // null.
            wrapper.entry?.let {
                it.Products?.let {
                    for ((index, item) in it.withIndex()) {
                        if (index == wrapper.selectedPosition) return item
                    }
                    for(item in it) {
                        if (item.Status == 1) return item
                    }
                }
            }
            return null
        }
    }

    // Chip list for the products; wrapper belongs to the outer adapter, so selection state is
    // shared with the row.
    inner class SpecificationAdapter(context: Context, itemLayoutId: Int, values: List<CrowdFundingSpecificationsEntity.ProductBean>, val itemClickCallback: (Int) -> Unit) : BaseRecyclerAdapter<CrowdFundingSpecificationsEntity.ProductBean>(context, itemLayoutId, values) {

        override fun convert(holder: BaseViewHolder, position: Int, productBean: CrowdFundingSpecificationsEntity.ProductBean) {
            val llRoot: QDUIRoundLinearLayout = holder.getView(R.id.layoutSpecification) as QDUIRoundLinearLayout
            val tvSpecification: TextView = holder.getView(R.id.tvSpecification) as TextView

            // Selection is checked first, so a selected product is drawn red even if its Status is
            // 3; Status 3 alone gives grey text, and other statuses give dark text.
            if (wrapper.selectedPosition == position) {
                llRoot.setBorderColor(DensityUtil.dpToPx(1), ColorUtil.getColor(ctx, com.jaltelio.QDReader.live.R.color.primary_red_500))
                llRoot.setBackgroundColor(ColorUtil.getColor(ctx, com.jaltelio.QDReader.live.R.color.primary_red_50))
                tvSpecification.setTextColor(ColorUtil.getColor(ctx, com.jaltelio.QDReader.live.R.color.primary_red_500))
            } else if (productBean.Status == 3) {
                llRoot.setBackgroundColor(ColorUtil.getColor(ctx, com.jaltelio.QDReader.live.R.color.surface_gray_50))
                tvSpecification.setTextColor(ColorUtil.getColor(ctx, com.jaltelio.QDReader.live.R.color.surface_gray_300))
            } else {
                llRoot.setBackgroundColor(ColorUtil.getColor(ctx, com.jaltelio.QDReader.live.R.color.surface_gray_50))
                tvSpecification.setTextColor(ColorUtil.getColor(ctx, com.jaltelio.QDReader.live.R.color.surface_gray_900))
            }
            tvSpecification.text = productBean.ProductName
            tvSpecification.setOnClickListener {
                // Products with Status 3 cannot be selected; taps on them are ignored.
                if (productBean.Status != 3) {
                    wrapper.selectedPosition = position
                    notifyDataSetChanged()
                    itemClickCallback.invoke(position)
                }
            }
        }
    }
}

/*
 * Lays out a list of image-and-label icons as a centred grid of fixed square cells, and splits
 * that grid across pages. create builds the vertical container and stores the context, so it must
 * run before bind, which adds one horizontal row per group of singleLineItemCount items. height
 * gives the grid's total height from its row count. divider cuts the item list into row-aligned
 * slices, and each slice is a Gson deep copy of the original PageWidgetItem carrying its own items
 * and height.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixlefen.midpage.IdResources
import com.ixlefen.midpage.LayoutIds
import com.ixlefen.midpage.entity.PageWidgetItem
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.ColorUtil2
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.util.GradientBackground
import com.ixlefen.midpage.view.YWUIRoundImageView
import kotlin.math.ceil

internal class MultiAvatarWidget : BaseWidget() {

    private val sideLength = DensityUtils.dpToPx(60)
    private val margin = DensityUtils.dpToPx(30)
    /**
     * Cells per row: page width minus the margin on both sides, integer-divided by the cell edge.
     * If dpToPx(60) gives 180 and dpToPx(30) gives 90 on a 1080-pixel page, (1080 - 180) / 180 =
     * 5. It is read once, when the widget is constructed.
     */
    private val singleLineItemCount =
        (ParamManager.getInstance().pageParam.pageWidth - 2 * margin) / sideLength

    private lateinit var container: LinearLayout
    private lateinit var ctx: Context

    private fun addWidgetDividerWrappers(
            widgetDivideWrapper: PageWidgetItem,
            widgetDivideWrappers: MutableList<PageWidgetItem>,
            newItem: List<YWMidPageModel.Data>?,
            newHeight: Int
    ) {
        // A copy that fails the Gson round-trip comes back null and is left out, so the list can
        // hold fewer slices than computed.
        val widget: PageWidgetItem? = generateNewWidgetByDeepCopy(widgetDivideWrapper, newItem, newHeight)
        if (widget != null) {
            widgetDivideWrappers.add(widget)
        }
    }

    private fun generateIcon(context: Context, dataBean: YWMidPageModel.Data): View {
        // The view is inflated without a parent, so the cell size comes only from the LayoutParams
        // that bind passes to addView.
        val view = LayoutInflater.from(context).inflate(LayoutIds.midpage_icon_item_layout, null)
        val icon = view.findViewById<YWUIRoundImageView>(IdResources.icon)
        val text = view.findViewById<TextView>(IdResources.text)
        ParamManager.getInstance().imageProvider.loadImage(icon, dataBean.imgUrl)
        text.text = dataBean.text
        text.setTextColor(ColorUtil2.parseColor(dataBean.tagTextColor))
        val drawable = GradientBackground()
        drawable.setColors(intArrayOf(ColorUtil2.parseColor(dataBean.tagBackgroundColor)))
        drawable.setCornerRadius(DensityUtils.dpToPx(4).toFloat())
        text.background = drawable
        return view
    }

    /**
     * 深拷贝生成新的Widget对象
     */
    private fun generateNewWidgetByDeepCopy(
            widgetDivideWrapper: PageWidgetItem,
            items: List<YWMidPageModel.Data>?,
            newHeight: Int
    ): PageWidgetItem? {
        var widget: PageWidgetItem? = null
        try {
            val gson = Gson()
            // The JSON round-trip gives an independent object, so setting items and height below
            // leaves the original wrapper unchanged. A null item list becomes an empty list.
            widget = gson.fromJson(gson.toJson(widgetDivideWrapper), PageWidgetItem::class.java)
            if (widget != null) {
                widget.widget.data.items = items ?: ArrayList()
                widget.height = newHeight
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return widget
    }

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        val originItem = widgetBean.data

        // Index of the last row. With 7 items and 5 per row, (7 - 1) / 5 = 1, so rows 0 and 1 are
        // built with 5 and 2 cells.
        var size = (originItem.items.size - 1) / singleLineItemCount
        for (i in 0..size) {
            val singleLineLayout = LinearLayout(ctx)
            singleLineLayout.orientation = LinearLayout.HORIZONTAL
            singleLineLayout.gravity = Gravity.CENTER
            for (j in 0 until singleLineItemCount) {
                if (i * singleLineItemCount + j < originItem.items.size) {
                    val view: View = generateIcon(container.context, originItem.items[i * singleLineItemCount + j])
                    singleLineLayout.addView(view, ViewGroup.LayoutParams(
                            sideLength,
                            sideLength
                    ))
                }
            }
            container.addView(singleLineLayout)
        }
    }

    override fun canBeDivided() = true

    override fun create(context: Context): View {
        ctx = context
        container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER
        return container
    }

    override fun divider(
            remainedHeight: Int,
            pageHeight: Int,
            widgetDivideWrapper: PageWidgetItem
    ): ArrayList<PageWidgetItem> {
        val dividerWrappers = arrayListOf<PageWidgetItem>()
        val originItem = widgetDivideWrapper.widget.data
        val originItemCount = originItem.items.size
        val lineCount = ceil(originItemCount * 1f / singleLineItemCount.toFloat())
        // Despite the names, this value and the next count rows: full rows per page, and full rows
        // that still fit in the space left on the current page.
        val pageItemCount = pageHeight / sideLength
        val pageFirstItemCount = remainedHeight / sideLength

        // The first slice is always added, even when no row fits; it then has no items and height
        // 0.
        addWidgetDividerWrappers(
                widgetDivideWrapper,
                dividerWrappers,
                originItem.items.subList(
                        0,
                        Math.min(singleLineItemCount * pageFirstItemCount, originItem.items.size)
                ),
                pageFirstItemCount * sideLength
        )

        // Full pages are truncated. With 20 items, 5 per row (4 rows), 1 row in the remaining
        // space and 2 rows per page, (4 - 1) / 2 = 1.5 gives one page of items 5 to 14, with
        // height 2 * sideLength.
        val pageCount = ((lineCount - pageFirstItemCount) / pageItemCount).toInt()
        for (i in 0 until pageCount) {
            addWidgetDividerWrappers(
                    widgetDivideWrapper,
                    dividerWrappers,
                    originItem.items.subList(
                            i * pageItemCount * singleLineItemCount + pageFirstItemCount * singleLineItemCount,
                            Math.min(singleLineItemCount * pageFirstItemCount + (i + 1) * pageItemCount * singleLineItemCount, originItem.items.size)
                    ),
                    pageItemCount * sideLength
            )
        }

        // Leftover rows form a shorter last slice. In the example, 3 % 2 = 1, so items 15 to 19
        // get one row of height. A zero or negative remainder adds nothing.
        val rest = (lineCount - pageFirstItemCount) % pageItemCount
        if (rest > 0) {
            addWidgetDividerWrappers(
                    widgetDivideWrapper,
                    dividerWrappers,
                    originItem.items.subList(
                            (pageFirstItemCount + pageCount * pageItemCount) * singleLineItemCount,
                            originItem.items.size
                    ),
                    rest.toInt() * sideLength
            )
        }
        return dividerWrappers
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        // Row count rounded up, times the cell edge.
        return (ceil(widget.data.items.size * 1.0f / singleLineItemCount) * sideLength).toInt()
    }
}

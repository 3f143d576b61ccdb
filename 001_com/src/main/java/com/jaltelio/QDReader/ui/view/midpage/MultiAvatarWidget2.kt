/*
 * Lays out data items as a centred grid of square image cells, each with user tags under its
 * image, and splits the grid across reader pages by whole rows. The column count is fixed when the
 * widget is constructed, from the page width less the side padding. bind, height and divider all
 * use that count, so the rows in the layout, in the measured height and in each page chunk match.
 * create must run before bind, which fills the container and uses the context that create stores.
 * Paging copies the original PageWidgetItem through Gson once per chunk, and tapping a cell posts
 * its actionUrl on the bus and reports a click.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.component.view.setUserTagsFromMidPage
import com.jaltelio.QDReader.core.bus.BusHolder
import com.ixlefen.midpage.entity.PageWidgetItem
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.view.YWUIRoundImageView
import com.ixlefen.midpage.widget.BaseWidget
import kotlin.math.ceil
import kotlin.math.min

class MultiAvatarWidget2 : BaseWidget() {

    private lateinit var ctx: Context

    private lateinit var container: LinearLayout

    /**
     * Side of each square cell in px. height and divider also use it as the height of one grid
     * row.
     */
    private val itemWidth = DensityUtils.dpToPx(60)

    private val sidePadding = DensityUtils.dpToPx(30)

    /**
     * Cells per row, read once from ParamManager when the widget is constructed. Example:
     * pageWidth 1080 px, itemWidth 180 px and sidePadding 90 px give (1080 − 180) / 180 = 5.
     */
    private val columnCount =
        (ParamManager.getInstance().pageParam.pageWidth - sidePadding * 2) / itemWidth

    /**
     * Builds one horizontal, centred row per columnCount items and stacks the rows in container.
     * The last row may be short, because indices past data.items.size are skipped.
     */
    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        val data = widgetBean.data
        val itemCount = data.items.size
        // column count mush be divide with width of contentView
        val rowCount = (itemCount - 1) / columnCount
        for (lineIndex in 0..rowCount) {
            val rowLayout = LinearLayout(ctx)
            rowLayout.orientation = LinearLayout.HORIZONTAL
            rowLayout.gravity = Gravity.CENTER
            for (i in 0 until columnCount) {
                if (columnCount * lineIndex + i < data.items.size) {
                    val iconItemView = createIconItem(
                        container.context,
                        data.items[columnCount * lineIndex + i],
                        widgetBean.trackInfo
                    )
                    val layoutParams = ViewGroup.LayoutParams(
                        itemWidth,
                        itemWidth
                    )
                    rowLayout.addView(iconItemView, layoutParams)
                }
            }
            container.addView(rowLayout)
        }
    }

    /**
     * Stores the context that bind uses for its rows, and a vertical, centred container for bind
     * to fill.
     */
    override fun create(context: Context): View {
        ctx = context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        container = layout
        return container
    }

    /**
     * Follows the list split but counts grid rows: first as many rows as fit in remainedHeight,
     * then whole pages of onePageCapacity rows, then the rows left over. Example with columnCount
     * 5, itemWidth 180, 23 items (5 rows), remainedHeight 400 and pageHeight 1800: 2 rows fit, so
     * items 0–9 form the first chunk at height 360. The 3 remaining rows fill no page, so items
     * 10–22 form the last chunk at height 540.
     */
    override fun divider(
        remainedHeight: Int,
        pageHeight: Int,
        widgetDivideWrapper: PageWidgetItem
    ): ArrayList<PageWidgetItem> {
        val result = arrayListOf<PageWidgetItem>()
        val items = widgetDivideWrapper.widget.data.items
        val allLineCount = ceil(items.size.toFloat() / columnCount)
        val oneLineHeight = itemWidth
        val onePageCapacity = pageHeight / oneLineHeight
        val remainedCapacity = remainedHeight / oneLineHeight
        // Chunk heights count full rows, so a short row still adds a whole itemWidth. When more
        // rows fit than exist, min caps this chunk at items.size and remainedItemCount goes
        // negative, so no further chunk is made.
        addWidgetDividerWrappers(
            widgetDivideWrapper,
            result,
            items.subList(0, min(remainedCapacity * columnCount, items.size)),
            itemWidth * remainedCapacity
        )
        // Counted in rows. Each whole page then takes onePageCapacity × columnCount items, capped
        // at items.size.
        val remainedItemCount = allLineCount - remainedCapacity
        val pureByPageFullNum = (remainedItemCount / onePageCapacity).toInt()
        val oneCapacityMultiColumn = onePageCapacity * columnCount
        if (pureByPageFullNum > 0) {
            for (i in 0 until pureByPageFullNum) {
                val subList =
                    items.subList(
                        oneCapacityMultiColumn * i + remainedCapacity * columnCount,
                        min(oneCapacityMultiColumn * (i + 1) + remainedCapacity * columnCount, items.size)
                    )
                addWidgetDividerWrappers(
                    widgetDivideWrapper,
                    result,
                    subList,
                    itemWidth * onePageCapacity
                )
            }
        }

        // Rows left after the full pages. The start index below converts rows back to items by
        // multiplying by columnCount.
        val pureResidue = remainedItemCount % onePageCapacity
        if (pureResidue > 0) {
            val subList =
                items.subList(
                    (pureByPageFullNum * onePageCapacity + remainedCapacity) * columnCount,
                    items.size
                )
            addWidgetDividerWrappers(
                widgetDivideWrapper,
                result,
                subList,
                (pureResidue * itemWidth).toInt()
            )
        }
        return result
    }

    private fun addWidgetDividerWrappers(
        widgetDivideWrapper: PageWidgetItem,
        widgetDivideWrappers: MutableList<PageWidgetItem>,
        newItem: List<YWMidPageModel.Data>,
        newHeight: Int
    ) {
        // When the copy returns null, that chunk is left out of the result.
        val newWidgetItem = generateNewWidgetByDeepCopy(
            widgetDivideWrapper,
            newItem,
            newHeight
        ) ?: return
        widgetDivideWrappers.add(newWidgetItem)
    }

    /**
     * Deep copy by a Gson round trip, so the copy's widget and data are separate objects.
     * Replacing the copy's items and height leaves the original wrapper as it was. Returns null on
     * JsonSyntaxException or a null parse.
     */
    private fun generateNewWidgetByDeepCopy(
        widgetDivideWrapper: PageWidgetItem,
        items: List<YWMidPageModel.Data>,
        newHeight: Int
    ): PageWidgetItem? {
        try {
            val gson = Gson()
            val pageDividerWidgetWrapper =
                gson.fromJson(
                    gson.toJson(widgetDivideWrapper),
                    PageWidgetItem::class.java
                )
            return pageDividerWidgetWrapper?.run {
                this.widget.data.items = items
                this.height = newHeight
                pageDividerWidgetWrapper
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return null
    }

    override fun canBeDivided(): Boolean {
        return true
    }

    /**
     * Rows rounded up, times itemWidth. For example, 7 items in 5 columns give ceil(1.4) = 2 rows.
     */
    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        val itemCount = widget.data.items.size
        val rowCount = ceil(itemCount.toFloat() / columnCount)
        return (rowCount * itemWidth).toInt()
    }

    /**
     * Inflates one cell, loads imgUrl into its image and fills its tag view from titleInfoList.
     * Only the image handles taps: it posts a TimedParam with code 139 and the actionUrl on the
     * shared bus, then reports the click.
     */
    private fun createIconItem(
        context: Context,
        data: YWMidPageModel.Data,
        trackInfo: YWMidPageModel.TrackInfo
    ): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.qd_midpage_icon_item_layout, null)
        val imageView = itemView.findViewById<YWUIRoundImageView>(R.id.icon)
        val tag = itemView.findViewById<QDUserTagView>(R.id.text)
        val provider = ParamManager.getInstance().imageProvider
        provider.loadImage(imageView, data.imgUrl)
        tag.setUserTagsFromMidPage(data.titleInfoList)
        imageView.setOnClickListener {
            BusHolder.getBus().post(
                TimedParam(
                    139, arrayOf(
                        data.actionUrl
                    )
                )
            )
            reportItemClick(trackInfo, data)
        }
        return itemView
    }

    /**
     * Builds the same fields as the list widget's click event; only the btn constant differs.
     * showTime, clickTime and actionUrl are the values that change per tap.
     */
    private fun reportItemClick(trackInfo: YWMidPageModel.TrackInfo, dataBean: YWMidPageModel.Data) {
        val autoTrackerItem = AutoTrackerItem.Builder()
            .setPn("QDReaderActivity")
            .setPdt("1")
            .setPdid(trackInfo.showTime.toString())
            .setDt("5")
            .setDid(dataBean.actionUrl)
            .setSpdt("43")
            .setSpdid(trackInfo.clickTime.toString())
            .setCol("readerMiddlePage")
            .setBtn("QDMultiAvatarWidget")//要点击的btn
            .buildClick()
        AutoTracker.track(autoTrackerItem)
    }
}

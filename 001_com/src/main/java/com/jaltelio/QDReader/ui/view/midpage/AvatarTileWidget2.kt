/*
 * Renders a vertical list of fixed-height rows, each showing an image, a line of text and user
 * tags from one data item, and splits that list across reader pages. create must run before bind,
 * since bind adds its rows to the layout that create stores. For paging, divider cuts the items
 * into consecutive chunks of whole rows. It wraps each chunk in a Gson-made copy of the original
 * PageWidgetItem that carries its own items and height. Tapping a row's image posts the item's
 * actionUrl on the bus and sends a click event to AutoTracker.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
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

class AvatarTileWidget2 : BaseWidget() {

    private lateinit var rootLayout: LinearLayout

    private lateinit var avatar: YWUIRoundImageView

    private lateinit var titleText: TextView

    private lateinit var tagView: QDUserTagView

    /**
     * Height of one row in px (56 dp). height and divider measure with it, and bind sizes each
     * inflated row with the same 56 dp.
     */
    private val itemHeight = DensityUtils.dpToPx(56)

    /**
     * Inflates one row per item, in list order, and appends it to rootLayout. avatar, titleText
     * and tagView are reassigned for every row, so after the loop they point at the last row's
     * views. Each click listener captures its own local data and widgetBean rather than those
     * fields.
     */
    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        val list = widgetBean.data.items
        list.forEachIndexed { index, item ->
            val itemLayout = LayoutInflater.from(rootLayout.context)
                .inflate(R.layout.qd_midpage_avatartile_layout, null)
            avatar = itemLayout.findViewById(R.id.avator)
            titleText = itemLayout.findViewById(R.id.text)
            tagView = itemLayout.findViewById(R.id.tag)

            val data = item
            ParamManager.getInstance().imageProvider.loadImage(avatar, data.imgUrl)
            titleText.text = data.text
            tagView.setUserTagsFromMidPage(data.titleInfoList)

            val itemParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(56)
            )

            // Posts a TimedParam with code 139 and this row's actionUrl on the shared bus, then
            // reports the click with the widget's trackInfo.
            avatar.setOnClickListener {
                BusHolder.getBus().post(
                    TimedParam(
                        139, arrayOf(
                            data.actionUrl
                        )
                    )
                )
                reportItemClick(widgetBean.trackInfo, data)
            }

            rootLayout.addView(itemLayout, itemParams)
        }
    }

    /**
     * Builds the full-width, wrap-content vertical container and keeps it in rootLayout. bind
     * depends on this having run first, because rootLayout is lateinit.
     */
    override fun create(context: Context): View {
        val layout = LinearLayout(context)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout.orientation = LinearLayout.VERTICAL
        this.rootLayout = layout
        return layout
    }

    /**
     * Sends one click event per tap. The widget's showTime and clickTime go in as strings and the
     * item's actionUrl identifies what was tapped; every other field is a fixed constant.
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
            .setBtn("QDAvatarTileWidget")//要点击的btn
            .buildClick()
        AutoTracker.track(autoTrackerItem)
    }

    /**
     * Returns, in order, a first chunk filling the space left on the current page, then one chunk
     * per full page, then a last partial chunk. Capacities are whole rows, from integer division
     * by itemHeight. Example with itemHeight 56, remainedHeight 130, pageHeight 560 and 15 items:
     * remainedCapacity 2 gives items 0–1 at height 112. onePageCapacity 10 with 13 left gives one
     * full page, items 2–11 at height 560. The residue of 3 gives items 12–14 at height 168.
     */
    override fun divider(
        remainedHeight: Int,
        pageHeight: Int,
        widgetDivideWrapper: PageWidgetItem
    ): ArrayList<PageWidgetItem> {
        val result = arrayListOf<PageWidgetItem>()
        val items = widgetDivideWrapper.widget.data.items
        val allLineCount = items.size.toFloat()
        val oneLineHeight = itemHeight
        val onePageCapacity = pageHeight / oneLineHeight
        val remainedCapacity = remainedHeight / oneLineHeight
        // This first chunk is always added. When remainedHeight is under one row it holds no items
        // and has height 0.
        addWidgetDividerWrappers(
            widgetDivideWrapper,
            result,
            items.subList(0, remainedCapacity),
            itemHeight * remainedCapacity
        )
        // A Float, because allLineCount is a Float. The division and % below stay in Float, and
        // toInt truncates the quotient to whole pages.
        val remainedItemCount = allLineCount - remainedCapacity
        val pureByPageFullNum = (remainedItemCount / onePageCapacity).toInt()
        if (pureByPageFullNum > 0) {
            for (i in 0 until pureByPageFullNum) {
                val subList =
                    items.subList(onePageCapacity * i + remainedCapacity, onePageCapacity * (i + 1) + remainedCapacity)
                addWidgetDividerWrappers(
                    widgetDivideWrapper,
                    result,
                    subList,
                    itemHeight * onePageCapacity
                )
            }
        }

        // Rows left after the full pages. When the remaining rows divide evenly into pages, this
        // is 0 and no last chunk is made.
        val pureResidue = remainedItemCount % onePageCapacity
        if (pureResidue > 0) {
            val subList =
                items.subList(pureByPageFullNum * onePageCapacity + remainedCapacity, items.size)
            addWidgetDividerWrappers(
                widgetDivideWrapper,
                result,
                subList,
                (pureResidue * itemHeight).toInt()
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
        // A chunk whose copy returns null is dropped, so the result can hold fewer chunks than
        // were computed.
        val newWidgetItem =
            generateNewWidgetByDeepCopy(widgetDivideWrapper, newItem, newHeight) ?: return
        widgetDivideWrappers.add(newWidgetItem)
    }

    /**
     * Copies the wrapper by serialising it to JSON and parsing it back, so the copy's widget and
     * data are separate objects. Setting the copy's items and height therefore leaves the original
     * wrapper as it was. Returns null if parsing throws JsonSyntaxException or yields null.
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
     * Unsplit height is one itemHeight per item, so an empty list gives 0.
     */
    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        return widget.data.items.size * itemHeight
    }

}

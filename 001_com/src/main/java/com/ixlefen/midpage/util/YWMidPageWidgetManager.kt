/*
 * Maps widget type codes to shared BaseWidget renderers and uses them to measure and package the
 * widgets of one mid page. init fills the registry and must run before any lookup, because
 * getWidget returns null for an unregistered type and such widgets then measure as 0.
 * calculateDivideWidgetsInScrollPageMode pairs each widget with its measured height.
 * generateMidPageItem totals those heights and copies the page configuration and optional book
 * details into a MidPageDivideModel.
 */
package com.ixlefen.midpage.util

import android.util.SparseArray
import com.ixlefen.midpage.entity.MidPageDivideModel
import com.ixlefen.midpage.entity.MidPageItem2
import com.ixlefen.midpage.entity.PageWidgetItem
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.view.MidPageView
import com.ixlefen.midpage.widget.AvatarTileWidget
import com.ixlefen.midpage.widget.BaseWidget
import com.ixlefen.midpage.widget.BigAvatarWidget
import com.ixlefen.midpage.widget.BlankWidget
import com.ixlefen.midpage.widget.ImageWidget
import com.ixlefen.midpage.widget.InteractiveWidget
import com.ixlefen.midpage.widget.MainTitleWidget
import com.ixlefen.midpage.widget.MultiAvatarWidget
import com.ixlefen.midpage.widget.TextWidget
import com.ixlefen.midpage.widget.VideoWidget

object YWMidPageWidgetManager {
    private const val DEFAULT_WIDGET_MARGIN_BOTTOM = 8
    /**
     * One renderer instance per type is shared by every widget of that type, and calling init
     * again replaces the entries.
     */
    val sWidgets = SparseArray<BaseWidget>()
    var animationContainer: MidPageView? = null

    fun init() {
        sWidgets.put(2, BlankWidget())
        sWidgets.put(1, TextWidget())
        sWidgets.put(5, InteractiveWidget())
        sWidgets.put(3, ImageWidget())
        sWidgets.put(4, VideoWidget())
        sWidgets.put(10, MainTitleWidget())
        sWidgets.put(14, AvatarTileWidget())
        sWidgets.put(13, MultiAvatarWidget())
        sWidgets.put(15, BigAvatarWidget())
    }

    /**
     * 计算一页内所有Item的总高度
     */
    private fun calculateWidgetsTotalHeight(midPageWidgetDivideWrappers: List<PageWidgetItem>): Int {
        // Sums the heights already measured by getWidgetHeight, so bottom margins are included; an
        // empty list gives 0.
        var totalHeight = 0
        for (i in midPageWidgetDivideWrappers.indices) {
            totalHeight += midPageWidgetDivideWrappers[i].height
        }
        return totalHeight
    }

    private fun getWidgetHeight(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        val baseWidget = getWidget(widget) ?: return 0
        // Full-screen widgets take no bottom margin, while others add 8 dp, which is 24 px at a
        // density of 3.
        return if (baseWidget.isFullScreen()) {
            baseWidget.height(widget)
        } else {
            baseWidget.height(widget) + DensityUtils.dpToPx(DEFAULT_WIDGET_MARGIN_BOTTOM)
        }
    }

    /**
     * @param widgetsBeans 一页需显示的Widget集合
     */
    fun calculateDivideWidgetsInScrollPageMode(widgetsBeans: List<YWMidPageModel.MidPageItem2.Widget>): List<PageWidgetItem> {
        val widgetDivideInfoList: MutableList<PageWidgetItem> = java.util.ArrayList()
        // Keeps the input order and makes one entry per widget, including widgets of unknown type,
        // which get height 0.
        for (i in widgetsBeans.indices) {
            val widget = widgetsBeans[i]
            val widgetHeight = getWidgetHeight(widget)
            val divideInfo = PageWidgetItem()
            divideInfo.height = widgetHeight
            divideInfo.widget = widget
            widgetDivideInfoList.add(divideInfo)
        }
        return widgetDivideInfoList
    }

    fun generateMidPageItem(midPageWidgetDivideWrappers: List<PageWidgetItem>,
                            singleMidPageBean: YWMidPageModel.MidPageItem2,
                            contentInfo: YWMidPageModel.ContentInfo?): MidPageItem2 {
        val midPageItem = MidPageItem2()
        val divideModel = MidPageDivideModel()
        divideModel.pageId = singleMidPageBean.midPageConfig.pageId
        divideModel.maxShowTimes = singleMidPageBean.midPageConfig.maxShowTimes
        divideModel.backgroundImagesBean = singleMidPageBean.data.backgroundImages
        divideModel.globalBean = singleMidPageBean.globalInfo
        divideModel.pageConfig = singleMidPageBean.data
        divideModel.pageStyle = singleMidPageBean.midPageConfig
        divideModel.widgetsTotalHeight = calculateWidgetsTotalHeight(midPageWidgetDivideWrappers)
        // Copies the list so that later changes to the caller's list do not alter the model.
        divideModel.widgetsBeans = java.util.ArrayList(midPageWidgetDivideWrappers)
        // Without content info, the book, chapter and author fields keep whatever defaults
        // MidPageDivideModel gives them.
        if (contentInfo != null) {
            divideModel.bookName = contentInfo.bookName
            divideModel.bookId = contentInfo.bookId
            divideModel.chapterId = contentInfo.chapterId
            divideModel.chapterName = contentInfo.chapterName
            divideModel.authorName = contentInfo.authorName
            divideModel.authorImgUrl = contentInfo.authorImgUrl
            divideModel.authorId = contentInfo.authorId
        }
        midPageItem.divideModel = divideModel
        return midPageItem
    }

    fun getWidget(widget: YWMidPageModel.MidPageItem2.Widget): BaseWidget? {
        // SparseArray returns null for any type that init did not register.
        return sWidgets[widget.widgetConfig.type]
    }
}

/*
 * Packs the widgets of each active mid-page into pages no taller than a given height, keeping
 * widget order, and returns the page items. divider filters mid-pages by their time window,
 * records each in YWMidPageManager, queues an image preload, and passes the widgets to
 * layoutWidgetsIntoPages. That method walks the widgets, keeping a running height and a buffer for
 * the current page, and emits the buffer through addPageItem when a page fills. An overflowing
 * widget moves whole to a new page, or, if its widget implementation can be divided, is split into
 * pieces that fill the current page, any whole pages, and the start of the next.
 */
package com.ixlefen.midpage.layout

import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.MidPageItem2
import com.ixlefen.midpage.entity.PageWidgetItem
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.task.TaskExecutor
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.util.Logger2
import com.ixlefen.midpage.util.YWMidPageManager
import com.ixlefen.midpage.util.YWMidPagePreloadUtils
import com.ixlefen.midpage.util.YWMidPageWidgetManager
import java.util.Vector

/**
 * 支持进行分页的排版策略
 * 策略的核心在于将中插的所有部件都摆放完成后，能放下的部件排在一页上，
 * 放不下的部件排在下一页上。
 */
class YWDividePageLayoutStrategy : LayoutStrategy {

    /**
     * 只要一个中插能放得下，那么直接生成一个对应的中插模型
     * 放不下的情况下，拆分成多个中插模型
     */
    companion object {
        private const val TAG = "YWDividePageLayout"

        /**
         * 把pageCell信息收集到中插组件model中，让组件根据数据实现自己的业务逻辑
         */
        private fun addPageItem(
            cells: Vector<MidPageItem2>,
            tmpCells: ArrayList<PageWidgetItem>,
            midPage: YWMidPageModel.MidPageItem2,
            contentInfo: YWMidPageModel.ContentInfo
        ) {
            AppMethodBeat.i(47620)
            val pageItem = YWMidPageWidgetManager.generateMidPageItem(tmpCells, midPage, contentInfo)
            // Sets the position to the number of pages already emitted for this mid-page, giving
            // 0, 1, 2… in emit order. divider drops empty pages later, so the positions of the
            // kept pages can have gaps.
            pageItem.divideModel.midPageDividePosition = cells.size
            cells.add(pageItem)
            AppMethodBeat.o(47620)
        }

        /**
         * 按页面高度把组件排进各页，超出一页的可拆分组件进行拆分
         */
        private fun layoutWidgetsIntoPages(
            midPage: YWMidPageModel.MidPageItem2,
            widgets: List<YWMidPageModel.MidPageItem2.Widget>,
            pageHeight: Int,
            contentInfo: YWMidPageModel.ContentInfo,
        ): Vector<MidPageItem2> {
            AppMethodBeat.i(47617)
            val cells: Vector<MidPageItem2> = Vector()
            val widgetItems = YWMidPageWidgetManager.calculateDivideWidgetsInScrollPageMode(widgets)
            //临时中插数据
            val tmpCells = java.util.ArrayList<PageWidgetItem>()
            // totalHeight is the height of the buffered widgets plus the widget being examined.
            var totalHeight = 0
            var i = 0
            while (i < widgetItems.size) {
                // Example with pageHeight 1000 and widget heights 400, 500, 100: the totals 400
                // and 900 stay below the page, and 1000 matches it exactly, so all three close one
                // page.
                totalHeight += widgetItems[i].height
                //小于一页的page，那么继续向上添加
                if (totalHeight < pageHeight) {
                    Logger2.log(TAG, "小于一页，添加第" + i + "组件" + widgetItems[i].widget.widgetConfig.name + ", widgetHeight: " + widgetItems[i].height + ", totalHeight: " + totalHeight + ", pageHeight: " + pageHeight)
                    tmpCells.add(widgetItems[i])
                    i++
                    continue
                } else if (totalHeight == pageHeight) {
                    Logger2.log(TAG, "等于一页，添加组件:$i")
                    tmpCells.add(widgetItems[i])
                    // The page is exactly full. The code falls through to the shared step at the
                    // loop's end, which advances i and resets totalHeight.
                    addPageItem(cells, tmpCells, midPage, contentInfo)
                    tmpCells.clear()
                } else { // 大于一页，那么判断是否可拆分
                    Logger2.log(TAG, "大于一页，判断组件:$i")
                    val data = widgetItems[i].widget
                    //判断这个组件有没有实现divide方法
                    val widget = YWMidPageWidgetManager.getWidget(data)
                    // Widgets with no registered implementation are treated like widgets that
                    // cannot be divided.
                    if (widget == null || !widget.canBeDivided()) {
                        Logger2.log(TAG, "组件不可拆分，组件index:$i")
                        //判断这个组件是不是本页的首个，如果是的话，那么这个组件就是多页组件，需要独占
                        if (tmpCells.size > 0) {
                            // Emits the earlier widgets as a page, then starts the next page with
                            // this widget and its height. If this widget alone is taller than
                            // pageHeight, the next widget pushes the total over again, and because
                            // the buffer is not empty, this widget is emitted as a page by itself.
                            Logger2.log(TAG, "添加之前n-1个组件:$i，组件列表：" + tmpCells.size)
                            addPageItem(cells, tmpCells, midPage, contentInfo)
                            tmpCells.clear()
                            tmpCells.add(widgetItems[i])
                            totalHeight = widgetItems[i].height
                            i++
                            continue
                        } else {
                            Logger2.log(TAG, "组件大于一屏的高度，单独成页组件index:$i")
                            // Nothing precedes it on this page, so it gets a page of its own
                            // although it exceeds pageHeight.
                            tmpCells.add(widgetItems[i])
                            // Falls through to the shared step, which resets totalHeight to 0.
                            addPageItem(cells, tmpCells, midPage, contentInfo)
                            tmpCells.clear()
                        }
                    } else {
                        //既然有实现divide方法，那么去divide
                        val remainedHeight = pageHeight - (totalHeight - widgetItems[i].height)
                        // 第一个参数为当前页剩余的高度，第二个参数为整页的高度，都预留8dp
                        val dividedWidgets = widget.divider(
                            remainedHeight - DensityUtils.dpToPx(8),
                            pageHeight - DensityUtils.dpToPx(8), widgetItems[i])
                        // remainedHeight is the space left on the current page. Example:
                        // pageHeight 1000, with 700 already buffered and a 500 widget, gives
                        // totalHeight 1200 and remainedHeight 300. The widget's divider receives
                        // 300 and 1000, each reduced by 8dp in pixels, and the pieces are then
                        // handled by their count.
                        Logger2.log(TAG, "组件拆分成" + dividedWidgets.size + "个，组件index:" + i)
                        if (dividedWidgets.size == 1) {
                            Logger2.log(TAG, "只拆分了一页：totalHeight:" + totalHeight + ",pageHeight:" + pageHeight + ",widgetHeight:" + widgetItems[i].height + ",remainedHeight:" + remainedHeight)
                            //如果这个组件能放在上一个组件之后，那么优先方法上一个组件之后
                            if (remainedHeight > 0 && remainedHeight >= widgetItems[i].height) {
                                Logger2.log(TAG, "这个组件放在第一页下面")
                                tmpCells.add(dividedWidgets[0])
                                addPageItem(cells, tmpCells, midPage, contentInfo)
                                tmpCells.clear()
                                totalHeight = 0
                            } else {
                                //如果放不下，新建一页，放在新的一页中
                                Logger2.log(TAG, "这个组件第一页放不下，放在下一页")
                                //先把tmpCells的内容传递出去，生成一页
                                addPageItem(cells, tmpCells, midPage, contentInfo)
                                tmpCells.clear()
                                //把新的倒下元素放进去
                                Logger2.log(TAG, "之前的变成一页")
                                tmpCells.add(dividedWidgets[0])
                                totalHeight = dividedWidgets[0].height
                            }
                            i++
                        }
                        // Two pieces: the first closes the current page and the second starts the
                        // next page.
                        if (dividedWidgets.size == 2) {
                            tmpCells.add(dividedWidgets[0])
                            addPageItem(cells, tmpCells, midPage, contentInfo)
                            tmpCells.clear()
                            Logger2.log(TAG, "拆分的第一部分 添加进去，变成一页")
                            tmpCells.add(dividedWidgets[1])
                            totalHeight = dividedWidgets[1].height
                            i++
                        }
                        // More than two pieces. For example, with four pieces, piece 0 closes the
                        // current page, pieces 1 and 2 each get a page of their own, and piece 3
                        // starts the next page.
                        if (dividedWidgets.size > 2) {
                            tmpCells.add(dividedWidgets[0])
                            addPageItem(cells, tmpCells, midPage, contentInfo)
                            tmpCells.clear()
                            val subDivide = dividedWidgets.subList(1, dividedWidgets.size - 1)
                            var z = 0
                            val subLoop = subDivide.size
                            while (z < subLoop) {
                                tmpCells.add(subDivide[z])
                                addPageItem(cells, tmpCells, midPage, contentInfo)
                                tmpCells.clear()
                                z++
                            }
                            tmpCells.add(dividedWidgets[dividedWidgets.size - 1])
                            totalHeight = dividedWidgets[dividedWidgets.size - 1].height
                            Logger2.log(TAG, "拆分组件的最后一部分高度：$totalHeight")
                            i++
                        }
                        // 拆分后的高度已记录，不再重置
                        continue
                    }
                }
                // Reached only after the exactly-full branch or the lone-widget branch. Both have
                // just emitted a page, so the loop moves on and starts an empty page.
                i++
                totalHeight = 0
            }
            //如果tmpcells中还有数据，则首是需要独立成页
            if (tmpCells.size > 0) {
                // Emits any widgets still buffered as the final page.
                addPageItem(cells, tmpCells, midPage, contentInfo)
            }
            AppMethodBeat.o(47617)
            return cells
        }
    }

    /**
     * 执行具体的页面算法排版
     */
    override fun divider(model: YWMidPageModel?, pageHeight: Int): List<MidPageItem2> {
        // Returns an empty list when the model is null or its mid-page list is null or empty.
        // Otherwise it returns the pages of all active mid-pages, in list order.
        AppMethodBeat.i(47700)
        val itembeans = model?.midPageList
        val result: MutableList<MidPageItem2> = java.util.ArrayList()
        if (model == null || itembeans.isNullOrEmpty()) {
        } else {
            val loop = itembeans.size
            for (i in 0 until loop) {
                val itemBean = itembeans[i]

                //判断一下是否在可行期内
                val now = System.currentTimeMillis()
                val startTime = itemBean.midPageConfig.startTime
                // A mid-page is active when startTime ≤ now ≤ endTime, both bounds inclusive, or
                // when both times are 0. For example, start 0 with a nonzero end that has already
                // passed is skipped.
                val endTime = itemBean.midPageConfig.endTime
                //如果现在的时间比开始时间大并且比结束时间小） 或者(配置中开始和结束时间都是0)
                if (startTime <= now && endTime >= now || startTime == 0L && endTime == 0L) {

                    //保存本次展示的中插页
                    YWMidPageManager.INSTANCE.saveMidPageInfoById(model.contentInfo.bookId, model.contentInfo.chapterId, itemBean.midPageConfig.pageId, itemBean)
                    val widgetList = itemBean.widgets
                    //开启预读任务
                    TaskExecutor.execute(DividePagePreloadTask(itemBean))
                    val pages = layoutWidgetsIntoPages(itemBean, widgetList, pageHeight, model.contentInfo)
                    //移除空页
                    for (pageItem in pages) {
                        // Pages whose widgetsTotalHeight is not above zero are discarded.
                        if (pageItem.divideModel.widgetsTotalHeight > 0) {
                            result.add(pageItem)
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(47700)
        return result
    }

    /**
     * Runnable that preloads every image of one mid-page.
     */
    internal class DividePagePreloadTask(private val midPage: YWMidPageModel.MidPageItem2) : Runnable {

        override fun run() {
            AppMethodBeat.i(47647)
            YWMidPagePreloadUtils.preLoadMidPageAllImages(midPage)
            AppMethodBeat.o(47647)
        }
    }
}

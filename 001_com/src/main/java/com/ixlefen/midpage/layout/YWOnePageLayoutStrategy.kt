/*
 * Builds exactly one page item for each mid-page whose time window is active, holding all of that
 * mid-page's widgets. The page height is ignored, widgets are never split, and empty pages are not
 * filtered out. Like the divide strategy, it records each active mid-page in YWMidPageManager and
 * queues an image preload first.
 */
package com.ixlefen.midpage.layout

import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.MidPageItem2
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.task.TaskExecutor
import com.ixlefen.midpage.util.YWMidPageManager
import com.ixlefen.midpage.util.YWMidPagePreloadUtils
import com.ixlefen.midpage.util.YWMidPageWidgetManager

/**
 * 中插页统一页面帧排版策略
 * 统一用于将中插生成展示在单独的一帧页面
 */
class YWOnePageLayoutStrategy : LayoutStrategy {

    /**
     * 执行具体的页面算法排版
     */
    override fun divider(model: YWMidPageModel?, pageHeight: Int): List<MidPageItem2> {
        // A null model or a null or empty mid-page list gives an empty result.
        AppMethodBeat.i(47856)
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
                // The time window check is the same as in the divide strategy: inclusive bounds,
                // or both values 0 to mean always active.
                val endTime = itemBean.midPageConfig.endTime
                //如果现在的时间比开始时间大并且比结束时间小） 或者(配置中开始和结束时间都是0)
                if (startTime <= now && endTime >= now || startTime == 0L && endTime == 0L) {
                    //保存本次展示的中插页
                    YWMidPageManager.INSTANCE.saveMidPageInfoById(model.contentInfo.bookId, model.contentInfo.chapterId, itemBean.midPageConfig.pageId, itemBean)
                    val widgetList = itemBean.widgets
                    //开启预读任务
                    TaskExecutor.execute(OnePagePreloadTask(itemBean))
                    val widgetItems = YWMidPageWidgetManager.calculateDivideWidgetsInScrollPageMode(widgetList)
                    val widgetItem = YWMidPageWidgetManager.generateMidPageItem(widgetItems, itemBean, model.contentInfo)
                    // Each mid-page fits on a single page here, so its position is always 0.
                    widgetItem.divideModel.midPageDividePosition = 0
                    result.add(widgetItem)
                }
            }
        }
        AppMethodBeat.o(47856)
        return result
    }

    /**
     * Runnable that preloads every image of one mid-page through YWMidPagePreloadUtils.
     */
    internal class OnePagePreloadTask(private val midPage: YWMidPageModel.MidPageItem2) : Runnable {

        override fun run() {
            AppMethodBeat.i(47795)
            YWMidPagePreloadUtils.preLoadMidPageAllImages(midPage)
            AppMethodBeat.o(47795)
        }
    }
}

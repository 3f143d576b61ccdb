/*
 * Builds the extra mid pages that are appended after a chapter's text pages, and handles taps on
 * their widgets. applyMidPages checks reader settings and flags, then parses the chapter's
 * mid-page JSON. It drops entries that have already been shown their maximum number of times and
 * splits the rest into pages with a layout strategy. appendMidPageItems then adds those pages, in
 * place, to the end of the chapter's page vector. The click handlers report a tracking event, then
 * post bus events to open URLs, ask for login or sync like state; widget clicks may also record a
 * reward task in MidPageRewardManager.
 */
package com.jaltelio.QDReader.midpage

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.reader.R
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookSentencesItem
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig
import com.jaltelio.QDReader.readerengine.utils.ReaderFlags
import com.ixlefen.midpage.entity.MidPageItem2
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.layout.LayoutStrategy
import com.ixlefen.midpage.layout.YWDividePageLayoutStrategy
import com.ixlefen.midpage.layout.YWOnePageLayoutStrategy
import com.ixlefen.midpage.util.DrawableUtil
import com.ixlefen.midpage.util.Logger2
import com.ixlefen.midpage.util.TimeFormatUtil
import com.ixlefen.midpage.util.YWMidPageManager
import java.util.Vector

class MidPageUtils {
    companion object{

        /**
         * Returns the same vector it was given, with mid-page items appended when every check
         * passes. Each early exit, JSON parse failure or divider failure leaves the vector
         * unchanged.
         */
        @JvmStatic
        fun applyMidPages(
            bookId: Long,
            chapterId: Long,
            pageItems: Vector<QDRichPageItem>
        ): Vector<QDRichPageItem> {
            // A screen orientation setting of 2 turns mid pages off, and so does a showMidPage
            // setting of 0.
            if(QDReaderUserSetting.getInstance().screenOrientation == 2){
                return pageItems
            }

            val isRealFlip = QDReaderUserSetting.getInstance().pageSwitch == 1
            if(QDReaderUserSetting.getInstance().showMidPage == 0){
                return pageItems
            }
            // Real page-flip mode (pageSwitch 1) needs ReaderFlags.enabledB and also the remote
            // config switch checked next; any other page mode skips both checks.
            if(!ReaderFlags.enabledB && isRealFlip){
                return pageItems
            }

            if(ReaderFlags.enabledB && isRealFlip && !QDAppConfigHelper.isEnableMidPageInRealFlip() ){
                return pageItems
            }
            val midPageStr = QDChapterManager.getInstance(bookId, true).getMidPage(chapterId)

            var midPageModel:YWMidPageModel? = null
            try {
                // Gson returns null for a null or empty string, and a malformed string throws and
                // is caught here. In both cases midPageModel stays null and nothing is appended.
                midPageModel = Gson().fromJson(midPageStr,YWMidPageModel::class.java)
            }catch (e:Exception){
                e.printStackTrace()
            }
            midPageModel?.also {
                val iterator = (it.midPageList as MutableList<YWMidPageModel.MidPageItem2>).iterator()
                while(iterator.hasNext()){
                    val t = iterator.next()
                    val id = t.midPageConfig.pageId
                    // The count is read with a default of 0, so a mid page that was never recorded
                    // counts as shown zero times.
                    val showTimes = PreferenceUtils.getInt(ApplicationContext.getInstance(),getSeenKey(id),0)
                    // An entry is removed only when maxShowTimes is at least 1 and no more than
                    // the seen count. With maxShowTimes 3, a count of 3 removes it and a count of
                    // 2 keeps it; maxShowTimes 0 never removes anything.
                    if (t.midPageConfig.maxShowTimes in 1..showTimes) {
                        Logger2.log("mid page id: $id , show more than ${t.midPageConfig.maxShowTimes} times, so be removed.")
                        iterator.remove()
                    }
                }
            }

            var divideList:List<MidPageItem2>? = null
            midPageModel?.also {
                Logger2.log("mid page name:${it.contentInfo.chapterName}")
                // Page mode 6 picks the one-page strategy and every other mode picks the divide
                // strategy; both receive the page height from ParamManager.
                val strategy:LayoutStrategy =
                    if( QDReaderUserSetting.getInstance().pageSwitch == 6){
                        YWOnePageLayoutStrategy()
                }else{
                    YWDividePageLayoutStrategy()
                }
                try {
                    divideList =  strategy.divider(it, ParamManager.getInstance().pageParam.pageHeight)
                    Logger2.log("midPages divider: ${divideList!!.size} , id:${it.contentInfo.chapterName}")
                }catch (e:Exception){
                    Logger2.log("midPages divider: gson error: ${e.message}")
                    app.log2.Logger2.logException(e)
                }
            }
            // appendMidPageItems changes pageItems itself, so its return value is not needed here.
            divideList?.also {
                appendMidPageItems(pageItems,it)
            }
            return pageItems
        }

        @JvmStatic
        fun getSeenKey(id:Long):String{
            return "mid_page_already_seen_$id"
        }

        /**
         * Only widgets at track position 4 with a non-empty action URL touch MidPageRewardManager.
         * For those, the click time is stored against the URL, and unless the URL host is
         * openVideo a type 1 task is queued. That task gets showTime as bookId and clickTime as
         * midPageId, so pollReadyTask returns it only when clickTime is positive. Every call then
         * opens the URL and reports the click.
         */
        @JvmStatic
        fun handleWidgetClick(context: Context,widget: YWMidPageModel.MidPageItem2.Widget,view: View){
            val trackInfo = widget.trackInfo
            val data = widget.data
            if(trackInfo.position == 4){
                val url = data.actionUrl
                if(!TextUtils.isEmpty(url)){
                    val uri = Uri.parse(url)
                    val tasks = MidPageRewardManager.getInstance()
                    tasks.putUrlTimestamp(trackInfo.clickTime,url)
                    if(!TextUtils.equals(uri.host,"openVideo")){
                        tasks.addTask(1,trackInfo.showTime,trackInfo.clickTime)
                    }
                }
            }
            openUrl(data.actionUrl)
            trackClick(trackInfo,data)
        }

        /**
         * The click is reported before any login check, so it is tracked even when the action
         * stops for login. Types 6, 7 and 9 need a logged-in user; without one, event 183 is
         * posted and nothing else happens. Type 6 also hands the widget to YWMidPageManager before
         * opening its URL, and any unlisted type just opens the URL.
         */
        fun handleItemClick(context:Context?,widget: YWMidPageModel.MidPageItem2.Widget,index:Int,view: View){

            val trackInfo = widget.trackInfo
            val items = widget.data.items
            val data = items[index]
            trackClick(trackInfo,data)

            when(data.type){
                6 -> {
                    if(!ParamManager.getInstance().imageProvider.isLogin()){
                        BusHolder.getBus().post(TimedParam(183))
                        return
                    }
                    YWMidPageManager.INSTANCE.add(widget)
                    openUrl(data.actionUrl)
                }
                9 ->{
                    if(!ParamManager.getInstance().imageProvider.isLogin()){
                        BusHolder.getBus().post(TimedParam(183))
                        return
                    }
                    openUrl(data.actionUrl)
                }
                7 ->{
                    var color = R.color.bw_black
                    // A style value of 1 (darkStyle in night mode, style otherwise) tints the
                    // unliked icon with the white background color; any other value keeps black.
                    if ((if(ParamManager.getInstance().pageParam.isNightMode) data.darkStyle else data.style) == 1) color = R.color.background_bw_white
                    val likeIcon = view.findViewById<ImageView>(R.id.itemIcon)
                    val tv = view.findViewById<TextView>(R.id.itemText)
                    // count is captured before the toggle, so the -1 check below tests the
                    // original value while the displayed number is the updated one.
                    val count = data.count

                    if(!ParamManager.getInstance().imageProvider.isLogin()){
                        BusHolder.getBus().post(TimedParam(183))
                        return
                    }

                    // Toggling flips isLike and moves count by one. For example, a count of 5 with
                    // isLike 0 becomes 6 with isLike 1, and the text shows the formatted 6.
                    if (data.isLike == 1) {
                         likeIcon.background = DrawableUtil.getDrawable(
                            context ?: view.context,
                            R.drawable.midpage_vector_favor,
                            color
                        )
                        data.isLike = 0
                        data.count = data.count - 1
                    } else {
                        likeIcon.background =  context?.resources?.getDrawable(R.drawable.midpage_vector_favor_1)
                        data.isLike = 1
                        data.count = data.count + 1
                        try {
                            // Only a new like posts event 203, carrying the click time and 8. An
                            // exception while posting is caught, so the text update below still
                            // runs.
                            BusHolder.getBus().post(
                                TimedParam(
                                    203,
                                    arrayOf(widget.trackInfo.clickTime,8)
                                )
                            )
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    val text = if (count == -1L) "--" else TimeFormatUtil.format(data.count)
                    tv.text = text
                    // Event 182 carries the show time, the click time and the new like state, and
                    // it is posted for both a like and an unlike.
                    BusHolder.getBus().post(TimedParam(182, arrayOf(
                    trackInfo.showTime,trackInfo.clickTime,data.isLike
                )))

                }
                else -> openUrl(data.actionUrl)

            }
        }

        /**
         * Opening is handed off: the URL is posted as event 139 on the bus, and whatever
         * subscribes to that event does the navigation.
         */
        fun openUrl(urlStr:String){
            BusHolder.getBus().post(TimedParam(139,arrayOf(urlStr)))
        }

        /**
         * Position 5 reports the item type as the tracked id with dt 15; other positions report
         * the action URL with dt 5. showTime goes out as pdid and clickTime as spdid.
         */
        private fun trackClick(trackInfo: YWMidPageModel.TrackInfo,date:YWMidPageModel.Data){
            AutoTracker.report(
                AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid("${trackInfo.showTime}")
                    .setDt(if(trackInfo.position == 5) "15" else "5")
                    .setDid(if(trackInfo.position == 5) date?.type.toString() else date?.actionUrl)
                    .setSpdt("43")
                    .setSpdid("${trackInfo.clickTime}")
                    .setCol("readerMiddlePage")
                    .setBtn(trackInfo.trackSource)
                    .buildClick())
        }

        /**
         * Changes and returns the given vector. With no existing pages, the start position and
         * scroll offset both stay at 0 and the minimums below are not applied.
         */
        private fun appendMidPageItems(
            pageItems: Vector<QDRichPageItem>,
            midPages: List<MidPageItem2>
        ): Vector<QDRichPageItem> {
            var startPos = 0
            var preHeight:Float = 0.0f
            val oldCount = pageItems.size
            // 接在最后一页之后，起始位置和滚动偏移不低于最小值
            if (oldCount > 0) {
               val lastPage = pageItems[oldCount - 1]
                startPos = lastPage.endPos
                if(startPos <= 0){
                    startPos = 1
                }
                preHeight = pageItems[oldCount - 1].pageEndScrollY
                // Example: a screen height of 2000, 56dp as 168px and a top margin of 100 give a
                // floor of 1732. A last page ending at scroll 800 therefore makes the first mid
                // page start at 1732.
                if(preHeight < QDReaderUserSetting.getInstance().screenHeight - DensityUtil.dpToPx(56f) - ReaderLayoutConfig.getInstance().topMargin){
                    preHeight = (QDReaderUserSetting.getInstance().screenHeight - DensityUtil.dpToPx(56f) - ReaderLayoutConfig.getInstance().topMargin).toFloat()
                }
            }

            midPages.forEachIndexed { i,t ->

               val midPageItem = QDRichPageItem()
                midPageItem.chapterName = t.divideModel.chapterName
                midPageItem.chapterId = t.divideModel.chapterId
                midPageItem.pageType = QDRichPageType.PAGE_TYPE_MID_PAGE
                midPageItem.pageCategory = QDPageCategory.PAGE_CATEGORY_QD
                midPageItem.midPageModel = t.divideModel

                // Each mid page gets a single marker sentence, excluded from text-to-speech and
                // given the same index as the page.
                val sentencesItem = QDBookSentencesItem()
                sentencesItem.sentenceContent = "TagNextChapterAndStartTTS"
                sentencesItem.beginLine = 0
                sentencesItem.endLine = 0
                sentencesItem.paragraphIndex = 0
                sentencesItem.isNeedTTS = false
                sentencesItem.pageIndex = oldCount + i
                val lineList = ArrayList<QDBookSentencesItem>()
                lineList.add(sentencesItem)
                midPageItem.sentencesItems = lineList
                // Pages continue the existing numbering: with 12 pages already present, the first
                // mid page gets index 12.
                midPageItem.pageIndex = oldCount + i
                midPageItem.startPos = startPos
                // Each mid page spans 10 positions, so after a last endPos of 5000 the mid pages
                // cover 5000 to 5010, then 5010 to 5020, and so on.
                startPos += 10
                midPageItem.endPos = startPos
                midPageItem.pageStartScrollY = preHeight
                // Scroll offsets chain together: each page ends at its start plus its widgets'
                // total height, and the next page starts there.
                preHeight += midPageItem.midPageModel.widgetsTotalHeight.toFloat()
                midPageItem.pageEndScrollY = preHeight
                pageItems.add(midPageItem)
            }
            return pageItems
        }
    }


}

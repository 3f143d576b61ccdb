/*
 * Holds the data for one rendered page of a mid-page: book and chapter identity, title and images,
 * the widgets on the page with their summed height, and the page's position among pages split from
 * the same mid-page. equals and hashCode use the same thirteen fields, so two pages that differ
 * only in book name, author fields, pageConfig or pageStyle count as equal.
 */
package com.ixlefen.midpage.entity

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 拆分后的中插内容，然后用来渲染页面
 */
class MidPageDivideModel {

    var bookId = 0L
    var bookName = ""
    var chapterId = 0L
    var chapterName = ""
    var authorName = ""
    var authorImgUrl = ""
    var authorId = ""
    var coverImageUrl: String = ""
    var pageTitle: String = ""
    var pageImageUrl: String = ""

    var pageId = 0L

    var midPageDividePosition = 0

    //展示上限
    var maxShowTimes = 0
    /**
     * Every bean and the widget list start as fresh empty objects, so these fields are never null.
     */
    var backgroundImagesBean: YWMidPageModel.Data.BackgroundImages = YWMidPageModel.Data.BackgroundImages()
    var globalBean: YWMidPageModel.Global = YWMidPageModel.Global()
    var widgetsBeans: List<PageWidgetItem> =java.util.ArrayList()

    var widgetsTotalHeight = 0
    var pageConfig: YWMidPageModel.Data =  YWMidPageModel.Data()

    var pageStyle: YWMidPageModel.MidPageItem2.MidPageConfig = YWMidPageModel.MidPageItem2.MidPageConfig()

    /**
     * Checks identity first, then the exact runtime class, so a subclass instance never equals
     * this class; fields are then compared in order and the first mismatch returns false. Each
     * return path calls AppMethodBeat.o with the same id passed to AppMethodBeat.i.
     */
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(46359)
        if (this === other) {
            AppMethodBeat.o(46359)
            return true
        }
        if (other?.javaClass != javaClass) {
            AppMethodBeat.o(46359)
            return false
        }
        other as MidPageDivideModel
        if (bookId != other.bookId) {
            AppMethodBeat.o(46359)
            return false
        }
        if (chapterId != other.chapterId) {
            AppMethodBeat.o(46359)
            return false
        }
        if (chapterName != other.chapterName) {
            AppMethodBeat.o(46359)
            return false
        }
        if (coverImageUrl != other.coverImageUrl) {
            AppMethodBeat.o(46359)
            return false
        }
        if (pageTitle != other.pageTitle) {
            AppMethodBeat.o(46359)
            return false
        }
        if (pageImageUrl != other.pageImageUrl) {
            AppMethodBeat.o(46359)
            return false
        }
        if (pageId != other.pageId) {
            AppMethodBeat.o(46359)
            return false
        }
        if (midPageDividePosition != other.midPageDividePosition) {
            AppMethodBeat.o(46359)
            return false
        }
        if (maxShowTimes != other.maxShowTimes) {
            AppMethodBeat.o(46359)
            return false
        }
        if (backgroundImagesBean != other.backgroundImagesBean) {
            AppMethodBeat.o(46359)
            return false
        }
        if (globalBean != other.globalBean) {
            AppMethodBeat.o(46359)
            return false
        }
        // PageWidgetItem does not override equals, so the lists match only if they hold the same
        // item instances in the same order.
        if (widgetsBeans != other.widgetsBeans) {
            AppMethodBeat.o(46359)
            return false
        }
        if (widgetsTotalHeight != other.widgetsTotalHeight) {
            AppMethodBeat.o(46359)
            return false
        }
        AppMethodBeat.o(46359)
        return true
    }

    /**
     * Mixes the same fields as equals, in the same order, with the multiply-by-31 step; Int fields
     * are added directly. All of them are mutable, so changing one while the model is a key in a
     * hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        AppMethodBeat.i(46376)
        var result = bookId.hashCode()
        result = 31 * result + chapterId.hashCode()
        result = 31 * result + chapterName.hashCode()
        result = 31 * result + coverImageUrl.hashCode()
        result = 31 * result + pageTitle.hashCode()
        result = 31 * result + pageImageUrl.hashCode()
        result = 31 * result + pageId.hashCode()
        result = 31 * result + midPageDividePosition
        result = 31 * result + maxShowTimes
        result = 31 * result + backgroundImagesBean.hashCode()
        result = 31 * result + globalBean.hashCode()
        result = 31 * result + widgetsBeans.hashCode()
        result = 31 * result + widgetsTotalHeight
        AppMethodBeat.o(46376)
        return result
    }

    /**
     * Prints only some fields; the title, the image URLs, pageConfig and pageStyle are left out.
     */
    override fun toString(): String {
        AppMethodBeat.i(46349)
        val string = "YWMidPageDivideModel(bookId=$bookId, chapterId=$chapterId, chapterName=$chapterName, pageId=$pageId, midPageDividePosition=$midPageDividePosition, maxShowTimes=$maxShowTimes, backgroundImagesBean=$backgroundImagesBean, globalBean=$globalBean, widgetsBeans=$widgetsBeans, widgetsTotalHeight=$widgetsTotalHeight)"
        AppMethodBeat.o(46349)
        return string
    }

}

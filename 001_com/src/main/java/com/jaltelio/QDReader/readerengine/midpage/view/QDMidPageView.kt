/*
 * Shows a single mid-page item as a reader page: its model is rendered in a content view, with an
 * optional header on top. initViews creates the content view, sends widget and item clicks to
 * MidPageUtils, pads the view by the header offset and adds it at the page size, then adds the
 * header. setPageItem only stores the item. Drawing happens in refreshContent, which reads the
 * mid-page model of whatever item was last stored. Most other page callbacks, such as those for
 * progress, battery, TTS, scrolling and bookmarks, do no work here.
 */
package com.jaltelio.QDReader.readerengine.midpage.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.RelativeLayout
import com.jaltelio.QDReader.midpage.MidPageFlagHolder
import com.jaltelio.QDReader.midpage.MidPageUtils
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView
import com.jaltelio.QDReader.readerengine.view.pager.BasePageView
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.view.YWMidPageContentView

class QDMidPageView(context: Context, width: Int, height: Int) : BasePageView(context, width, height) {
    /**
     * This is null until initViews runs. refreshContent uses a safe call on it, so before
     * initViews no content is drawn, and getContainerView returns null.
     */
    private var containerView: YWMidPageContentView? = null
    /**
     * Only addHeaderView assigns this. It stays null in scroll-flip mode, because addHeaderView
     * returns before creating the header.
     */
    var headerView: ReaderHeaderView? = null
        private set

    override fun setCurrentPageIndex(currentPageIndex: Int) {}

    override fun setPageScrolling(isShow: Boolean) {}

    override fun setPageItem(pageItem: QDRichPageItem) {
        AppMethodBeat.i(111350)
        this.pageItem = pageItem
        AppMethodBeat.o(111350)
    }

    override fun setBatterPercent(batterPercent: Float) {}

    override fun onPageShow() {}

    override fun onPageHide() {}

    override fun setChapterContent(chapterContent: QDSpannableStringBuilder?) {}

    override fun setPageCount(pageCount: Int) {}

    override fun setPagePercent(pagePercent: Float) {}

    override fun setIsStartTTS(isStartTTS: Boolean) {}

    override fun initViews() {
        AppMethodBeat.i(111327)
        containerView = YWMidPageContentView(context)

        containerView?.clickAction = { widget: YWMidPageModel.MidPageItem2.Widget, view: View ->
            AppMethodBeat.i(111046)
            MidPageUtils.handleWidgetClick(context, widget, view)
            AppMethodBeat.o(111046)

        }

        containerView?.itemClickAction = { widget: YWMidPageModel.MidPageItem2.Widget, index: Int, view: View ->
            AppMethodBeat.i(94489)
            MidPageUtils.handleItemClick(context, widget, index, view)
            AppMethodBeat.o(94489)
        }

        val layoutConfig = ReaderLayoutConfig.getInstance()
        val headerOffset = layoutConfig.headerOffsetTop.toInt()
        containerView?.setPaddingTop(headerOffset)

        // The content view is added before the header, so the header is drawn over it where the
        // two overlap at the top.
        addView(containerView, width, height)
        addHeaderView()
        AppMethodBeat.o(111327)
    }

    override fun onBookmarkDown(editX: Float, editY: Float, selectedItem: QDBookMarkItem) {
        AppMethodBeat.i(111343)
        AppMethodBeat.o(111343)
    }

    override fun onBookmarkUp(x: Float, y: Float, selectedItem: QDBookMarkItem) {
        AppMethodBeat.i(111348)
        AppMethodBeat.o(111348)
    }

    private fun addHeaderView() {
        AppMethodBeat.i(111339)

        if(isScrollFlip) {
            // 滚动翻页模式下不添加页眉
            AppMethodBeat.o(111339)
            return
        }
        // The header's height comes from the base page's topOffset, and its margins come from
        // readerManager.
        val headerHeight = topOffset
        val marginLeft = readerManager.leftMargin
        val marginTop = readerManager.footerTextSizeAlt

        headerView = ReaderHeaderView(context).apply {
            paint = readerManager.captionPaint
            setMarginLeft(marginLeft)
            setMarginTop(marginTop)
            // The qualified this reads the page's bookName and not the header's own property of
            // the same name inside apply.
            bookName = this@QDMidPageView.bookName
            setShowAppName(true)

        }
        // Aligning the header to the parent top pins it to the page's top band, whatever height
        // the content view has.
        val layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
        addView(headerView, layoutParams)
        AppMethodBeat.o(111339)
    }

    override fun refreshContent(showRect: Rect?) {
        AppMethodBeat.i(111366)
        super.refreshContent(showRect)
        containerView?.apply {
            // super.refreshContent runs first. Then the content view is redrawn from the current
            // page item's mid-page model, with null as the second argument,
            // MidPageFlagHolder.isEnabled as the flag and false as the last argument.
            refresh(pageItem.midPageModel, null, MidPageFlagHolder.isEnabled,false)
        }
        AppMethodBeat.o(111366)
    }

    fun getContainerView(): YWMidPageContentView? {
        return containerView
    }

}

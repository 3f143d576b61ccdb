/*
 * Stacks mid-page content views vertically, one for each mid-page item in a page list, and reports
 * their combined height. addMidPages filters the items by page type and by a non-null model, and
 * passes each accepted model to addMidPageView. That method builds a content view, routes its
 * widget and item clicks to MidPageUtils, pads it by the reader header offset, refreshes it with
 * the model and appends it using the height that the refresh returned. Each call adds views
 * without removing earlier ones.
 */
package com.jaltelio.QDReader.readerengine.midpage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.jaltelio.QDReader.midpage.MidPageUtils
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.MidPageDivideModel
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.view.YWMidPageContentView
import app.log2.Logger2

class QDMidPageContentViewContainer constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    private fun setVerticalOrientation(context: Context) {
        AppMethodBeat.i(85709)
        orientation = VERTICAL
        AppMethodBeat.o(85709)
    }

    private fun addMidPageView(midPageDivideModel: MidPageDivideModel): Int {
        AppMethodBeat.i(85722)
        val ywMidPageContentView = YWMidPageContentView(context)

        ywMidPageContentView.clickAction = { widget: YWMidPageModel.MidPageItem2.Widget, view: View ->
            AppMethodBeat.i(85865)
            MidPageUtils.handleWidgetClick(context, widget, view)
            AppMethodBeat.o(85865)
        }

        ywMidPageContentView.itemClickAction = { widget: YWMidPageModel.MidPageItem2.Widget, index: Int, view: View ->
            AppMethodBeat.i(87372)
            MidPageUtils.handleItemClick(context, widget, index, view)
            AppMethodBeat.o(87372)
        }

        val layoutConfig = ReaderLayoutConfig.getInstance()
        val headerOffset = layoutConfig.headerOffsetTop.toInt()
        ywMidPageContentView.setPaddingTop(headerOffset)

        // This height is used twice: as the child's fixed layout height and as the value that
        // addMidPages adds to its total.
        val height = ywMidPageContentView.refresh(midPageDivideModel)

        addView(ywMidPageContentView, LayoutParams(LayoutParams.MATCH_PARENT, height))

        AppMethodBeat.o(85722)
        return height
    }

    /**
     * @return 中插view的总高度
     */
    fun addMidPages(pageItems: MutableList<out QDRichPageItem>): Int {
        // This is a running total of heights. If an item throws, the exception is logged, the
        // heights summed before it are still returned, and the views already added stay attached.
        var middle = 0
        AppMethodBeat.i(85716)
        try {
            pageItems.forEach {
                if(it.pageType == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                    // Mid-page items with a null model are skipped, so they add no view and no
                    // height.
                    it.midPageModel?.let {
                        middle += addMidPageView(it)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e);
        }
        AppMethodBeat.o(85716)
        return middle
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    /**
     * The init block belongs to the primary constructor, and both secondary constructors delegate
     * to it. So every construction path sets the layout to vertical before any views are added.
     */
    init {
        AppMethodBeat.i(85725)
        setVerticalOrientation(context)
        AppMethodBeat.o(85725)
    }
}

/*
 * Defines the contract each page widget fills: create builds the view, bind fills it from a Widget
 * model, and height predicts its pixel height from the model. canBeDivided and divider let a
 * caller split content across pages, and the default divider performs no split. Click callbacks
 * start as no-op lambdas, and the lifecycle hooks are empty until a subclass overrides them.
 */
package com.ixlefen.midpage.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixlefen.midpage.entity.PageWidgetItem
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.util.DensityUtils

abstract class BaseWidget {

    /**
     * Subclasses call this with the bound widget and a view; the default does nothing, so calling
     * it before assignment is a no-op.
     */
    var clickAction: (YWMidPageModel.MidPageItem2.Widget, View) -> Unit = { _, _ -> }

    /**
     * Same as clickAction but also carries an Int, the index passed by the calling subclass.
     */
    var itemClickAction: (YWMidPageModel.MidPageItem2.Widget, Int, View) -> Unit = { _, _, _ -> }

    abstract fun create(context: Context): View

    abstract fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget)

    abstract fun canBeDivided(): Boolean

    abstract fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int

    /**
     * The default ignores remainedHeight and pageHeight and returns a one-element list holding the
     * given item, leaving it unsplit.
     */
    open fun divider(
        remainedHeight: Int,
        pageHeight: Int,
        widgetDivideWrapper: PageWidgetItem
    ): ArrayList<PageWidgetItem> {
        val listData = ArrayList<PageWidgetItem>()
        listData.add(widgetDivideWrapper)
        return listData
    }

    open fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Default placement: full width, 20dp left and right margins, 8dp bottom margin, centred.
     * ImageWidget subtracts the same 40dp from the page width.
     */
    open fun layoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.setMargins(
                DensityUtils.dpToPxFloat(20f).toInt(),
                0,
                DensityUtils.dpToPxFloat(20f).toInt(),
                DensityUtils.dpToPxFloat(8f).toInt()
            )
            it.gravity = Gravity.CENTER
        }
    }

    /**
     * Empty hooks; subclasses override only the lifecycle events they need.
     */
    open fun onPageShow() {
    }

    open fun onPageHide() {
    }

    open fun onPause() {

    }

    open fun onResume() {

    }

    open fun onWidgetVisibility(visible: Boolean) {

    }

}

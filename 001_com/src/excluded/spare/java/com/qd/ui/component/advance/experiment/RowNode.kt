/*
 * Renders a Row widget as a vertical LinearLayout. Each update applies the widget's four paddings
 * and its background resource. It then either sets a middle divider whose height is dividerHeight
 * in pixels or removes dividers entirely.
 */
package com.qd.ui.component.advance.experiment

import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import android.view.View

class RowNode(widget: Widget) : AndroidViewRenderNode<LinearLayout>(widget) {
    override fun onCreateView(parent: View): LinearLayout {
        return LinearLayout(parent.context).apply {
            this.orientation = LinearLayout.VERTICAL
        }
    }

    override fun update(widget: Widget) {
        super.update(widget)
        widget as Row
        val v = view as LinearLayout
        v.setPadding(
            widget.paddingLeft.toPx(v.context),
            widget.paddingTop.toPx(v.context),
            widget.paddingRight.toPx(v.context),
            widget.paddingBottom.toPx(v.context)
        )
        v.setBackgroundResource(widget.backgroundRes)
        val maxDrawableHeight = widget.dividerHeight.toPx(v.context)
        // A divider height of zero or less turns dividers off and drops the drawable, so a reused
        // view loses the spacing from an earlier update.
        if (maxDrawableHeight > 0) {
            v.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            v.dividerDrawable = RowDividerDrawable(maxDrawableHeight)
        } else {
            v.dividerDrawable = null
            v.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        }
    }

    // Divider whose intrinsic height sets the spacing between children.
    class RowDividerDrawable(private val height: Int) : ColorDrawable() {
        /**
         * The drawable is transparent because no color is set, so the divider only adds this
         * height between children.
         */
        override fun getIntrinsicHeight(): Int {
            return height
        }
    }
}

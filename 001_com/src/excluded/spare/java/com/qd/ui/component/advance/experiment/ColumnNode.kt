/*
 * Renders a Column widget as a horizontal LinearLayout; update applies gravity, pixel padding,
 * per-child weights, spacing and the click handler. Weights reach only children already attached
 * when update runs.
 */
package com.qd.ui.component.advance.experiment

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout

class ColumnNode(widget: Widget) : AndroidViewRenderNode<LinearLayout>(widget) {
    override fun update(widget: Widget) {
        super.update(widget)
        widget as Column
        (view as LinearLayout).apply {
            gravity = widget.gravity
            setPadding(
                widget.paddingLeft.toPx(context),
                widget.paddingTop.toPx(context),
                widget.paddingRight.toPx(context),
                widget.paddingBottom.toPx(context)
            )
            // Weights match children by index; extra weights are skipped and children with no
            // weight keep theirs. With weights [1, 2] and three children, the first two get 1f and
            // 2f.
            widget.weights?.forEachIndexed { index, weight ->
                if(childCount > index) {
                    val child = getChildAt(index)
                    (child.layoutParams as LinearLayout.LayoutParams).weight = weight.toFloat()
                }
            }
            val gap = widget.gap.toPx(context)
            // A gap of 0 px or less turns dividers off; a gap of 8 px puts an 8 px divider between
            // each pair of neighbours.
            if(gap > 0) {
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                // Transparent divider whose width spaces the children apart
                dividerDrawable = object : ColorDrawable() {
                    override fun getIntrinsicWidth(): Int {
                        return gap
                    }
                }
            } else {
                dividerDrawable = null
                showDividers = LinearLayout.SHOW_DIVIDER_NONE
            }
            if(widget.onClick != null) {
                setOnClickListener {
                    widget.onClick?.invoke()
                }
            } else {
                setOnClickListener(null)
            }
        }
    }

    override fun onCreateView(parent: View): LinearLayout {
        return LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
    }
}

/*
 * Renders a Column as a horizontal LinearLayout. onCreateView creates the bare layout, and update
 * sets gravity, padding, child weights, gap dividers and the click listener from the Column.
 * Children must already be attached when update runs, because weights are written into their
 * existing layout params.
 */
package com.dev.component.comment

import android.view.View
import android.widget.LinearLayout
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackDimension
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

class ColumnNode(widget: Widget) : AndroidViewRenderNode<View>(widget) {

    override fun onCreateView(view: View): View {
        AppMethodBeat.i(129230)
        val linearLayout = createLinearLayout(view)
        AppMethodBeat.o(129230)
        return linearLayout
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(129242)
        super.update(widget)

        // Fails with ClassCastException if the node is given any widget other than a Column.
        widget as Column

        val linearLayout = view as LinearLayout
        val context = linearLayout.context
        linearLayout.gravity = widget.gravity
        linearLayout.setPadding(
            widget.paddingLeft.unpackDimension(context),
            widget.paddingTop.unpackDimension(context),
            widget.paddingRight.unpackDimension(context),
            widget.paddingBottom.unpackDimension(context),
        )


        // For weights [1, 2, 1] and two children, child 0 gets 1f and child 1 gets 2f, while the
        // third entry is skipped. Children with no entry keep their current weight. Each child's
        // layoutParams must be LinearLayout.LayoutParams.
        widget.weights?.forEachIndexed { index, weight ->
            if (linearLayout.childCount > index) {
                val child = linearLayout.getChildAt(index)
                (child.layoutParams as LinearLayout.LayoutParams).weight = weight.toFloat()
            }
        }

        val gap = widget.gap.unpackDimension(context)

        // A gap of 8px becomes an 8px-wide transparent divider between each pair of children, with
        // none before the first or after the last; 0 or less turns dividers off.
        if (gap > 0) {
            linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            linearLayout.dividerDrawable = DividerDrawable(gap)
        } else {
            linearLayout.dividerDrawable = null
            linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        }

        // Clearing the listener when onClick is null removes a handler left from an earlier
        // Column.
        if (widget.onClick != null) {
            linearLayout.setOnClickListener {
                AppMethodBeat.i(131108)
                widget.onClick?.invoke()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(131108)
            }
        } else {
            linearLayout.setOnClickListener(null)
        }
        AppMethodBeat.o(129242)
    }

    private fun createLinearLayout(parent: View): LinearLayout {
        AppMethodBeat.i(129229)
        val context = parent.context
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        AppMethodBeat.o(129229)
        return linearLayout
    }
}

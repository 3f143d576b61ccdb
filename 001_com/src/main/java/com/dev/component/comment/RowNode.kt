/*
 * Renders a Row widget as a LinearLayout with vertical orientation. onCreateView builds the layout
 * once. Each later update call applies the widget's padding, background resource and an optional
 * divider gap between children.
 */
package com.dev.component.comment

import android.view.View
import android.widget.LinearLayout
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackDimension
import com.tencent.matrix.trace.core.AppMethodBeat

class RowNode(widget: Widget) : AndroidViewRenderNode<LinearLayout>(widget) {
    init {
        AppMethodBeat.i(133645)
        AppMethodBeat.o(133645)
    }

    override fun onCreateView(parent: View): LinearLayout {
        AppMethodBeat.i(133639)
        var n = createLayout(parent)
        AppMethodBeat.o(133639)
        return n
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(133644)
        super.update(widget)
        // These casts throw if the node is updated with a widget that is not a Row, or if the view
        // is not a LinearLayout.
        val component = widget as Row
        val layout = view as LinearLayout

        layout.setPadding(
                unpackDimension(component.paddingLeft, layout.context!!),
                unpackDimension(component.paddingTop, layout.context!!),
                unpackDimension(component.paddingRight, layout.context!!),
                unpackDimension(component.paddingBottom, layout.context!!)
        )
        layout.setBackgroundResource(component.iconRes)
        // A positive gap draws a DividerDrawable only between children. A gap of zero or less
        // clears both the drawable and the mode, so a divider from an earlier update does not
        // linger after a re-update.
        val dividerSize = unpackDimension(component.gap, layout.context!!)
        if (dividerSize > 0) {
            layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            layout.dividerDrawable = DividerDrawable(dividerSize)
        } else {
            layout.dividerDrawable = null
            layout.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        }
        AppMethodBeat.o(133644)
    }

    /**
     * This only creates the layout and sets its orientation; padding, background and dividers come
     * later from update.
     */
    fun createLayout(parent: View): LinearLayout {
        AppMethodBeat.i(133637)
        val linearLayout = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
        }
        AppMethodBeat.o(133637)
        return linearLayout
    }
}

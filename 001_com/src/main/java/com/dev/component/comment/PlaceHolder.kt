/*
 * Supplies a widget with no children that renders as a bare, empty Android View, for use as a
 * placeholder.
 */
package com.dev.component.comment

import android.view.View
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * The empty child list means the widget passes no children to its render node.
 */
class PlaceHolder : Widget(emptyList()) {
    init {
        AppMethodBeat.i(131384)
        AppMethodBeat.o(131384)
    }

    override fun createRenderNode(): RenderElement {
        AppMethodBeat.i(131382)
        // The anonymous node overrides only onCreateView. It creates a plain View from the
        // parent's context and gives it no content.
        val androidViewRenderNode = object : AndroidViewRenderNode<View>(this@PlaceHolder) {
            override fun onCreateView(parent: View): View {
                AppMethodBeat.i(127288)
                val view = View(parent.context)
                AppMethodBeat.o(127288)
                return view
            }
        }
        AppMethodBeat.o(131382)
        return androidViewRenderNode
    }
}

/*
 * Widget that stores the given child list and builds a plain RenderElement for itself. It adds no
 * layout or rendering behaviour of its own.
 */
package com.qd.ui.component.advance.experiment

import com.tencent.matrix.trace.core.AppMethodBeat

internal class ParentWidget(children: List<Widget>) : Widget(children = children) {
    init {
        AppMethodBeat.i(92432);
        AppMethodBeat.o(92432);
    }

    override fun createRenderNode(): RenderElement {
        AppMethodBeat.i(92431);
        val renderNode = RenderElement(widget = this)
        AppMethodBeat.o(92431);
        return renderNode
    }
}

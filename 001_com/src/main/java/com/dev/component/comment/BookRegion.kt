/*
 * Declares a widget that holds a region id, a summary, a description, a count and an optional
 * click callback, and renders through a new BookRegionNode.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget
import com.tencent.matrix.trace.core.AppMethodBeat

class BookRegion protected constructor() : Widget(null) {
    lateinit var regionId: String
        private set
    lateinit var summary: CharSequence
        private set
    lateinit var description: CharSequence
        private set
    var count: Int = 0
        private set
    /**
     * This defaults to null and nothing here invokes it, so any reader must check for null.
     */
    var onClick: (() -> Unit)? = null
        private set

    override fun createRenderNode(): RenderElement {
        AppMethodBeat.i(126124)
        val node = BookRegionNode(this)
        AppMethodBeat.o(126124)
        return node
    }
}

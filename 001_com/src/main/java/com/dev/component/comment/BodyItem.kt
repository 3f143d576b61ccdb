/*
 * Declares a widget that holds a text, a line count, a label and a text color, and supplies a new
 * BodyNode as its render element.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.ColorSpec
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget
import com.tencent.matrix.trace.core.AppMethodBeat

class BodyItem protected constructor() : Widget(null) {
    /**
     * Setters are private, so only this class can assign these fields, and reading a lateinit
     * field before it is assigned throws.
     */
    lateinit var text: CharSequence
        private set
    var lines: Int = 0
        private set
    lateinit var label: String
        private set
    lateinit var textColor: ColorSpec
        private set

    override fun createRenderNode(): RenderElement {
        AppMethodBeat.i(132716)
        val node = BodyNode(this)
        AppMethodBeat.o(132716)
        return node
    }
}

/*
 * Holds a quote's title and content, a line limit that defaults to Int.MAX_VALUE, and a
 * collapsedText string with its color, all fixed at construction; createRenderNode wraps this
 * object in a QuoteNode.
 */
package com.dev.component.comment

import app.color.ColorIds
import com.qd.ui.component.advance.experiment.ColorSpec
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.colorResource

class QuoteComponent(
    val title: CharSequence = "",
    val content: CharSequence = "",
    val contentMaxLines: Int = Int.MAX_VALUE,
    val collapsedText: String = "",
    val collapsedTextColor: ColorSpec = colorResource(ColorIds.secondary_blue_500)
) : Widget(emptyList()){

    override fun createRenderNode(): RenderElement  = QuoteNode(this)
}

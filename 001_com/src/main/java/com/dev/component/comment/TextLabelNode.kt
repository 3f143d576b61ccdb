/*
 * Renders a TextLabelComponent as a QDUITagView inflated from a layout resource. Update paints the
 * view's round-button gradient from the component's colors, uses the icon dimension as the corner
 * radius, and then sets the text and the text color.
 */
package com.dev.component.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.color.LayoutIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackColor
import com.qd.ui.component.advance.experiment.unpackDimension
import com.qd.ui.component.widget.QDUITagView
import com.tencent.matrix.trace.core.AppMethodBeat

class TextLabelNode(widget: TextLabelComponent) : AndroidViewRenderNode<QDUITagView>(widget) {
    init {
        AppMethodBeat.i(126823)
        AppMethodBeat.o(126823)
    }

    override fun onCreateView(parent: View): QDUITagView {
        AppMethodBeat.i(126795)
        var tagView = createTagView(parent)
        AppMethodBeat.o(126795)
        return tagView
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(126820)
        super.update(widget)
        val component = widget as TextLabelComponent
        // If there is no view, only super.update runs. A view of another type
        // still throws.
        val view = view
        view?.apply {
            // Each color spec is resolved to an int before the gradient array is built. If the tag
            // view has no round drawable, both drawable calls are skipped.
            roundButtonDrawable?.setGradientColors(component.textColors.map { unpackColor(it, context) }.toIntArray())
            roundButtonDrawable?.setCornerRadius(unpackDimension(component.icon, context).toFloat())
            text = component.text
            setTextColor(unpackColor(component.textColor, context))
        }
        AppMethodBeat.o(126820)
    }

    fun createTagView(root: View): QDUITagView {
        AppMethodBeat.i(126793)
        val view = LayoutInflater.from(root.context)
            .inflate(LayoutIds.item_comment_text_label, root as ViewGroup, false)
        val tagView = view as QDUITagView
        AppMethodBeat.o(126793)
        return tagView
    }
}

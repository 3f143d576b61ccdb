/*
 * Renders a comment body as a QDUICollapsedTextView that onCreateView builds once with fixed text
 * color, zero padding and a 16dp size, and that update reconfigures from each BodyItem. Update
 * picks between plain truncated text and collapsible text with an expand label, then applies the
 * tips color and the text.
 */
package com.dev.component.comment

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import app.color.ColorIds
import app.resources.ResourceHub
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackColor
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import com.tencent.matrix.trace.core.AppMethodBeat

class BodyNode(widget: BodyItem) : AndroidViewRenderNode<View>(widget) {
    override fun onCreateView(view: View): View {
        AppMethodBeat.i(132127)
        val collapsedTextView = createCollapsedTextView(view)
        AppMethodBeat.o(132127)
        return collapsedTextView
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(132131)
        super.update(widget)
        widget as BodyItem
        (view as QDUICollapsedTextView?)?.apply {
            // A blank label means no expand control: the text is cut at widget.lines with an
            // ellipsis at the end; otherwise the view collapses to widget.lines and shows the
            // label as its expanded-text tip.
            if (widget.label.isBlank()) {
                maxLines = widget.lines
                ellipsize = TextUtils.TruncateAt.END
            } else {
                setCollapsedLines(widget.lines)
                setExpandedText(widget.label)
            }
            setTipsColor(widget.textColor.unpackColor(context))
            text = widget.text
        }
        AppMethodBeat.o(132131)
    }

    /**
     * Sets only the style that is the same for every item and leaves per-item values to update.
     */
    private fun createCollapsedTextView(parent: View): QDUICollapsedTextView {
        AppMethodBeat.i(132125)
        val textView = QDUICollapsedTextView(parent.context)
        textView.setTextColor(ResourceHub.getColorValue(ColorIds.surface_gray_900))
        textView.setPadding(0, 0, 0, 0)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        textView.setTipsClickable(true)
        textView.setCollapsedText("")
        AppMethodBeat.o(132125)
        return textView
    }
}

/*
 * Renders a Body widget as a collapsible text view: onCreateView builds it with fixed default
 * styling, and update copies the widget's line limit, expand label, tip color and text onto it.
 */
package com.qd.ui.component.advance.experiment

import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import com.qd.ui.component.ColorResources
import com.qd.ui.component.FontProvider
import com.qd.ui.component.widget.textview.QDUICollapsedTextView

class BodyNode(widget: Body) : AndroidViewRenderNode<QDUICollapsedTextView>(widget) {
    override fun update(widget: Widget) {
        super.update(widget)
        // Throws ClassCastException for any other widget type; after this line, widget is
        // smart-cast to Body.
        widget as Body
        view?.apply {
            // A blank expand label means plain end ellipsis after the line limit; otherwise the
            // view's own collapse and expand handling applies.
            if(widget.expandText.isBlank()) {
                maxLines = widget.lines
                ellipsize = TextUtils.TruncateAt.END
            } else {
                setCollapsedLines(widget.lines)
                setExpandedText(widget.expandText)
            }
            val tipColor = widget.tipsColor
            setTipsColor(
                tipColor.toColor(context)
            )
            text = widget.text
        }
    }

    override fun onCreateView(parent: View): QDUICollapsedTextView {
        return QDUICollapsedTextView(parent.context).apply {
            setTextColor(FontProvider.getColor(ColorResources.surface_gray_900))
            setPadding(0,0,0,0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTipsClickable(true)
            setCollapsedText("")
        }
    }
}

/*
 * Renders a Text widget into a QDUITextView. Each update copies every Text field onto the view,
 * resolving colors and dimensions against the view's context, so a reused view keeps nothing from
 * an earlier widget.
 */
package com.qd.ui.component.advance.experiment

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.qd.ui.component.widget.textview.QDUITextView

class TextNode(widget: Widget): AndroidViewRenderNode<TextView>(widget) {
    override fun update(widget: Widget) {
        super.update(widget)
        val textWidget = (widget as Text)
        (getView() as TextView).apply {
            text = textWidget.text
            setTextColor(ValueUtils.resolveColor(textWidget.textColor, context))
            // Resolved dimensions are pixel counts, so the size is applied in px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ValueUtils.resolveDimen(textWidget.textSize, context).toFloat())
            maxLines = textWidget.maxLines
            ellipsize = textWidget.ellipse
            // Keeps the view's current typeface family and changes only the style flags.
            setTypeface(typeface, textWidget.fontStyle)
            setPadding(
                ValueUtils.resolveDimen(textWidget.paddingLeft, context),
                ValueUtils.resolveDimen(textWidget.paddingTop, context),
                ValueUtils.resolveDimen(textWidget.paddingRight, context),
                ValueUtils.resolveDimen(textWidget.paddingBottom, context)
            )
            gravity = textWidget.gravity
            // A null callback clears any listener left from an earlier widget.
            textWidget.onClick?.let {
                setOnClickListener { textWidget.onClick.invoke() }
            } ?: let {
                setOnClickListener(null)
            }
        }
    }

    override fun onCreateView(parent: View): TextView {
        return QDUITextView(parent.context)
    }
}

/*
 * Renders a Text widget as a QDUITextView. onCreateView creates the view. Update copies every
 * styling field from the widget onto the view, then attaches or clears a ClickListener depending
 * on whether onClick is set.
 */
package com.dev.component.comment

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackColor
import com.qd.ui.component.advance.experiment.unpackDimension
import com.qd.ui.component.widget.textview.QDUITextView
import com.tencent.matrix.trace.core.AppMethodBeat

class TextNode(widget: Widget) : AndroidViewRenderNode<TextView>(widget) {
    init {
        AppMethodBeat.i(132080)
        AppMethodBeat.o(132080)
    }

    override fun onCreateView(parent: View): TextView {
        AppMethodBeat.i(132074)
        var n = createTextView(parent)
        AppMethodBeat.o(132074)
        return n
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(132079)
        super.update(widget)
        val component = widget as Text
        val textView = view as TextView

        textView.apply {
            text = component.text
            setTextColor(unpackColor(component.textColor, context))
            // The size is unpacked to pixels and set with COMPLEX_UNIT_PX, so the TextView does
            // not scale it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, unpackDimension(component.textSize, context).toFloat())
            maxLines = component.maxLines
            ellipsize = component.ellipse
            // Typeface.create derives a styled face from the current one. Passing the style again
            // lets the TextView fake bold or italic where the font lacks them.
            setTypeface(Typeface.create(typeface, component.textStyle), component.textStyle)
            setPadding(
                unpackDimension(component.paddingLeft, context),
                unpackDimension(component.paddingTop, context),
                unpackDimension(component.paddingRight, context),
                unpackDimension(component.paddingBottom, context)
            )
            gravity = component.gravity
            // The listener is reset on every update, so a widget without onClick clears a handler
            // left from an earlier widget. This also keeps ClickListener's non-null assertion from
            // failing.
            when (component.onClick) {
                null -> setOnClickListener(null)
                else -> setOnClickListener(ClickListener(component))
            }
        }
        AppMethodBeat.o(132079)
    }

    fun createTextView(root: View): TextView {
        AppMethodBeat.i(132072)
        var n = QDUITextView(root.context)
        AppMethodBeat.o(132072)
        return n
    }
}

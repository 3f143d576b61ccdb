/*
 * Renders a LabelWidget into a QDUITagView inflated from a layout resource. On each update it
 * resolves the widget's color and dimension values against the view's context, then applies
 * background colors, corner radius, text and text color to the view.
 */
package com.qd.ui.component.advance.experiment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.QDUITagView
import ui.res.LayoutResources

class TextLabelNode(widget: LabelWidget) : AndroidViewRenderNode<QDUITagView>(widget) {
    override fun update(widget: Widget) {
        super.update(widget)
        // Any other widget type throws here, while a missing view makes the update a no-op.
        val labelWidget = (widget as LabelWidget)
        getView()?.let { view ->
            view.roundButtonDrawable?.setBackgroundColors(labelWidget.backgroundColors.map {
                ValueUtils.resolveColor(it, view.context)
            }.toIntArray())
            view.roundButtonDrawable?.setCornerRadius(ValueUtils.resolveDimen(labelWidget.cornerRadius, view.context).toFloat())
            view.text = labelWidget.text
            view.setTextColor(ValueUtils.resolveColor(labelWidget.textColor, view.context))
        }
    }

    override fun onCreateView(parent: View): QDUITagView {
        // attachToRoot is false, so the caller adds the view; parent must be a ViewGroup or the
        // cast throws.
        return (LayoutInflater.from(parent.context).inflate(LayoutResources.item_comment_text_label, parent as ViewGroup, false) as QDUITagView)
    }
}

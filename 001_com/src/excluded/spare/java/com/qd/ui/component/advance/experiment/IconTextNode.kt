/*
 * Renders an IconText widget from an inflated layout, finding its synthetic views through the view
 * itself. update sets or clears the root click handler, then shows or hides the icon and the title
 * independently, so either can vanish while the other stays.
 */
package com.qd.ui.component.advance.experiment

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.qd.ui.component.R

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_comment_icon_text.*

class IconTextNode(widget: IconText) : AndroidViewRenderNode<View>(widget), LayoutContainer {
    override val containerView: View?
        get() = view

    override fun onCreateView(parent: View): View {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment_icon_text, parent as ViewGroup, false)

    }

    override fun update(widget: Widget) {
        super.update(widget)
        widget as IconText

        view?.apply {
            if(widget.onClick != null) {
                setOnClickListener {
                    widget.onClick?.invoke()
                }
            } else {
                setOnClickListener(null)
            }
        }

        imgIcon.run {
            if(widget.iconRes == 0) {
                isVisible = false
            } else {
                isVisible = true
                setImageResource(widget.iconRes)
            }
        }
        tvTitle.run {
            // Color and size are applied only for non-blank text; a blank title is hidden and
            // keeps whatever style it had before.
            if(widget.text.isBlank()) {
                isVisible = false
            } else {
                isVisible = true
                setTextColor(widget.textColor.toColor(context))
                // textSize is read as dip, so 14f becomes 14 dp scaled by screen density.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, widget.textSize)
                text = widget.text
            }
        }
    }
}

/*
 * Shows a text label with an optional icon: onCreateView inflates the text-icon layout, and update
 * sets the title text and chooses the icon source from an IconTextLabelComponent. A local drawable
 * id takes priority, then the label as an image source for YWImageLoader, and the icon is hidden
 * when neither is given.
 */
package com.dev.component.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.color.LayoutIds
import app.color.ViewIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class IconTextLabelNode(widget: IconTextLabelComponent) :
    AndroidViewRenderNode<View>(widget), LayoutContainer {
    /**
     * Returns the node's view for LayoutContainer, which stays null until onCreateView has run.
     */
    override val containerView: View?
        get() {
            AppMethodBeat.i(128577)
            val containerView = view
            AppMethodBeat.o(128577)
            return containerView
        }

    override fun onCreateView(parent: View): View {
        AppMethodBeat.i(128578)
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_comment_text_icon_label, parent as ViewGroup?, false)
        AppMethodBeat.o(128578)
        return inflate
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(128581)
        super.update(widget)
        widget as IconTextLabelComponent
        containerView!!.findViewById<TextView>(ViewIds.tvTitle).text = widget.text
        val iconView = containerView!!.findViewById<ImageView>(ViewIds.imgIcon)
        // Hidden only when both sources are absent; for example, id 0 with label "x" stays visible
        // and loads "x".
        iconView.visibility =
            if (widget.iconResourceId == 0 && widget.label.isBlank()) View.GONE else View.VISIBLE
        // A nonzero resource id wins, and the label is then ignored even if it is not blank.
        if (widget.iconResourceId != 0) {
            iconView.setImageResource(widget.iconResourceId)
        } else if (!widget.label.isBlank()) {
            YWImageLoader.loadImage(iconView, widget.label)
        }
        AppMethodBeat.o(128581)
    }
}

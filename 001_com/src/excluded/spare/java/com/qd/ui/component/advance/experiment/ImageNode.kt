/*
 * Shows an ImageWidget as a plain ImageView and sets its image resource and color filter on every
 * update.
 */
package com.qd.ui.component.advance.experiment

import android.view.View
import android.widget.ImageView

class ImageNode(widget: ImageWidget) : AndroidViewRenderNode<View>(widget) {
    override fun onCreateView(parent: View): View {
        return ImageView(parent.context)
    }

    override fun update(widget: Widget) {
        super.update(widget)
        val view = view as ImageView
        widget as ImageWidget
        view.setImageResource(widget.imageResource)
        // A null colorFilter clears any filter left by an earlier update, so a reused view keeps
        // no stale tint.
        widget.colorFilter
            ?.let {
                view.setColorFilter(it.toColor(view.context))
            }
            ?: view.clearColorFilter()
    }
}

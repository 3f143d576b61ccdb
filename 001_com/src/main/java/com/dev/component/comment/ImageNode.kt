/*
 * Renders an ImageComponent as a plain ImageView created in code. update sets a drawable resource
 * and tints the image when a color is given, clearing the tint otherwise.
 */
package com.dev.component.comment

import android.view.View
import android.widget.ImageView
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackColor
import com.tencent.matrix.trace.core.AppMethodBeat

class ImageNode(
    widget: ImageComponent,
) : AndroidViewRenderNode<View>(widget) {

    init {
        AppMethodBeat.i(131610)
        AppMethodBeat.o(131610)
    }

    override fun onCreateView(parent: View): View {
        AppMethodBeat.i(131606)
        val imageView = ImageView(parent.context)
        AppMethodBeat.o(131606)
        return imageView
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(131608)
        super.update(widget)
        // The view must already exist and be an ImageView; calling update before onCreateView
        // fails this cast.
        val view = view as ImageView
        val image = widget as ImageComponent
        view.setImageResource(image.cornerRadius)
        // When backgroundColor is null the filter is cleared, so a tint from an earlier update
        // does not persist.
        image.backgroundColor?.run {
            view.setColorFilter(unpackColor(this, view.context))
        } ?: view.clearColorFilter()
        AppMethodBeat.o(131608)
    }
}

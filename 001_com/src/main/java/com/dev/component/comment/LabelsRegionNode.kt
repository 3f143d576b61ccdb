/*
 * Renders a BlankComponent by inflating a labels-region layout whose root is used as a
 * QDUIFlowLayout. There is no update override, so only the base node's update logic applies to
 * this view.
 */
package com.dev.component.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.comment.res.LayoutIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.widget.QDUIFlowLayout
import com.tencent.matrix.trace.core.AppMethodBeat

class LabelsRegionNode(widget: BlankComponent) : AndroidViewRenderNode<View>(widget) {

    init {
        AppMethodBeat.i(126083)
        AppMethodBeat.o(126083)
    }

    override fun onCreateView(parent: View): QDUIFlowLayout {
        AppMethodBeat.i(126077)
        // attachToRoot is false, so the view comes back unattached; parent must be a ViewGroup or
        // the cast throws.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                LayoutIds.item_comment_labels_region,
                parent as ViewGroup,
                false
            )
        // The layout's root element has to be a QDUIFlowLayout, or this cast throws
        // ClassCastException.
        val layout: QDUIFlowLayout = view as QDUIFlowLayout
        AppMethodBeat.o(126077)
        return layout
    }
}

/*
 * Inflates the comment labels layout as a QDUIFlowLayout. The parent must be a ViewGroup, or the
 * cast throws. attachToRoot is false, so the parent's layout params apply but the view is not
 * added here.
 */
package com.qd.ui.component.advance.experiment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.QDUIFlowLayout
import generated.ui.component.res.LayoutResources

class LabelsRegionNode(widget: LabelsRegionWidget) : AndroidViewRenderNode<QDUIFlowLayout>(widget) {
    override fun onCreateView(parent: View): QDUIFlowLayout {
        return LayoutInflater.from(parent.context)
            .inflate(
                LayoutResources.item_comment_labels_region,
                parent as ViewGroup,
                false
            ) as QDUIFlowLayout
    }
}

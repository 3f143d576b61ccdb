/*
 * Inflates the comment operation-image layout and, on each update, loads the widget's image URL
 * into its imgOperation ImageView through YWImageLoader. containerView exposes the node's view to
 * LayoutContainer, so view lookups work only after onCreateView has produced that view.
 */
package com.qd.ui.component.advance.experiment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixlefen.component.imageloader.YWImageLoader
import generated.ui.component.res.IdResources
import generated.ui.component.res.LayoutResources
import kotlinx.android.extensions.LayoutContainer

class OperationImageNode(widget: OperationImageWidget) : AndroidViewRenderNode<View>(widget),
    LayoutContainer {
    override val containerView: View?
        get() = view

    override fun onCreateView(parent: View): View {
        return LayoutInflater.from(parent.context).inflate(
            LayoutResources.item_comment_operation_image, parent as ViewGroup, false
        )
    }

    override fun update(widget: Widget) {
        super.update(widget)
        widget as OperationImageWidget
        // The !! throws if update runs before a view has been created.
        val view = containerView!!
        val operationView = view.findViewById<ImageView>(IdResources.imgOperation)
        YWImageLoader.loadImage(operationView, widget.imageUrl)
    }
}

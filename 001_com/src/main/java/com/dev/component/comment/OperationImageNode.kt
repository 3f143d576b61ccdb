/*
 * Defines the render node that shows a single image inside a comment. onCreateView inflates the
 * item_comment_operation_image layout. update then loads the widget's imageUrl into the
 * imgOperation view. containerView hands back the node's current view, so the synthetic
 * imgOperation lookup resolves against that inflated layout.
 */
package com.dev.component.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.res.LayoutIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_comment_operation_image.*

class OperationImageNode(widget: OperationImageComponent) : AndroidViewRenderNode<View>(widget),
    LayoutContainer {

    init {
        AppMethodBeat.i(129986)
        AppMethodBeat.o(129986)
    }


    // Returns the node's view, so this stays null until onCreateView has produced one.
    override val containerView: View?
        get() {
            AppMethodBeat.i(129983)
            val currentView = view
            AppMethodBeat.o(129983)
            return currentView
        }

    // The parent must be a ViewGroup or the cast throws. attachToRoot is false, so the node
    // returns the child unattached.
    override fun onCreateView(parent: View): View {
        AppMethodBeat.i(129984)
        val inflate = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_comment_operation_image, parent as ViewGroup, false)
        AppMethodBeat.o(129984)
        return inflate
    }

    // Any widget that is not an OperationImageComponent fails the cast after super.update has
    // already run.
    override fun update(widget: Widget) {
        AppMethodBeat.i(129985)
        super.update(widget)
        YWImageLoader.loadImage(
            imgOperation,
            (widget as OperationImageComponent).imageUrl
        )
        AppMethodBeat.o(129985)
    }
}

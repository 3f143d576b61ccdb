/*
 * Renders an image grid widget into a QDUIImageGridView that is driven by one lazily built
 * adapter. onCreateView attaches that adapter to the new view. Each update copies the URLs,
 * drawables and click listener into the adapter and then notifies it, so the grid redraws from the
 * latest widget.
 */
package com.qd.ui.component.advance.experiment

import android.view.View
import com.qd.ui.component.widget.QDUIImageGridView

class ImageGridRenderNode(widget: Widget) : AndroidViewRenderNode<QDUIImageGridView>(widget) {
    private val adapter: ImageGridAdapter by lazy { ImageGridAdapter(listOf(), 0, 0) }
    override fun update(widget: Widget) {
        super.update(widget)
        val widget = widget as ImageGridWidget
        val view = view
        // Padding is applied only once a view exists, but the adapter below is updated even
        // without one.
        if (view != null) {
            view.setPadding(
                widget.horizontalPadding.toPx(view.context),
                widget.verticalPadding.toPx(view.context),
                widget.horizontalPadding.toPx(view.context),
                widget.verticalPadding.toPx(view.context)
            )
        }
        adapter.urls = widget.urls
        adapter.defaultDrawable = widget.defaultDrawable
        adapter.errorDrawable = widget.errorDrawable
        adapter.itemClickListener = widget.itemClickListener
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(parent: View): QDUIImageGridView {
        return QDUIImageGridView(parent.context).apply {
            setAdapter(this@ImageGridRenderNode.adapter)
        }
    }
}

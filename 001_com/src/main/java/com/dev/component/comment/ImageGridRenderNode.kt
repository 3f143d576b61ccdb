/*
 * Shows an ImageGridComponent as a QDUIImageGridView driven by a single ImageGridAdapter that the
 * node keeps for its whole life. onCreateView attaches that adapter to the new grid view. update
 * copies the component's fields into the view's padding and into the adapter, then calls
 * notifyDataSetChanged so the grid rebinds. Until the first update the adapter has an empty list,
 * so the grid shows no cells.
 */
package com.dev.component.comment

import android.view.View
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackDimension
import com.qd.ui.component.widget.QDUIImageGridView
import com.tencent.matrix.trace.core.AppMethodBeat

class ImageGridRenderNode(
    widget: Widget
) : AndroidViewRenderNode<View>(widget) {

    /**
     * Lazy, so it is built on first access from either onCreateView or update, and the same
     * instance serves every view this node creates.
     */
    private val adapter: ImageGridAdapter by lazy {
        AppMethodBeat.i(127202)
        val gridAdapter = ImageGridAdapter(emptyList(), 0, 0)
        AppMethodBeat.o(127202)
        gridAdapter
    }

    init {
        AppMethodBeat.i(132344)
        AppMethodBeat.o(132344)
    }

    override fun onCreateView(parent: View): QDUIImageGridView {
        AppMethodBeat.i(132339)
        val view = QDUIImageGridView(parent.context)
        view.adapter = adapter
        AppMethodBeat.o(132339)
        return view
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(132342)
        super.update(widget)
        // 转型
        val grid = widget as ImageGridComponent
        (view as QDUIImageGridView?)?.run {
            setPadding(
                grid.errorImage.unpackDimension(context),
                grid.placeholder.unpackDimension(context),
                grid.errorImage.unpackDimension(context),
                grid.placeholder.unpackDimension(context)
            )
        }
        // The urls setter does not notify the adapter by itself.
        adapter.urls = grid.imageUrls
        adapter.defaultDrawable = grid.spanCount
        adapter.errorDrawable = grid.gap
        adapter.itemClickListener = grid.onImageClick
        // Required: without it, the adapter changes above would not reach cells that are already
        // bound.
        adapter.notifyDataSetChanged()
        AppMethodBeat.o(132342)
    }
}

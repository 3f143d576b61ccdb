/*
 * Describes a laid-out group of child widgets and carries the settings that ColumnNode applies to
 * its LinearLayout: per-child weights, gravity, padding, gap and click handler. The width and
 * height specs feed sizeInfo.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.DimensionSpec
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.SizeInfo
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.pixels
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * weights are matched to children by index, and entries past the last child are ignored.
 */
class Column(
    children: List<Widget>,
    val weights: IntArray? = null,
    val gravity: Int = 0,
    val width: DimensionSpec = pixels(-2),
    val height: DimensionSpec = pixels(-2),
    val paddingTop: DimensionSpec = pixels(0),
    val paddingLeft: DimensionSpec = pixels(0),
    val paddingRight: DimensionSpec = pixels(0),
    val paddingBottom: DimensionSpec = pixels(0),
    val gap: DimensionSpec = pixels(0),
    val onClick: (() -> Unit)? = null
) : Widget(children) {

    override fun createRenderNode(): RenderElement {
        AppMethodBeat.i(129105)
        val columnNode = ColumnNode(this)
        AppMethodBeat.o(129105)
        return columnNode
    }

    /**
     * Built on first access from width and height; both are vals, so the cached value cannot go
     * stale.
     */
    override val sizeInfo: SizeInfo? by lazy {
        AppMethodBeat.i(131214)
        AppMethodBeat.i(131215)
        val sizeInfo = SizeInfo(width, height)
        AppMethodBeat.o(131215)
        AppMethodBeat.o(131214)
        sizeInfo
    }
}

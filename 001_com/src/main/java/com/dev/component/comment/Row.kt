/*
 * Declares a horizontal container widget that carries padding, gap, size and icon settings. It
 * creates a RowNode to render itself, and it reports its width and height through a lazily built
 * SizeInfo.
 */
package com.dev.component.comment

import androidx.annotation.DrawableRes
import com.qd.ui.component.advance.experiment.DimensionSpec
import com.qd.ui.component.advance.experiment.MatchDimension
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.SizeInfo
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.pixels
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * By default every padding and the gap are 0 pixels, width is pixels(-2), height is MatchDimension
 * and iconRes is 0.
 */
class Row(
    children: List<Widget>,
    val paddingLeft: DimensionSpec = pixels(0),
    val paddingTop: DimensionSpec = pixels(0),
    val paddingRight: DimensionSpec = pixels(0),
    val paddingBottom: DimensionSpec = pixels(0),
    val gap: DimensionSpec = pixels(0),
    val width: DimensionSpec = pixels(-2),
    val height: DimensionSpec = MatchDimension,
    @DrawableRes
    val iconRes: Int = 0
) : Widget(children) {

    init {
        AppMethodBeat.i(129508)
        AppMethodBeat.o(129508)
    }

    /**
     * Rendering is handed to a RowNode built from this widget.
     */
    override fun createRenderNode(): RenderElement {
        AppMethodBeat.i(129499)
        val rowNode = RowNode(this)
        AppMethodBeat.o(129499)
        return rowNode
    }

    /**
     * Built once, on first read, from width and height. The constructor values are vals, so the
     * cached SizeInfo stays in step with them.
     */
    override val sizeInfo: SizeInfo? by lazy {
        AppMethodBeat.i(130053)
        val sizeInfo = SizeInfo(width, height)
        AppMethodBeat.o(130053)
        sizeInfo
    }
}

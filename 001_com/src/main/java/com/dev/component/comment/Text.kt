/*
 * Declares an immutable text widget whose constructor carries every styling value, with defaults
 * of 16dp size, a gray surface color, no line limit, end ellipsis, normal style, wrap-content
 * size, no gravity, zero padding and no click handler. TextNode copies these fields onto its view
 * in update, and ClickListener invokes onClick.
 */
package com.dev.component.comment

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import app.color.ColorIds
import com.qd.ui.component.advance.experiment.ColorSpec
import com.qd.ui.component.advance.experiment.DimensionSpec
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.SizeInfo
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.colorResource
import com.qd.ui.component.advance.experiment.dp
import com.qd.ui.component.advance.experiment.pixels
import com.tencent.matrix.trace.core.AppMethodBeat

class Text(
    val text: CharSequence,
    val textSize: DimensionSpec = 16.dp,
    val textColor: ColorSpec = colorResource(ColorIds.surface_gray_900),
    val maxLines: Int = Int.MAX_VALUE,
    val ellipse: TextUtils.TruncateAt = TextUtils.TruncateAt.END,
    val textStyle: Int = Typeface.NORMAL,
    val width: DimensionSpec = ViewGroup.LayoutParams.WRAP_CONTENT.pixels,
    val height: DimensionSpec = ViewGroup.LayoutParams.WRAP_CONTENT.pixels,
    val gravity: Int = Gravity.NO_GRAVITY,
    val paddingTop: DimensionSpec = 0.pixels,
    val paddingLeft: DimensionSpec = 0.pixels,
    val paddingRight: DimensionSpec = 0.pixels,
    val paddingBottom: DimensionSpec = 0.pixels,
    val onClick: (() -> Unit)? = null
) : Widget(emptyList()) {
    /**
     * This is built once, on first access, from width and height. Both are vals, so the cached
     * value cannot go stale.
     */
    override val sizeInfo: SizeInfo? by lazy {
        SizeInfo(width, height)
    }

    /**
     * Each call makes a new TextNode bound to this widget.
     */
    override fun createRenderNode(): RenderElement {
        AppMethodBeat.i(131332)
        val node = TextNode(this)
        AppMethodBeat.o(131332)
        return node
    }
}

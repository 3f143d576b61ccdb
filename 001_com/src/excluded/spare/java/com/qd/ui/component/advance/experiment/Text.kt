/*
 * Describes a text element as immutable data: content, styling, size, padding, gravity and an
 * optional click callback, each with a default. createRenderNode hands the whole object to a
 * TextNode, which reads these fields whenever it updates its view.
 */
package com.qd.ui.component.advance.experiment

import android.graphics.Typeface
import android.text.TextUtils
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import ui.res.ColorResources

class Text(
    val text: CharSequence,
    val textSize: DimenValue = ValueUtils.scaledDimen(16),
    val textColor: ColorValue = ValueUtils.colorRes(ColorResources.surface_gray_900),
    val maxLines: Int = Int.MAX_VALUE,
    val ellipse: TextUtils.TruncateAt = TextUtils.TruncateAt.END,
    val fontStyle: Int = Typeface.NORMAL,

    val width: DimenValue = ValueUtils.rawDimen(WRAP_CONTENT),
    val height: DimenValue = ValueUtils.rawDimen(WRAP_CONTENT),
    val gravity: Int = 0,
    val paddingTop: DimenValue = ValueUtils.rawDimen(0),
    val paddingLeft: DimenValue = ValueUtils.rawDimen(0),
    val paddingRight: DimenValue = ValueUtils.rawDimen(0),
    val paddingBottom: DimenValue = ValueUtils.rawDimen(0),

    val onClick: (() -> Unit)? = null
) : Widget(emptyList()) {
    /**
     * Built on first access from width and height only; since both are vals, the cached value
     * cannot go stale.
     */
    private val sizeInfoLazy = lazy {
        SizeInfo(width, height)
    }
    override val sizeInfo: SizeInfo?
        get() = sizeInfoLazy.value

    override fun createRenderNode(): RenderElement {
        return TextNode(this)
    }
}

/*
 * Describes a container widget: it stores children and layout settings, createRenderNode hands it
 * to ColumnNode, and getSizeInfo reports width and height, which default to wrap-content.
 */
package com.qd.ui.component.advance.experiment

import android.view.ViewGroup

class Column(
    children: List<Widget>,
    val weights: IntArray? = null,
    val gravity: Int = 0,
    val width: DimenValue = dimen(ViewGroup.LayoutParams.WRAP_CONTENT),
    val height: DimenValue = dimen(ViewGroup.LayoutParams.WRAP_CONTENT),
    val paddingTop: DimenValue = dimen(0),
    val paddingLeft: DimenValue = dimen(0),
    val paddingRight: DimenValue = dimen(0),
    val paddingBottom: DimenValue = dimen(0),
    val gap: DimenValue = dimen(0),
    val onClick: (() -> Unit)? = null,
): Widget(children) {

    override fun createRenderNode(): RenderElement {
        return ColumnNode(this)
    }

    /**
     * Built on first request and then reused, since width and height are read-only.
     */
    private val sizeInfoLazy = lazy {
        SizeInfo(width, height)
    }

    override fun getSizeInfo(): SizeInfo? {
        return sizeInfoLazy.value
    }
}

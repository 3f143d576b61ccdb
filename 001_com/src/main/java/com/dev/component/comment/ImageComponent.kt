/*
 * Holds an image, a placeholder, a corner radius and an optional background color for an image
 * item. createRenderNode builds an ImageNode from this object.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.ColorSpec
import com.qd.ui.component.advance.experiment.DimensionSpec
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.SizeInfo
import com.qd.ui.component.advance.experiment.Widget

class ImageComponent : Widget() {

    lateinit var image: DimensionSpec

    lateinit var placeholder: DimensionSpec

    var cornerRadius: Int = 0

    var backgroundColor: ColorSpec? = null

    /**
     * The lazy runs ImageSizeInfo on the first sizeInfo read and returns that same result on every
     * later read.
     */
    private var sizeInfoLazy: Lazy<SizeInfo?>? = lazy(ImageSizeInfo(this))

    override val sizeInfo: SizeInfo? get() = sizeInfoLazy!!.value

    override fun createRenderNode(): RenderElement = ImageNode(this)
}

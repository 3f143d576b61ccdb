/*
 * Configures a grid of images from a URL list, with placeholder and error images, a span count and
 * gap, and an optional callback that receives the clicked view and its URL.
 */
package com.dev.component.comment

import android.view.View
import com.qd.ui.component.advance.experiment.DimensionSpec
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget

class ImageGridComponent : Widget(){

    lateinit var imageUrls:List<String>

    lateinit var placeholder: DimensionSpec

    lateinit var errorImage: DimensionSpec

    var onImageClick:((view:View,Url:CharSequence)->Unit)? = null

    var spanCount:Int = 0

    var gap:Int = 0

    override fun createRenderNode(): RenderElement  = ImageGridRenderNode(this)
}

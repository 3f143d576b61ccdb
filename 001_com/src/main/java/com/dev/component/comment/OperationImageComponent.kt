/*
 * Holds a single image URL, which must be set before it is read, for an OperationImageNode.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget

class OperationImageComponent :Widget(){

    lateinit var imageUrl:String

    override fun createRenderNode(): RenderElement  = OperationImageNode(this)
}

/*
 * Carries text, an icon id and a label; text and label are lateinit and must be set before they
 * are read.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget

class IconTextLabelComponent : Widget(){
    lateinit var text:CharSequence

    var iconResourceId:Int = 0

    lateinit var label:String

    override fun createRenderNode(): RenderElement  = IconTextLabelNode(this)
}

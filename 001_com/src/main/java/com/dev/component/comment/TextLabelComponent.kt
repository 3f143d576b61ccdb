/*
 * Holds text, an icon, a single text color and an array of text colors, all lateinit, for a
 * TextLabelNode built from this object.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.ColorSpec
import com.qd.ui.component.advance.experiment.DimensionSpec
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget

class TextLabelComponent : Widget(){

    lateinit var text:String

    lateinit var icon:DimensionSpec

    lateinit var textColor:ColorSpec

    lateinit var textColors:Array<ColorSpec>

    override fun createRenderNode(): RenderElement  = TextLabelNode(this)
}

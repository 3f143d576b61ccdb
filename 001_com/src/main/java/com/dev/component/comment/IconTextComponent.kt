/*
 * Holds the fixed settings of an icon-and-text item, set only through constructor defaults: empty
 * title, icon id 0, 12f text size and a gray color, plus an optional click callback.
 * createRenderNode hands this object to a new IconTextNode.
 */
package com.dev.component.comment

import androidx.annotation.DrawableRes
import app.color.ColorIds
import com.qd.ui.component.advance.experiment.ColorSpec
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.colorResource

class IconTextComponent(
    val title: CharSequence = "",
    @DrawableRes
    val iconResourceId: Int = 0,
    val textSize: Float = 12f,
    val textColor: ColorSpec = colorResource(ColorIds.surface_gray_500),
    val onClick: (() -> Unit)? = null
): Widget(emptyList()){

    override fun createRenderNode(): RenderElement  = IconTextNode(this)
}

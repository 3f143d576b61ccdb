/*
 * Left-side config for the tall row style, reporting type 2 and position LEFT. It carries an icon,
 * avatar, tag, title, subtitle and keyword, with colors taken from ResourceHub when the object is
 * built.
 */
package com.dev.component.listitem

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.resources.ColorResources
import app.resources.ResourceHub

class HighLineConfig : ListItemConfig {

    /**
     * This value goes to ViewFactory.createView together with position when the row builds the
     * left view for this config.
     */
    override val type: Int
        get() = 2

    override val position: QDUIListItemViewPositionType
        get() = QDUIListItemViewPositionType.LEFT

    @DrawableRes
    var leftIcon: Int = 0
    var headImageConfig: HeadImageConfig? = null
        private set
    var tagConfig: TagConfig? = null
        private set

    var titleText: String? = ""

    @ColorInt
    var titleColor = ResourceHub.getColorValue(ColorResources.surface_gray_900)

    var subTitleText: String? = ""

    @ColorInt
    var subTitleColor = ResourceHub.getColorValue(ColorResources.surface_gray_500)

    var keywordText: String? = ""
        private set

    @ColorInt
    var keywordColor = ResourceHub.getColorValue(ColorResources.primary_red_500)
        private set

    @DrawableRes
    var rightIcon: Int = 0
        private set

}

/*
 * Holds the data for the middle-style left list item: an icon, a sub icon, a head image, a styled
 * title, and a subtitle block with a visibility flag and a tag list.
 */
package com.dev.component.listitem

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.resources.ColorResources
import app.resources.ResourceHub

/**
 * @description 左中样式数据
 */
class LeftMiddleStyleConfig : ListItemConfig {

        override val position: QDUIListItemViewPositionType get() =
                QDUIListItemViewPositionType.LEFT

        /**
         * Type 1 is the style number that makes ConfigFactory return this class for a LEFT
         * position.
         */
        override val type: Int
                get() = 1

        @DrawableRes
        val iconResId: Int = 0

        @DrawableRes
        var subIconRes: Int=0

        // 头像
        val action: HeadImageConfig? = null

        // 标题
        var title: String? = ""
        @ColorInt
        var titleColor = ResourceHub.getColorValue(ColorResources.surface_gray_900)
        var titleSize = ResourceHub.getScaledSize(16)

        // 副标题
        val isVisible: Boolean = true
        /**
         * Each instance creates its own empty list. The reference is read-only, but its contents
         * can still be changed.
         */
        val tags: ArrayList<TagConfig> = ArrayList()
        val subtitle: String? = ""
}

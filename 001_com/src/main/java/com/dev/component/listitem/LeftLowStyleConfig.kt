/*
 * Holds the data a low-style left list item shows: an icon, a book id for the cover, a head image,
 * a tag, and a title with an optional colored prefix. QDUIListItemLeftLowView reads it when
 * binding.
 */
package com.dev.component.listitem

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.resources.ColorResources
import app.resources.ResourceHub

/**
 * @description 左下样式数据
 */
class LeftLowStyleConfig : ListItemConfig {

    override val position: QDUIListItemViewPositionType get() = QDUIListItemViewPositionType.LEFT

    /**
     * Type 0 matches the style that the low view passes to ConfigFactory, and ConfigFactory falls
     * through to this class for any unmatched LEFT style.
     */
    override val type: Int
        get() = 0

    @DrawableRes
    var iconResId: Int = 0

    // bookId
    val bookId: Long = 0

    // 头像
    val action: HeadImageConfig? = null
    // tag
    var tagConfig: TagConfig? = null
    // 标题
    var title: String? = ""
    // 标题颜色
    @ColorInt
    var titleColor = ResourceHub.getColorValue(ColorResources.surface_gray_900)
    // 标题字号
    var titleSize = ResourceHub.getScaledSize(16)

    // 前缀标题
    var prefix: String? = ""
    // 前缀标题颜色
    @ColorInt
    var prefixColor = ResourceHub.getColorValue(ColorResources.primary_red_500)

}

/*
 * Holds the data for a right-side list item: a checked flag, on and off icons, a title and
 * subtitle with their colors, size fields, a switch status and a value text. Many fields are vals,
 * so they keep their initial values for the life of the object.
 */
package com.dev.component.listitem

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.resources.ColorResources
import app.resources.ResourceHub
import com.qd.ui.component.widget.listitem.SwitchStatus

/**
* @description 右侧样式数据
*/
class RightStyleConfig : ListItemConfig {

        /**
         * ConfigFactory returns this class for every position other than LEFT, and ViewFactory
         * tests RIGHT first when it picks the view.
         */
        override val position: QDUIListItemViewPositionType get() = QDUIListItemViewPositionType.RIGHT

        override val type: Int
                get() = 1

        // 是否默认选中
        var isChecked = false

        @DrawableRes
        val onIconRes: Int = 0

        @DrawableRes
        val offIconRes: Int = 0

        // 标题
        var title: String? = ""
        /**
         * Colors are resolved through ResourceHub once for each instance, when the object is
         * constructed, and this val cannot be changed afterwards.
         */
        @ColorInt
        val titleColor = ResourceHub.getColorValue(ColorResources.surface_gray_900)

        // 右侧第二行描述
        var subtitle: String? = ""
        @ColorInt
        val subtitleColor = ResourceHub.getColorValue(ColorResources.surface_gray_500)

        // 标题
        val titleSize = -1

        // 右侧第二行描述
        val subtitleSize = -1

        // 标注
        val badgeSize = -1

        // 开关状态
        val status = SwitchStatus.GONE
        // 开关初始状态
        val initialStatus = status

        val valueText: String? = ""

        @ColorInt
        val valueColor = ResourceHub.getColorValue(ColorResources.primary_red_500)

}

/*
 * Builds the default config object for a list item from a style number and a position; the left
 * views call it in their init blocks to set rootConfig before any binding.
 */
package com.dev.component.listitem

/**
 * @description 配置对象工厂
 */
object ConfigFactory {

        /**
         * 创建配置对象
         */
        fun createConfig(
                style: Int,
                position: QDUIListItemViewPositionType
        ): ListItemConfig {
                // Style only matters for LEFT: (2, LEFT) gives HighLineConfig, (2, RIGHT) gives
                // RightStyleConfig, and (0, LEFT) or (5, LEFT) gives LeftLowStyleConfig.
                return when (position) {
                        QDUIListItemViewPositionType.LEFT -> when (style) {
                                1 -> LeftMiddleStyleConfig()
                                2 -> HighLineConfig()
                                else -> LeftLowStyleConfig()
                        }
                        else -> RightStyleConfig()
                }
        }
}

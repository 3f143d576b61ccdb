/*
 * Creates the list item view binder for a style number and a position, using the same style
 * numbers as ConfigFactory.
 */
package com.dev.component.listitem

import android.content.Context
import com.dev.component.listitem.left.QDUIListItemLeftHighView
import com.dev.component.listitem.left.QDUIListItemLeftLowView
import com.dev.component.listitem.left.QDUIListItemLeftMiddleView
import com.dev.component.listitem.right.QDUIListItemRightView

/**
 * @description 标题样式工厂
 */
object ViewFactory {
    fun createView(
            context: Context,
            style: Int,
            position: QDUIListItemViewPositionType
    ): ListItemViewBinder {
        // RIGHT is tested first and ignores style. Every other position picks a left view by
        // style: 1 gives middle, 2 gives high, and anything else gives low. ConfigFactory tests
        // LEFT first instead.
        return when (position) {
            QDUIListItemViewPositionType.RIGHT -> QDUIListItemRightView(context)
            else -> when (style) {
                1 -> QDUIListItemLeftMiddleView(context)
                2 -> QDUIListItemLeftHighView(context)
                else -> QDUIListItemLeftLowView(context)
            }
        }
    }

}

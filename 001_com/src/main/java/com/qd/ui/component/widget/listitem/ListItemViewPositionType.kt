/*
 * Side on which an element sits within a list item view.
 */
package com.qd.ui.component.widget.listitem

enum class ListItemViewPositionType {
    /** 左边位 */
    LEFT,
    /** 右边位 */
    RIGHT
}

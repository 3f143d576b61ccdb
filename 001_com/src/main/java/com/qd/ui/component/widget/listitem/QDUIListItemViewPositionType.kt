/*
 * Tells which side of a list item a style config and its view occupy.
 */
package com.qd.ui.component.widget.listitem

enum class QDUIListItemViewPositionType {

    /**
     * 左侧
     */
    LEFT,

    /**
     * 右侧
     */
    RIGHT
}

package com.qd.ui.component.widget.listitem

/**
 * 列表项样式类型
 */
enum class ListItemViewStyleType(val intValue: Int) {
    /**
     * 低,单行 46dp
     */
    LOW_SINGLE_LINE_46(0),

    /**
     * 中等,双行 56dp
     */
    NORMAL_TWO_LINE_56(1),

    /**
     * 中等,双行 72dp
     */
    NORMAL_TWO_LINE_72(2),

    /**
     * 高,双行 88dp
     */
    HIGH_TWO_LINE_88(3)
}

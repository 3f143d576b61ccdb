package com.qd.ui.component.widget.listitem

/**
 * 指示当前开关状态
 */
enum class SwitchStatus {
    /**
     * 未指示
     */
    GONE,
    /**
     * 开启
     */
    ON,
    /**
     * 关闭
     */
    OFF
}

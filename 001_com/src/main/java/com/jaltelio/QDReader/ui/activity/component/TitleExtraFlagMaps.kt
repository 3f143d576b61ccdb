package com.jaltelio.QDReader.ui.activity.component

/**
 * Names of the title bar's flag bits in QDUIComponentTitleDetailActivity, bit by bit as
 * updateTitleBarLeft/updateTitleBarRight apply them; generateOptionsFromData joins the names of
 * an option's set bits with '+'.
 */
object TitleExtraFlagMaps {

    /** Left side: 1 title, 2 description, 4 labels, 8 icon. */
    @JvmStatic
    fun getLeftExtraMap(): Map<Int, String> = mapOf(1 to "标题", 2 to "描述", 4 to "标签", 8 to "图标")

    /** Right side: 1 description, 2 button dot, 4 message dot, 8 icon, 16 action text. */
    @JvmStatic
    fun getRightExtraMap(): Map<Int, String> = mapOf(1 to "描述", 2 to "按钮红点", 4 to "消息红点", 8 to "图标", 16 to "操作")
}

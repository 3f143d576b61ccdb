package com.jaltelio.QDReader.repository.entity

/**
 * 表示可用的 "连更卡"
 *
 * @param Icon 图表地址
 * @param Tip 提示信息
 * @param CanUseChapterCard 0: 表示本书当前不能使用“连更卡”解锁，1：表示可以使用"连更卡"解锁
 */
@Suppress("EnumEntryName")
data class ChapterCard(
    var Icon: String = "",
    var Tip: String = "",
    var ABRule: Int = 0,
    var CanUseChapterCard: Int = 0,
    var TotalAmount: Int = 0,
    var Detail: List<ChapterCardDetail> = mutableListOf()
) {

    /**
     * 表示 "本书当前是否允许使用“连更卡”"
     */
    fun canUseChapterCard(): Boolean {
        // Only exactly 1 allows the card; 0 or any other value means not allowed.
        return CanUseChapterCard == 1
    }

    /**
     * Type B only when ABRule is 1.
     */
    fun isChapterCardTypeB(): Boolean {
        return ABRule == 1
    }
}

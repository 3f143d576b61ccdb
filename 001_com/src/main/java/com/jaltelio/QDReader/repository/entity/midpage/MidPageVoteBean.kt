package com.jaltelio.QDReader.repository.entity.midpage

/**
 * Read-only vote snapshot; flags such as HasVote are stored as Int, not Boolean.
 */
data class MidPageVoteBean(
    val Desc: String,    //投票描述
    val EndTime: Long,    //投票结束时间
    val HasVote: Int,    //是否已投票
    val Id: Long,    //投票id
    val Options: List<Option>, //投票选项列表
    val StartTime: Long,  //投票开始时间
    val Title: String,   //投票标题
    val TotalVoteNum: Int,    //总投票数
    val VoteSetCorrect: Int   //投票集合中正确选项是否完全选中
)

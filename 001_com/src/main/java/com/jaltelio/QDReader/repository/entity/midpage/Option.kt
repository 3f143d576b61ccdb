package com.jaltelio.QDReader.repository.entity.midpage

/**
 * One vote choice; data class equality compares every field, including VoteNum.
 */
data class Option(
    val Correct: Int,  //该选项是否为正确选项
    val HasVote: Int, //是否已投票该选项
    val OptionId: Long, //投票选项id
    val Text: String,   //选项描述文字
    val VoteId: Long,    //投票id
    val VoteNum: Int   //该选项投票数
)

package com.jaltelio.QDReader.repository.entity.midpage

import com.google.gson.annotations.SerializedName

/**
 * One vote choice; data class equality compares every field, including voteNum. The serialized
 * keys stay upper case (Correct, HasVote, ...).
 */
data class Option(
    @SerializedName("Correct") val correct: Int,  //该选项是否为正确选项
    @SerializedName("HasVote") val hasVote: Int, //是否已投票该选项
    @SerializedName("OptionId") val optionId: Long, //投票选项id
    @SerializedName("Text") val text: String,   //选项描述文字
    @SerializedName("VoteId") val voteId: Long,    //投票id
    @SerializedName("VoteNum") val voteNum: Int   //该选项投票数
)

package com.jaltelio.QDReader.repository.entity.midpage

import com.google.gson.annotations.SerializedName

/**
 * Read-only vote snapshot; flags such as hasVote are stored as Int, not Boolean. The serialized
 * keys stay upper case (Desc, EndTime, ...).
 */
data class MidPageVoteBean(
    @SerializedName("Desc") val desc: String,    //投票描述
    @SerializedName("EndTime") val endTime: Long,    //投票结束时间
    @SerializedName("HasVote") val hasVote: Int,    //是否已投票
    @SerializedName("Id") val id: Long,    //投票id
    @SerializedName("Options") val options: List<Option>, //投票选项列表
    @SerializedName("StartTime") val startTime: Long,  //投票开始时间
    @SerializedName("Title") val title: String,   //投票标题
    @SerializedName("TotalVoteNum") val totalVoteNum: Int,    //总投票数
    @SerializedName("VoteSetCorrect") val voteSetCorrect: Int   //投票集合中正确选项是否完全选中
)

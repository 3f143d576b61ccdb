/*
 * Holds one book's recommendation-ticket state as parsed from JSON: ticket counts per channel,
 * book and author details, rank, vote log entries, the daily vote cap with its message and type,
 * and help and action links. Gson matches each JSON key to a property through @SerializedName, so
 * a property can be renamed freely, but changing an annotation string stops that key from being
 * read.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can call. Keys
 * missing from the JSON then keep these values: hasVoteCountLimit and canBookVote read as 1, other
 * numbers as 0, and the strings and voteLogs as null.
 */
data class RecommendTicketData(
    @SerializedName("Enable")
    val enable: Int = 0,
    @SerializedName("ticketAvailable")             val allTickethas: Int = 0,     //智能推票每天总共可点击的推票次数
    @SerializedName("ticketAvailableMain")         val ticketAvailableMain: Int = 0,    //主站解锁阅读, 普通推荐票 / 打赏
    @SerializedName("ticketAvallableWX")           val ticketAvallableWX: Int = 0,      //微信端解锁阅读, 普通推荐票
    @SerializedName("ticketAvallableMM")           val ticketAvallableMM: Int = 0,      //咪咕端解锁阅读, 普通推荐票
    @SerializedName("BookName")
    val bookName: String? = null,
    @SerializedName("AuthorId")                    val authorId: Long = 0L,
    @SerializedName("Author")                      val author: String? = null,
    @SerializedName("BookType")
    val bookType: Int = 0,
    //推荐票排名
    @SerializedName("Rank")                        val rank: Int = 0,
    //客户端请求时间
    @SerializedName("Time")                        val time: String? = null,
    @SerializedName("Msg")                         val msg: String? = null,
    @SerializedName("VoteLogList")                 val voteLogs: List<VoteLogItem>? = null,
    @SerializedName("MaxVoteCommendNum")           val maxVoteNum: Int = 0,//今日用户送给当前书总推荐票数
    @SerializedName("MaxVoteCommendNumMsg")        val maxVoteNumMsg: String? = null,
    @SerializedName("MaxVoteCommendNumType")       val maxVoteNumType: Int = 0,//是否为刷的小号
    @SerializedName("HelpUrl") val helpUrl: String? = null,
    @SerializedName("ActionUrl") val actionUrl: String? = null,
    @SerializedName("ActionText") val actionText: String? = null,
    /**
     * 是否有书籍投票次数限制, true 有限制
     */
    @SerializedName("HasVoteCountLimit") val hasVoteCountLimit: Int = 1,
    //本书是否可以投票, 0不算,1算
    @SerializedName("CanBookVote") val canBookVote: Int = 1,
)

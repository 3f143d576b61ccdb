/*
 * Holds one book's month-ticket voting state as Gson reads it from a response. It covers rank,
 * ticket counts, the user's remaining votes and the reasons voting is blocked, plus nested tip,
 * task, video, top-user and double-ticket objects. The class has no behaviour of its own; each
 * field maps one JSON key named in its SerializedName annotation.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * Gson uses when present. A key missing from the JSON therefore keeps its default. For example,
 * enable, canBookVote and hasVoteCountLimit stay 1 (allowed), monthTicketLess and
 * bookMonthVoteMaxCount stay -1, and authorMessageList stays an empty list. maxVoteNumType has no
 * SerializedName, so Gson matches it by the key maxVoteNumType itself and leaves it at 2
 * otherwise.
 */
data class MonthTicketData(
        @SerializedName("BookName")
        val bookName: String? = null, //书名
        @SerializedName("AuthorId")
        val authorId: Long = 0,
        @SerializedName("AuthorName")
        val authorName: String? = null,
        /**
         * 作者标签
         */
        @SerializedName("AuthorIcon")
        val userTag: String? = null,
        @SerializedName("CanVote")
        val enable: Int = 1,//是否能投月票
        /**
         * 书籍月票排名
         */
        @SerializedName("MonthTicketRank")
        val topNum: Int = 0,//月票排名
        @SerializedName("MonthTicketCount")
        val bookTicketCount: Int = 0,//月票总数
        @SerializedName("UserMonthCount")
        val userMonthCount: Int = 0,//总投票数
        @SerializedName("MonthTicketTip")
        val monthTicketTip: MonthTicketTip? = null,// 增加月票提示
        @SerializedName("CurrentMonthTicketCount")
        val currentMonthTicketCount: Long = 0,// 目前增加的月票
        @SerializedName("ExpectTips")
        val authorMessageList: List<String> = ArrayList(),
        @SerializedName("UserAvailableCount")
        val maxVoteNum: Int = 0, //候选值
        val maxVoteNumType: Int = 2,//类型
        @SerializedName("MaxVoteMonthNumMsg")
        val maxVoteNumMsg: String? = null,//描述
        @SerializedName("HeadImage")
        val authorIcon: String? = null,// 默认头像
        @SerializedName("MonthTicketLess")
        val monthTicketLess: Int = -1,// 距离上一名差的月票数
        @SerializedName("CannotCode")
        val unenableCode: Int = 1, //未满足条件码码
        @SerializedName("CannotMessage")
        val unenableMessage: String? = null,     //未满足条件提示文字
        @SerializedName("CannotActionText")
        val unenableBtnText: String? = null, //未满足条件按钮文字
        @SerializedName("CannotActionUrl")
        val unenableActionUrl: String? = null,    //未满足条件Url
        @SerializedName("MonthMaxVoteCount")
        val bookMonthVoteMaxCount: Int = -1,    //月票最大票数
        @SerializedName("FirstRankTip")
        val bookFirstRankTip: String? = null,  //第一名提示
        @SerializedName("VideoInfo")
        val videoInfo: TicketVideoBean? = null,
        @SerializedName("MonthTicketTask")
        val monthTicketTask: MonthTask? = null,//限时月票活动
        @SerializedName("HelpUrl")
        val helpUrl: String? = null,//帮助页地址
        @SerializedName("ActionUrl")
        val actionUrl: String? = null,//弹窗按钮跳转地址
        @SerializedName("ActionText")
        val actionText: String? = null,//弹窗按钮文案
        @SerializedName("HasVoteCountLimit")
        val hasVoteCountLimit: Int = 1,//非 0 是能多投月票用户
        @SerializedName("CanBookVote")
        val canBookVote: Int = 1,//是否可以投票本书 0 不能，其他就能投
        @SerializedName("MonthTopUsers")
        val monthTopUsers: MonthTopUsers? = null,//月票榜用户信息
        @SerializedName("IsDoubleTicket")
        val isDoubleTicket: Int = 0,//当前是否获得月票双倍机会，1表示有
        @SerializedName("DoubleTicketInfo")
        val doubleTicketInfo: DoubleTicketInfo? = null,//月票双倍帮助页活动相关参与信息


        )

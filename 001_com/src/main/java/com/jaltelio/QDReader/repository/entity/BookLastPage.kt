/*
 * Carries the data shown on a book's last page, filled by Gson from a JSON object whose
 * capitalized keys are bound to properties through @SerializedName. Nested objects such as Memory,
 * RoleInfo and TryReadInfo are nullable and stay null when absent, while the lists start empty.
 * Computed getters in the class body turn the raw flag fields into booleans without storing
 * anything extra.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can use it, which lets keys missing from the JSON keep these defaults, such as 0 for ids and an
 * empty string for text fields. Counts and ranks like RcmTicketCount and MonthTicketRank are held
 * as strings, so any arithmetic on them needs parsing first.
 */
data class BookLastPage(
    @SerializedName(value = "BookId")
    var bookId: Long = 0,

    @SerializedName(value = "BookName")
    var bookName: String = "",

    @SerializedName(value = "Cbid")
    var cbid: Long = 0,

    @SerializedName(value = "AuthorId")
    var authorId: Long = 0,


    @SerializedName(value = "AuthorName")
    var authorName: String = "",

    @SerializedName(value = "BookCategoryId")
    var bookCategoryId: Long=0,


    @SerializedName(value = "BookChannelType")
    var bookChannelType: Int= 0,


    @SerializedName(value = "IsPublish")
    var isPublish:Int = 0,


    @SerializedName(value = "BookStatus")
    var bookStatus: String = "",


    @SerializedName(value = "IsAutoRemind")
    var isAutoRemind: String = "",


    @SerializedName(value = "AutoRemindTip")
    var autoRemindTip: String = "",


    @SerializedName(value = "ReadTime")
    var readTime:String="",

    @SerializedName(value = "Memory")
    var memory: Memory?=null,


    @SerializedName(value = "RcmTicketCount")
    var rcmTicketCount: String = "",


    @SerializedName(value = "RcmRank")
    val rcmRank:String="",


    @SerializedName(value = "MonthTicketCount")
    var monthTicketCount:String="",


    @SerializedName(value = "MonthTicketRank")
    var monthTicketRank:String="",


    @SerializedName(value = "ViewType")
    var viewType: String = "",


    @SerializedName(value = "EnableVoteMonth")
    var enableVoteMonth:String="",


    @SerializedName(value = "MonthTicketTip")
    var monthTicketTip: MonthTicketTip?=null,


    @SerializedName(value = "DonateCount")
    var donateCount:  String = "",


    @SerializedName(value = "EnableDonate")
    var enableDonate: String =  "",

    @SerializedName(value = "FansList")
    var fansList: List<FansItem> = mutableListOf(),


    @SerializedName(value = "TotalFansCount")
    var totalFansCount:Long=0,


    @SerializedName(value = "RoleInfo")
    var roleInfo: RoleInfo?=null,


    @SerializedName(value = "BookCircleInfo")
    var bookCircleInfo: BookCircleInfo?=null,


    @SerializedName(value = "AlsoReadList")
    var alsoReadList: MutableList<RecBookItem>?= mutableListOf(),


    @SerializedName(value = "RecommendList")
    var recommendList: MutableList<RecBookItem>?= mutableListOf(),


    @SerializedName(value = "RelatedBookListCount")
    var relatedBookListCount: String = "",


    @SerializedName(value = "RelatedBookList")
    var relatedBookList: MutableList<RelatedBookList>?= mutableListOf(),

    @SerializedName(value = "TryReadInfo")
    var tryReadInfo: TryReadInfo?=null,

    @SerializedName(value = "SourceBookId")
    var sourceBookId:Long=0,


    @SerializedName(value = "BookPartInfo")
    var bookPartInfo:BookPartInfo?=null,

    @SerializedName(value = "IsDoubleTicket")
    var isDoubleTicket:Int=0
){
    // "1" means auto remind is switched on
    val isAutoRemindOn :Boolean
        get() = isAutoRemind=="1"
    // Publication is an integer flag, unlike the string flag behind isAutoRemindOn. Only a value
    // of exactly 1 counts, so the default 0 or any other number, such as 2, yields false.
    val isPublished :Boolean
        get() = isPublish==1
    // a series book points to a different source book
    val isSeriesBook :Boolean
        get() = sourceBookId > 0 && bookId != sourceBookId
}

/*
 * Holds one idea topic shown on the mark detail page, filled from JSON through the SerializedName
 * keys; its quoted text runs from BeginParagraphId at BeginIndexInParagraph to endParagraphId at
 * endIndexInParagraph.
 */
package com.jaltelio.QDReader.repository.entity.mark

import com.google.gson.annotations.SerializedName

/**
 * isShowing has no SerializedName, so Gson reads and writes it under its own field name,
 * isShowing.
 */
data class MarkDetailTopic (
        var isShowing: Boolean,//是否在详情页显示
        @SerializedName("Id")
        var markId: Long, // 想法话题id
        @SerializedName("BeginParagraphId")
        var BeginParagraphId: Long, // 想法起始段落id
        @SerializedName("BeginIndexInParagraph")
        var BeginIndexInParagraph: Int, // 想法起始段落内位置
        @SerializedName("EndIndexInParagraph")
        var endIndexInParagraph: Int, // 想法结束段落内位置
        @SerializedName("EndParagraphId")
        var endParagraphId: Long, // 想法结束段落id
        @SerializedName("ChapterId")
        var chapterId: Long,
        @SerializedName("ChapterName")
        var chapterName: String,
        @SerializedName("RefferContent")
        var refContent: String, // 段落引用内容
        @SerializedName("CreateTime")
        var createTime: Long,
        @SerializedName("Cbid")
        var cbid: Long = 0,
        @SerializedName("AuthorName")
        var authorName: String = ""
)

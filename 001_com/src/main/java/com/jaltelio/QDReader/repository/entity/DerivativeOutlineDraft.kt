/*
 * Describes an outline draft read from JSON, using the same Gson key mapping as the content draft.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The flags hasContent and hasRole are Int, not Boolean. contents is a mutable list that copy()
 * shares between instances.
 */
data class DerivativeOutlineDraft(
        //卡片id
        @SerializedName("BookId")
        val bookId : Long = 0,

        //广场 编辑大纲页id
        @SerializedName("AlbumId")
        val albumId : Int = 0,

        //广场 编辑大纲页 内容输入框的hint
        @SerializedName("PlaceHolder")
        val hintText : String? = null,

        //广场 编辑大纲页 选角的占位文字
        @SerializedName("RolePlaceHolder")
        val rolePlaceHolder : String? = null,

        //广场 编辑大纲页 帮助页面URL
        @SerializedName("HelpUrl")
        val helpUrl : String? = null,

        //大纲
        @SerializedName("Content")
        val contents : MutableList<CategoryData> = ArrayList(),

        //是否有大纲
        @SerializedName("HasContent")
        val hasContent: Int = 0,

        //是否有角色
        @SerializedName("HasRole")
        val hasRole: Int = 0
)

/*
 * Holds the settings and body of a content draft read from JSON, with each property bound to a
 * capitalized JSON key through Gson's SerializedName annotation. Alongside the body it carries
 * placeholder texts, help and demo URLs, category and role ids, and the image and chapter count
 * limits.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import org.json.JSONArray

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep these defaults. The properties are val, but chapterList and
 * storyContent are mutable lists, so their contents can still change. The generated copy() is
 * shallow and shares those lists and the content JSONArray with the original.
 */
data class DerivativeContentDraft(
        //卡片id
        @SerializedName("BookId")
        val bookId : Long = 0,

        //广场 正文编辑页id
        @SerializedName("AlbumId")
        val albumId : Int = 0,

        //广场 正文编辑页 内容输入框的hint
        @SerializedName("PlaceHolder")
        val hintText : String? = null,

        //广场 正文编辑页 选角的占位文字
        @SerializedName("RolePlaceHolder")
        val rolePlaceHolder : String? = null,

        //广场 正文编辑页 帮助页面URL
        @SerializedName("HelpUrl")
        val helpUrl : String? = null,

        //广场 正文编辑页 示例的url地址
        @SerializedName("DemoUrl")
        val demoUrl : String? = null,

        //广场 正文编辑页 是否有内容
        @SerializedName("HasContent")
        val hasContent : Int = 0,

        //创作类型id
        @SerializedName("CategoryId")
        val categoryId : Long = 0,

        //二级类型
        @SerializedName("CategoryType")
        val categoryType : Int = 0,

        //类型名称
        @SerializedName("CategoryName")
        val categoryName : String? = null,

        //父类型名称
        @SerializedName("ParentCategoryName")
        val parentCategoryName : String? = null,

        //父类id
        @SerializedName("ParentCategoryId")
        val parentCategoryId : Long = 0,

        //角色id
        @SerializedName("RoleId")
        val roleId : Long = 0,

        //最大可选图片数量
        @SerializedName("MaxImageCount")
        val maxImageCount : Int = 0,

        //可选章节id列表
        @SerializedName("ChapterIds")
        val chapterList : MutableList<Long> = ArrayList(),

        //最大可选章节数量
        @SerializedName("MaxChapterCount")
        val maxChapterCount : Int = 0,

        //正文 数据
        @SerializedName("Content")
        val content : JSONArray = JSONArray(),

        //正文 一对一属性
        @SerializedName("StoryContent")
        val storyContent: MutableList<StoryContentData> = ArrayList()

)

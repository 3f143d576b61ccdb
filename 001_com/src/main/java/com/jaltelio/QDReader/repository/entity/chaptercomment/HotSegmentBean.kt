/*
 * Gson model for one hot paragraph comment, adding audio, position, count, author and audit fields
 * to the chapter fields it inherits. BeginParagraphId with BeginIndex and EndParagraphId with
 * EndIndex locate the commented span, and HotSegmentList.segmentList groups these beans per
 * chapter. The class has a no-arg constructor, so Gson starts from the declared defaults, and keys
 * missing from the JSON keep 0, an empty string or a new AuditInfoBean.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * One hot paragraph of a book. Its own properties are lower case; the serialized keys stay upper
 * case (AudioCount, RefferContent, ...). The chapter's fields come from ChapterItem.
 */
class HotSegmentBean : ChapterItem() {
    @SerializedName("AudioCount")
    var audioCount = 0
    @SerializedName("AudioRoleId")
    var audioRoleId: Long = 0
    @SerializedName("AudioTime")
    var audioTime = 0
    @SerializedName("BeginIndex")
    var beginIndex = 0
    @SerializedName("BeginParagraphId")
    var beginParagraphId: Long = 0
    @SerializedName("Category")
    var category = 0
    @SerializedName("CommentCount")
    var commentCount = 0
    @SerializedName("CreateTime")
    var createTime: Long = 0
    @SerializedName("EndIndex")
    var endIndex = 0
    @SerializedName("EndParagraphId")
    var endParagraphId = 0
    @SerializedName("Id")
    var id: Long = 0
    @SerializedName("IsFreeChapter")
    var isFreeChapter = 0
    @SerializedName("MarkCount")
    var markCount = 0
    @SerializedName("ParagraphId")
    var paragraphId: Long = 0
    @SerializedName("RootReviewId")
    var rootReviewId: Long = 0
    @SerializedName("UserId")
    var userId: Long = 0
    /**
     * 内容，段首段尾正常下来的时候，这个字段是有值的
     */
    @SerializedName("Content")
    var content = ""
        set(value) {
            // Gson writes backing fields by reflection, so this setter and the ones below run only
            // when app code assigns a value.
            AppMethodBeat.i(143522)
            field = value
            AppMethodBeat.o(143522)
        }
    /**
     * 内容，截取段首段尾的时候，这个字段才有值
     */
    @SerializedName("RefferContent")
    var refferContent = ""
        set(value) {
            AppMethodBeat.i(143523)
            field = value
            AppMethodBeat.o(143523)
        }
    @SerializedName("AudioUrl")
    var audioUrl = ""
        set(value) {
            AppMethodBeat.i(143524)
            field = value
            AppMethodBeat.o(143524)
        }
    @SerializedName("UserImg")
    var userImg = ""
        set(value) {
            AppMethodBeat.i(143525)
            field = value
            AppMethodBeat.o(143525)
        }
    @SerializedName("AuditInfo")
    var auditInfo = AuditInfoBean()
        set(value) {
            AppMethodBeat.i(143526)
            field = value
            AppMethodBeat.o(143526)
        }

    /**
     * Init runs after the property initializers, so the defaults are already in place when Gson
     * begins writing fields.
     */
    init {
        AppMethodBeat.i(143527)
        AppMethodBeat.o(143527)
    }
}

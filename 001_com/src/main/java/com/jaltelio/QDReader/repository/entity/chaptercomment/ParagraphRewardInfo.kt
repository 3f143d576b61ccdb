/*
 * Describes one donation entry in a paragraph's reward list: the giver's id, avatar, name,
 * content, meme, icon and type.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

/**
 * isSelf has no SerializedName, so Gson maps it by its own field name; userId, content and isSelf
 * are var and can be set after parsing.
 */
data class ParagraphRewardInfo(
    @SerializedName("UserId") var userId:Long = 0,
    @SerializedName("HeadImage") val headImage:String? = null,
    @SerializedName("UserName") val userName:String? = null,
    @SerializedName("Content") var content:String? = null,
    @SerializedName("MemeId") val memeId:Int = 0,
    @SerializedName("Icon") val icon:Int = 0,
    var isSelf:Boolean = false,
    @SerializedName("Type") val type:Int = 0,
)

/*
 * Gathers a paragraph's reward data into one Gson-parsed object: the donation and meme lists, the
 * bowl type and image, the donated amount, the balance and an action link with its title.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also builds a no-argument constructor; keys missing
 * from the JSON then keep these defaults, and donateList stays mutable for in-place edits.
 */
data class ParagraphRewardConcat(
        @SerializedName("DonateList") val donateList: MutableList<ParagraphRewardInfo> = mutableListOf(),
        @SerializedName("MemeList") val memeList: List<Meme> = mutableListOf(),
        @SerializedName("BowlType") val bowlType:Int = 0,
        @SerializedName("BowlImgUrl") val bowlImgUrl: String? = null,
        @SerializedName("DonateAmount") val donateAmount:Long = 0,
        @SerializedName("Balance") val balance:Balance? = null,
    @SerializedName("ActionUrl") val actionUrl: String? = null,
    @SerializedName("ActionTitle") val actionTitle:String? = null,
)

/*
 * Holds the title, text and image data for a task condition's tips dialog.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

import com.google.gson.annotations.SerializedName

/**
 * 任务条件说明
 */
class NewUserTrainingTaskConditionTips {
    @SerializedName("Title")
    var title: String? = ""

    @SerializedName("Content")
    var content: String? = ""

    @SerializedName("Icon")
    var imageUrl: String? = ""

    /**
     * Width and height stay 0 when the response omits them.
     */
    @SerializedName("Width")
    var imageWidth: Int = 0

    @SerializedName("Height")
    var imageHeight: Int = 0
}

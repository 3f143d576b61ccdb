/*
 * Content for a tips dialog: an icon URL with its width and height, plus title and body text, each
 * mapped from a JSON key.
 */
package com.jaltelio.QDReader.component.entity.newuser.training

import com.google.gson.annotations.SerializedName

class NewUserTrainingTaskConditionTips {

    @SerializedName("Icon")
    var imageUrl: String? = ""

    /**
     * This is a non-nullable Int, so an absent key leaves 0 rather than null.
     */
    @SerializedName("Width")
    var imageWidth: Int = 0

    @SerializedName("Height")
    var imageHeight: Int = 0

    @SerializedName("Title")
    var title: String? = ""

    @SerializedName("Content")
    var content: String? = ""
}

/*
 * Models the task block of RechargeData as Gson parses it. Since every property has a default,
 * absent keys leave the texts and image list null and taskId zero.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class RechargeTask(
        @SerializedName("Text") val text: String? = null,
        @SerializedName("TitleImage")  val titleImage: String? = null,
        @SerializedName("Image") val image: List<String>? = null,
        @SerializedName("BtnText") val btnText: String? = null,
        @SerializedName("TaskId")  val taskId: Long = 0L,
        @SerializedName("Label") val label: String? = null
)

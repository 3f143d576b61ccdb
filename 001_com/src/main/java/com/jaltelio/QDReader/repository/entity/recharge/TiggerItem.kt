/*
 * A Gson-bound row of a TiggerDialog list, holding an image, two titles, button text and an action
 * URL.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * Each field stays null when its key is absent.
 */
data class TiggerItem(
    @SerializedName("Image")
    val image: String? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("SubTitle")
    val subTitle: String? = null,
    @SerializedName("BtnText")
    val btnText: String? = null,
    @SerializedName("ActionUrl")
    val actionUrl: String? = null
)

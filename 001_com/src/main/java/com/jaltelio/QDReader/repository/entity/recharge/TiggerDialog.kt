/*
 * Carries a dialog payload parsed by Gson, with each property bound to a capitalized JSON key; its
 * List key fills TiggerItem rows.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys leave null strings, zero numbers and an empty
 * list.
 */
data class TiggerDialog(
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Content")
    val content: String? = null,
    @SerializedName("CancelText")
    val cancelText: String? = null,
    @SerializedName("OkText")
    val okText: String? = null,
    @SerializedName("ActionUrl")
    val actionUrl: String? = null,
    @SerializedName("ConfigId")
    val configId: Long = 0,
    @SerializedName("Icon")
    val icon: String? = null,
    @SerializedName("Style")
    val style: Int = 0,
    @SerializedName("List")
    val list: ArrayList<TiggerItem> = arrayListOf(),
    @SerializedName("UserStrategyId")
    val userStrategyId: Long = 0,
    @SerializedName("Group")
    val group: String? = null,
    @SerializedName("Toast")
    val toast: String? = null
)

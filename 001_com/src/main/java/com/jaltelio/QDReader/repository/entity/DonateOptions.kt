/*
 * Maps one donation option from capitalized JSON keys; the text fields may stay null, while the
 * id, the price and the two dates default to zero.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class DonateOptions(
    @SerializedName("Id")
    val id: Long = 0,
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Price")
    val price: Int = 0,
    @SerializedName("Description")
    val description: String? = null,
    @SerializedName("StartDate")
    val startDate: Long = 0,
    @SerializedName("EndDate")
    val endDate: Long = 0,
    @SerializedName("ImgUrl")
    val imgUrl: String? = null
)

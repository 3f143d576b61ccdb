/*
 * Carries a Gson-parsed HasTitle integer flag and an ActionUrl string.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class SuperFans(
    @SerializedName("HasTitle")
    val hasTitle: Int = 0,

    @SerializedName("ActionUrl")
    val actionUrl: String = ""
)

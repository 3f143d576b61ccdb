/*
 * Gson maps one entry of the Items list, pairing a Key with a LoginFrom string.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class AcsSelfLoginItemsBean(
        @SerializedName("Key") val key: String,
        @SerializedName("LoginFrom") val loginFrom: String
)

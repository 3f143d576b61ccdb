/*
 * Holds one string that Gson fills from the HongBaoHelpActionUrl JSON key.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class HongBaoBean(
    @SerializedName("HongBaoHelpActionUrl")
    val hongBaoHelpActionUrl: String
)

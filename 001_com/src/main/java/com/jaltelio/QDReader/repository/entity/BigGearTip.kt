/*
 * Gson-mapped pair of an integer condition and its tip text.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class BigGearTip(
    @SerializedName("Condition") var condition: Int,
    @SerializedName("Tips") var tips: String) {

}

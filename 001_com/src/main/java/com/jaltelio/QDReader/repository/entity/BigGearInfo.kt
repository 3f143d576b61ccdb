/*
 * Pairs an integer condition with optional tip text, read from the JSON keys "Condition" and
 * "Tips".
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class BigGearInfo(
  @SerializedName("Condition")
  val condition: Int = 0,
  @SerializedName("Tips")
  val tips: String? = null
) {}

/*
 * Gson maps Level, Count and Score here; Count becomes bookCount, and missing keys stay zero.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import com.google.gson.annotations.SerializedName

data class LevelInfo(
        @SerializedName("Level") val level: Int = 0,
        @SerializedName("Count") val bookCount: Int = 0,
        @SerializedName("Score") val score: Long = 0
)

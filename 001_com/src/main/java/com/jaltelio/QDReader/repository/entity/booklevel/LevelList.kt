/*
 * Gson fills the single levelInfo property from the JSON key LevelInfo.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import com.google.gson.annotations.SerializedName

data class LevelList(
    @SerializedName("LevelInfo")
    val levelInfo: LevelInfo
)
{

}

/*
 * Gson-mapped midpage data for one chapter, read from the JSON keys ChapterId and MidpageList.
 */
package com.jaltelio.QDReader.repository.entity.midpage

import com.google.gson.annotations.SerializedName

data class ChapterMidPage(@SerializedName(value = "ChapterId") val ChapterId:Long=0,
                          @SerializedName(value = "MidpageList") val midPageList:MutableList<MidPageInfo> =ArrayList()) {

}

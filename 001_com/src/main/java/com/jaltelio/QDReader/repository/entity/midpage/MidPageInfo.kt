/*
 * One Gson-mapped midpage entry, read from the keys MidpageId, MidpageName and UpdateTime; the
 * name may be null.
 */
package com.jaltelio.QDReader.repository.entity.midpage

import com.google.gson.annotations.SerializedName

data class MidPageInfo(@SerializedName(value = "MidpageId") val midPageId:Long=0,
                       @SerializedName(value = "MidpageName") val midpageName:String?=null,
                       @SerializedName(value = "UpdateTime") val updateTime:Long=0) {

}

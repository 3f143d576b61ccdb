/*
 * Holds one Gson-mapped entry with a title, a subtitle and an integer status defaulting to 0.
 */
package com.jaltelio.QDReader.repository.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NewUserStarTakeRewardListBean{
    @SerializedName("Title")
    var title:String? = ""
    @SerializedName("SubTitle")
    var subTitle:String? = ""
    @SerializedName("Status")
    var status:Int = 0
}

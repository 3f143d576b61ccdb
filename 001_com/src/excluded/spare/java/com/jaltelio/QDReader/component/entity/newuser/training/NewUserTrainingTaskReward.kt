/*
 * One reward for a training task: an icon, name text and a count, defaulting to empty strings and
 * zero.
 */
package com.jaltelio.QDReader.component.entity.newuser.training

import com.google.gson.annotations.SerializedName

class NewUserTrainingTaskReward {

    @SerializedName("Icon")
    var icon: String? = ""

    @SerializedName("Name")
    var desc: String? = ""

    @SerializedName("Count")
    var count: Int? = 0
}

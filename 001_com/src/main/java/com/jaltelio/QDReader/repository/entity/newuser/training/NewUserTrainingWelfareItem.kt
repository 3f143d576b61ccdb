/*
 * Holds one welfare reward entry. It carries a display name that includes the count, an icon, and
 * the dialog data shown for it.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.StringUtil2

class NewUserTrainingWelfareItem {

    @SerializedName("Name")
    val name: String? = ""
        get() {
            // The count is appended only above 1. For example, name "Coin" with count 3 reads
            // "Coin*3", while counts 0 and 1 leave the name as it is.
            return StringUtil2.nullToEmpty(field) + (if (count > 1) {
                "*${count}"
            } else {
                ""
            })
        }

    @SerializedName("Icon")
    val icon: String? = ""

    @SerializedName("RewardBox")
    var dialogInfo: NewUserTrainingWelfareDialogItem? = null
        private set

    @SerializedName("Count")
    var count = 0
        private set

    var pos = 0
}

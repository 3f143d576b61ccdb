/*
 * Describes one training task condition as read from JSON: a name, a status and type code, a
 * button label and action URL, and optional dialog tips. The companion holds the matching status
 * and type codes.
 */
package com.jaltelio.QDReader.component.entity.newuser.training

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.component.AppResourceIds
import com.jaltelio.QDReader.core.util.ResourceUtil

class NewUserTrainingTaskCondition {

    @SerializedName("Name")
    var desc: String? = ""

    /**
     * Defaults to 0, the same number as STATUS_UNDONE, when the key is absent.
     */
    @SerializedName("Status")
    var status: Int? = 0

    // Falls back to the default confirm text when the server sends none
    @SerializedName("BtnText")
    var btnText: String? = ""
        get() {
            // Blank covers null, empty and whitespace-only text, so "  " also gets the default;
            // the fallback is never written back into the field.
            if (field.isNullOrBlank()) return ResourceUtil.getString(AppResourceIds.string.queding)
            return field
        }

    @SerializedName("BtnActionUrl")
    var actionUrl: String? = ""

    /**
     * Defaults to 0, the same number as TYPE_NORMAL, when the key is absent.
     */
    @SerializedName("Type")
    var type: Int? = 0

    @SerializedName("Tips")
    var dialogTips: NewUserTrainingTaskConditionTips? = null

    /**
     * All instances share one copy of these codes; the var ones have private setters, so other
     * code can read them but not reassign them.
     */
    companion object{
        var STATUS_DONE = 1
            private set
        val STATUS_UNDONE = 0

        var TYPE_READING = 1
            private set
        var TYPE_READING_PREREFRENCE = 2
            private set
        var TYPE_CHECKIN = 3
            private set
        val TYPE_NORMAL = 0
    }
}

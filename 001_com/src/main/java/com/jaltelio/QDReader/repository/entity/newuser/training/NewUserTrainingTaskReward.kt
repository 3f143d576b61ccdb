/*
 * Describes one reward of a training task as Gson reads it. The font and background colours arrive
 * as hex strings without a leading '#'. They are kept private and exposed only as colour ints,
 * which are parsed on each read.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * 新人福利任务奖励
 */
class NewUserTrainingTaskReward {
    @SerializedName("Name")
    var desc: String? = ""

    @SerializedName("Icon")
    var icon: String? = ""

    @SerializedName("Count")
    var count: Int? = 0

    @SerializedName("FontColor")
    private var fontColor: String? = ""

    @SerializedName("BackColor")
    private var bgColor: String? = ""

    /**
     * The private helper picks the stored text or the default, '#' is put in front, and
     * Color.parseColor returns the int. For example, "FF0000" becomes "#FF0000".
     */
    val fontColorInt: Int
        get() {
            return Color.parseColor("#" + fontColorOrDefault())
        }

    val bgColorInt: Int
        get() {
            return Color.parseColor("#" + bgColorOrDefault())
        }

    // Falls back to the default colour unless the value is 6 (RRGGBB) or 8 (AARRGGBB) characters long
    private fun fontColorOrDefault(): String? {
        // A null fontColor gives a null length, which matches neither 6 nor 8, so null and "" both
        // take the default.
        val length = fontColor?.length
        if(length == 6 || length == 8) {
            return fontColor
        }
        // The default for the font colour is in the 6-character form.
        return "ED424B"
    }

    private fun bgColorOrDefault(): String? {
        val length = bgColor?.length
        if(length == 6 || length == 8) {
            return bgColor
        }
        // The default for the background is in the 8-character form, with alpha first.
        return "1AED424B"
    }


}

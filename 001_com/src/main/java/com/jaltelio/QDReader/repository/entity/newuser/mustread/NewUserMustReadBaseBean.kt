/*
 * Base for must-read page sections: it holds a layout type code plus a module title, subtitle and
 * more-button URL, each read from a primary or an alternate JSON key.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

open class NewUserMustReadBaseBean {

    /**
     * Subclass init blocks set this, and the getter clamps negatives, so -3 reads as 0.
     */
    var type: Int = 0
    get() {
        return field.coerceAtLeast(0)
    }

    @SerializedName(value = "ModuleTitle", alternate = ["Title"])
    var moduleTitle: String? = ""

    @SerializedName(value = "ModuleSubTitle", alternate = ["SubTitle"])
    var moduleSubTitle: String? = ""


    @SerializedName("ActionUrl")
    val moreBtnActionUrl: String? = ""
}

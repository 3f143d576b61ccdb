package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.StringUtils2

class UserGiftReceiveResult {
    @SerializedName("FreshManType")
    var GiftType = 0

    @SerializedName("Width")
    var ImageWidth = 0

    @SerializedName("Height")
    var ImageHeight = 0

    @SerializedName("HeadIcon")
    var HeadImageUrl: String? = ""

    /**
     * Gson writes backing fields directly, so the blankToEmpty getters on Title, SubTitle and
     * BtnText apply only when Kotlin code reads them.
     */
    var Title: String? = ""
    get() = StringUtils2.blankToEmpty(field)

    @SerializedName("SubTitle")
    var SubTitle: String? = ""
    get() = StringUtils2.blankToEmpty(field)

    @SerializedName("IconUrl")
    var ImageUrl: String? = ""

    var BtnText: String? = ""
    get() = StringUtils2.blankToEmpty(field)

}

package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.StringUtils2

class UserGiftReceiveResult {
    @SerializedName("FreshManType")
    var GiftType = 0

    @SerializedName("Width")
    var imageWidth = 0

    @SerializedName("Height")
    var imageHeight = 0

    @SerializedName("HeadIcon")
    var headImageUrl: String? = ""

    /**
     * Gson writes backing fields directly, so the blankToEmpty getters on title, SubTitle and
     * btnText apply only when Kotlin code reads them.
     */
    @SerializedName("Title")
    var title: String? = ""
    get() = StringUtils2.blankToEmpty(field)

    @SerializedName("SubTitle")
    var SubTitle: String? = ""
    get() = StringUtils2.blankToEmpty(field)

    @SerializedName("IconUrl")
    var imageUrl: String? = ""

    @SerializedName("BtnText")
    var btnText: String? = ""
    get() = StringUtils2.blankToEmpty(field)

}

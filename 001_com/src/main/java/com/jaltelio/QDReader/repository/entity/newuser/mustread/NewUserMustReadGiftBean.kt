/*
 * Gift section, which takes type 2; init runs after the null initializer, so imageUrl starts as an
 * empty string.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadGiftBean : NewUserMustReadBaseBean() {

    @SerializedName("ImageUrl")
    var imageUrl: String? = null

    init {
        type = NEWUSER_MUSTREAD_TYPE_GIFT
        imageUrl = ""
    }
}

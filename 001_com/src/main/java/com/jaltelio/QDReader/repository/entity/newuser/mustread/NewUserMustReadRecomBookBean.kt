/*
 * Wraps one recommended book, read from the BookItem key, with type
 * NEWUSER_MUSTREAD_TYPE_RECOMMENDATION_BOOK, which is 6.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadRecomBookBean : NewUserMustReadBaseBean() {
    @SerializedName("BookItem")
    var bookItem: NewUserMustReadBookItem? = null

    init {
        type = NEWUSER_MUSTREAD_TYPE_RECOMMENDATION_BOOK
    }
}

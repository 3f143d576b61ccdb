/*
 * Recommendation section whose type is the title layout, 5, not the book layout; its books come
 * from the Books key.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadRecomListBean : NewUserMustReadBaseBean() {

    @SerializedName("Books")
    var bookList: java.util.ArrayList<NewUserMustReadBookItem>? = null

    init {
        type = NEWUSER_MUSTREAD_TYPE_RECOMMENDATION_TITLE
    }
}

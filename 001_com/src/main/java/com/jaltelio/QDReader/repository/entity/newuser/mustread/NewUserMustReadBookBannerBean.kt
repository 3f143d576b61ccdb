/*
 * Big-banner section: init sets type to NEWUSER_MUSTREAD_TYPE_BOOK_BANNER, and the list comes from
 * the Books key.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadBookBannerBean : NewUserMustReadBaseBean() {

    @SerializedName("Books")
    var bookList: java.util.ArrayList<NewUserMustReadBookItem>? = null
        /**
         * The private setter lets outside code read the list but not replace it.
         */
        private set

    init {
        type = NEWUSER_MUSTREAD_TYPE_BOOK_BANNER
    }
}

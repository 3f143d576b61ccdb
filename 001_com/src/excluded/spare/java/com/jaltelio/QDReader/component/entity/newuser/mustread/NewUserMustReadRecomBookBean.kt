/*
 * Bean that wraps a single book item read from the BookItem key, tagged with type code 6.
 */
package com.jaltelio.QDReader.component.entity.newuser.mustread

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserMustReadBaseBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserMustReadBookItem

class NewUserMustReadRecomBookBean : NewUserMustReadBaseBean() {
    @SerializedName("BookItem")
    var bookItem: NewUserMustReadBookItem? = null

    /**
     * If the BookItem key is missing, bookItem stays null, so readers must null-check it.
     */
    init {
        type = 6
    }
}

/*
 * Bean for a Books array of book items: the list form of the single-book bean, tagged with type 5.
 */
package com.jaltelio.QDReader.component.entity.newuser.mustread

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserMustReadBaseBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserMustReadBookItem

class NewUserMustReadRecomListBean : NewUserMustReadBaseBean() {
    /**
     * This stays null when the key is absent, which is different from an empty list.
     */
    @SerializedName("Books")
    var bookList: ArrayList<NewUserMustReadBookItem>? = null

    init {
        type = 5
    }
}

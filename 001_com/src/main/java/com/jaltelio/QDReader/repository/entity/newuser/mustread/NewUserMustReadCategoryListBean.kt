/*
 * Category section: init fixes type to NEWUSER_MUSTREAD_TYPE_CATEGORY, which is 4, and the list is
 * read from CategoryInfos.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadCategoryListBean : NewUserMustReadBaseBean() {

    @SerializedName("CategoryInfos")
    var categoryList: java.util.ArrayList<NewUserMustReadCategoryBean>? = null

    init {
        type = NEWUSER_MUSTREAD_TYPE_CATEGORY
    }
}

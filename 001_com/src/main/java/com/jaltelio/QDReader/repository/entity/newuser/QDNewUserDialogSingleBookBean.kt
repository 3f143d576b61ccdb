/*
 * Gson-mapped single-book dialog entry with a book id, title and image URL, where the title getter
 * normalizes the stored text on each read.
 */
package com.jaltelio.QDReader.repository.entity.newuser

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.StringUtil2

class QDNewUserDialogSingleBookBean {

    @SerializedName("BookId")
    var qdBookId: Long = 0

    @SerializedName("Title")
    var title: String? = null
    get() {
        return StringUtil2.normalize(field)
    }

    @SerializedName("ImageUrl")
    var imageUrl: String? = ""
}

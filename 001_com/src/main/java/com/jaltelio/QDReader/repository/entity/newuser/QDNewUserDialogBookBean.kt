/*
 * Gson-mapped book entry for a new-user dialog; the name and reason getters pass the stored text
 * through StringUtil2.normalize on every read.
 */
package com.jaltelio.QDReader.repository.entity.newuser

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.StringUtil2

class QDNewUserDialogBookBean {

    /**
     * Has no SerializedName key, unlike the other fields, and stays 0L unless set.
     */
    var parentBookId: Long = 0L

    @SerializedName("BookId")
    var qdBookId: Long = 0L

    @SerializedName("BookName")
    var qdBookName: String? = ""
    get() {
        return StringUtil2.normalize(field)
    }

    @SerializedName("Label")
    var label: String? = ""

    @SerializedName("Reason")
    var recomStr: String? = ""
    get() {
        return StringUtil2.normalize(field)
    }

    @SerializedName("StatId")
    var statId: String? = ""
}

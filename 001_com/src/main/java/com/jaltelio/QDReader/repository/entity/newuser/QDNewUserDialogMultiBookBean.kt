/*
 * Gson-mapped group of dialog books under one title; the title is normalized by StringUtil2 on
 * read, and both fields stay null when their keys are absent.
 */
package com.jaltelio.QDReader.repository.entity.newuser

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.StringUtil2

class QDNewUserDialogMultiBookBean {

    @SerializedName("Title")
    var title: String? = null
    get() {
        return StringUtil2.normalize(field)
    }

    @SerializedName("BookList")
    var bookList: List<QDNewUserDialogBookBean>? = null
}

/*
 * Holds a book's id and name, which Gson maps from the BookId and BookName JSON keys.
 */
package com.jaltelio.QDReader.repository.entity.role

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

data class Book(
    @SerializedName("BookId")
    val bookId: Int,
    @SerializedName("BookName")
    val bookName: String
) {
    init {
        AppMethodBeat.i(143314)
        AppMethodBeat.o(143314)
    }
}

/*
 * Two Rx GET endpoints for the flow feature: a book page built from a book list, and a category
 * switch lookup.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.BookPageBean
import com.jaltelio.QDReader.repository.entity.bookpage.switchcategory.SwitchBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface FlowApi {
    /**
     * bookList is one query string, so a caller with several books must pack them into this value
     * itself.
     */
    @GET("/argus/api/v1/flow/bookpage")
    fun getBookPage(@Query("bookList") bookList: String): Observable<ServerResponse<BookPageBean>>

    @GET("/argus/api/v1/flow/switch")
    fun getSwitchCategory(@Query("categoryId") categoryId: Long): Observable<ServerResponse<SwitchBean>>
}

/*
 * Search endpoints. Discover words and aliases come back as Observables. The search home page is a
 * suspend call that returns the ServerResponse directly or throws.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.search.SearchBookAliasBean
import com.jaltelio.QDReader.repository.entity.search.SearchHomePageBean
import com.jaltelio.QDReader.repository.entity.search.SearchHotWordListEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface  SearchApi {
    @GET("/argus/api/v1/booksearch/getdiscover")
    fun getDiscoverWords() : Observable<ServerResponse<SearchHotWordListEntity>>

    /**
     * site is sent as an Int query value, exactly as given.
     */
    @GET("/argus/api/v1/booksearch/getsearchpage")
    suspend fun getSearchHomePage(@Query("site") site: Int): ServerResponse<SearchHomePageBean>

    /**
     * Retrofit URL-encodes the query value, so callers pass the raw key text.
     */
    @GET("/argus/api/v1/searchalias/get")
    fun getSearchAlias(@Query("key") key: String): Observable<ServerResponse<SearchBookAliasBean>>


}

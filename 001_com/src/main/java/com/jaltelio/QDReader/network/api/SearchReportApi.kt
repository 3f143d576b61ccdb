/*
 * Two form POSTs for search. One reports a keyword together with a book name and an author or
 * role. The other exchanges a search redeem code. Both return an Observable of ServerResponse.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntryWrapper
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SearchReportApi {
    /**
     * The Kotlin parameter authorName goes out under the key authorOrRole.
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/booksearch/report")
    fun reportSearch(@Field("keyword") keyword: String, @Field("bookName") bookName: String, @Field("authorOrRole") authorName: String): Observable<ServerResponse<JSONObject>>

    /**
     * Carries the same seven fields, sessionKey through seccode, as takeReward and giveGift, plus
     * redeemId and h5. The reply is parsed as VerifyRiskEntryWrapper.
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/ploy/exchangeSearchRedeemCode")
    fun exchangeSearchRedeemCode(@Field("redeemId") redeemId: Long, @Field("h5") h5: String,
                                 @Field("banId") banId: Int, @Field("captchaTicket") captchaTicket: String,
                                 @Field("captchaRandStr") captchaRandStr: String, @Field("challenge") challenge: String,
                                 @Field("validate") validate: String, @Field("seccode") seccode: String,
                                 @Field("sessionKey") sessionKey: String): Observable<ServerResponse<VerifyRiskEntryWrapper>>

}

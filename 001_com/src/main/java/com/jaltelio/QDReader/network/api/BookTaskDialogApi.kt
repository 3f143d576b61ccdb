/*
 * Declares the Retrofit endpoints for dialog tasks on a book: fetching tasks, receiving one,
 * taking its reward and cancelling it. Each call returns an RxJava Observable of the
 * ServerResponse wrapper. Every path starts with a slash, so it resolves from the host root rather
 * than under the base URL's path.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.BookReadTaskTake
import com.jaltelio.QDReader.repository.entity.BookTaskDialog
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BookTaskDialogApi {
    /**
     * positions goes as a single query string. bookId is a Long here, but the POST calls below
     * send it as a String form field.
     */
    @GET("/argus/api/v1/dialog/get")
    fun getDialogTasks(@Query("positions") position: String, @Query("bookId") bookId: Long): Observable<ServerResponse<List<BookTaskDialog>>>

    @FormUrlEncoded
    @POST("/argus/api/v1/dialog/receivetask")
    fun receiveTask(@Field("configId") configId: String, @Field("bookId") bookId: String): Observable<ServerResponse<JSONObject>>

    /**
     * Besides id and bookId, sends the seven fields sessionKey through seccode, which giveGift and
     * exchangeSearchRedeemCode also carry.
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/dialog/takereward")
    fun takeReward(@Field("id") id: String, @Field("bookId") bookId: String,
                   @Field("sessionKey") sessionKey: String,
                   @Field("banId") banId: Int, @Field("captchaTicket") captchaTicket: String,
                   @Field("captchaRandStr") captchaRandStr: String, @Field("challenge") challenge: String,
                   @Field("validate") validate: String, @Field("seccode") seccode: String): Observable<ServerResponse<BookReadTaskTake>>

    /**
     * Identifies the task by id and bookId, the same pair that takeReward uses.
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/dialog/canceltask")
    fun cancelTask(@Field("id") id: String, @Field("bookId") bookId: String): Observable<ServerResponse<JSONObject>>
}

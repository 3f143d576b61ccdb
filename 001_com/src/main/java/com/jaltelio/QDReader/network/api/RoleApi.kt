/*
 * Retrofit endpoints for roles in a book: role records and details, like states for roles and
 * tags, derivative lists, card draws and share pages for topics and card pools, role lists, gifts
 * and star info. Most calls return an Observable of ServerResponse. setTagLikeStatus and
 * getCardTransfer return unwrapped JSON. giveGiftSuspend is the coroutine form of giveGift. No
 * path has a leading slash, so all of them resolve under the base URL's path.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.entity.CallCardResult
import com.jaltelio.QDReader.repository.entity.RoleLikeResult
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.SubjectCard
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import com.jaltelio.QDReader.repository.entity.role.RoleDerivative
import com.jaltelio.QDReader.repository.entity.role.RoleInfoBean
import com.jaltelio.QDReader.repository.entity.role.RoleListItem
import com.jaltelio.QDReader.repository.entity.role.RoleMainData
import com.jaltelio.QDReader.repository.entity.role.RolePostGallery
import com.jaltelio.QDReader.repository.entity.role.RoleRecord
import com.jaltelio.QDReader.repository.entity.role.RoleStarDetail
import com.jaltelio.QDReader.repository.entity.role.TopicCardShareBean
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 书籍角色
 */
interface RoleApi {

    /**
     * 获取角色神态信息
     */
    @GET("argus/api/v1/bookrole/roleinfo")
    fun getRoleRecord(@Query("bookId") bookId: Long, @Query("roleId") roleId: Long): Observable<ServerResponse<RoleRecord>>

    /**
     * Sends the new like state as an Int together with bookId and roleId, and parses the reply as
     * RoleLikeResult.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/bookrole/setrolelikestatus")
    fun setRoleLikeStatus(@Field("bookId") bookId: Long, @Field("roleId") roleId: Long, @Field("likeStatus") likeStatus: Int): Observable<ServerResponse<RoleLikeResult>>

    /**
     * Unlike setRoleLikeStatus, sends no bookId and returns a raw Gson JsonObject, so the caller
     * must read any status fields itself.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/bookrole/settaglikestatus")
    fun setTagLikeStatus(@Field("roleId") roleId: Long, @Field("tagId") tagId: Long, @Field("likeStatus") likeStatus: Int): Observable<JsonObject>

    /**
     * Uses the v2 details path, while getRoleRecord uses the v1 roleinfo path. Both are keyed on
     * bookId and roleId.
     */
    @GET("argus/api/v1/bookrole/v2/getroledetails")
    fun getRoleDetails(@Query("bookId") bookId: Long, @Query("roleId") roleId: Long): Observable<ServerResponse<RoleMainData>>

    /**
     * Paged by pg with page size pz. type, subtype and typeId are sent exactly as given.
     */
    @GET("argus/api/v1/bookrole/yansheng")
    fun getRoleDerivatives(@Query("bookId") bookId: Long, @Query("roleId") roleId: Long, @Query("type") type: Int, @Query("subtype") subtype: Int, @Query("pg") pg: Int, @Query("pz") pz: Int, @Query("typeId") typeId: Int): Observable<ServerResponse<RoleDerivative>>

    /**
     * Draw for a topic, keyed by topicId. getCallCard below is the card pool version on the v2
     * path. Both send type and costType and return CallCardResult.
     */
    @GET("argus/api/v1/bookrole/card/topic/call")
    fun getTopicCallCard(@Query("type") type: Int, @Query("costType") costType: Int, @Query("topicId") topicId: Long): Observable<ServerResponse<CallCardResult>>

    /**
     * The Kotlin name cardPoolId goes out as the lowercase key cardpoolid, the same key
     * getCallPage uses.
     */
    @GET("argus/api/v2/bookrole/card/call")
    fun getCallCard(@Query("type") type: Int, @Query("costType") costType: Int, @Query("cardpoolid") cardPoolId: Long): Observable<ServerResponse<CallCardResult>>

    /**
     * cards is one string of card ids built by the caller. getCardShare sends the same key without
     * a topic.
     */
    @GET("argus/api/v1/bookrole/card/topic/share")
    fun getTopicShare(@Query("topicId") topicId: Long, @Query("cards") cardIds: String): Observable<ServerResponse<TopicCardShareBean>>

    @GET("argus/api/v1/bookrole/getrolepost")
    fun getRolePost(@Query("bookId") bookId: Long, @Query("roleId") roleId: Long, @Query("postId") postId: Long): Observable<ServerResponse<RolePostGallery>>

    /**
     * Topic counterpart of getCallPage, and it also returns SubjectCard.
     */
    @GET("argus/api/v1/bookrole/card/topic/callpage")
    fun getTopicCallPage(@Query("topicId") topicId: Long): Observable<ServerResponse<SubjectCard>>

    /***
     * 获取卡包信息
     */
    @GET("argus/api/v2/bookrole/card/callpage")
    fun getCallPage(@Query("cardpoolid") cardPoolId: Long, @Query("pooltype") poolType: Int): Observable<ServerResponse<SubjectCard>>

    @GET("argus/api/v1/bookrole/card/share")
    fun getCardShare(@Query("cards") cardIds: String): Observable<ServerResponse<TopicCardShareBean>>

    /**
     * page is a Long while count is an Int. Kotlin callers that omit count request 20 items.
     */
    @GET("argus/api/v1/bookrole/getroleinfolist")
    fun getRoleList(@Query("bookId") bookId: Long, @Query("page") pgNum: Long, @Query("count") pageSize: Int = 20): Observable<ServerResponse<RoleListItem>>

    /**
     * activityId defaults to an empty string for Kotlin callers that omit it. The reply is kept as
     * a bare JSONObject inside ServerResponse.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/bookrole/givegift/v2")
    fun giveGift(@Field("bookId") bookId: Long, @Field("roleId") roleId: Long, @Field("giftId") giftId: Long, @Field("count") count: Int,
                 @Field("sessionKey") sessionKey: String, @Field("banId") banId: Int,
                 @Field("captchaTicket") captchaTicket: String, @Field("captchaRandStr") captchaRandStr: String,
                 @Field("challenge") challenge: String, @Field("validate") validate: String,
                 @Field("seccode") seccode: String, @Field("activityId") activityId: String = ""): Observable<ServerResponse<JSONObject>>

    /**
     * Same path and fields as giveGift, but called from a coroutine. It returns the parsed
     * ServerResponse directly and throws instead of emitting an error. activityId has no default
     * here, so every caller must supply it.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/bookrole/givegift/v2")
    suspend fun giveGiftSuspend(@Field("bookId") bookId: Long, @Field("roleId") roleId: Long, @Field("giftId") giftId: Long, @Field("count") count: Int,
                 @Field("sessionKey") sessionKey: String, @Field("banId") banId: Int,
                 @Field("captchaTicket") captchaTicket: String, @Field("captchaRandStr") captchaRandStr: String,
                 @Field("challenge") challenge: String, @Field("validate") validate: String,
                 @Field("seccode") seccode: String, @Field("activityId") activityId: String): ServerResponse<VerifyRiskEntry>

    /**
     * Keyed on bookId and roleId like the other role lookups, and parsed as RoleStarDetail.
     */
    @GET("argus/api/v1/bookrole/starinfo")
    fun getStarInfo(@Query("bookId") bookId: Long, @Query("roleId") roleId: Long): Observable<ServerResponse<RoleStarDetail>>

    /**
     * 获取独家可用卡片
     */
    @GET("argus/api/v1/bookrole/card/transfer")
    fun getCardTransfer(@Query("targetTopic") topicId: Long): Observable<JSONObject>

    /**
     * Sits under chapterreview rather than bookrole, and needs only roleId.
     */
    @GET("argus/api/v1/chapterreview/getroleinfo")
    fun getRoleInfo(@Query("roleId") roleId: Long): Observable<ServerResponse<RoleInfoBean>>

}

package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.BookCategoryLeftItem
import com.jaltelio.QDReader.repository.entity.MessageStatusBean
import com.jaltelio.QDReader.repository.entity.QDADBean
import com.jaltelio.QDReader.repository.entity.RedDotData
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.SwitchItem
import com.jaltelio.QDReader.repository.entity.readerpag.CheckRenew
import com.jaltelio.QDReader.repository.entity.role.TopicCardShareBean
import com.jaltelio.QDReader.repository.entity.upload.COSUploadConfig

import io.reactivex.Observable

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The common requests of many screens (RetrofitManager.getCommonApi()). Where another API declares
 * the same request, the path and parameter names are that API's.
 */
interface CommonApi {

    /**
     * 检查续费状态
     */
    @GET("/argus/api/v1/wordPackage/checkRenew")
    fun checkRenew(): Observable<ServerResponse<CheckRenew>>

    /**
     * 设置消息开关
     * @param status MessageStatusBean.STATUS_OPEN or STATUS_CLOSE
     */
    @FormUrlEncoded
    @POST("argus/api/v1/message/setswitch")
    fun updateMessageStatus(@Field("switchType") type: Int,
                            @Field("open") status: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 获取消息开关
     */
    @GET("argus/api/v1/message/getswitch")
    fun getMessageStatus(): Observable<ServerResponse<List<MessageStatusBean>>>

    /**
     * 获取红点数据
     */
    @GET("argus/api/v1/reddot/getdot")
    fun getRedDotData(@Query("positionMark") positionMark: String): Observable<ServerResponse<RedDotData>>

    /**
     * 获取switch列表
     */
    @GET("/argus/api/v1/user/getswitchlist")
    fun getSwitchList(@Query("pageType") pageType: Int): Observable<ServerResponse<List<SwitchItem>>>

    /**
     * 广告信息
     */
    @GET("argus/api/v1/adv/getadvlist")
    fun getAdvertisement(@Query("position") position: String): Observable<ServerResponse<ArrayList<QDADBean>>>

    /**
     * 广告信息（书和对象）
     */
    @GET("argus/api/v1/adv/getadvlist")
    fun getAdvList(@Query("position") position: String,
                   @Query("bookId") bookId: Long,
                   @Query("objId") objId: Long,
                   @Query("objType") objType: Int): Observable<ServerResponse<ArrayList<QDADBean>>>

    /**
     * 获取分类页左侧栏目
     */
    @GET("argus/api/v1/categoryPage/getsiteuionpages")
    fun getBookCategoryList(): Observable<ServerResponse<List<BookCategoryLeftItem>>>

    /**
     * 获取角色卡分享信息
     * @param cardIds the card ids joined into one value
     */
    @GET("argus/api/v1/bookrole/card/share")
    fun getTopicCardShareInfo(@Query("type") type: Int,
                              @Query("topicId") topicId: Long,
                              @Query("cards") cardIds: String): Observable<ServerResponse<TopicCardShareBean>>

    /**
     * 获取图片上传配置
     */
    @GET("argus/api/v3/common/imgtoken")
    fun getUploadImageConfigCommon(@Query("appId") appId: Int,
                                   @Query("imgType") imageType: Int,
                                   @Query("type") signType: Int): Observable<ServerResponse<COSUploadConfig>>

    /**
     * Requests a full URL as it is (a web page's report link).
     */
    @GET
    fun requestUrl(@Url url: String): Observable<ResponseBody>

    /**
     * 上报客户端网络配置
     */
    @FormUrlEncoded
    @POST("argus/api/v1/client/uploadconfig")
    fun uploadConfig(@Field("data") config: String): Observable<ServerResponse<JSONObject>>
}

/*
 * Sets and reads user switches and reports push status. Writes are form POSTs, and the switch list
 * is a GET keyed by pageType.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.SwitchItem

import io.reactivex.Observable

import org.json.JSONObject

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * setSwitch names its Kotlin parameter isOpen, but it is an Int sent under the form key "status".
 * bizType selects which switch to set. getSwitchList returns the items directly as a List.
 */
interface SwitchApi {

    /**
     * 设置switch
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/user/setswitch")
    fun setSwitch(@Field("bizType") bizType : Int, @Field("status") isOpen : Int) : Observable<ServerResponse<JSONObject>>

    /**
     * 获取switch列表
     */
    @GET("/argus/api/v1/user/getswitchlist")
    fun getSwitchList(@Query("pageType") pageType : Int) : Observable<ServerResponse<List<SwitchItem>>>

    /**
     * 上报推送状态
     * @param status
     * 1表示开启，2表示关闭
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/push/report")
    fun reportPushStatus(@Field("status") status: Int): Observable<ServerResponse<JSONObject>>
}

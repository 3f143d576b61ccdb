/*
 * Two paged audio-list GETs, one for a book role and one for a user page. Both share AudioInfoBean
 * and the pg and pz paging.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.homepage.AudioInfoBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both methods declare the response data as nullable AudioInfoBean?, so subscribers must handle a
 * ServerResponse whose payload is null. Neither method has default arguments, so pageIndex and
 * pageSize are always supplied by the caller.
 */
interface RoleAudioApi {
    /**
     * 获取角色音频列表
     *
     * @param pageIndex 当前页, 从1开始
     * @param pageSize 页数量
     */
    @GET("/argus/api/v1/bookrole/getroleaudiolist")
    fun getRoleAudioList(@Query("bookId") bookId: Long,
                         @Query("roleId") roleId: Long,
                         @Query("pg") pageIndex: Int,
                         @Query("pz") pageSize: Int): Observable<ServerResponse<AudioInfoBean?>>

    /**
     * 个人页获取声音列表
     * @param userId 用户id 0为本人
     * @param pageIndex 当前页, 从1开始
     * @param pageSize 页数量
     */
    @GET("/argus/api/v1/user/getuserpageinfoaudiolist")
    fun getUserPageInfoAudioList(@Query("userId") userId: Long,
                                 @Query("pg") pageIndex: Int,
                                 @Query("pz") pageSize: Int): Observable<ServerResponse<AudioInfoBean?>>



}

/*
 * Four argument-free or single-id GETs that fetch meme package data for the sticker and dress-up
 * screens. Each call returns its own bean type.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.dressup.DressUpCenterBean
import com.jaltelio.QDReader.repository.entity.dressup.StickersBean
import com.jaltelio.QDReader.repository.entity.dressup.StickersCenterBean
import com.jaltelio.QDReader.repository.entity.dressup.StickersMeta

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Only getMemeDetail takes an argument, packageId. The three list and center calls have no
 * parameters, so each request is the same fixed URL on every call.
 */
interface StickersApi {

    // 获取全部表情数据

    @GET("/argus/api/v1/decorator/allmemepackagesimplelist")
    fun getAllMemePackageSimpleList(): Observable<ServerResponse<StickersMeta>>

    // 获取我的表情数据

    @GET("/argus/api/v1/decorator/memelist")
    fun getMemeList(): Observable<ServerResponse<StickersCenterBean>>

    // 获取表情装扮中心数据

    @GET("/argus/api/v1/decorator/centerpage")
    fun getCenterPage(): Observable<ServerResponse<DressUpCenterBean>>

    // 获取表情包详情
    @GET("/argus/api/v1/decorator/memedetail")
    fun getMemeDetail(@Query("packageId") packageId:Long): Observable<ServerResponse<StickersBean>>
}

package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData
import io.reactivex.Observable
import retrofit2.http.GET

interface CheckInApi {

    /**
     * 本周签到信息
     */
    @GET("argus/api/v1/checkin/weekinfo")
    fun getWeekCheckInInfo(): Observable<ServerResponse<CheckInWeekData>>
}

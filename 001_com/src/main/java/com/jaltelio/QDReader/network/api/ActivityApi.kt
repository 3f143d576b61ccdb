/*
 * Declares two Retrofit endpoints for the activity center: a GET that reads the tab data, and a
 * form POST that sends one activity id as the activityId field. Both return RxJava Observables.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.activity_center.ActivityCenterTab
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ActivityApi {

    @GET("argus/api/v1/ploy/getactivitytab")
    fun getActivityTab(): Observable<ServerResponse<ActivityCenterTab>>

    @FormUrlEncoded
    @POST("argus/api/v1/ploy/updateredpoint")
    fun updateRedPoint(@Field("activityId") activityId: Long): Observable<ServerResponse<Any>>
}

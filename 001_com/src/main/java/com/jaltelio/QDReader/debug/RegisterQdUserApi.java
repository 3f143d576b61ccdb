/*
 * Declares two Retrofit GET calls to the registerQdUser path, each returning the raw response body
 * as an RxJava Observable.
 */
package com.jaltelio.QDReader.debug;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RegisterQdUserApi {
    /**
     * Here the phone query is fixed inside the path string; the other method takes the phone as a
     * parameter, which Retrofit URL-encodes.
     */
    @GET("/registerQdUser/?phone=%E8%BE%93%E5%85%A5%E9%9C%80%E8%A6%81%E7%BB%91%E5%AE%9A%E7%9A%84%E6%89%8B%E6%9C%BA%E5%8F%B7%2C%E9%BB%98%E8%AE%A4%E4%B8%BA%E4%B8%8D%E7%BB%91%E5%AE%9A")
    Observable<ResponseBody> registerQdUserDefault();

    @GET("/registerQdUser")
    Observable<ResponseBody> registerQdUser(@Query(value = "phone") String phone);
}

/*
 * Retrofit declaration of two form-encoded POST calls. Each call sends a parameter map as form
 * fields and emits an HttpResponse wrapping a Signature as an RxJava Flowable.
 */
package com.ixlefen.vodupload;

import com.ixlefen.vodupload.entity.HttpResponse;
import com.ixlefen.vodupload.entity.Signature;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both endpoints take a HashMap, such as the one VodUploadBuilder fills.
 */
public interface VodService {

    /**
     * 获取上传秘钥
     */
    @POST("/video/applySignature")
    @FormUrlEncoded
    Flowable<HttpResponse<Signature>> applySignature(@FieldMap HashMap<String, Object> params);

    /**
     * 上传成功回调
     */
    @POST("/video/saveVideo")
    @FormUrlEncoded
    Flowable<HttpResponse<Signature>> saveVideo(@FieldMap HashMap<String, Object> params);
}

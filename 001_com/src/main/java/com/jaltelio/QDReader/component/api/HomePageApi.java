/*
 * Declares the home page requests as static native methods, set up by eight vmppro.init calls
 * during class initialization. a and c report through a ResultCallback, while e, f, g and the
 * three fetch methods take a JsonHttpCallback. d returns an RxJava Observable of
 * ServerResponse<HomePageData>. By signature, b turns a ServerResponse of HomePageData into one
 * holding a HomePageItem list, with a needToJson flag.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.google.gson.Gson;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageData;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import shellsuperv.vmppro;

public class HomePageApi {
    // 注册本地方法
    static {
        vmppro.init(763);
        vmppro.init(762);
        vmppro.init(761);
        vmppro.init(760);
        vmppro.init(759);
        vmppro.init(758);
        vmppro.init(757);
        vmppro.init(756);
    }

    public static native void a(Context context, long homePageId, ResultCallback callback);
    public static native ServerResponse<List<HomePageItem>> b(ServerResponse<HomePageData> serverData, boolean needToJson);
    /**
     * c is the only request here that carries an isRefresh flag besides the user and page ids.
     */
    public static native void c(Context context, long userId, long pageId, boolean isRefresh, ResultCallback callback);

    public static native Observable<ServerResponse<HomePageData>> d(Context context, long userId, long pageId, Gson gson);

    public static native void e(Context context, long userId, int type, JsonHttpCallback callback);
    public static native void f(Context context, long userId, int type, JsonHttpCallback callback);

    public static native void g(Context context, long userId, int type, JsonHttpCallback callback);

    /**
     * h is package-private and declares throws Exception, so only this package can call it and the
     * caller must handle the exception. It receives an ObservableEmitter along with the Gson
     * instance.
     */
    static native void h(Context context, long userId, long pageId, Gson gson, ObservableEmitter emitter) throws Exception;

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void fetchBanner(Context context, long userId, int type, JsonHttpCallback callback);

    /**
     * fetchBanner, fetchList and fetchRecommend share the exact parameter list of e, f and g:
     * Context, user id, int type and JsonHttpCallback.
     */
    public static native void fetchList(Context context, long userId, int type, JsonHttpCallback callback);

    public static native void fetchRecommend(Context context, long userId, int type, JsonHttpCallback callback);
}

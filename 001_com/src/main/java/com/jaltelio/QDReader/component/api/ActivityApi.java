/*
 * Declares static native requests that each take an Android Context plus numeric ids and flags.
 * Results come back in one of two ways: a and e take a JsonHttpCallback, while b and f return an
 * RxJava Observable of ServerResponse. The static block calls vmppro.init six times during class
 * initialization, which Java finishes before the first call to any static method here.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class ActivityApi {
    // 注册本地方法
    static {
        vmppro.init(857);
        vmppro.init(856);
        vmppro.init(855);
        vmppro.init(854);
        vmppro.init(853);
        vmppro.init(852);
    }

    public static native void a(@NonNull Context context, long strategyId, int frequency, int versionCode, JsonHttpCallback callback);

    public static native Observable<ServerResponse<JSONObject>> b(@NonNull Context context, @NonNull Gson gson, long strategyId, int isCached, int standAlone);

    /**
     * Unlike a, b, e and f, the methods c and d are package-private, so only classes of this
     * package can call them. Both take an ObservableEmitter and declare throws Exception, so a
     * caller must catch or rethrow it.
     */
    static native void c(@NonNull Context context, long strategyId, int isCached, int standAlone, ObservableEmitter emitter) throws Exception;

    static native void d(@NonNull Context context, long versionCode, boolean standAlone, Gson gson, ObservableEmitter emitter) throws Exception;

    public static native void e(@NonNull Context context, long pageId, boolean standAlone, JsonHttpCallback callback);

    public static native Observable<ServerResponse> f(@NonNull Context context, Gson gson, long versionCode, boolean standAlone);
}

/*
 * Declares fan-related requests as native methods, together with static JSON helpers that take a
 * FansApi plus a JSON array or object. It also declares the FansCallback interface, which the four
 * callback adapters in this package hold alongside a FansApi. The request methods are instance
 * methods, so a caller needs a FansApi object first.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.repository.entity.QDFansFame;
import com.jaltelio.QDReader.repository.entity.QDFansUserValue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shellsuperv.vmppro;

public class FansApi {

    /**
     * Private and static: only code inside FansApi can read or replace it, and one value is shared
     * by all callers.
     */
    private static FansApi instance;

    static {
        // Runs once at class initialization and calls vmppro.init eleven times, from 190 down to
        // 180.
        vmppro.init(190);
        vmppro.init(189);
        vmppro.init(188);
        vmppro.init(187);
        vmppro.init(186);
        vmppro.init(185);
        vmppro.init(184);
        vmppro.init(183);
        vmppro.init(182);
        vmppro.init(181);
        vmppro.init(180);
    }

    static native List a(FansApi api, JSONArray array);

    static native QDFansUserValue b(FansApi api, JSONObject data);

    static native List c(FansApi api, JSONArray array);

    public static native FansApi h();

    
    public native void d(Context context, long bookId, int pageIndex, boolean refresh, FansCallback callback);

    
    public native void e(Context context, long userId, int pageIndex, int size, FansCallback callback);

    
    public native void f(Context context, long bookId, int pageIndex, int size, FansCallback callback);

    
    public native void g(Context context, long userId, FansCallback callback);

    
    private native QDFansUserValue k(JSONObject data);

    
    private native List<FansItem> i(JSONArray array);

    
    private native List<QDFansFame> j(JSONArray array);


    /**
     * Reports results through six separate methods. These carry a list of FansItem, a
     * QDFansUserValue, a list of QDFansFame, a long count, and two String-message paths, onError
     * and onFailed; every implementation must provide all six.
     */
    public interface FansCallback {
        void onSuccess(List<FansItem> list);

        void onError(String msg);

        void onUserValue(QDFansUserValue value);

        void onFameList(List<QDFansFame> list);

        void onFans(long count);

        void onFailed(String msg);
    }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public native void getGeneralFansList(Context context, long bookId, int page, int size, FansCallback callback);

    public native void getMonthFansList(Context context, long bookId, int page, int size, FansCallback callback);
}

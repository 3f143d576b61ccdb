package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.PreloadBooksInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONArray;

import shellsuperv.vmppro;

/**
 * 阅读偏好 - 阅读前后接口
 */
public class ReadingPreferenceApi {

    static {
        // 初始化本地方法
        vmppro.init(674);
        vmppro.init(673);
        vmppro.init(672);
        vmppro.init(671);
        vmppro.init(670);
    }

    /** 预加载图书进度回调 */
    public interface PreloadCallBack{
        void onStart();
        /**
         * gender comes first. boyIdList and girlIdList have the same type, so the compiler does
         * not check their order.
         */
        void onLoaded(int gender, ArrayList<Long> boyIdList, ArrayList<Long> girlIdList);
        /**
         * Both onError overloads accept null, so onError(null) does not compile; cast the argument
         * to pick one.
         */
        void onError(QDHttpResp error);
        void onError(String msg);
    }

    /** 预加载图书接口 */
    public native static void c(final Context context, PreloadCallBack callBack);

    /**
     * Returns a raw ArrayList, so callers must cast its elements; d below returns ArrayList<Long>.
     */
    static native ArrayList a(JSONArray data);

    private native static ArrayList<Long> d(JSONArray rankingIds) ;

    public native static Observable<PreloadBooksInfo> b(Context context);

    /** 偏好保存进度回调 */
    public interface PreferenceCallBack{
        void onStart();
        void onSuccess();
        void onError(QDHttpResp error);
        void onError(String msg);
    }
    
    /**
     * 保存阅读前偏好选择的接口
     * @param context 上下文
     * @param type 阅读前偏好类型
     * @param value 阅读前偏好类型详情
     * @param callBack 保存进度回调
     */
    public native static void e(Context context, int type, String value, PreferenceCallBack callBack);

    /** Saves the reader's site type and chosen tags (its native e of the same signature). */
    public static void setReadingPreference(Context context, int siteType, String tags, PreferenceCallBack callBack) {
        e(context, siteType, tags, callBack);
    }
    
}

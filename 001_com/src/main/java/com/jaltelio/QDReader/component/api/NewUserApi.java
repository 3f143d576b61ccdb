/*
 * Declares the new-user gift and training API as static native methods plus callback interfaces.
 * The public entry points e, g, d, f, s and requestUserGift take a Context and a callback, and u
 * takes no arguments. The package-private helpers have the parameter shapes of RxJava steps. h, r
 * and n take an ObservableEmitter, as a create body does. k and q turn a ServerResponse into an
 * ObservableSource, as a flatMap function does. i, l, m and o hand a ServerResponse to a
 * GiftCallBack, and j and p hand it a Throwable.
 */
package com.jaltelio.QDReader.component.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailExtraItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.ArrayList;

import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * 新手用户相关接口
 */
public class NewUserApi {

    static {
        // 初始化本地方法
        vmppro.init(661);
        vmppro.init(660);
        vmppro.init(659);
        vmppro.init(658);
        vmppro.init(657);
        vmppro.init(656);
        vmppro.init(655);
        vmppro.init(654);
        vmppro.init(653);
        vmppro.init(652);
        vmppro.init(651);
        vmppro.init(650);
        vmppro.init(649);
        vmppro.init(648);
        vmppro.init(647);
        vmppro.init(646);
        vmppro.init(645);
        vmppro.init(644);
        vmppro.init(643);
        vmppro.init(642);
        vmppro.init(641);
        vmppro.init(640);
        vmppro.init(639);
        vmppro.init(638);
    }
    
    /** 用户领取新手礼包进度回调 */
    public interface GiftCallBack{
        /**
         * Of the four methods, only onGiftReceived carries a result object and onError a code with
         * message; onSuccess and onLogin take nothing.
         */
        void onSuccess();
        void onError(int errorCode, String msg);
        void onLogin();
        void onGiftReceived(UserGiftReceiveResult item);
    }

    /** 加载训练层结果回调 */
    public interface TrainingDetailCallBack{
        /**
         * onStart takes no arguments, while onLoaded delivers a list of base items together with
         * one extra item.
         */
        void onStart();
        void onError(int errorCode, String msg);
        void onLoaded(ArrayList<NewUserTrainingDetailBaseItem> list, NewUserTrainingDetailExtraItem extraItem);
    }

    /** 重置缓存数据 */
    private native static void v();
    /**
     * Private, so only code inside NewUserApi can call it; it takes a type id, a url and a
     * message.
     */
    private native static void w(int typeID, String url, String msg);
    /**
     * b and x share the parameters (localId, networkId, enable). b is package-private, so other
     * classes in this package can reach it, while x stays private.
     */
    static native void b(long localId, long networkId, boolean enable);
    private native static void x(long localId, long networkId, boolean enable);

    /**
     * @param type        任务类型
     * @param userId      用户Id
     * @param detailPath  urlPath
     */
    static native void a(int type, String userId, String detailPath);

    /**
     * 第一层训练层 查询并刷新当前用户是否获得新手礼包
     * @param ctx 上下文
     */
    public native static void e(final Context ctx, final TrainingDetailCallBack callBack);

    /**
     * 第一层训练层 查询并刷新当前用户是否获得新手礼包
     * @param ctx 上下文
     * @param callBack 回调函数
     */
    public static native void g(final Context ctx, final GiftCallBack callBack);

    /**
     * This suppression belongs to d below. It silences lint's CheckResult warning about an ignored
     * return value, such as an RxJava Disposable.
     */
    @SuppressLint("CheckResult")
    /**
     * 第三层领取新手礼包，返回领取结果
     * @param ctx 上下文
     * @param callBack 回调函数
     */
    public native static void d(final Context ctx, final GiftCallBack callBack);

    /**
     * 主页浮层提示检测MC是否领取
     * @param ctx 上下文
     * @param callBack
     */
    @SuppressLint("CheckResult")
    public native static void f(Context ctx, long type, final GiftCallBack callBack);

    /**
     * Private source of a JSON ServerResponse; its element type is what the emitter parameter of c
     * accepts.
     */
    private native static Observable<ServerResponse<JSONObject>> t(final Context ctx);

    /** 领取新手礼包结果 */
    static native ObservableSource k(Context ctx, ServerResponse response) throws Exception;

    /** 第一层训练层 如果没有领取，调取领取接口 */
    static native void h(Context ctx, ObservableEmitter emitter) throws Exception;

    /** 第三层领取新手礼包 */
    static native void r(Context ctx, ObservableEmitter emitter) throws Exception;

    /** 第一层训练层 领取新手礼包结果 */
    static native ObservableSource q(Context ctx, ServerResponse response) throws Exception;

    /**
     * n takes the type first, whereas the public f takes the Context first. Like h and r, it
     * declares throws Exception, as RxJava's ObservableOnSubscribe.subscribe does.
     */
    static native void n(long type, Context ctx, ObservableEmitter emitter) throws Exception;

    /**
     * i, l, m and o share the (GiftCallBack, ServerResponse) shape, with the callback as an extra
     * leading argument.
     */
    static native void i(GiftCallBack callBack, ServerResponse response) throws Exception;
    
    /**
     * j and p take a callback plus a Throwable, the form an error consumer receives.
     */
    static native void j(GiftCallBack callback, Throwable e) throws Exception;
    
    static native void l(GiftCallBack callBack, ServerResponse response) throws Exception;
    
    static native void m(GiftCallBack callBack, ServerResponse response) throws Exception;
    
    static native void o(GiftCallBack callBack, ServerResponse response) throws Exception;
    
    static native void p(GiftCallBack callback, Throwable e) throws Exception;

    /**
     * Maps an emitter of ServerResponse<JSONObject> values to a JsonHttpCallback; EmitterCallback
     * pairs the same base class with an emitter field.
     */
    private native static JsonHttpCallback c(ObservableEmitter<? super ServerResponse<JSONObject>> emitter);

    /**
     * 刷新关闭礼包
     * @param ctx 上下文
     * @param callBack 回调函数
     */
    public static native void s(final Context ctx, final GiftCallBack callBack);

    /** 清空静态变量缓存 */
    public static native void u();

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void requestUserGift(Context context, GiftCallBack callback);
}

/*
 * Declares every member as static and native, so callers never create an instance and no method
 * body is written in Java. Class initialization runs the static block before any of these methods
 * can run, whichever one is called first. Each void method takes a callback or an
 * ObservableEmitter as its last parameter instead of returning a value, and the others return a
 * value, mostly an RxJava Observable of a ServerResponse or a bean. Members without public are
 * package-private, so only classes in this package, such as the callback and subscribe classes
 * beside it, can call them.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.component.bll.callback.ResponseCallback;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingListBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingTopicBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFilterBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareOpeningBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareRecomBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleContributionInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.others.AtSearchBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.ArrayList;

import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * Declares no fields, so at the Java level concurrent calls share no state held by this class.
 */
public class CircleApi {

    // registers the native method bodies
    static {
        // Java runs this block once, in the listed order, before the first static call proceeds;
        // if an init call throws, that first caller gets ExceptionInInitializerError and every
        // later use of CircleApi fails with NoClassDefFoundError.
        vmppro.init(165);
        vmppro.init(164);
        vmppro.init(163);
        vmppro.init(162);
        vmppro.init(161);
        vmppro.init(160);
        vmppro.init(159);
        vmppro.init(158);
        vmppro.init(157);
        vmppro.init(156);
        vmppro.init(155);
        vmppro.init(154);
        vmppro.init(153);
        vmppro.init(152);
        vmppro.init(151);
        vmppro.init(150);
        vmppro.init(149);
        vmppro.init(148);
        vmppro.init(147);
        vmppro.init(146);
        vmppro.init(145);
        vmppro.init(144);
        vmppro.init(143);
        vmppro.init(142);
        vmppro.init(141);
        vmppro.init(140);
        vmppro.init(139);
        vmppro.init(138);
        vmppro.init(137);
        vmppro.init(136);
        vmppro.init(135);
        vmppro.init(134);
        vmppro.init(133);
        vmppro.init(132);
        vmppro.init(131);
        vmppro.init(130);
        vmppro.init(129);
        vmppro.init(128);
        vmppro.init(127);
        vmppro.init(126);
        vmppro.init(125);
        vmppro.init(124);
        vmppro.init(123);
        vmppro.init(122);
        vmppro.init(121);
    }

    /**
     * These package-private natives can be called only from classes in
     * com.jaltelio.QDReader.component.api.
     */
    static native void y(long circleId, QDHttpClient client, Context context, ResultCallback callback);

    static native void A(QDHttpClient client, @NonNull Context context, ResultCallback callback);

    static native void C(QDHttpClient client, @NonNull Context context, long circleId, ResultCallback callback);

    static native void B(QDHttpClient client, @NonNull Context context, long circleId, int form, int pageIndex, ResultCallback callback);

    static native void G(QDHttpClient client, @NonNull Context context, int pageIndex, int form, ResultCallback callback);

    static native void F(QDHttpClient client, @NonNull Context context, long circleId, ResultCallback callback);

    static native void D(QDHttpClient client, @NonNull Context context, ContentValues contentValues, ResultCallback callback);

    static native void H(@NonNull Context context, long circleId, ResultCallback callback);

    static native void z(@NonNull Context context, long circleId, ResultCallback callback);

    /**
     * Declares throws Exception, so a Java caller must catch it or declare it; code inside an
     * ObservableOnSubscribe.subscribe body can let it pass, because that method also declares
     * Exception.
     */
    static native void I(boolean loadServerData, Context context, int pageIndex, ObservableEmitter emitter) throws Exception;

    static native CircleSquareBean E(int pageIndex, CircleSquareBean squareBean, ArrayList firstList, ArrayList secondList) throws Exception;

    native public static void L(Context context, long circleId, ResultCallback callback);

    /**
     * Eight parameters matched by position only: the longs circleId, quoteId and postId, or the
     * ints form and forumId, can be swapped without a compile error.
     */
    native public static void M(Context context, int form, long circleId, long quoteId, int forumId, boolean isAnonymous, long postId, ResultCallback callback);

    /**
     * Here circleId is an int, while every other declaration in the class takes it as a long; a
     * caller holding a long must narrow it, and (int) 2147483648L becomes -2147483648.
     */
    native public static void N(Context context, int startPage, long tag, long posterId, int pageSize, long tagId, long prevId, int circleId, ICommonListCallBack<PostBasicBean> callback);

    native public static void R(Context context, long circleId, long cmd, ResultCallback callback);

    native public static void p(Context context, long circleId, long userId, ResultCallback callback);

    native public static void v(Context context, long circleId, long userId, long eventTime, int source, ResultCallback callback);

    /**
     * Private, so no class other than CircleApi can call it from Java.
     */
    native private static Observable<CircleSquareBean> O(Context context);

    native public static void r(Context context, int freq, ResultCallback callback);

    native public static void d(Context context, int id, String content, int origin, ResultCallback callback);

    native public static void e(Context context, String cardId, String oldName, int type, ResultCallback callback);

    native public static void c(Context context, String name, String description, String author, String title, String authorId, ResultCallback callback);

    /**
     * The only declaration here that takes a ResponseCallback; ResponseCallbackAdapter is a
     * ResultCallback that holds one, which links the two callback types.
     */
    native public static void u(Context context, long circleId, long authorId, int time, boolean liked, long postId, ResponseCallback callback);

    native public static void x(Context context, long circleId, boolean muted, ResultCallback callback);

    /**
     * Sixteen positional parameters, eight of them long; swapping two of them, such as circleId
     * and topicId, still compiles but sends the wrong values.
     */
    native public static void a(Context context, long authorId, long postId, int commentCount, String title, String authorName, String avatar, long type, long data, String content, long circleId, long followStatus, long jumpType, long topicId, int vipLevel, JsonHttpCallback callback);


    /**
     * Returns an ObservableSource rather than an Observable, which matches the return type RxJava
     * expects from a flatMap mapper.
     */
    native static ObservableSource J(String content, @NonNull Context context, int quoteType, long postId, long authorId, long quoteId, String extra, UploadImageResult uploadImageResult) throws Exception;

    /**
     * Private like the Observable method above, so Java callers outside CircleApi cannot reach it.
     */
    native private static Observable<ArrayList<AtSearchBean>> K(Context context, String url, int type);

    native public static Observable<ServerResponse<JSONObject>> b(Context context, long circleId);

    native public static Observable<ArrayList<CircleSquareOpeningBean>> P(Context context, int pageIndex, boolean loadServerData);
    native public static Observable<ArrayList<CircleSquareRecomBean>> Q(Context context, int pageIndex, boolean loadServerData);
    native public static Observable<CircleSquareBean> q(Context context, int pageIndex);

    /**
     * Four String values follow four numeric ones by position; Java cannot tell firstValue from
     * fourthValue, so only argument order at the call site keeps them apart.
     */
    native public static Observable<ServerResponse<JSONObject>> S(@NonNull Context context, int forumId, long circleId, long cmd, long id, String firstValue, String secondValue, String thirdValue, String fourthValue);
    native public static Observable<ServerResponse<JSONObject>> f(@NonNull Context context, long circleId);
    native public static Observable<ArrayList<AtSearchBean>> g(Context context);
    native public static Observable<CircleFansReadingListBean> h(Context context, long circleId, int pageIndex, int pageSize);
    native public static Observable<CircleFansReadingTopicBean> i(Context context, long circleId, int pageSize);
    native public static Observable<CircleFilterBean> j(@NonNull Context context);
    native public static Observable<ArrayList<AtSearchBean>> k(Context context, int status);
    native public static Observable<CircleMemberInfoBean> l(@NonNull Context context, long circleId, int cmd, int pageSize);
    native public static Observable<CircleSquareOpeningBean> m(@NonNull Context context, long circleId);
    native public static Observable<CircleModuleBean<CircleBasicBean>> n(@NonNull Context context, ContentValues body);
    native public static Observable<PostBasicBean> o(@NonNull Context context, long id, long thread_id);
    native public static Observable<MyCircleContributionInfoBean> s(@NonNull Context context, long circleId);
    native public static Observable<CircleModuleBean<MyCircleBean>> t(@NonNull Context context, int status, int start);
    native public static Observable<ServerResponse<JSONObject>> w(@NonNull Context context, long circleId);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native Observable<ServerResponse> loadCircleInfo(Context context, long circleId);

    /**
     * Like loadCircleInfo and loadCircleSetting, returns Observable of the raw ServerResponse, so
     * a subscriber gets no compile-time payload type and must cast, unlike the
     * ServerResponse<JSONObject> results above.
     */
    public static native Observable<ServerResponse> loadCircleMyInfo(Context context, long circleId);

    public static native Observable<ServerResponse> loadCircleSetting(Context context, long circleId);

    /**
     * Returns nothing, so a caller that needs the outcome depends on the JsonHttpCallback passed
     * last; quitCircle has the same shape.
     */
    public static native void loadPostDetail(Context context, long circleId, long postId, JsonHttpCallback callback);

    public static native void quitCircle(Context context, long circleId, JsonHttpCallback callback);

    /**
     * Takes a ResultCallback rather than the JsonHttpCallback of the two methods above it, so
     * callers of these three need different callback types.
     */
    public static native void blockCircleUser(Context context, long circleId, long postId, ResultCallback callback);
}

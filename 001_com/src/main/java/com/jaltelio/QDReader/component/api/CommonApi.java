/*
 * Static request methods, each declared native, for actions tagged with an int type and identified
 * by long ids such as book, chapter and user ids. Results come back through a ResultCallback, or
 * through RxJava for the two methods that return Observable<ServerResponse<JSONObject>>, and two
 * package-private methods take an ObservableEmitter directly. The class holds no fields, so calls
 * share no state on the Java side.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class CommonApi {
    static {
        // Runs once, in the order written, during class initialization, which completes before any
        // method of the class can be called.
        vmppro.init(263);
        vmppro.init(262);
        vmppro.init(261);
        vmppro.init(260);
        vmppro.init(259);
        vmppro.init(258);
        vmppro.init(257);
        vmppro.init(256);
        vmppro.init(255);
        vmppro.init(254);
        vmppro.init(253);
    }

    /**
     * SOURCE retention means the compiler drops this annotation, and it declares no elements; none
     * of the int type parameters shown here carry it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommonType {
    }

    public static native void a(Context context, int type, long bookId, long chapterId, long userId, ResultCallback callback);

    public static native Observable<ServerResponse<JSONObject>> b(Context context, int type, long bookId, long chapterId, long userId, int pageIndex);

    public static native void c(Context context, int type, long bookId, long chapterId, int count, ResultCallback callback);

    public static native void d(Context context, int type, long bookId, long chapterId, long userId, int count, ResultCallback callback);

    public static native void e(Context context, int type, long contrastChapterId, int contrastResult, int contrastCount, long bookId, long chapterId, long userId, ResultCallback callback);

    public static native void f(Context context, int type, long bookId, long chapterId, int count, ResultCallback callback);

    static native void g(Context context, int type, long bookId, long chapterId, long userId, int pageIndex, ObservableEmitter emitter) throws Exception;

    static native void h(@NonNull Context context, int type, long bookId, long chapterId, long userId, String content, String contentType, String json, ObservableEmitter emitter) throws Exception;

    public static native void i(Context context, int type, long bookId, long chapterId, long userId, String content, String contentType, String json, ResultCallback callback);

    public static native void j(Context context, int type, long chapterId, long bookId, String json, long userId, ResultCallback callback);

    public static native Observable<ServerResponse<JSONObject>> k(@NonNull Context context, int type, long bookId, long chapterId, long userId, String content, String contentType, String json);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void fetchItemDetail(Context context, int type, long bookId, long id, ResultCallback callback);

    /**
     * likeComment, likeContent, likeOrUnlike, likeRelation and the five set, toggle and update
     * methods below share one shape: a type, two long ids, an int status and a callback.
     */
    public static native void likeComment(Context context, int type, long id, long commentId, int status, ResultCallback callback);

    public static native void likeContent(Context context, int type, long id, long contentId, int status, ResultCallback callback);

    public static native void likeOrUnlike(Context context, int type, long id, long contentId, int status, ResultCallback callback);

    public static native void likeRelation(Context context, int type, long roleId, long relationId, int status, ResultCallback callback);

    /**
     * openPage and reportShare share a shape that ends in an int target where the like methods
     * take an int status.
     */
    public static native void openPage(Context context, int type, long bookId, long id, int target, ResultCallback callback);

    public static native void reportShare(Context context, int type, long bookId, long id, int target, ResultCallback callback);

    public static native void setLike(Context context, int type, long id, long targetId, int status, ResultCallback callback);

    public static native void setLikeStatus(Context context, int type, long id, long targetId, int status, ResultCallback callback);

    public static native void toggleLike(Context context, int type, long id, long targetId, int status, ResultCallback callback);

    public static native void updateLike(Context context, int type, long id, long targetId, int status, ResultCallback callback);

    public static native void updateLikeStatus(Context context, int type, long id, long targetId, int status, ResultCallback callback);
}

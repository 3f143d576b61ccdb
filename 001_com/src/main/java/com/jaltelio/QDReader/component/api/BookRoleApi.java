/*
 * Static native calls, most of them taking an Android Context and long ids, in two styles: void
 * methods that take a ResultCallback, and methods that return an RxJava Observable, mostly of a
 * ServerResponse. Package-private s through w, y and z get a QDHttpClient from their caller, and y
 * and z take an ObservableEmitter in place of a callback. getTopRoleList is the only method with a
 * Java body, and it forwards to h.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.BookTopRoleList;
import com.jaltelio.QDReader.repository.entity.role.RoleHonorInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleRankWeekConcat;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelateRoleInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelationInfo;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.lang.reflect.Type;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class BookRoleApi {

   native public static Observable<ServerResponse<JSONObject>> A(@NonNull Context context, long id, long secondId, String text, String secondText, String thirdText);

   /**
    * B and C take the same (Context, long, ResultCallback), so a swapped call still compiles and
    * only the name tells them apart.
    */
   native public static void B(Context context, long id, ResultCallback callback);

   native public static void C(Context context, long id, ResultCallback callback);

   /**
    * Request fields arrive as a ContentValues map rather than as typed arguments, the same input
    * that y and z take.
    */
   native public static void D(Context context, ContentValues values, ResultCallback callback);

   /**
    * E, G, a and fetchRolePage share (Context, long, long, long, String, int, int); E is private,
    * and a is package-private and returns a raw Observable whose items need a cast.
    */
   native private static Observable<ServerResponse<JSONObject>> E(Context context, long id, long secondId, long thirdId, String text, int number, int secondNumber);

   native public static Observable<ServerResponse<JSONObject>> F(@NonNull Context context, long id, long secondId, long thirdId, long fourthId, String text, String secondText);

   native public static Observable<ServerResponse<JSONObject>> G(@NonNull Context context, long id, long secondId, long thirdId, String text, int number, int secondNumber);

   native public static void H(Context context, long id, long secondId, int number, ResultCallback callback);

   native public static void I(Context context, long id, long secondId, int number, ResultCallback callback);

   native private static Observable<ServerResponse<JSONObject>> J(Context context, long id, long secondId, String text, int number, int secondNumber, String secondText);

   native static Observable a(Context context, long id, long secondId, long thirdId, String text, int number, int secondNumber);

   native public static void b(Context context, long id, String text, ResultCallback callback);

   /**
    * c, k, p, q and r each end in a java.lang.reflect.Type, the kind of value that Gson's
    * TypeToken.getType() yields, for example from BookRoleApi$4.
    */
   native public static Observable<ServerResponse<JSONObject>> c(Context context, long id, long secondId, long thirdId, Type type);

   /**
    * d, e, f and j share (Context, long, long, ResultCallback), as t, v and w do after their
    * QDHttpClient argument.
    */
   native public static void d(Context context, long id, long secondId, ResultCallback callback);

   native public static void e(Context context, long id, long secondId, ResultCallback callback);

   native public static void f(Context context, long id, long secondId, ResultCallback callback);

   native public static void g(Context context, long id, long secondId, long thirdId, ResultCallback callback);

   /**
    * The only lettered method without a Context; its Observable emits BookTopRoleList itself
    * rather than a ServerResponse.
    */
   native public static Observable<BookTopRoleList> h(@NonNull String text, long id, int number);

   /** The book's top roles for the page named by source (its native h of the same signature). */
   public static Observable<BookTopRoleList> getTopRoleList(@NonNull String source, long bookId, int count) {
      // Passes its arguments through unchanged and in order, with no checks of its own.
      return h(source, bookId, count);
   }

   native public static void i(Context context, long id, long secondId, int number, int secondNumber, int thirdNumber, ResultCallback callback);

   native public static void j(Context context, long id, long secondId, ResultCallback callback);

   native public static Observable<ServerResponse<RoleHonorInfo>> k(Context context, long id, long secondId, Type type);

   native public static void l(Context context, long id, long secondId, long thirdId, int number, ResultCallback callback);

   /**
    * m and n take identical parameters, so only the name distinguishes them at a call site.
    */
   native public static void m(Context context, long id, long secondId, int number, int secondNumber, ResultCallback callback);

   native public static void n(Context context, long id, long secondId, int number, int secondNumber, ResultCallback callback);

   native public static void o(Context context, long id, long secondId, int number, ResultCallback callback);

   native public static Observable<ServerResponse<RoleRankWeekConcat>> p(Context context, int number, int secondNumber, int thirdNumber, Type type);

   native public static Observable<ServerResponse<RoleSelectableRelateRoleInfo>> q(Context context, long id, long secondId, Type type);

   native public static Observable<ServerResponse<RoleSelectableRelationInfo>> r(Context context, long id, long secondId, Type type);

   native static void s(QDHttpClient client, Context context, long id, long secondId, long thirdId, ResultCallback callback);

   native static void t(QDHttpClient client, Context context, long id, long secondId, ResultCallback callback);

   native static void u(QDHttpClient client, Context context, int number, int secondNumber, int thirdNumber, ResultCallback callback);

   native static void v(QDHttpClient client, Context context, long id, long secondId, ResultCallback callback);

   native static void w(QDHttpClient client, Context context, long id, long secondId, ResultCallback callback);

   /**
    * Returns the same ObservableSource shape that BookRoleApi$1.apply produces from an
    * UploadImageResult, but gets the ids and the String as arguments, and it declares Exception.
    */
   native static ObservableSource x(@NonNull Context context, long id, long secondId, String text, UploadImageResult result) throws Exception;

   /**
    * y and z are shaped like ObservableOnSubscribe.subscribe; if one runs inside
    * Observable.create, a thrown Exception reaches the subscriber as onError.
    */
   native static void y(QDHttpClient client, Context context, ContentValues values, ObservableEmitter emitter) throws Exception;

   native static void z(QDHttpClient client, Context context, ContentValues values, ObservableEmitter emitter) throws Exception;

   static {
      // Runs once at class initialization, which the JVM performs before the first call to any
      // static method here, lettered or named.
      vmppro.init(610);
      vmppro.init(609);
      vmppro.init(608);
      vmppro.init(607);
      vmppro.init(606);
      vmppro.init(605);
      vmppro.init(604);
      vmppro.init(603);
      vmppro.init(602);
      vmppro.init(601);
      vmppro.init(600);
      vmppro.init(599);
      vmppro.init(598);
      vmppro.init(597);
      vmppro.init(596);
      vmppro.init(595);
      vmppro.init(594);
      vmppro.init(593);
      vmppro.init(592);
      vmppro.init(591);
      vmppro.init(590);
      vmppro.init(589);
      vmppro.init(588);
      vmppro.init(587);
      vmppro.init(586);
      vmppro.init(585);
      vmppro.init(584);
      vmppro.init(583);
      vmppro.init(582);
      vmppro.init(581);
      vmppro.init(580);
      vmppro.init(579);
      vmppro.init(578);
      vmppro.init(577);
      vmppro.init(576);
      vmppro.init(575);
   }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void unfollowRole(Context context, long roleId, long relationId, ResultCallback callback);

    /**
     * likeRole and unlikeRole take the same parameters, so the int status and the method name are
     * all that differ between calls.
     */
    public static native void likeRole(Context context, long bookId, long roleId, int status, ResultCallback callback);

    public static native void deleteRole(Context context, long bookId, long roleId, ResultCallback callback);

    /**
     * The only named native that returns an Observable; every other named one is void and takes a
     * ResultCallback.
     */
    public static native Observable<ServerResponse<JSONObject>> fetchRolePage(Context context, long bookId, long roleId, long postId, String image, int width, int height);

    /**
     * Keyed by one long, whereas fetchRoleWeekRank and getRoleStoryList take two longs before
     * their page and size ints.
     */
    public static native void fetchRoleRanking(Context context, long roleId, int type, int page, int size, ResultCallback callback);

    public static native void fetchRoleTags(Context context, long bookId, ResultCallback callback);

    public static native void fetchRoleWeekRank(Context context, long bookId, long roleId, int page, int size, ResultCallback callback);

    /**
     * Its longs are bookId then roleId, while unfollowRole takes roleId then relationId, so the
     * two methods' ids don't line up by position.
     */
    public static native void followRole(Context context, long bookId, long roleId, ResultCallback callback);

    public static native void getRoleChapterList(Context context, long bookId, ResultCallback callback);

    public static native void getRoleStoryList(Context context, long bookId, long roleId, int page, int size, ResultCallback callback);

    public static native void unlikeRole(Context context, long bookId, long roleId, int status, ResultCallback callback);

    /**
     * Takes a page int but no size, unlike fetchRoleWeekRank and getRoleStoryList.
     */
    public static native void fetchRoleGift(Context context, long bookId, long roleId, int page, ResultCallback callback);
}

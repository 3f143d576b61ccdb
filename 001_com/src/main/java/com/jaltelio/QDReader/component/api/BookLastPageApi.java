/*
 * Declares six static native methods keyed by a long id. a, b and c take a callback object, and f
 * returns an RxJava Observable of BookRecommendItem lists. Package-private d receives its
 * QDHttpClient from the caller, and e takes a BookRecommendEntity, returns a raw List and may
 * throw.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.api.callback.ICommonItemCallBack;
import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BookPeripheralItem;
import com.jaltelio.QDReader.repository.entity.BookRecommendEntity;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.role.RoleListItem;

import io.reactivex.Observable;

import java.util.List;

import shellsuperv.vmppro;

public class BookLastPageApi {

   native public static void a(Context context, long id, ICommonListCallBack<BookPeripheralItem> callback);

   native public static void b(Context context, long id, int number, ResultCallback callback);

   native public static void c(Context context, long id, ICommonItemCallBack<RoleListItem> callback);

   native static void d(QDHttpClient client, Context context, long id, String text, ResultCallback callback);

   /**
    * Declared to throw Exception, so callers must catch or rethrow it, and the raw List return
    * type carries no element type.
    */
   native static List e(BookRecommendEntity entity) throws Exception;

   native public static Observable<List<BookRecommendItem>> f(Context context, long id, String text);

   static {
      vmppro.init(401);
      vmppro.init(400);
      vmppro.init(399);
      vmppro.init(398);
      vmppro.init(397);
      vmppro.init(396);
   }
}

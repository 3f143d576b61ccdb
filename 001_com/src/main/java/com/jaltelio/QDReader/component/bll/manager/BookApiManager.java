/*
 * Sends book-related requests to the server and reports each outcome through the nested
 * ResultCallback. One lazily created instance serves all callers. Each method builds a fresh
 * QDHttpClient, passes context.toString() as the request's first argument, and returns before the
 * response arrives. The response comes back later in an anonymous QDHttpCallback. Replies are
 * parsed to JSON, and where a method checks it, the Result field chooses between onSuccess and
 * onFailure.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class BookApiManager {

    private static BookApiManager instance;

    private BookApiManager() {}

    /**
     * synchronized makes the null check and the creation one atomic step, so concurrent first
     * calls share one instance. Each AppMethodBeat.i/o pair with matching ids brackets a method
     * for tracing.
     */
    public static synchronized BookApiManager getInstance() {
        AppMethodBeat.i(131130);
        if (instance == null) {
            instance = new BookApiManager();
        }
        BookApiManager bookApiManager = instance;
        AppMethodBeat.o(131130);
        return bookApiManager;
    }

    /**
     * bookType must be non-null. A case-insensitive "comic" adds bookType=2, and any other value
     * sends no bookType field.
     */
    public void submitBookIds(Context context, String bookIds, String bookType, ResultCallback callback) {
        AppMethodBeat.i(131132);
        ContentValues contentValues = new ContentValues();
        contentValues.put("bookIds", bookIds);
        if (bookType.equalsIgnoreCase("comic")) {
            contentValues.put("bookType", 2);
        }
        new QDHttpClient.Builder().build().post(context.toString(), Urls.getSubmitBookIdsUrl(), contentValues, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(136240);
                callback.onFailure(error.getErrorMessage(), error.getErrorCode());
                AppMethodBeat.o(136240);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(136238);
                JSONObject json = result.toJsonObject();
                // Result 0 goes to onSuccess with the whole object. Any other Result goes to
                // onFailure with the server's Message and code 0. A body that does not parse goes
                // to onFailure with the message for -10001 and the response's own error code.
                if (json != null) {
                    if (json.optInt("Result") == 0) {
                        if (callback != null) {
                            callback.onSuccess(json);
                        }
                    } else if (callback != null) {
                        callback.onFailure(json.optString("Message"), 0);
                    }
                } else {
                    callback.onFailure(ErrorCode.getResultMessage(-10001), result.getErrorCode());
                }
                AppMethodBeat.o(136238);
            }
        });
        AppMethodBeat.o(131132);
    }

    /**
     * The reply's Result is not checked here. Any body that parses to JSON reaches onSuccess, and
     * a body that does not parse produces no callback.
     */
    public void submitBookIdList(Context context, String bookIds, final ResultCallback callback) {
        AppMethodBeat.i(131133);
        ContentValues contentValues = new ContentValues();
        contentValues.put("bookIds", bookIds);
        new QDHttpClient.Builder().build().post(context.toString(), Urls.getSubmitBookIdListUrl(), contentValues, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(134032);
                callback.onFailure(error.getErrorMessage(), error.getErrorCode());
                AppMethodBeat.o(134032);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(134029);
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    callback.onSuccess(json);
                }
                AppMethodBeat.o(134029);
            }
        });
        AppMethodBeat.o(131133);
    }

    public void fetchBookInfo(Context context, long bookId, final ResultCallback callback) {
        AppMethodBeat.i(131131);
        String url = Urls.getBookInfoUrl(bookId);
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        // Caching is switched on only for this GET; the two POST methods use the builder's
        // defaults.
        builder.setCacheEnabled(true);
        builder.build().get(context.toString(), url, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(136715);
                callback.onFailure(error.getErrorMessage(), error.getErrorCode());
                AppMethodBeat.o(136715);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(136711);
                JSONObject json = result.toJsonObject();
                // A parsed reply with a non-zero Result gets no callback at all; only Result 0
                // reaches onSuccess.
                if (json != null) {
                    if (json.optInt("Result") == 0 && callback != null) {
                        callback.onSuccess(json);
                    }
                } else {
                    callback.onFailure(ErrorCode.getResultMessage(-10001), result.getErrorCode());
                }
                AppMethodBeat.o(136711);
            }
        });
        AppMethodBeat.o(131131);
    }

    /**
     * onFailure's code is the HTTP response's error code, or 0 when the server returned a non-zero
     * Result.
     */
    public interface ResultCallback {
        void onSuccess(JSONObject json);

        void onFailure(String msg, int code);
    }
}

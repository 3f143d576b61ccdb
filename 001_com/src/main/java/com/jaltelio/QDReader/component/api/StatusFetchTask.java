/*
 * Runs two reading-status requests one after the other on the thread that calls run: a GET for
 * page 1 of a book's status, then a POST with the book id and a new-user flag. Both are sent
 * before either is checked. The checks then run in order: GET transport, POST transport, GET
 * Result, POST Result. Timing and error codes go to ReadingStatusApi.a. Each listener call is
 * posted to the handler, so the listener runs on that handler's thread while the network work
 * stays on the caller's.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.os.Handler;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

final class StatusFetchTask implements Runnable {

    /**
     * Both flags apply to the GET client and the POST client alike.
     */
    final boolean cacheEnabled;
    final boolean compressed;
    final long bookId;
    final int pageSize;
    /**
     * Every listener call is posted here; a null handler would throw once a result needs posting.
     */
    final Handler handler;
    /**
     * May be null; each posted runnable checks it before calling.
     */
    final ReadingStatusApi.ReadingStatusListener listener;

    StatusFetchTask(boolean cacheEnabled, boolean compressed, long bookId, int pageSize, Handler handler, ReadingStatusApi.ReadingStatusListener listener) {
        this.cacheEnabled = cacheEnabled;
        this.compressed = compressed;
        this.bookId = bookId;
        this.pageSize = pageSize;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        AppMethodBeat.i(141622);
        // Start of the wall-clock time given to ReadingStatusApi.a on every outcome except a
        // success where either HTTP code is not 2.
        final long currentTimeMillis = System.currentTimeMillis();
        QDHttpClient.Builder getBuilder = new QDHttpClient.Builder();
        getBuilder.setCacheEnabled(this.cacheEnabled);
        getBuilder.setCompressed(this.compressed);
        // Always asks for page 1, with the stored pageSize.
        final QDHttpResp bookResponse = getBuilder.build().get(Urls.getReadingStatusUrl(this.bookId, 1, this.pageSize));
        // A second builder with the same two settings gives the POST its own client.
        QDHttpClient.Builder postBuilder = new QDHttpClient.Builder();
        postBuilder.setCacheEnabled(this.cacheEnabled);
        postBuilder.setCompressed(this.compressed);
        QDHttpClient postClient = postBuilder.build();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bookId", "" + this.bookId);
        // "1" when QDAppConfigHelper.getIsNewUserTrained() is true, otherwise "0"; the book id is
        // sent as a string.
        contentValues.put("isFreeUser", QDAppConfigHelper.getIsNewUserTrained() ? "1" : "0");
        final QDHttpResp postResponse = postClient.post(Urls.getReadingStatusPostUrl(), contentValues);
        // Both transport results are checked before any JSON is read.
        if (bookResponse.isSuccess()) {
            if (postResponse.isSuccess()) {
                // Example: if run took 350 ms and the two replies report 120 and 90, this reports
                // (true, 350, 210, null); with any other pair of codes, the success path reports
                // no timing.
                if (bookResponse.getHttpCode() == 2 && postResponse.getHttpCode() == 2) {
                    ReadingStatusApi.a(true, System.currentTimeMillis() - currentTimeMillis, bookResponse.getElapsedTime() + postResponse.getElapsedTime(), null);
                }
                // Either parse may give null. A null bookJson skips the GET checks, and a null
                // postJson ends run without posting anything to the listener.
                final JSONObject bookJson = bookResponse.toJsonObject();
                final JSONObject postJson = postResponse.toJsonObject();
                if (bookJson != null) {
                    // optInt gives 0 when Result is missing and optString gives "" when Message is
                    // missing, so a reply without Result counts as success.
                    final int optInt = bookJson.optInt("Result");
                    final String optString = bookJson.optString("Message");
                    if (optInt != 0) {
                        // A non-zero GET Result ends the run here, so the POST reply's Result is
                        // never checked.
                        this.handler.post(new Runnable() {
                            public void run() {
                                AppMethodBeat.i(109092);
                                if (StatusFetchTask.this.listener != null) {
                                    StatusFetchTask.this.listener.onError(optString);
                                }
                                AppMethodBeat.o(109092);
                            }
                        });
                        AppMethodBeat.o(141622);
                        return;
                    }
                    bookJson.optJSONObject("Data");
                }
                if (postJson != null) {
                    final int optInt2 = postJson.optInt("Result");
                    final String optString2 = postJson.optString("Message");
                    if (optInt2 != 0) {
                        this.handler.post(new Runnable() {
                            public void run() {
                                AppMethodBeat.i(134600);
                                if (StatusFetchTask.this.listener != null) {
                                    StatusFetchTask.this.listener.onError(optString2);
                                }
                                AppMethodBeat.o(134600);
                            }
                        });
                        AppMethodBeat.o(141622);
                        return;
                    }
                    // Both Results were 0 or absent, so onResult gets the GET Data object and the
                    // whole POST JSON; Data is null when it is missing or not an object.
                    this.handler.post(new Runnable() {
                        public void run() {
                            AppMethodBeat.i(130816);
                            // bookJson is checked again because it can be null here when only the
                            // POST reply parsed.
                            if (StatusFetchTask.this.listener != null && bookJson != null) {
                                StatusFetchTask.this.listener.onResult(bookJson.optJSONObject("Data"), postJson);
                            }
                            AppMethodBeat.o(130816);
                        }
                    });
                }
                AppMethodBeat.o(141622);
                return;
            }
            // The GET worked but the POST failed, so only the POST's elapsed time and error code
            // are reported, and its message goes to onError.
            ReadingStatusApi.a(false, System.currentTimeMillis() - currentTimeMillis, postResponse.getElapsedTime(), String.valueOf(postResponse.getErrorCode()));
            this.handler.post(new Runnable() {
                public void run() {
                    AppMethodBeat.i(132592);
                    if (StatusFetchTask.this.listener != null) {
                        StatusFetchTask.this.listener.onError(postResponse.getErrorMessage());
                    }
                    AppMethodBeat.o(132592);
                }
            });
            AppMethodBeat.o(141622);
            return;
        }
        // The GET failed, so its timing and error code are reported; the POST reply, though sent,
        // is ignored.
        ReadingStatusApi.a(false, System.currentTimeMillis() - currentTimeMillis, bookResponse.getElapsedTime(), String.valueOf(bookResponse.getErrorCode()));
        this.handler.post(new Runnable() {
            public void run() {
                AppMethodBeat.i(138551);
                if (StatusFetchTask.this.listener != null) {
                    StatusFetchTask.this.listener.onError(bookResponse.getErrorMessage());
                }
                AppMethodBeat.o(138551);
            }
        });
        // Every return path calls AppMethodBeat.o with the entry id, so the tracer sees an exit
        // however run ends.
        AppMethodBeat.o(141622);
    }
}

/*
 * Loads the free-read book list one page at a time for a gender and hands the accumulated
 * FreeReadBookList to the view. The page counter and the list object live in fields across calls:
 * a refresh restarts at page 1, and each successful response advances the page for the next call.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.FreeReadBookList;
import com.jaltelio.QDReader.ui.contract.IFreeReadContract;
import com.jaltelio.QDReader.ui.contract.FreeReadPresenter2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class FreeReadPresenter extends BasePresenter<IFreeReadContract.View> implements FreeReadPresenter2 {
    /**
     * Page size passed to Urls.Q2 with the gender and the current page on every request.
     */
    private static final int SIZE = 24;
    private int page = 1;
    private FreeReadBookList freeReadBookList;
    private Context mContext;

    public FreeReadPresenter(@NonNull Context ctx, IFreeReadContract.View view) {
        AppMethodBeat.i(11667);
        mContext = ctx;
        attachView(view);
        AppMethodBeat.o(11667);
    }

    @Override
    public void getFreeReadListByPage(final int gender, final boolean isRefresh) {
        AppMethodBeat.i(11682);
        // A non-refresh call reuses the page left by the last success; a failed request leaves it
        // unchanged, so retrying fetches the same page.
        page = isRefresh ? 1 : page;
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        builder.setCompressed(false);
        QDHttpClient get = builder.build();
        get.get(mContext.toString(), Urls.Q2(gender, SIZE, page), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12247);
                getView().onError(error);
                AppMethodBeat.o(12247);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12269);
                JSONObject jsonObject = result.toJsonObject();
                if (jsonObject == null) {
                    getView().onError(result);
                    AppMethodBeat.o(12269);
                    return;
                }
                int code = jsonObject.optInt("Result", -1);
                if (code == 0) {
                    // Created lazily on the first success and reused afterwards;
                    // appendFreeReadBookList receives isRefresh along with each page's Data.
                    if (freeReadBookList == null) {
                        freeReadBookList = new FreeReadBookList();
                    }
                    JSONObject objectData = jsonObject.optJSONObject("Data");
                    int listSize = 0;
                    if (objectData != null) {
                        listSize = freeReadBookList.appendFreeReadBookList(objectData, isRefresh);
                    }
                    // The page advances on any Result of 0, even when Data is missing and nothing
                    // was appended; the second onSuccess argument is true only when
                    // appendFreeReadBookList returned a positive count.
                    page++;
                    getView().onSuccess(freeReadBookList, listSize > 0);
                } else {
                    getView().onError(result);
                }
                AppMethodBeat.o(12269);
            }
        });
        AppMethodBeat.o(11682);
    }
}

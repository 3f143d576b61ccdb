/*
 * Loads one page of the limited-free book list and passes it to the attached view.
 * getLimitFreeList builds a client with caching off and requests the URL from
 * Urls.getLimitFreeUrl. On a zero Result it converts each element of Data.Data into a
 * BookStoreItem; other codes and transport failures hand the raw response to the view's onError.
 * parseRecommendData builds a list from a Group array by taking the first book of each qualifying
 * group.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.contract.ILimitFreeContract;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LimitFreePresenter extends BasePresenter<ILimitFreeContract.View>  {
    private Context mContext;
    /**
     * COUNT and SITE are fixed arguments to Urls.getLimitFreeUrl alongside the page index.
     */
    private static final int COUNT = 0;
    private static final int SITE = 3;
    public LimitFreePresenter(@NonNull Context context, ILimitFreeContract.View view) {
        AppMethodBeat.i(12024);
        mContext = context;
        attachView(view);
        AppMethodBeat.o(12024);
    }

    public void getLimitFreeList(int pageIndex, boolean isBackground, boolean compressed) {
        AppMethodBeat.i(12034);
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        // Caching is switched off on this client, while compression follows the caller's flag.
        builder.setCacheEnabled(false);
        builder.setCompressed(compressed);
        QDHttpClient client = builder.build();
        // The context's toString value is passed as the first argument of get.
        client.get(mContext.toString(), Urls.getLimitFreeUrl(pageIndex, SITE, COUNT), new ResultCallback() {

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12110);
                JSONObject rootJson = result.toJsonObject();
                // An unparseable body ends here with no callback to the view.
                if (rootJson == null) {
                    AppMethodBeat.o(12110);
                    return;
                }
                // A missing Result reads as -1 and takes the error path.
                int code = rootJson.optInt("Result", -1);
                if (code == 0) {
                    List<BookStoreItem> mDataList = new ArrayList<>();
                    JSONObject dataObject = rootJson.optJSONObject("Data");
                    // A success without Data, or with an empty array, still calls onSuccess, with
                    // an empty list.
                    if (dataObject != null) {
                        JSONArray dataArray = dataObject.optJSONArray("Data");
                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                // optJSONObject gives null for a non-object element, and that null
                                // is passed to the BookStoreItem constructor.
                                JSONObject arrayObject = dataArray.optJSONObject(i);
                                BookStoreItem bookStoreItem = new BookStoreItem(arrayObject);
                                mDataList.add(bookStoreItem);
                            }
                        }
                    }
                    getView().onSuccess(mDataList);
                } else {
                    // The whole response, not just a message, goes to the view.
                    getView().onError(result);
                }
                AppMethodBeat.o(12110);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12092);
                getView().onError(error);
                AppMethodBeat.o(12092);
            }
        });
        AppMethodBeat.o(12034);
    }

    private void parseRecommendData(JSONObject jsonObject) {
        AppMethodBeat.i(12062);
        ArrayList<BookStoreItem> books = new ArrayList<>();
        JSONArray dataArray = jsonObject.optJSONArray("Group");
        if (dataArray != null && dataArray.length() > 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemJson = dataArray.optJSONObject(i);
                String title = itemJson.optString("Title");
                String subTitle = itemJson.optString("Subtitle");
                String actionUrl = itemJson.optString("ActionUrl");
                JSONArray bookDataArray = itemJson.optJSONArray("Data");
                // Groups titled exactly 限时免费 are skipped, as are groups whose Data is missing or
                // empty.
                if (bookDataArray != null && bookDataArray.length() != 0 && !title.equals("限时免费")) {
                    // The loop runs once, so only the first book of each group is taken. For
                    // example, three qualifying groups of five books each yield three items.
                    for (int j = 0; j < 1; j++) {
                        JSONObject obj = bookDataArray.optJSONObject(j);
                        BookStoreItem bookStoreItem = new BookStoreItem(obj);
                        books.add(bookStoreItem);
                    }
                }
            }
        }
        // onSuccess runs even when Group is missing or empty, with an empty list.
        getView().onSuccess(books);
        AppMethodBeat.o(12062);
    }
}

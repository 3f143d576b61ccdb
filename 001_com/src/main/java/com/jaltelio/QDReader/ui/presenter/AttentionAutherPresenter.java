/*
 * Loads the followed-author list page by page through SpecialColumnApi and sends follow requests
 * for an author. getListByPage keeps a page counter and an item list that persist across calls. A
 * refresh resets the counter to 1 and, once a usable reply arrives, empties the list, while other
 * calls append the next page. A reply counts as usable only when its JSON has Result 0; anything
 * else goes to the view's onError, or to the caller's AttentionCallback for doAttention.
 * BasePresenter holds the view weakly, so each callback checks getView before using it.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.AttentionAuthorItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.contract.IAttentionAutherContract;
import com.jaltelio.QDReader.ui.contract.AttentionCallback;
import com.jaltelio.QDReader.ui.contract.AttentionPresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionAutherPresenter extends BasePresenter<IAttentionAutherContract.View> implements AttentionPresenter {
    private Context mContext;
    /**
     * Holds every item loaded since the last refresh; each view callback receives this same
     * growing list, not only the newest page.
     */
    private List<AttentionAuthorItem> dataList;
    /**
     * Page number sent with the next request, starting at 1; onSuccess advances it unless a
     * refresh came back empty.
     */
    private int page;
    public AttentionAutherPresenter(@NonNull Context context, IAttentionAutherContract.View view) {
        super();
        AppMethodBeat.i(12226);
        this.page = 1;
        this.mContext = context;
        attachView(view);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        AppMethodBeat.o(12226);
    }

    @Override
    public void getListByPage(final boolean refresh) {
        AppMethodBeat.i(12238);
        // A refresh always asks for page 1; otherwise the stored counter is reused as it stands.
        page = refresh ? 1 : page;

        // Requests 20 items per page.
        SpecialColumnApi.getAuthorList(mContext, 20, page, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(11674);
                if (getView() != null) {
                    getView().onError(resp,null);
                }
                AppMethodBeat.o(11674);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11687);
                JSONObject json = result.getJson();
                // Any reply without Result 0 (or without JSON) is reported to the view as an error.
                if(json != null && json.optInt("Result", -1) == 0) {
                    JSONObject object = json.optJSONObject("Data");
                    if (object != null) {
                        // The list is cleared only once a usable response arrives, so a failed
                        // refresh leaves the previous items in place.
                        if(refresh){
                            dataList.clear();
                        }
                        JSONArray jsonArray = object.optJSONArray("items");
                        int length = 0;
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject jsonArrayJSONObject = jsonArray.optJSONObject(i);
                            AttentionAuthorItem item = new AttentionAuthorItem(jsonArrayJSONObject);
                            dataList.add(item);
                            length++;
                        }
                        if(getView() != null){
                            // An empty first page shows the empty view and leaves the counter at
                            // 1. Any other success moves the counter on: after page 1 loads with
                            // items, the next non-refresh call asks for page 2. A later page with
                            // no items still increments the counter.
                            if (refresh && (dataList == null || dataList.size() <= 0)) {
                                getView().setEmptyView();
                            }else{
                                page++;
                            }
                            // The second argument is ValueUtil.isZero applied to the number of
                            // items this reply added, not to the size of the whole list.
                            getView().onSuccess(dataList,ValueUtil.isZero(length));
                        }
                    } else if(getView() != null) {
                        // A Result 0 reply without a Data object is also reported as an error,
                        // with the server's Message.
                        getView().onError(result,json.optString("Message"));
                    }
                } else if(getView() != null) {
                    getView().onError(result, json == null ? "" : json.optString("Message"));
                }
                AppMethodBeat.o(11687);
            }
        });
        AppMethodBeat.o(12238);
    }

    @Override
    public void doAttention(long id,int type,AttentionCallback callback) {
        AppMethodBeat.i(12245);
        // The id and type go straight to favorColumnAuthor, and the outcome is reported only
        // through callback. callback is used without a null check, so it must be non-null.
        SpecialColumnApi.favorColumnAuthor(mContext, id, type, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(11904);
                // Transport failures carry an empty message, while server rejections below carry
                // the reply's Message.
                callback.onError(resp,"");
                AppMethodBeat.o(11904);

            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11895);
                JSONObject json = result.getJson();
                if(json != null && json.optInt("Result", -1) == 0) {
                    callback.onResult(0,json.optString("Message"));
                }else {
                    callback.onError(result, json == null ? "" : json.optString("Message"));
                }
                AppMethodBeat.o(11895);

            }
        });
        AppMethodBeat.o(12245);
    }


}

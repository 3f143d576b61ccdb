package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.SecondKillItem;
import com.jaltelio.QDReader.ui.contract.SecondKillContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a site's seckill sessions (the "GetAllBookListSecKill" address) without the cache. Result 0
 * with sessions hands them to the page, Result 0 without any is an empty answer with the server's
 * Message, any other Result shows its Message, and a failed request hands on the response. Nothing
 * reaches a page that was detached meanwhile.
 */
public class SecondKillPresenterImpl extends BasePresenter<SecondKillContract.SecondKillViewCallback>
        implements SecondKillContract.SecondKillPresenter {
    private Context context;

    public SecondKillPresenterImpl(Context context, SecondKillContract.SecondKillViewCallback view) {
        this.context = context;
        attachView(view);
    }

    /**
     * The site type fills both sId and site of the address; the list is one page, so isLoadMore asks
     * for nothing more, and showLoading is the page's own concern.
     */
    @Override
    public void loadData(int sId, boolean showLoading, boolean isLoadMore) {
        QDHttpClient client = new QDHttpClient.Builder().setCacheEnabled(false).build();
        client.get(context.toString(), Urls.getAllBookListSecKillUrl(sId, sId), new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                SecondKillContract.SecondKillViewCallback view = getView();
                if (view == null) {
                    return;
                }
                JSONObject json = resp.getJson();
                if (json == null) {
                    view.onRequestError(resp);
                    return;
                }
                String message = json.optString("Message");
                if (json.optInt("Result", -1) != 0) {
                    view.onErrorMessage(message);
                    view.onLoadFailed(message);
                    return;
                }
                List<SecondKillItem> items = new ArrayList<>();
                JSONArray data = json.optJSONArray("Data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    if (item != null) {
                        items.add(new SecondKillItem(item));
                    }
                }
                if (items.isEmpty()) {
                    view.onLoadFailed(message);
                } else {
                    view.onItemsLoaded(items);
                }
            }

            @Override
            public void onError(QDHttpResp resp) {
                SecondKillContract.SecondKillViewCallback view = getView();
                if (view != null) {
                    view.onRequestError(resp);
                }
            }
        });
    }
}

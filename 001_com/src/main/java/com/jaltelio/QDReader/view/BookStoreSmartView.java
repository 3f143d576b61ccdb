package com.jaltelio.QDReader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.component.entity.AreaItem;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.ui.activity.FinishAreaActivity;
import com.jaltelio.QDReader.ui.adapter.AreaListAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A book store page loaded from its url (a topic page): covers, topic, description, book groups,
 * ads and topic areas, the rows of the finished-books area, listed by AreaListAdapter with the
 * page name as its stat id. Only Result 0 replaces the rows; the listener hears whether rows came
 * or why the load failed. A pull reloads past the cache.
 */
public class BookStoreSmartView extends QDRefreshLayout {

    public interface OnLoadListener {
        void onLoadCompleted(boolean hasData);

        void onLoadFailed(String message);
    }

    private AreaListAdapter adapter;
    private ArrayList<AreaItem> items = new ArrayList<>();
    private OnLoadListener onLoadListener;
    private String requestUrl;
    private String page;
    private boolean isLoading;

    public BookStoreSmartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    public void init(String url, String page) {
        this.requestUrl = url;
        this.page = page;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /**
     * A call made while a load runs is dropped; without a url nothing is requested.
     */
    public void loadData(boolean refresh) {
        if (isLoading || TextUtils.isEmpty(requestUrl)) {
            setRefreshing(false);
            return;
        }
        isLoading = true;
        setRefreshing(true);
        QDHttpClient client = new QDHttpClient.Builder().setCacheEnabled(!refresh).build();
        client.get(getContext().toString(), requestUrl, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                isLoading = false;
                setLoadingError(resp.getErrorMessage());
                if (onLoadListener != null) {
                    onLoadListener.onLoadFailed(resp.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                isLoading = false;
                setRefreshing(false);
                JSONObject json = resp.getJson();
                if (json == null || json.optInt("Result", -1) != 0) {
                    String message = json == null ? resp.getErrorMessage() : json.optString("Message");
                    if (onLoadListener != null) {
                        onLoadListener.onLoadFailed(message);
                    }
                    return;
                }
                items = FinishAreaActivity.parseAreaItems(json);
                showItems();
                if (onLoadListener != null) {
                    onLoadListener.onLoadCompleted(items.size() > 0);
                }
            }
        });
    }

    private void showItems() {
        if (adapter == null) {
            adapter = new AreaListAdapter(getContext(), this, page);
            adapter.setData(items);
            setAdapter(adapter);
        } else {
            adapter.setData(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The page left the screen: the refresh spinner is put away.
     */
    public void pause() {
        setRefreshing(false);
    }

    /**
     * The page is back: the rows held are drawn again (their pictures reload).
     */
    public void resume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

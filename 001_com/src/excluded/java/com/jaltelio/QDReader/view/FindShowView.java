/*
 * Pull-to-refresh list that shows discover entries. loadData sends a GET for the configured site
 * type and passes a FindShowCallback. That callback fills responseData and calls onDataLoaded,
 * which stops the spinner and binds the Data array into a FindAdapter created on first use. The
 * refresh listener set in the constructor calls loadData again with the cache off.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;

import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.adapter.FindAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.fragment.FindFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindShowView extends QDRefreshRecyclerView {

    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;
    MainGroupActivity activity;
    JSONObject responseData;
    private JSONArray dataArray;
    private FindAdapter adapter;
    private FindFragment fragment;

    public FindShowView(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.refreshListener = new FindShowRefreshListener(this);
        // The view assumes its context is a MainGroupActivity; any other context throws
        // ClassCastException here.
        activity = (MainGroupActivity) context;
        setOnRefreshListener(refreshListener);
    }

    public void setFragment(FindFragment fragment) {
        this.fragment = fragment;
    }

    public void loadData(boolean useCache, boolean showRefresh) {
        setRefreshing(showRefresh);
        QDHttp http = new QDHttp();
        // Responses are always saved to the cache, while useCache decides whether a cached copy
        // may answer this request.
        http.setSaveCache(true);
        http.setUseCache(useCache);

        // The site type falls back to "0" when the setting is absent.
        String id = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");

        long startTime = System.currentTimeMillis();
        http.get(getContext(), Urls.getDiscoverListUrl(id), new FindShowCallback(this, startTime));
    }

    final void onDataLoaded() {
        setRefreshing(false);
        bindData();
    }

    private void bindData() {
        this.dataArray = this.responseData.optJSONArray("Data");
        // The adapter is created once and reused, so later loads only replace its items and
        // notify.
        if (adapter == null) {
            adapter = new FindAdapter(activity);
            setAdapter(adapter);
        }
        adapter.loadItems(dataArray);
        adapter.notifyDataSetChanged();
    }
}

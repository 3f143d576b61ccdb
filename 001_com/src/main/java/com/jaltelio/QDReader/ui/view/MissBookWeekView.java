/*
 * A pull-to-refresh list that fetches weekly MissBook items from the URL given to setUrl and shows
 * them through a MissBookWeekAdapter. loadData sends a GET request tagged with the activity.
 * responseCallback parses the Data array into the shared items list, and bindView pushes that list
 * to the adapter. Pulling down calls loadData(true). Both constructors cast the context to
 * BaseActivity, so a context of any other kind throws.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.MissBookWeekItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.MissBookWeekAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissBookWeekView extends QDSuperRefreshLayout {
    private BaseActivity activity;
    private MissBookWeekAdapter adapter;
    /**
     * The list is handed to the adapter by reference. A response with a non-empty Data array
     * replaces its contents in place.
     */
    private ArrayList<MissBookWeekItem> items = new ArrayList<>();
    /**
     * Null until setUrl is called, so setUrl must run before loadData.
     */
    private String url;

    public MissBookWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity) context;
        initView();
    }

    public MissBookWeekView(Context context) {
        super(context);
        this.activity = (BaseActivity) context;
        initView();
    }

    /**
     * Gives the items to the adapter, creating and attaching one only if none exists, then signals
     * a full data change.
     */
    private void bindView() {
        if (this.adapter == null) {
            this.adapter = new MissBookWeekAdapter(this.activity);
            this.adapter.setList(this.items);
            setAdapter(this.adapter);
        } else {
            this.adapter.setList(this.items);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void initView() {
        setDefaultDivider();
        setBackgroundColor(-592138);
        setOnRefreshListener(this.refreshListener);
        this.adapter = new MissBookWeekAdapter(this.activity);
        setAdapter(this.adapter);
        showLoading();
        // This listener replaces refreshListener, which was set above. Either way, a pull calls
        // loadData(true).
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MissBookWeekView.this.loadData(true);
            }
        });
    }

    /**
     * A null response or a body that is not JSON only stops the refresh spinner. A negative Result
     * goes to onError. Otherwise the items are rebuilt and bound.
     */
    ResultCallback responseCallback = new ResultCallback() {
        public void onSuccess(QDHttpResp result) {
            if (result == null) {
                MissBookWeekView.this.setRefreshing(false);
                return;
            }
            JSONObject result2 = result.toJsonObject();
            if (result2 == null) {
                MissBookWeekView.this.setRefreshing(false);
                return;
            }
            // optInt returns 0 when Result is missing, so a missing field counts as success.
            if (result2.optInt("Result") < 0) {
                onError(result);
                return;
            }
            JSONArray temparray = result2.optJSONArray("Data");
            if (temparray != null) {
                try {
                    // An empty or missing Data array keeps the previous items, but bindView below
                    // still runs.
                    if (temparray.length() > 0) {
                        MissBookWeekItem item;
                        JSONObject json;
                        // The list is cleared only after non-empty data is confirmed, so a failed
                        // parse never empties the list before anything is read.
                        if (MissBookWeekView.this.items.size() > 0) {
                            MissBookWeekView.this.items.clear();
                        }
                        for (int i = 0; i < temparray.length(); i++) {
                            json = temparray.getJSONObject(i);
                            item = new MissBookWeekItem(json);
                            MissBookWeekView.this.items.add(item);
                        }
                    }
                } catch (Exception ex) {
                    // A bad element ends the loop but keeps the items already added, so the list
                    // can be partial.
                    Logger.exception(ex);
                }
            }
            MissBookWeekView.this.bindView();
        }

        public void onError(QDHttpResp errorResponse) {
            MissBookWeekView.this.setRefreshing(false);
            QDToast.show(MissBookWeekView.this.activity, errorResponse.getErrorMessage(), false);
        }
    };
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            MissBookWeekView.this.loadData(true);
        }
    };

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Caching is always on. showCache true turns compression off; for example, loadData(true)
     * calls setCompressed(false). The activity's toString is passed as the request tag.
     */
    public void loadData(boolean showCache) {
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(true);
        builder.setCompressed(!showCache);
        builder.build().get(this.activity.toString(), this.url, this.responseCallback);
    }
}

/*
 * Shows a paged list of columns for the user whose id arrives in the intent extra "UserId",
 * fetched through HomePageApi.fetchList. onCreate builds the views, registers the activity as
 * refresh and load-more listener, and loads page 1. onRefresh restarts from page 1, and loadMore
 * advances pageIndex and appends. The callback parses "ColumnList" with Gson into the shared items
 * list. Load-more ends when a returned page holds zero items, not by comparing against the
 * reported total. finish always reports RESULT_OK (-1) to the caller.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.HomePageApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.homepage.ColumnListBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.QDHomePageClomunAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QDHomePageColumnsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * Created in initView; initListener and loadData both dereference it, so initView has to run
     * first.
     */
    private QDSuperRefreshLayout qdRefreshLayout;
    private QDHomePageClomunAdapter homePageClomunAdapter;

    private Gson mGson;
    private long userId;
    private int mTotalCount;
    /**
     * Holds every loaded page and is passed to the adapter after each successful response.
     */
    private List<ColumnListBean> items;
    /**
     * 1-based page number sent with each request; reset by onRefresh and incremented by loadMore.
     */
    private int pageIndex;
    private int count;
    private String userName;
    /**
     * Ensures showLoading appears only for the first refresh load.
     */
    private boolean isFirstLoading;

    public QDHomePageColumnsActivity() {
        AppMethodBeat.i(17013);
        this.items = new ArrayList<>();
        this.pageIndex = 1;
        this.count = 0;
        this.isFirstLoading = true;
        AppMethodBeat.o(17013);
    }

    private void initListener() {
        AppMethodBeat.i(17080);
        this.qdRefreshLayout.setOnRefreshListener(this);
        this.qdRefreshLayout.setOnLoadMoreListener(this);
        AppMethodBeat.o(17080);
    }

    /**
     * With isRefresh set, a successful response replaces items; otherwise the page is appended to
     * what is already shown. Gson is built on the first call and then reused.
     */
    private void loadData(final Context context, final boolean isRefresh) {
        AppMethodBeat.i(17050);
        if (this.mGson == null) {
            this.mGson = new Gson();
        }
        if ((isRefresh) && (this.isFirstLoading)) {
            this.qdRefreshLayout.showLoading();
            this.isFirstLoading = false;
        }
        // The request uses pageIndex as it is when called, so callers must update pageIndex
        // beforehand.
        HomePageApi.fetchList(context, this.userId, this.pageIndex, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp resp, String message) {
                AppMethodBeat.i(20896);
                QDHomePageColumnsActivity.this.qdRefreshLayout.setRefreshing(false);
                // If the failure still carries a JSON body, the list is cleared and the empty
                // state shown; otherwise only the error message is set and loaded rows stay.
                if ((resp != null) && (resp.toJsonObject() != null)) {
                    QDHomePageColumnsActivity.this.homePageClomunAdapter.setListBeans(null);
                    QDHomePageColumnsActivity.this.qdRefreshLayout.setIsEmpty(true);
                    QDHomePageColumnsActivity.this.qdRefreshLayout.setLoadingError(message);
                    QDHomePageColumnsActivity.this.homePageClomunAdapter.notifyDataSetChanged();
                } else {
                    QDHomePageColumnsActivity.this.qdRefreshLayout.setLoadingError(message);
                }
                AppMethodBeat.o(20896);
            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject, String message, int code) {
                AppMethodBeat.i(20887);
                QDSuperRefreshLayout layout = QDHomePageColumnsActivity.this.qdRefreshLayout;
                layout.setRefreshing(false);
                if (jsonObject == null) {
                    QDHomePageColumnsActivity.this.qdRefreshLayout.setIsEmpty(true);
                    QDHomePageColumnsActivity.this.qdRefreshLayout.setLoadingError(message);
                    AppMethodBeat.o(20887);
                    return;
                }
                // Success requires Result 0 and a "Data" key; any other response falls through to
                // the error message with items unchanged.
                if ((jsonObject.optInt("Result") == 0) && (jsonObject.has("Data"))) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    if (data == null) {
                        QDHomePageColumnsActivity.this.qdRefreshLayout.setIsEmpty(true);
                        QDHomePageColumnsActivity.this.qdRefreshLayout.setLoadingError(message);
                        AppMethodBeat.o(20887);
                        return;
                    }
                    // Stored on every successful response.
                    QDHomePageColumnsActivity.this.mTotalCount = data.optInt("Count");
                    data.optString("Tips");
                    String listJson = data.optString("ColumnList");
                    // A blank list string returns before clearing, so the previous rows survive a
                    // refresh that hits this path.
                    if (StringUtils2.isBlank(listJson)) {
                        QDHomePageColumnsActivity.this.qdRefreshLayout.setIsEmpty(true);
                        QDHomePageColumnsActivity.this.qdRefreshLayout.setLoadingError(message);
                        AppMethodBeat.o(20887);
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the element type, so Gson produces
                    // ColumnListBean objects.
                    Type type = new TypeToken<ArrayList<ColumnListBean>>() {
                    }.getType();
                    List<ColumnListBean> list = (List) QDHomePageColumnsActivity.this.mGson.fromJson(listJson, type);
                    if (isRefresh) {
                        QDHomePageColumnsActivity.this.items.clear();
                        // The adapter is notified right after clearing, so it reflects the emptied
                        // list before new rows are appended.
                        QDHomePageColumnsActivity.this.homePageClomunAdapter.notifyDataSetChanged();
                    }
                    // An empty page during load-more keeps the existing rows and does not show the
                    // empty state.
                    if ((list == null) || (list.isEmpty())) {
                        if (isRefresh) {
                            QDHomePageColumnsActivity.this.qdRefreshLayout.setIsEmpty(true);
                        }
                    } else {
                        QDHomePageColumnsActivity.this.items.addAll(list);
                    }
                    // A null parse result counts as size 0. Example: a page of 20 items passes 20,
                    // which leaves load-more open; an empty or null page passes 0, which closes
                    // it.
                    int size = 0;
                    if (list != null) {
                        size = list.size();
                    }
                    // no more pages once a page comes back empty
                    QDHomePageColumnsActivity.this.qdRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(size));
                    QDHomePageColumnsActivity.this.homePageClomunAdapter.setListBeans(QDHomePageColumnsActivity.this.items);
                    QDHomePageColumnsActivity.this.homePageClomunAdapter.notifyDataSetChanged();
                    AppMethodBeat.o(20887);
                    return;
                }
                // Reached for a non-zero Result or a missing "Data" key.
                QDHomePageColumnsActivity.this.qdRefreshLayout.setLoadingError(message);
                AppMethodBeat.o(20887);
            }
        });
        AppMethodBeat.o(17050);
    }

    private void initView() {
        AppMethodBeat.i(17072);
        String title;
        // A logged-out user always sees the non-owner title.
        if (isLogin()) {
            // the owner sees a different title than other users
            if (DeviceProfile.getInstance().getUserId() == this.userId) {
                title = getResources().getString(R.string.nr);
            } else {
                title = getResources().getString(R.string.nz);
            }
            setTitle(title);
        } else {
            setTitle(getResources().getString(R.string.nz));
        }
        // The count from the intent is boxed as an Integer for the format string.
        setSubTitle(String.format(getResources().getString(R.string.cwr), new Object[]{Integer.valueOf(this.count)}));
        this.qdRefreshLayout = ((QDSuperRefreshLayout) findViewById(R.id.refreshlayout));
        this.qdRefreshLayout.setIsEmpty(false);
        this.homePageClomunAdapter = new QDHomePageClomunAdapter(this);
        this.qdRefreshLayout.setAdapter(this.homePageClomunAdapter);
        AppMethodBeat.o(17072);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(17093);
        // -1 is Activity.RESULT_OK, so the caller receives OK however this screen is closed.
        setResult(-1);
        super.finish();
        AppMethodBeat.o(17093);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(17086);
        // Advanced before the request so loadData asks for the following page.
        this.pageIndex += 1;
        // Load-more is reopened before the request; the response closes it again if the page comes
        // back empty.
        this.qdRefreshLayout.setLoadMoreComplete(false);
        loadData(this, false);
        AppMethodBeat.o(17086);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(17034);
        super.onCreate(bundle);
        showToolbar(true);
        setContentView(R.layout.v7_homepage_author_books_activity);
        // Defaults to -1 when the extra is missing; the value is sent with every fetch.
        this.userId = getIntent().getLongExtra("UserId", -1L);
        this.count = getIntent().getIntExtra("Count", 0);
        this.userName = getIntent().getStringExtra("UserName");
        // The view setup must happen before listeners are attached and data is loaded, since both
        // use the layout and adapter it creates.
        initView();
        initListener();
        loadData(this, true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17034);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(17083);
        // Going back to page 1 with isRefresh true makes the response replace the accumulated
        // rows.
        this.pageIndex = 1;
        loadData(this, true);
        AppMethodBeat.o(17083);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

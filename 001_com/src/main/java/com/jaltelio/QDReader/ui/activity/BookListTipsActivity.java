/*
 * Shows the tips a book list has received: a collapsing header with tip and flower totals, and a
 * paged list of tip records. onCreate sets load_type to Load_init, builds the views and listeners
 * in initView, then calls getData. Pull to refresh sets Load_refresh with page 1, and load more
 * sets Load_more and increments page before calling getData. getData captures load_type and page
 * when the request is sent, rebinds the header from each response, and replaces or appends to
 * listInfo, which the adapter receives. The app bar listener enables the refresh layout only while
 * the header is fully expanded.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookListTipInfoItem;
import com.jaltelio.QDReader.repository.entity.BookListTipTopInfoItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.BookListTipAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListTipsActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate. The network callbacks and bindTopView use it.
     */
    Context mContext;
    TextView mFlowerAmount;
    TextView mFlowerUserCount;
    QDSuperRefreshLayout mList;
    BookListTipAdapter adapter;
    /**
     * page is 1-based. load_type, as set when a request is sent, decides whether its response
     * replaces the list or is appended to it.
     */
    int page = 1;
    int load_type = 0;
    /**
     * Load_init and Load_refresh both replace the list, while Load_more appends to it.
     */
    private final int Load_init = 0;
    private final int Load_refresh = 1;
    private final int Load_more = 2;
    /**
     * Only the first call to getData shows the full loading view. Later calls rely on the refresh
     * and load-more indicators.
     */
    private boolean isFirstLoading = true;

    CollapsingToolbarLayout mCollapsingToolbarLayout;
    AppBarLayout mAppbarLayout;
    TextView tvTitleName;
    private BookListTipTopInfoItem topData;
    private ArrayList<BookListTipInfoItem> listInfo = new ArrayList<BookListTipInfoItem>();


    private void getData() {
        // These copies let the callback act on the values this request was sent with, even if a
        // later refresh or load more changes the fields first.
        final int requestType = load_type;
        final int requestPage = page;
        if (isFirstLoading) {
            mList.showLoading();
            isFirstLoading = false;
        }

        // The request is sent with the fixed value 20 and the current page, and its result arrives
        // in the callback below.
        BookNetApi.r(
                BookListTipsActivity.this,
                20,
                page,

                new JsonHttpCallback() {
                    @Override
                    public void onFailed(QDHttpResp error, String msg) {
                        // On a failed load-more the page counter is moved back so the page is retried.
                        if (requestType == Load_more && page == requestPage) {
                            // The rollback happens only if page has not moved since the request.
                            // If page 3 fails while page is still 3, it returns to 2. If a refresh
                            // has already reset page to 1, it is left alone.
                            page = requestPage - 1;
                        }
                        // A failure of any load type stops the spinner, shows msg as a toast, and
                        // shows it as the loading error.
                        mList.setRefreshing(false);
                        QDToast.show(mContext, msg, Toast.LENGTH_LONG);
                        mList.setLoadingError(msg);
                    }

                    @Override
                    public void onJsonSuccess(JSONObject json, String msg, int code) {
                        mList.setRefreshing(false);
                        JSONObject data = json.optJSONObject("Data");
                        if (data == null) {
                            // A response without Data leaves the header and the list unchanged.
                            return;
                        }
                        int receiveCount = data.optInt("receiveCount");
                        int tipTimes = data.optInt("tipTimes");
                        int flowerCount = data.optInt("flowerCount");
                        // The header is rebuilt from every response, load-more pages included:
                        // receiveCount goes to alltips, tipTimes to alltimes, and flowerCount to
                        // flowersCount.
                        topData = new BookListTipTopInfoItem();
                        topData.alltimes = tipTimes;
                        topData.alltips = receiveCount;
                        topData.flowersCount = flowerCount;
                        bindTopView(topData);

                        JSONArray list = data.optJSONArray("booklistreceivelist");
                        ArrayList<BookListTipInfoItem> responsListInfo = new ArrayList<BookListTipInfoItem>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject book = list.optJSONObject(i);
                            BookListTipInfoItem info = new BookListTipInfoItem(book);
                            responsListInfo.add(info);
                        }
                        switch (requestType) {
                            case Load_init:
                            case Load_refresh:
                                // Init and refresh replace the contents of the same listInfo
                                // instance and attach the adapter again.
                                listInfo.clear();
                                listInfo.addAll(responsListInfo);
                                adapter.setData(listInfo);
                                mList.setAdapter(adapter);
                                break;
                            case Load_more:
                                // A non-empty page is appended. An empty page marks load more as
                                // complete.
                                if (responsListInfo.size() > 0) {
                                    listInfo.addAll(responsListInfo);
                                    adapter.setData(listInfo);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.setLoadMoreComplete(ValueUtil.isZero(0));
                                }
                                break;
                        }
                        // After any successful response that leaves zero records in total, the
                        // empty icon and text are set.
                        if (listInfo.size() == 0) {
                            mList.setEmptyIconAndText(getString(R.string.v1), R.drawable.v7_ic_empty_book_or_booklist, false);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }


    /**
     * Writes alltimes into a formatted string resource and writes the flower count as plain text.
     * Any exception is logged rather than thrown.
     */
    private void bindTopView(BookListTipTopInfoItem topInfo) {
        try {
            int alltimes = topInfo.alltimes;
            String val = String.format(mContext.getResources().getString(R.string.v5), alltimes);
            mFlowerUserCount.setText(val);
            mFlowerAmount.setText(String.valueOf(topInfo.flowersCount));
        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    private void initView() {
        StatusBarUtil.setStatusBarDarkMode(this, false);
        mFlowerAmount = (TextView) findViewById(R.id.mFlowerAmount);
        mFlowerUserCount = (TextView) findViewById(R.id.mFlowerUserCount);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        mAppbarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
        mToolbar = findViewById(R.id.toolbar);
        tvTitleName = (TextView) findViewById(R.id.tvTitleName);
        mList = findViewById(R.id.mList);
        mList.setEmptyLayoutPaddingTop(0);
        adapter = new BookListTipAdapter(this);
        mList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and its response replaces the list.
                load_type = Load_refresh;
                page = 1;
                getData();
            }
        });
        mList.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                load_type = Load_more;
                // The page is advanced before the request is sent. onFailed moves it back if this
                // load more fails.
                page++;
                getData();
            }
        });
        // The action bar gets an up arrow and an empty title, and the visible title is shown in
        // tvTitleName.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        tvTitleName.setText(getString(R.string.v6));
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                // Pull to refresh is enabled only in the EXPANDED state. In every other state the
                // refresh layout is disabled, so a pull cannot trigger a reload while the header
                // is partly or fully collapsed.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    mToolbar.setBackgroundDrawable(null);
                    //展开状态
                    mList.setEnabled(true);

                } else if (state == State.COLLAPSED) {
                    //折叠状态

                    mList.setEnabled(false);

                } else {
                    //中间状态
                    mToolbar.setBackgroundDrawable(null);
                    mList.setEnabled(false);
                }
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button closes the screen.
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist_tips_activity);
        // mContext must be set before getData, because the callbacks and bindTopView read it.
        mContext = BookListTipsActivity.this;
        load_type = Load_init;
        setTransparent(true);
        initView();
        // getData runs after initView, because it uses mList and the adapter that initView
        // creates.
        getData();
        configActivityData(this, new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

/*
 * Shows a paged list of books for one label, fetched from a search-with-category URL keyed by the
 * label name and page number. onCreate reads the label id and name from the launching intent,
 * wires up the refresh layout, then requests page 1. Pull-to-refresh resets to page 1, and
 * load-more advances pageIndex. Each successful response is parsed into SearchItem entries, merged
 * into the shared labelBooks list, and pushed to the adapter by bindView. A failed later page
 * rolls pageIndex back so the next load-more asks for it again.
 */
package com.jaltelio.QDReader.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RankApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.adapter.LabelBookListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelBookListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, QDSuperRefreshLayout.OnLoadMoreListener {

    private LabelBookListAdapter mAdapter;
    private QDSuperRefreshLayout mRecycleView;
    private ArrayList<SearchItem> labelBooks = new ArrayList<>();
    private TextView titleTextView;
    private ImageView imgTitle;
    private String labelName;
    private RelativeLayout menuLayout;
    /**
     * Page that the latest request asked for, starting at 1; initData and onRefresh reset it, and
     * loadMore increments it before requesting.
     */
    private int pageIndex = 1;
    /**
     * Holds -1 when the intent has no "LabelId" extra; it is only passed to configActivityData and
     * the item parser, while requests are keyed by labelName.
     */
    private long labelId;

    public LabelBookListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hotkey_rank_layout);
        // Order matters: labelName must be read before initStatus shows it and initData builds the
        // first URL from it, and initView must run before initData so mRecycleView exists.
        initIntentData();
        initView();
        initStatus();
        initData();
        Map<String, Object> data = new HashMap();
        data.put("labelId", String.valueOf(this.labelId));
        configActivityData(this, data);
    }

    private void initIntentData() {
        this.labelId = getIntent().getLongExtra("LabelId", -1);
        this.labelName = getIntent().getStringExtra("LabelName");
    }

    private void initData() {
        pageIndex = 1;
        // Clears any end-of-list flag so load-more works again after a fresh first page.
        mRecycleView.setLoadMoreComplete(false);
        loadLabelData(this.labelName, pageIndex);
    }


    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.title);
        imgTitle = (ImageView) findViewById(R.id.title_img);
        mRecycleView = (QDSuperRefreshLayout) findViewById(R.id.hot_search_works_recycle_view);
        menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        mRecycleView.setEmptyLayoutPaddingTop(0);
        mRecycleView.setEmptyIconAndText(getString(R.string.baz), R.drawable.azf,false);
        mRecycleView.setOnRefreshListener(this);
        mRecycleView.setOnLoadMoreListener(this);
        mRecycleView.showLoading();
        menuLayout.setVisibility(View.GONE);
    }


    private void initStatus() {
        titleTextView.setText(this.labelName);
        imgTitle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        mRecycleView.setLoadMoreComplete(false);
        loadLabelData(this.labelName, pageIndex);
    }

    @Override
    public void loadMore() {
        pageIndex++;
        loadLabelData(labelName, pageIndex);
    }

    private void loadLabelData(String labelName, int pageIndex) {
        QDHttpClient qdHttpClient = new QDHttpClient.Builder().setCache(true).setRetry(true).build();
        // The label name is URL-encoded so spaces or ampersands cannot break the query; for
        // example, page 2 of label "a b" gives "tag=a%20b&pageIndex=2".
        String url = Urls.getBookStoreSearchWithCategoryUrl("tag=" + Uri.encode(labelName) + "&pageIndex=" + pageIndex);
        // Inside this callback, pageIndex means the page this request asked for, not the field,
        // which may have moved on by the time the response arrives.
        qdHttpClient.get(this.toString(), url, new QDHttpCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                mRecycleView.setIsEmpty(true);
                mRecycleView.setRefreshing(false);
                if (result != null) {
                    JSONObject jsonObject = result.getJson();
                    if (jsonObject != null) {
                        // Page 1 replaces the list so a refresh drops earlier pages; any other
                        // page appends.
                        if (pageIndex == 1) {
                            labelBooks.clear();
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        List<SearchItem> list = RankApi.parseSearchItems(labelName, jsonArray, 1, labelId);
                        // An empty page marks the list complete, so the layout stops asking for
                        // more.
                        if (list.size() == 0) {
                            mRecycleView.setLoadMoreComplete(true);
                        }
                        // The append is skipped only when every parsed item is already present,
                        // judged by SearchItem equality; an empty list always counts as contained,
                        // so nothing is added then.
                        if (!labelBooks.containsAll(list)) {
                            labelBooks.addAll(list);
                        }
                        bindView();
                    }
                }
            }

            @Override
            public void onError(QDHttpResp resp) {
                // Rolls back only when the failed page is past 1 and still current: if load-more
                // moved to page 3 and that fails, the field returns to 2 so the next load-more
                // requests 3 again, while a late failure after a refresh leaves the field alone.
                if (pageIndex > 1 && pageIndex == LabelBookListActivity.this.pageIndex) {
                    LabelBookListActivity.this.pageIndex = pageIndex - 1;
                }
                mRecycleView.setRefreshing(false);
                mRecycleView.setIsEmpty(false);
                mRecycleView.setLoadingError(resp.getErrorMessage());
            }
        });
    }

    /**
     * The adapter is created once and handed the shared labelBooks list; later calls reuse it and
     * notify it of changes, and on first creation an explicit notify is issued only when the list
     * is empty.
     */
    private void bindView() {
        if (mAdapter == null) {
            mAdapter = new LabelBookListAdapter(this);
            mAdapter.setData(labelBooks);
            mRecycleView.setAdapter(mAdapter);
            if (labelBooks.size() == 0) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.setData(labelBooks);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared list when the screen is destroyed and notifies the adapter, if one
     * exists; does nothing when the list is already empty.
     */
    private void clearLabelData() {
        if (labelBooks != null && labelBooks.size() > 0) {
            labelBooks.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearLabelData();
    }
}

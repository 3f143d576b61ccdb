/*
 * Shows one comic topic whose id and name arrive as intent extras. onCreate builds the list and
 * starts the first load, and pull-to-refresh runs the same load again. loadData checks the network
 * and shows the loading view once, then requestList asks ComicBookApi.p for the topic. The success
 * callback replaces mTopicId and mTopicName from the response and rebuilds mComicTopicDetailItems
 * as a header row followed by comic module rows. Failures go to the layout's error view unless it
 * is already showing.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.entity.ComicTopicDetailItem;
import com.jaltelio.QDReader.ui.adapter.ComicTopicDetailAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画专题详情
 */
public class DalsaTorTopicDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The refresh layout holds the list and also the loading, empty and error views, so every
     * request outcome is reported through it.
     */
    private QDSuperRefreshLayout mRecyclerView;
    private ComicTopicDetailAdapter mComicTopicDetailAdapter;
    /**
     * Rows for the adapter, cleared and refilled on each successful response, with the topic
     * header always at index 0.
     */
    private ArrayList<ComicTopicDetailItem> mComicTopicDetailItems;

    private static final String TOPIC_ITEM_ID_EXTRA = "itemId";
    private static final String TOPIC_ITEM_NAME_EXTRA = "itemName";
    /**
     * Starts as the extra passed to start, 1 when the extra is absent, and is replaced by the
     * server's Id after each successful load, so later refreshes request that id.
     */
    private long mTopicId;
    private String mTopicName;
    /**
     * Cleared once a load reaches the network, so the full-screen loading view appears only on the
     * first load and refreshes rely on the swipe indicator.
     */
    private boolean isFirstLoading = true;

    /**
     * 打开漫画专题详情页
     */
    public static void start(Context context,long id, String name) {
        AppMethodBeat.i(23168);
        Intent intent = new Intent();
        // Same keys that onCreate reads back; the id is stored as a long to match getLongExtra.
        intent.putExtra(TOPIC_ITEM_ID_EXTRA, id);
        intent.putExtra(TOPIC_ITEM_NAME_EXTRA, name);
        intent.setClass(context, DalsaTorTopicDetailsActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(23168);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23194);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_comic_topiclist);
        // The default of 1 applies only when the extra is missing; the name has no default and may
        // be null.
        mTopicId = getIntent().getLongExtra(TOPIC_ITEM_ID_EXTRA,1);
        mTopicName = getIntent().getStringExtra(TOPIC_ITEM_NAME_EXTRA);

        // Created before loadData so the success callback always has a list to clear.
        mComicTopicDetailItems = new ArrayList<>();
        initView();
        setListener();
        // Runs after initView because loadData and its callback use mRecyclerView and the adapter.
        loadData();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23194);
    }

    private void initView() {
        AppMethodBeat.i(23231);
        setTitle(mTopicName);

        mRecyclerView = findViewById(R.id.recycleView);
        //设置偏移量，网络错误或者空view的时候使用
        mRecyclerView.setEmptyLayoutPaddingTop(0);
        mRecyclerView.setEmptyIconAndText(getString(R.string.c4b),
                R.drawable.v7_ic_empty_book_or_booklist, false);
        // Starts in the non-empty state; only a success with no modules switches it to empty.
        mRecyclerView.setIsEmpty(false);
        setAdapter();
        AppMethodBeat.o(23231);
    }

    private void loadData() {
        AppMethodBeat.i(23213);
        // Without a network no request is sent and isFirstLoading stays true, so the next attempt
        // still shows the loading view.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(23213);
            return;
        }
        if (isFirstLoading) {
            mRecyclerView.showLoading();
            isFirstLoading = false;
        }
        requestList();
        AppMethodBeat.o(23213);
    }

    private void requestList() {
        AppMethodBeat.i(23223);
        // The callback fires later, in onError or onSuccess, and does all view updates for this
        // load.
        ComicBookApi.p(this, mTopicId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(18951);
                // Stop the swipe indicator first so a failed refresh does not leave it spinning.
                mRecyclerView.setRefreshing(false);
                if (!mRecyclerView.isErrorViewShowing()) {
                    mRecyclerView.setLoadingError(error.getErrorMessage());
                }
                AppMethodBeat.o(18951);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(18942);
                JSONObject response = result.toJsonObject();
                // If the body cannot be read as JSON, only the indicator is stopped and the
                // current rows and views stay as they were.
                if (response == null) {
                    mRecyclerView.setRefreshing(false);
                    AppMethodBeat.o(18942);
                    return;
                }

                // A missing Result counts as -1, so anything other than an explicit 0 goes to the
                // error branch.
                int resultCode = response.optInt("Result", -1);
                if (resultCode == 0) {
                    JSONObject jsonData = response.optJSONObject("Data");
                    if (jsonData != null) {
                        // Id and Name from the response replace the intent values; optInt gives 0
                        // for a missing Id and optString gives an empty string for a missing Name.
                        mTopicId = jsonData.optInt("Id");
                        mTopicName=jsonData.optString("Name");
                        setTitle(mTopicName);
                        String topicImgUrl = jsonData.optString("Image");
                        String topicDis = jsonData.optString("Description");
                        JSONArray data = jsonData.optJSONArray("ModuleList");
                        // Clearing before the header is added makes a refresh replace the rows
                        // instead of appending to them.
                        mComicTopicDetailItems.clear();
                        //第一个放入专题信息
                        ComicTopicDetailItem item = new ComicTopicDetailItem();
                        // View type 0 is the header row, which reuses ComicBookItem to carry the
                        // topic name, cover and description.
                        item.viewType = 0;
                        ComicBookItem topicItem = new ComicBookItem();
                        topicItem.ComicName=mTopicName;
                        topicItem.CoverUrl=topicImgUrl;
                        topicItem.Intro = topicDis;
                        item.comicBookeItem = topicItem;
                        mComicTopicDetailItems.add(item);
                        if (data != null && data.length() > 0) {
                            ArrayList<ComicTopicDetailItem> items = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                ComicTopicDetailItem item1 = new ComicTopicDetailItem(data.optJSONObject(i));
                                // Only modules of type 0 are kept, as view type 1 rows, and other
                                // types are dropped; for example, types [0, 2, 0] give the header
                                // plus two comic rows.
                                if(item1.type==0){
                                    //漫画
                                    item1.viewType=1;
                                    items.add(item1);
                                }
                            }
                            mComicTopicDetailItems.addAll(items);
                            // The adapter receives the same list instance the activity keeps,
                            // header included.
                            mComicTopicDetailAdapter.setTopicDetailItems(mComicTopicDetailItems);
                        } else {
                            // An empty or missing ModuleList switches the layout to its empty
                            // state, and the adapter is notified instead of being handed the
                            // rebuilt list.
                            mRecyclerView.setIsEmpty(true);
                            mComicTopicDetailAdapter.notifyDataSetChanged();
                        }
                        mRecyclerView.setRefreshing(false);
                    } else {
                        // Set only when no error is already showing, so an existing message stays
                        // in place.
                        if (!mRecyclerView.isErrorViewShowing()) {
                            // Falls back to an empty message when the response has no Message
                            // field.
                            mRecyclerView.setLoadingError(response.has("Message") ? response.optString("Message") : "");
                        }
                    }
                } else {
                    if (!mRecyclerView.isErrorViewShowing()) {
                        mRecyclerView.setLoadingError(response.has("Message") ? response.optString("Message") : "");
                    }
                }
                AppMethodBeat.o(18942);
            }
        });
        AppMethodBeat.o(23223);
    }

    private void setAdapter() {
        AppMethodBeat.i(23242);
        mComicTopicDetailAdapter = new ComicTopicDetailAdapter(this);
        mRecyclerView.setAdapter(mComicTopicDetailAdapter);
        AppMethodBeat.o(23242);
    }

    private void setListener() {
        AppMethodBeat.i(23247);
        // Only pull-to-refresh is connected; this page has no load-more paging.
        mRecyclerView.setOnRefreshListener(this);
        AppMethodBeat.o(23247);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(23250);
        // A refresh reuses loadData, so it requests mTopicId as last set by a response.
        loadData();
        AppMethodBeat.o(23250);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

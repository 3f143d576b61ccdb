/*
 * Shows a user's paged review list with pull-to-refresh and load-more. Pages are fetched by
 * pageIndex, starting at 1, through loadData. On a refresh the shared items list is cleared and
 * page 1 is loaded again; load-more increments pageIndex and appends the returned page to items.
 * The adapter is always handed that same items list after a successful parse. The title depends on
 * whether the signed-in user's token id matches the userId from the intent.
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
import com.jaltelio.QDReader.repository.entity.homepage.CircleReviewListBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.QDHomePageBookListReviewAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QDHomePageBookReviewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * -1 when the intent has no "UserId" extra; it affects both the title check and every request.
     */
    private long userId;
    /**
     * Holds every page loaded so far and is given by reference to the adapter on each success;
     * only a refresh response clears it.
     */
    private List<CircleReviewListBean> items = new ArrayList<>();
    private Gson mGson;
    /**
     * The 1-based page requested next: onRefresh resets it to 1 and loadMore raises it before each
     * request.
     */
    private int pageIndex = 1;
    private QDHomePageBookListReviewAdapter auhtorBookListAdapter;
    private QDSuperRefreshLayout qdRefreshLayout;
    /**
     * Starts from the intent's "Count" extra and is overwritten by each response's TotalCount.
     */
    private int count = 0;
    private boolean isFirstLoading = true;

    private void initListener() {
        AppMethodBeat.i(17924);
        qdRefreshLayout.setOnRefreshListener(this);
        qdRefreshLayout.setOnLoadMoreListener(this);
        AppMethodBeat.o(17924);
    }

    private void initView() {
        AppMethodBeat.i(17920);
        // The title is chosen once, when the page loads: one string when logged in with a token
        // user id equal to userId, and the other string otherwise, which includes logged out.
        if (isLogin() && DeviceProfile.getUserIdFromToken() == userId){
            setTitle(getResources().getString(R.string.crf));
        }else {
            setTitle(getResources().getString(R.string.ceq));
        }
        // count is put into the format resource as a string, e.g. count 12 passes "12".
        setSubTitle(String.format(getResources().getString(R.string.cwx), String.valueOf(count)));
        qdRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.refreshlayout);
        auhtorBookListAdapter = new QDHomePageBookListReviewAdapter(this);
        qdRefreshLayout.setAdapter(auhtorBookListAdapter);

        qdRefreshLayout.setIsEmpty(false);
        AppMethodBeat.o(17920);
    }

    private void loadData(Context context, final boolean isRefresh) {
        AppMethodBeat.i(17896);
        if (mGson == null) {
            mGson = new Gson();
        }
        // The full-screen loader appears only on the first refresh-type load; load-more calls
        // never show it.
        if (isRefresh && isFirstLoading) {
            //首次显示咯
            qdRefreshLayout.showLoading();
            isFirstLoading = false;
        }
        // The current pageIndex is read when the request is made, so callers must set it before
        // calling loadData.
        HomePageApi.fetchBanner(context, userId, pageIndex, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject jsonObject, String errorMsg, int errorCode) {
                AppMethodBeat.i(23390);
                // Every outcome stops the swipe spinner first. Early returns call AppMethodBeat.o
                // themselves to keep the trace pair balanced.
                qdRefreshLayout.setRefreshing(false);
                if (jsonObject == null) {
                    qdRefreshLayout.setIsEmpty(true);
                    qdRefreshLayout.setLoadingError(errorMsg);
                    AppMethodBeat.o(23390);
                    return;
                }
                // optInt gives 0 when "Result" is missing, so only the "Data" check guards that
                // case. Other results keep items as they are and show the error.
                if (jsonObject.optInt("Result") == 0 && jsonObject.has("Data")) {
                    JSONObject dataObject = jsonObject.optJSONObject("Data");
                    if (dataObject == null) {
                        qdRefreshLayout.setIsEmpty(true);
                        qdRefreshLayout.setLoadingError(errorMsg);
                        AppMethodBeat.o(23390);
                        return;
                    }
                    count = dataObject.optInt("TotalCount");
                    // optString returns "" when Items is missing. The blank check then returns
                    // early, before items is cleared, so the list already loaded is left
                    // untouched.
                    String itemsJson = dataObject.optString("Items");
                    if (StringUtils2.isBlank(itemsJson)) {
                        qdRefreshLayout.setIsEmpty(true);
                        qdRefreshLayout.setLoadingError(errorMsg);
                        AppMethodBeat.o(23390);
                        return;
                    }
                    Type clasTyp = new TypeToken<ArrayList<CircleReviewListBean>>() {
                    }.getType();
                    List<CircleReviewListBean> reviewListItems = mGson.fromJson(itemsJson, clasTyp);
                    // Cleared only after a parseable response arrives, so a failed refresh does
                    // not wipe the list.
                    if (isRefresh) {
                        items.clear();
                    }
                    // An empty page on a refresh shows the empty view. On load-more nothing is
                    // appended and the list stays as it was.
                    if (reviewListItems == null || reviewListItems.isEmpty()) {
                        if (isRefresh) {
                            qdRefreshLayout.setIsEmpty(true);
                        }
                    } else {
                        items.addAll(reviewListItems);
                    }
                    // The flag comes from ValueUtil.isZero on the page size, with a null page
                    // counted as 0. A page of 0 items passes isZero(0), and a page of 10 passes
                    // isZero(10).
                    qdRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(reviewListItems != null ? reviewListItems.size() : 0));

                    // Passing the same list object each time means later appends show up after
                    // notifyDataSetChanged.
                    auhtorBookListAdapter.setListBeans(items);
                    auhtorBookListAdapter.notifyDataSetChanged();
                } else {
                    qdRefreshLayout.setLoadingError(errorMsg);
                }
                AppMethodBeat.o(23390);
            }

            @Override
            public void onFailed(QDHttpResp error, String errorMsg) {
                AppMethodBeat.i(23404);
                qdRefreshLayout.setRefreshing(false);
                // An error body that parses as JSON clears the adapter and shows both the empty
                // state and the message. items itself is not cleared, and a failure with no JSON
                // body shows only the message.
                if (error != null && error.toJsonObject() != null) {
                    auhtorBookListAdapter.setListBeans(null);
                    qdRefreshLayout.setIsEmpty(true);
                    qdRefreshLayout.setLoadingError(errorMsg);
                    auhtorBookListAdapter.notifyDataSetChanged();
                } else {
                    qdRefreshLayout.setLoadingError(errorMsg);
                }
                AppMethodBeat.o(23404);
            }
        });
        AppMethodBeat.o(17896);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17886);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.v7_homepage_author_books_activity);
        userId = getIntent().getLongExtra("UserId", -1);
        // Keys are case-sensitive: this screen reads "UserId" and capitalized "Count".
        count = getIntent().getIntExtra("Count", 0);
        // initView binds qdRefreshLayout, which initListener and loadData then use.
        initView();
        initListener();
        loadData(this, true);
        HashMap<String, String> map = new HashMap<>();
        configActivityData(this, map);
        AppMethodBeat.o(17886);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(17929);
        // Back to the first page, so the refresh response replaces items rather than appending.
        pageIndex = 1;
        loadData(this, true);
        AppMethodBeat.o(17929);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(17936);
        // Raised before the request, e.g. after page 1 this call asks for page 2.
        pageIndex++;
        // Resets the load-more flag before the request; the success callback sets it again from
        // the page size.
        qdRefreshLayout.setLoadMoreComplete(false);
        loadData(this, false);
        AppMethodBeat.o(17936);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

/*
 * Hosts a QDSuperRefreshLayout that lists ranked books fetched from BookOperationApi for a rank
 * list id. loadRankList clamps the id to 1..4 and requests. The callback refills the shared items
 * list from the response's BookList array, and bindData hands it to BookListLastWeekDetailAdapter
 * in BOOK_LIST mode. Each loadRankList call requests again; needsLoad only decides whether the
 * loading view is shown on the first request. The Context must be a BaseActivity, since both
 * constructors cast it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookListLastWeekDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookListLastWeekDetailAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDBookListLastWeekDetailView extends LinearLayout {

    BaseActivity activity;
    /**
     * Always holds an ArrayList, which is what lets bindData cast it; it is cleared and refilled
     * on each response that has Data.
     */
    private List<BookListLastWeekDetailItem> items = new ArrayList<>();
    BookListLastWeekDetailAdapter adapter;
    /**
     * True until the first request, which is the only one that shows the loading view.
     */
    boolean needsLoad = true;
    /**
     * Rank list id sent with the request and passed to the adapter; setRankListId keeps it in
     * 1..4.
     */
    int rankListId = 1;
    /**
     * Child that does the scrolling, refresh and loading and error views; it is created in
     * initView, so it is non-null after construction.
     */
    private QDSuperRefreshLayout refreshLayout;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            AppMethodBeat.i(10856);
            requestBookList(true);
            AppMethodBeat.o(10856);
        }
    };

    public QDBookListLastWeekDetailView(Context context) {
        super(context);
        AppMethodBeat.i(10174);
        activity = (BaseActivity) context;
        initView();
        AppMethodBeat.o(10174);
    }

    public QDBookListLastWeekDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10188);
        activity = (BaseActivity) context;
        initView();
        AppMethodBeat.o(10188);
    }

    /**
     * Bind the data
     */
    private void bindData() {
        AppMethodBeat.i(10259);
        try {
            adapter.setListId(rankListId);
            adapter.setType(BookListLastWeekDetailAdapter.BOOK_LIST);
            adapter.setDataBookList((ArrayList<BookListLastWeekDetailItem>) items);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(10259);
    }


    /**
     * Request list
     */
    private void requestBookList(boolean isPullRefresh) {
        AppMethodBeat.i(10244);
        if (needsLoad) {
            refreshLayout.showLoading();
            needsLoad = false;
        }

        // Pull-to-refresh passes isPullRefresh true, so the API's second argument is false;
        // loadRankList's request passes true.
        BookOperationApi.getRankListDetailList(activity, !isPullRefresh, rankListId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(9450);
                refreshLayout.setLoadingError(error.getErrorMessage());
                AppMethodBeat.o(9450);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(9489);
                // The spinner is stopped before parsing, so it stops even when the body is
                // unusable.
                refreshLayout.setRefreshing(false);
                Logger.e("getRankListDetailRankList", "onSuccess");

                JSONObject json = result.toJsonObject();
                if (json != null) {
                    if (json.optInt("Result") == 0) {
                        JSONObject data = json.optJSONObject("Data");

                        if (data != null) {
                            JSONArray BookList = data.optJSONArray("BookList");
                            items.clear();

                            // The null check makes a missing BookList array yield an empty list
                            // rather than an exception.
                            for (int i = 0; BookList != null && i < BookList.length(); i++) {
                                JSONObject bookList = BookList.optJSONObject(i);
                                BookListLastWeekDetailItem item = new BookListLastWeekDetailItem(bookList);
                                items.add(item);
                            }
                        } else {
                            // Missing Data marks the view empty but leaves the previous items in
                            // place.
                            refreshLayout.setIsEmpty(true);
                        }
                    } else {
                        // A non-zero Result shows the error view with the response's message, and
                        // items keep their old contents.
                        refreshLayout.setLoadingError(result.getErrorMessage());
                    }
                    // This notify runs before bindData sets the data, and bindData notifies again
                    // afterward.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    onError(result);
                }
                // Binds on every success path, including the one routed to onError.
                bindData();

                // The toast with the -10004 message appears only when no error view is up and both
                // network checks report no connection.
                if (!refreshLayout.isErrorViewShowing() && !NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable()) {
                    QDToast.show(activity, ErrorCode.getResultMessage(-10004), false, TextMeasureUtil.getBottomMargin(activity));
                }
                AppMethodBeat.o(9489);
            }
        });
        AppMethodBeat.o(10244);
    }


    /**
     * Init UI
     */
    private void initView() {
        AppMethodBeat.i(10206);
        // This horizontal LinearLayout only wraps the refresh layout, which is added as its single
        // child and fills it.
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.aj));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout = new QDSuperRefreshLayout(getContext());
        addView(refreshLayout);
        refreshLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(refreshListener);

        initAdapter();
        AppMethodBeat.o(10206);
    }

    /**
     * The adapter is created once and attached to the refresh layout, not to this view.
     */
    private void initAdapter() {
        AppMethodBeat.i(10214);
        if (adapter == null) {
            adapter = new BookListLastWeekDetailAdapter(activity);
        }
        refreshLayout.setAdapter(adapter);
        AppMethodBeat.o(10214);
    }

    /**
     * Clamps to 1..4, e.g. 0 becomes 1 and 9 becomes 4.
     */
    private void setRankListId(int rankListId) {
        if (rankListId < 1) {
            this.rankListId = 1;
        } else if (rankListId > 4) {
            this.rankListId = 4;
        } else
            this.rankListId = rankListId;
    }


    /**
     * Stores the clamped id and requests with isPullRefresh false; every call fetches again.
     */
    public void loadRankList(int listId) {
        AppMethodBeat.i(10221);
        setRankListId(listId);
        requestBookList(false);
        AppMethodBeat.o(10221);
    }

}

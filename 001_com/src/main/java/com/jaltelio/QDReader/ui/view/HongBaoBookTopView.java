/*
 * Shows a refreshable, paged list of HongBaoBookTopItem entries fetched 20 at a time from
 * RewardApi2.fetchBookTopList for one sourceId. loadTopBooks starts the first load once, and
 * pull-to-refresh and load-more both go through requestBooks. requestBooks sets pageIndex before
 * sending the request and steps it back when a load-more fails. Pages build up in topItems, which
 * a refresh clears and which the adapter gets whole after each page.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.RewardApi2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.HongBaoBookTopItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.HongBaoBookTopAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HongBaoBookTopView extends QDSuperRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    BaseActivity activity;
    private int pageIndex;
    private HongBaoBookTopAdapter adapter;
    private List<HongBaoBookTopItem> topItems = new ArrayList<>();
    /**
     * Lets only the first loadTopBooks call show loading, set sourceId and start a request.
     */
    boolean firstLoad = true;
    private int sourceId;

    public HongBaoBookTopView(Context context) {
        super(context);
        AppMethodBeat.i(10178);
        activity = (BaseActivity) context;
        initView();
        initDecoration();
        AppMethodBeat.o(10178);
    }

    /**
     * DividerDecoration.fromColorRes is given the color resource R.color.a24 and the values 16 and
     * 16.
     */
    private void initDecoration() {
        AppMethodBeat.i(10193);
        recyclerView.addItemDecoration(DividerDecoration.fromColorRes(activity, R.color.a24, 16, 16));
        AppMethodBeat.o(10193);
    }

    /**
     * A null list changes nothing. A refresh stops the spinner and clears the old items before the
     * page is appended, and a page whose size ValueUtil.isZero reports as zero marks load-more
     * complete.
     */
    private void onDataLoaded(boolean isRefresh, List<HongBaoBookTopItem> items) {
        AppMethodBeat.i(10237);
        if (items == null) {
            AppMethodBeat.o(10237);
            return;
        }
        if (isRefresh) {
            setRefreshing(false);
            topItems.clear();
        }
        setLoadMoreComplete(ValueUtil.isZero(items.size()));
        topItems.addAll(items);
        if (adapter != null) {
            adapter.setData(topItems);
        }
        AppMethodBeat.o(10237);
    }

    /**
     * With no network it shows an error and returns before pageIndex changes, so nothing needs
     * undoing.
     */
    private void requestBooks(final boolean isRefresh, boolean isError) {
        AppMethodBeat.i(10224);
        if (!NetworkUtils2.isNetworkAvailable()) {
            setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(10224);
            return;
        }
        // A refresh restarts at page 1 and allows load-more again. A load-more moves to the next
        // page before the request, and the callbacks undo the move on failure.
        if (isRefresh) {
            pageIndex = 1;
            setLoadMoreComplete(false);
        } else {
            pageIndex++;
        }
        RewardApi2.fetchBookTopList(activity, pageIndex, 20, sourceId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(11081);
                // Steps back so the next load-more asks for the same page again. For example, a
                // failed request for page 3 leaves pageIndex at 2.
                if (!isRefresh) {
                    pageIndex--;
                }
                setRefreshing(false);
                setLoadingError(error.getErrorMessage());
                QDToast.show(activity, error.getErrorMessage(), false, TextMeasureUtil.getToastTag(activity));
                AppMethodBeat.o(11081);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11073);
                JSONObject object = result.toJsonObject();
                // Only Result 0 with a Data.Books array is handled. Any other response stops the
                // spinner and shows an error.
                boolean handled = false;
                if (object != null && object.optInt("Result") == 0) {

                    JSONObject data = object.optJSONObject("Data");
                    if (data != null && data.has("Books")) {
                        handled = true;
                        JSONArray jsonArray = data.optJSONArray("Books");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<HongBaoBookTopItem> items = new ArrayList<>();
                            HongBaoBookTopItem item;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                item = new HongBaoBookTopItem(jsonArray.optJSONObject(i));
                                items.add(item);
                            }
                            onDataLoaded(isRefresh, items);
                        } else {
                            // An empty Books array switches to the empty state on a refresh and
                            // ends load-more otherwise.
                            if (isRefresh) {
                                setIsEmpty(true);
                                setRefreshing(false);
                                // adapter is set in the constructor through initAdapter, so it is
                                // not null here.
                                adapter.notifyDataSetChanged();
                            } else {
                                setLoadMoreComplete(true);
                            }
                        }
                    }
                }
                if (!handled) {
                    // Same rollback as onError, but without a toast.
                    if (!isRefresh) {
                        pageIndex--;
                    }
                    setRefreshing(false);
                    setLoadingError(result.getErrorMessage());
                }
                AppMethodBeat.o(11073);
            }
        });
        AppMethodBeat.o(10224);
    }

    /**
     * Keeps an existing adapter and only reattaches it.
     */
    private void initAdapter() {
        AppMethodBeat.i(10208);
        if (adapter == null) {
            adapter = new HongBaoBookTopAdapter(activity);
        }
        setAdapter(adapter);
        AppMethodBeat.o(10208);
    }

    private void initView() {
        AppMethodBeat.i(10187);
        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
        setIsEmpty(false);
        setEmptyLayoutPaddingTop(0);
        setEmptyIconAndText(activity.getString(R.string.ul), R.drawable.v7_ic_empty_book_or_booklist, false);
        initAdapter();
        AppMethodBeat.o(10187);
    }

    /**
     * Calls after the first are ignored, even with a different sourceId.
     */
    public void loadTopBooks(int sourceId) {
        AppMethodBeat.i(10202);
        if (firstLoad) {
            showLoading();
            HongBaoBookTopView.this.sourceId = sourceId;
            requestBooks(true, false);
            firstLoad = false;
        }
        AppMethodBeat.o(10202);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(10247);
        requestBooks(false, false);
        AppMethodBeat.o(10247);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(10243);
        requestBooks(true, true);
        AppMethodBeat.o(10243);
    }
}

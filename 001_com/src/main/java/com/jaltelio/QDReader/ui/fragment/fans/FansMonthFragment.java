/*
 * Shows one book's monthly fans ranking as a paged, pull-to-refresh list. The book id comes from
 * the fragment arguments in onCreate, and onViewInject connects refresh and load-more to loadData
 * before requesting page 1. Successful responses extend mFansList and advance mPageIndex, and
 * bindView shows the list through a FansListAdapter of type 2. Refresh and an empty result post
 * PlainParam events on the bus this fragment registers with.
 */
package com.jaltelio.QDReader.ui.fragment.fans;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bus.PlainParam;
import com.jaltelio.QDReader.component.api.FansApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.repository.entity.QDFansFame;
import com.jaltelio.QDReader.repository.entity.QDFansUserValue;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.FansListAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class FansMonthFragment extends BasePagerFragment {
    private static final String ARGUMENT_BOOK_ID = "BookId";

    /**
     * Handed by reference to the adapter, so every change must be followed by a notify, which
     * bindView does.
     */
    private List<FansItem> mFansList;
    private FansListAdapter mQDRefreshRecyclerViewAdapter;
    private QDSuperRefreshLayout mMonthRecyclerView;

    /**
     * Next page to fetch, starting at 1. Because it only grows in onSuccess, a failed page is
     * fetched again on the next load-more.
     */
    private int mPageIndex;
    private long mQDBookId;

    public FansMonthFragment() {
        AppMethodBeat.i(25870);
        mFansList = new ArrayList<>();
        mPageIndex = 1;
        AppMethodBeat.o(25870);
    }

    /**
     * Pull-to-refresh handler: reloads from page 1 and posts PlainParam(10000) on the bus.
     */
    private void reloadFirstPage() {
        AppMethodBeat.i(25916);
        loadData(true);
        PlainParam plainParam = new PlainParam(10000);
        BusHolder.getBus().post(plainParam);
        AppMethodBeat.o(25916);
    }

    private void bindView() {
        AppMethodBeat.i(25887);
        // The first successful response creates the adapter with list type 2 and attaches it to
        // the list view; later responses only rebind and notify.
        if (mQDRefreshRecyclerViewAdapter == null) {
            mQDRefreshRecyclerViewAdapter = new FansListAdapter(activity);
            mQDRefreshRecyclerViewAdapter.setListType(2);
            mQDRefreshRecyclerViewAdapter.setList(mFansList);
            mMonthRecyclerView.setAdapter(mQDRefreshRecyclerViewAdapter);

            mQDRefreshRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            mQDRefreshRecyclerViewAdapter.setList(mFansList);
            mQDRefreshRecyclerViewAdapter.notifyDataSetChanged();
        }
        // An empty list after binding, including after a refresh, posts PlainParam(10002).
        if (mFansList.size() <= 0) {
            PlainParam plainParam = new PlainParam(10002);
            BusHolder.getBus().post(plainParam);
        }
        AppMethodBeat.o(25887);
    }


    private void loadNextPage() {
        AppMethodBeat.i(25913);
        loadData(false);
        AppMethodBeat.o(25913);
    }

    public void getArgumentsContent() {
        AppMethodBeat.i(25897);
        final Bundle bundle = getArguments();
        if (bundle == null) {
            AppMethodBeat.o(25897);
            return;
        }
        if (bundle.containsKey(ARGUMENT_BOOK_ID)) {
            mQDBookId = bundle.getLong(ARGUMENT_BOOK_ID);
        }
        AppMethodBeat.o(25897);
    }

    /**
     * Unlike the general list, this method has no guard for a missing view, so it depends on
     * onViewInject having set mMonthRecyclerView first.
     */
    public void loadData(final boolean loadFirst) {
        AppMethodBeat.i(25880);
        if (loadFirst) {
            mPageIndex = 1;
            mMonthRecyclerView.setLoadMoreComplete(false);
        }

        // Requests 20 rows. For example, page 1 succeeds and mPageIndex becomes 2; a refresh then
        // sets it back to 1 and clears the rows when that response arrives.
        FansApi.h().getMonthFansList(activity, mQDBookId, mPageIndex, 20, new FansApi.FansCallback() {

            @Override
            public void onSuccess(List<FansItem> list) {
                AppMethodBeat.i(25869);
                mMonthRecyclerView.setRefreshing(false);
                if (mFansList == null) {
                    mFansList = new ArrayList<>();
                } else if (loadFirst) {
                    mFansList.clear();
                }

                if (list != null) {
                    mFansList.addAll(list);
                }

                // A null list is treated as size 0, and ValueUtil.isZero of the size sets the
                // load-more completion flag.
                mMonthRecyclerView.setLoadMoreComplete(ValueUtil.isZero(list != null ? list.size() : 0));
                bindView();
                mPageIndex++;
                AppMethodBeat.o(25869);
            }


            @Override
            public void onError(String message) {
                AppMethodBeat.i(25877);
                // The current rows stay on screen and the page index is unchanged.
                mMonthRecyclerView.setRefreshing(false);
                mMonthRecyclerView.setLoadingError(message);
                AppMethodBeat.o(25877);
            }

            // The remaining callback events have no effect on this list.
            @Override
            public void onFans(long value) {

            }

            @Override
            public void onUserValue(QDFansUserValue fansUserValue) {

            }

            @Override
            public void onFameList(List<QDFansFame> fansFameList) {

            }

            @Override
            public void onFailed(String message) {

            }
        });
        AppMethodBeat.o(25880);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(25874);
        super.onCreate(savedInstanceState);
        getArgumentsContent();
        BusHolder.getBus().register(this);
        AppMethodBeat.o(25874);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_fans_rank;
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(25910);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(25910);
    }

    @Override
    public void onViewInject(View root) {
        AppMethodBeat.i(25876);
        mMonthRecyclerView = root.findViewById(R.id.recycleView);
        mMonthRecyclerView.setEmptyIconAndText(getResources().getString(R.string.d93), R.drawable.v7_ic_empty_honor_or_medal, false);
        mMonthRecyclerView.getQDRecycleView().setClipToPadding(false);
        // Clipping is off, so rows can scroll into the 120 dp bottom padding.
        mMonthRecyclerView.getQDRecycleView().setPadding(0, 0, 0, DensityUtil.dpToPx(120.0F));
        mMonthRecyclerView.setOnRefreshListener(() -> reloadFirstPage());
        mMonthRecyclerView.setOnLoadMoreListener(() -> loadNextPage());
        mMonthRecyclerView.showLoading();
        loadData(true);
        AppMethodBeat.o(25876);
    }

    public void scrollToTop() {
        AppMethodBeat.i(25908);
        if (mMonthRecyclerView != null) {
            mMonthRecyclerView.scrollLayoutToPosition(0);
        }
        AppMethodBeat.o(25908);
    }

    public void setListEnable(boolean isEnable) {
        AppMethodBeat.i(25891);
        if (mMonthRecyclerView != null) {
            mMonthRecyclerView.setRefreshEnable(isEnable);
        }
        AppMethodBeat.o(25891);
    }

    /**
     * Shifts the empty view by (measured height − top − bottom) / 2 using integer division; for
     * example 900 − 150 − 50 = 700 gives 350 px.
     */
    public void updateEmptyPrompt(int topHeight, int bottomHeight) {
        AppMethodBeat.i(25904);
        if (mMonthRecyclerView != null) {
            View emptyContentView = mMonthRecyclerView.getEmptyContentView();
            if (emptyContentView != null) {
                emptyContentView.setTranslationY((mMonthRecyclerView.getMeasuredHeight() - topHeight - bottomHeight) / 2);
            }
        }
        AppMethodBeat.o(25904);
    }
}

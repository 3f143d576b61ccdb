/*
 * Shows one book's general fans ranking as a paged, pull-to-refresh list. onCreate reads the book
 * id from the fragment arguments and registers with the event bus, and onViewInject wires the
 * refresh and load-more gestures to loadData and starts the first request. Each successful page is
 * appended to mFansList, bindView hands that list to a FansListAdapter created on first use, and
 * mPageIndex advances. Refreshing and ending up with an empty list each post a PlainParam event on
 * the shared bus.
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

public class FansGeneralFragment extends BasePagerFragment {
    private static final String ARGUMENT_BOOK_ID = "BookId";

    /**
     * The adapter gets this same list from bindView, so clearing or appending here changes what it
     * shows once it is notified.
     */
    private List<FansItem> mFansList;
    private FansListAdapter mQDRefreshRecyclerViewAdapter;
    private QDSuperRefreshLayout mGeneralRecyclerView;

    /**
     * One-based index of the next page to request. It is reset to 1 on a first load and
     * incremented only after a successful response, so after an error the same page is requested
     * again.
     */
    private int mPageIndex;
    /**
     * Stays 0 when the arguments carry no book id.
     */
    private long mQDBookId;

    public FansGeneralFragment() {
        AppMethodBeat.i(25852);
        mFansList = new ArrayList<>();
        mPageIndex = 1;
        AppMethodBeat.o(25852);
    }

    /**
     * Refresh path: restarts paging from page 1 and also posts PlainParam(10000) to bus
     * subscribers.
     */
    private void reloadFirstPage() {
        AppMethodBeat.i(25902);
        loadData(true);
        PlainParam plainParam = new PlainParam(10000);
        BusHolder.getBus().post(plainParam);
        AppMethodBeat.o(25902);
    }

    private void bindView() {
        AppMethodBeat.i(25879);
        // The adapter is built on the first successful response, not in onViewInject; this list
        // uses type 1, the month list uses type 2.
        if (mQDRefreshRecyclerViewAdapter == null) {
            mQDRefreshRecyclerViewAdapter = new FansListAdapter(activity);
            mQDRefreshRecyclerViewAdapter.setListType(1);
            mQDRefreshRecyclerViewAdapter.setList(mFansList);
            mGeneralRecyclerView.setAdapter(mQDRefreshRecyclerViewAdapter);

            mQDRefreshRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            mQDRefreshRecyclerViewAdapter.setList(mFansList);
            mQDRefreshRecyclerViewAdapter.notifyDataSetChanged();
        }
        // Runs after every bind, so an empty first page or a refresh that returns nothing posts
        // PlainParam(10002).
        if (mFansList.size() <= 0) {
            PlainParam plainParam = new PlainParam(10002);
            BusHolder.getBus().post(plainParam);
        }
        AppMethodBeat.o(25879);
    }


    private void loadNextPage() {
        AppMethodBeat.i(25899);
        loadData(false);
        AppMethodBeat.o(25899);
    }

    public void getArgumentsContent() {
        AppMethodBeat.i(25883);
        final Bundle bundle = getArguments();
        if (bundle == null) {
            AppMethodBeat.o(25883);
            return;
        }
        if (bundle.containsKey(ARGUMENT_BOOK_ID)) {
            mQDBookId = bundle.getLong(ARGUMENT_BOOK_ID);
        }
        AppMethodBeat.o(25883);
    }

    /**
     * The callback captures loadFirst, so old rows are cleared only when the new first page
     * arrives and stay visible while the request runs.
     */
    public void loadData(final boolean loadFirst) {
        AppMethodBeat.i(25871);
        // Nothing can be shown before onViewInject has found the list view, so the request is
        // skipped.
        if (mGeneralRecyclerView == null) {
            AppMethodBeat.o(25871);
            return;
        }
        if (loadFirst) {
            mPageIndex = 1;
            mGeneralRecyclerView.setLoadMoreComplete(false);
        }

        // Asks for 20 rows per page. For example, the first load requests page 1, success moves
        // mPageIndex to 2, and the next load-more requests page 2.
        FansApi.h().getGeneralFansList(activity, mQDBookId, mPageIndex, 20, new FansApi.FansCallback() {

            @Override
            public void onSuccess(List<FansItem> list) {
                AppMethodBeat.i(25893);
                mGeneralRecyclerView.setRefreshing(false);
                if (mFansList == null) {
                    mFansList = new ArrayList<>();
                } else if (loadFirst) {
                    mFansList.clear();
                }

                if (list != null) {
                    mFansList.addAll(list);
                }

                // A null list counts as size 0; ValueUtil.isZero on that size decides the
                // load-more completion flag.
                mGeneralRecyclerView.setLoadMoreComplete(ValueUtil.isZero(list != null ? list.size() : 0));
                bindView();
                mPageIndex++;
                AppMethodBeat.o(25893);
            }


            @Override
            public void onError(String message) {
                AppMethodBeat.i(25947);
                // Rows already shown are kept and mPageIndex is not advanced, so a retry repeats
                // the failed page.
                mGeneralRecyclerView.setRefreshing(false);
                mGeneralRecyclerView.setLoadingError(message);
                AppMethodBeat.o(25947);
            }

            // The remaining FansCallback events are not used by this list.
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
        AppMethodBeat.o(25871);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(25855);
        super.onCreate(savedInstanceState);
        getArgumentsContent();
        BusHolder.getBus().register(this);
        AppMethodBeat.o(25855);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_fans_rank;
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(25896);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(25896);
    }

    @Override
    public void onViewInject(View root) {
        AppMethodBeat.i(25866);
        mGeneralRecyclerView = root.findViewById(R.id.recycleView);
        mGeneralRecyclerView.getQDRecycleView().setClipToPadding(false);
        // With clipping turned off, rows can scroll into the 120 dp bottom padding, which leaves
        // that much space after the last row.
        mGeneralRecyclerView.getQDRecycleView().setPadding(0, 0, 0, DensityUtil.dpToPx(120.0F));
        mGeneralRecyclerView.setEmptyIconAndText(getResources().getString(R.string.d93), R.drawable.v7_ic_empty_honor_or_medal, false);

        mGeneralRecyclerView.setOnRefreshListener(() -> reloadFirstPage());
        mGeneralRecyclerView.setOnLoadMoreListener(() -> loadNextPage());
        mGeneralRecyclerView.showLoading();
        loadData(true);
        AppMethodBeat.o(25866);
    }

    public void scrollToTop() {
        AppMethodBeat.i(25892);
        if (mGeneralRecyclerView != null) {
            mGeneralRecyclerView.scrollLayoutToPosition(0);
        }
        AppMethodBeat.o(25892);
    }

    public void setListEnable(boolean isEnable) {
        AppMethodBeat.i(25881);
        if (mGeneralRecyclerView != null) {
            mGeneralRecyclerView.setRefreshEnable(isEnable);
        }
        AppMethodBeat.o(25881);
    }

    /**
     * Moves the empty view down by half of the height left after the top and bottom bands, using
     * integer division: measured 1000, top 200 and bottom 100 give 700 / 2 = 350 px, and 701 also
     * gives 350.
     */
    public void updateEmptyPrompt(int topHeight, int bottomHeight) {
        AppMethodBeat.i(25889);
        if (mGeneralRecyclerView != null) {
            View emptyContentView = mGeneralRecyclerView.getEmptyContentView();
            if (emptyContentView != null) {
                emptyContentView.setTranslationY((mGeneralRecyclerView.getMeasuredHeight() - topHeight - bottomHeight) / 2);
            }
        }
        AppMethodBeat.o(25889);
    }
}

/*
 * Shows a paged list of a circle's members, built from a circle id and type read from the
 * launching intent. CircleMemberPresenter loads pages and reports back through the
 * onDataFetchStart, setData, onDataFetchEnd and onDataFetchFailed callbacks, which drive the
 * refresh layout and CircleMemberAdapter. A pull-to-refresh calls fetchData and rebuilds the list,
 * while load-more calls fetchNextData and appends to it. Tapping a member opens that user's home
 * page, and tapping the header entrance opens the master-apply URL from the latest page, asking
 * for login first.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.StickyHeaderDecoration;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberInfoBean;
import com.jaltelio.QDReader.ui.adapter.circle.CircleMemberAdapter;
import com.jaltelio.QDReader.ui.contract.ICircleMemberContract;
import com.jaltelio.QDReader.ui.contract.PagedDataFetcher;
import com.jaltelio.QDReader.ui.presenter.CircleMemberPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CircleMemberActivity extends BaseActivity implements ICircleMemberContract.View {
    public static final String KEY_CIRCLE_ID = "circleId";
    public static final String KEY_CIRCLE_TYPE = "circleType";
    private long mCircleId;
    private int mCircleType;
    private CircleMemberAdapter mCircleMemberAdapter;

    private QDSuperRefreshLayout mQDRefreshLayout;
    private PagedDataFetcher mPresenter;

    private void configLayouts() {
        AppMethodBeat.i(21311);
        // Builds the tracking item from the id and type, so this must run after onCreate has read
        // them from the intent.
        SingleTrackerItem singleTrackerItem = new SingleTrackerItem(String.valueOf(mCircleId));
        singleTrackerItem.setSpdid(String.valueOf(mCircleType));
        configLayoutData(new int[]{R.id.vMasterApplyEntrance}, singleTrackerItem);
        AppMethodBeat.o(21311);
    }

    /**
     * When login is required and the user is not logged in, only login() is called and the URL is
     * not opened; the user has to tap again afterwards.
     */
    private void openH5Page(String url, boolean isNeedLogin) {
        AppMethodBeat.i(21383);
        if (isNeedLogin) {
            if (isLogin()) {
                openInternalUrl(url);
            } else {
                login();
            }
        } else {
            openInternalUrl(url);
        }
        AppMethodBeat.o(21383);
    }

    private void onMemberItemClick(View view, Object item, int position) {
        AppMethodBeat.i(21403);
        // The cast assumes the adapter only hands out CircleMemberBean items; any other type
        // throws ClassCastException.
        NavigationHelper.openUserHomePage(this, ((CircleMemberBean) item).getUserId());
        AppMethodBeat.o(21403);
    }

    private void onMasterApplyClick(String url, View view, Object item, int position) {
        AppMethodBeat.i(21394);
        openH5Page(url, true);
        AppMethodBeat.o(21394);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21295);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A missing extra leaves the id and type at 0, and that 0 is passed on to the adapter,
            // the presenter and the tracking data.
            mCircleId = getIntent().getLongExtra(KEY_CIRCLE_ID, 0);
            mCircleType = getIntent().getIntExtra(KEY_CIRCLE_TYPE, 0);
        }
        showToolbar(true);
        setContentView(R.layout.activity_circle_member);

        mQDRefreshLayout = findViewById(R.id.refreshLayout);
        // The adapter starts with no data; rows arrive only through setValues and addValues in
        // setData.
        mCircleMemberAdapter = new CircleMemberAdapter(this, R.layout.item_circle_member, null, mCircleId, mCircleType);
        mQDRefreshLayout.setAdapter(mCircleMemberAdapter);

        // The sticky headers are drawn from the same adapter instance that feeds the list.
        StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration(mCircleMemberAdapter);
        mQDRefreshLayout.getQDRecycleView().addItemDecoration(headerDecoration);

        // The activity is passed twice, once as the context and once as the view that receives the
        // fetch callbacks.
        mPresenter = new CircleMemberPresenter(this, this);

        mQDRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                AppMethodBeat.i(17671);
                mPresenter.fetchData(mCircleId);
                AppMethodBeat.o(17671);
            }
        });

        mQDRefreshLayout.setLoadMoreEnable(true);
        mQDRefreshLayout.setIsEmpty(false);
        mQDRefreshLayout.setOnLoadMoreListener(() -> {
            AppMethodBeat.i(21314);
            mPresenter.fetchNextData(mCircleId);
            AppMethodBeat.o(21314);
        });

        mQDRefreshLayout.getQDRecycleView().setPadding(0, DensityUtil.dpToPx(8f), 0, 0);
        mQDRefreshLayout.getQDRecycleView().setClipToPadding(false);

        mCircleMemberAdapter.setOnItemClickListener((view, data, pos) -> onMemberItemClick(view, data, pos));

        setTitle(R.string.a5_);
        // The first load runs only after the refresh and load-more listeners are in place, so its
        // callbacks find the layout fully set up.
        mPresenter.fetchData(mCircleId);

        configLayouts();

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("mCircleId", String.valueOf(mCircleId));
        dataMap.put("mCircleType", String.valueOf(mCircleType));
        configActivityData(this, dataMap);
        AppMethodBeat.o(21295);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onDataFetchEnd(boolean isRefresh) {
        AppMethodBeat.i(21324);
        mQDRefreshLayout.setRefreshing(false);
        AppMethodBeat.o(21324);
    }

    @Override
    public void onDataFetchFailed(boolean isRefresh, String errorMsg) {
        AppMethodBeat.i(21331);
        // A failed refresh replaces the list area with the error. A failed next page only stops
        // the spinner and shows a toast, so rows already loaded stay visible.
        if (isRefresh) {
            mQDRefreshLayout.setLoadingError(errorMsg);
        } else {
            mQDRefreshLayout.setRefreshing(false);
            showToast(errorMsg);
        }
        AppMethodBeat.o(21331);
    }

    @Override
    public void onDataFetchStart(boolean isRefresh) {
        AppMethodBeat.i(21317);
        // Only a refresh shows the full loading state; a load-more relies on the layout's own
        // footer.
        if (isRefresh) {
            mQDRefreshLayout.showLoading();
        }
        AppMethodBeat.o(21317);
    }

    @Override
    public void setData(CircleMemberInfoBean data, boolean isRefresh, boolean isLastPage) {
        AppMethodBeat.i(21373);
        // A null result changes nothing, and the trace exit is still recorded before the early
        // return.
        if (data == null) {
            AppMethodBeat.o(21373);
            return;
        }
        String masterApplyUrl = data.getMasterApplyUrl();
        mQDRefreshLayout.setLoadMoreComplete(!isLastPage);
        // The header listener is rebound on every page so that it captures the master-apply URL of
        // the newest response.
        mCircleMemberAdapter.setOnHeaderItemClickListener((view, item, position) -> onMasterApplyClick(masterApplyUrl, view, item, position));
        mCircleMemberAdapter.setShowMasterApplyEntrance(data.showMasterApplyEntrance());
        if (isRefresh) {
            if (data.getTotalMemberListSize() < 1) {
                mQDRefreshLayout.setIsEmpty(true);
            }

            // On refresh, admins go first and members follow. For example, 2 admins and 18 members
            // give 20 rows with the admins at positions 0 and 1.
            ArrayList<CircleMemberBean> list = new ArrayList<>();
            if (data.getAdminListSize() > 0) {
                list.addAll(data.getAdminList());
            }
            if (data.getMemberListSize() > 0) {
                list.addAll(data.getMemberList());
            }
            mCircleMemberAdapter.setValues(list);
        } else {
            // Later pages add only the member list; admins are taken only from a refresh.
            mCircleMemberAdapter.addValues(data.getMemberList());
        }

        // When the adapter holds 500 or more rows, the value set by
        // setLoadMoreComplete(!isLastPage) above is replaced with true and the whole list is
        // redrawn.
        if (mCircleMemberAdapter.getItemCount() >= 500) {
            mQDRefreshLayout.setLoadMoreComplete(true);
            mCircleMemberAdapter.notifyDataSetChanged();
        }

        setSubTitle(String.format("%1$s%2$s", NumberFormatter.formatChinese(data.getTotalCount()), getString(R.string.bzm)));

        setRightButton(data.getRightBtnTxt(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(17228);
                // A rapid repeat tap is still tracked, but it returns without opening the URL.
                if (ClickGuard.isRapidClick()) {
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(17228);
                    return;
                }
                if (data != null) {
                    openInternalUrl(data.getRightBtnActionUrl());
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(17228);
            }
        });
        AppMethodBeat.o(21373);
    }


    public void setPresenter(PagedDataFetcher presenter) {
    }

}

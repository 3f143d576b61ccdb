/*
 * Shows a paged list of fan works for one role of one book, fetched with BookRoleApi.fetchRoleGift
 * and drawn by RoleTongRenAdapter inside a QDSuperRefreshLayout. onCreate reads the book and role
 * ids from the launching intent, sets up views, adapter and listeners in that order, then asks for
 * page 1 with the loading view shown. Pull to refresh and load more both go through requestList,
 * which owns the page counter and either rebuilds or extends the shared mTongRens list from each
 * JSON response. The same response sets the toolbar title and the two action URLs that the create
 * button, the more button and the empty-view link open later.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleTongRen;
import com.jaltelio.QDReader.repository.entity.role.RoleTongRenInfo;
import com.jaltelio.QDReader.ui.adapter.RoleTongRenAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QDRoleTongRenListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, View.OnClickListener, QDSuperRefreshLayout.EmptyViewCallback {
    private RoleTongRenAdapter mAdapter;
    private long mBookId;
    private long mRoleId;
    /**
     * Page last requested: 1 after a forced refresh, raised by one for each load more, and lowered
     * again when that load more fails.
     */
    private int mPageNum;
    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * Rows given to the adapter, mixing header rows (view type 1) with items from the response;
     * the adapter is handed this same list after each successful page.
     */
    private List<RoleTongRen> mTongRens;
    private RelativeLayout createLayout;
    private RelativeLayout moreLayout;
    /**
     * Both URLs stay null until a successful response carries data, so the click handlers check
     * for null before opening them.
     */
    private String mHelperActionUrl;
    private String mContributeActionUrl;

    /**
     * Passes the ids as "BOOK_ID" and "ROLE_ID" extras; onCreate falls back to 0 for either one
     * that is missing.
     */
    public static void start(Context context, long bookId, long roleId) {
        AppMethodBeat.i(20921);
        Intent intent = new Intent(context, QDRoleTongRenListActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        context.startActivity(intent);
        AppMethodBeat.o(20921);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20946);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_role_tongren_list);

        // Created before requestList runs, because the response callback clears and fills it.
        mTongRens = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            mBookId = intent.getLongExtra("BOOK_ID", 0);
            mRoleId = intent.getLongExtra("ROLE_ID", 0);
        }

        // findViews must run first, since setAdapter and addListener use the views it looks up.
        findViews();
        setAdapter();
        addListener();
        requestList(true, true);

        Map<String, Object> properties = new HashMap<>();
        properties.put("mBookId", String.valueOf(mBookId));
        properties.put("mRoleId", String.valueOf(mRoleId));
        configActivityData(this, properties);
        AppMethodBeat.o(20946);
    }

    private void addListener() {
        AppMethodBeat.i(20991);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        createLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        AppMethodBeat.o(20991);
    }

    private void findViews() {
        AppMethodBeat.i(20973);
        createLayout = findViewById(R.id.createLayout);
        moreLayout = findViewById(R.id.moreLayout);
        mRefreshLayout = findViewById(R.id.recycler_view);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setEmptyLayoutPaddingTop(0);
        // Empty state used when a forced refresh returns no regular items; a click on its link
        // arrives in onLinkClick.
        mRefreshLayout.setEmptyViewContent(getString(R.string.d9o), R.drawable.v7_ic_empty_book_or_booklist, false, "", getString(R.string.b5t), "");
        mRefreshLayout.setEmptyViewCallBack(this);

        // Row dividers are inset at both ends by dimension resources so they don't run edge to
        // edge.
        DividerDecoration divider = new DividerDecoration(this, 1
                , getResources().getDimensionPixelSize(R.dimen.je), ContextCompat.getColor(this, R.color.a24));
        divider.setStartOffset(getResources().getDimensionPixelSize(R.dimen.ng));
        divider.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        mRefreshLayout.getQDRecycleView().addItemDecoration(divider);

        mRefreshLayout.setLoadMoreEnable(true);
        AppMethodBeat.o(20973);
    }

    private void setAdapter() {
        AppMethodBeat.i(20981);
        mAdapter = new RoleTongRenAdapter(this);
        mRefreshLayout.setAdapter(mAdapter);
        mRefreshLayout.setIsEmpty(false);
        AppMethodBeat.o(20981);
    }

    /**
     * Loads one page: isForceRefresh restarts at page 1 and replaces the rows, otherwise the next
     * page is added to them. isShowLoading only decides whether the full loading view is shown;
     * onCreate wants it, pull to refresh and load more do not.
     */
    private void requestList(final boolean isForceRefresh, boolean isShowLoading) {
        AppMethodBeat.i(21010);
        // With no network the method returns before the page counter changes, so nothing has to be
        // rolled back and a later retry asks for the same page.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            // Each early return closes the AppMethodBeat.i call made at entry with .o and the same
            // id, as the other exit paths in this file do.
            AppMethodBeat.o(21010);
            return;
        }
        if (isForceRefresh) {
            mPageNum = 1;
            // Clears the no-more-pages state a previous load more may have set, so paging works
            // again after a refresh.
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            // For example, when pages 1 and 2 are on screen this asks for page 3.
            mPageNum = mPageNum + 1;
        }
        if (isShowLoading) {
            mRefreshLayout.showLoading();
        }
        BookRoleApi.fetchRoleGift(this, mBookId, mRoleId, mPageNum, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(18825);
                // Undoes the increment of a failed load more: page 3 goes back to 2, so the next
                // loadMore asks for page 3 again. A refresh stays on page 1.
                if (!isForceRefresh) {
                    mPageNum = mPageNum - 1;
                }
                createLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                mRefreshLayout.setLoadingError(resp.getErrorMessage());
                AppMethodBeat.o(18825);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(18816);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ServerResponse<RoleTongRenInfo>>() {
                    }.getType();
                    ServerResponse<RoleTongRenInfo> serverResponse = gson.fromJson(resp.getData(), type);
                    if (serverResponse.code == 0) {
                        RoleTongRenInfo tongRenInfo = serverResponse.data;
                        if (tongRenInfo != null) {
                            String title = tongRenInfo.getTitle();
                            setTitle(title);
                            mHelperActionUrl = tongRenInfo.getHelperActionUrl();
                            mContributeActionUrl = tongRenInfo.getContributeActionUrl();

                            RoleTongRen cacheRoleHot = null;
                            List<RoleTongRen> hotTongrenList = tongRenInfo.getHotTongRenList();
                            // A header row is made only when there are hot items to put under it.
                            if (hotTongrenList != null && hotTongrenList.size() > 0) {
                                cacheRoleHot = new RoleTongRen();
                                cacheRoleHot.setTitle(getString(R.string.de7));
                                cacheRoleHot.setViewType(1);
                            }

                            List<RoleTongRen> tongRenList = tongRenInfo.getTongRenList();
                            if (tongRenList != null && tongRenList.size() > 0) {
                                // On a forced refresh the rows are rebuilt as: hot header, hot
                                // items, a second header that only this path adds, then the
                                // regular items. For example, 2 hot and 10 regular items give 14
                                // rows.
                                if (isForceRefresh) {
                                    mTongRens.clear();
                                }
                                if (cacheRoleHot != null) {
                                    mTongRens.add(cacheRoleHot);
                                    mTongRens.addAll(hotTongrenList);
                                }
                                if (isForceRefresh && hotTongrenList != null && hotTongrenList.size() > 0) {
                                    RoleTongRen roleTemp = new RoleTongRen();
                                    roleTemp.setTitle(getString(R.string.dea));
                                    roleTemp.setViewType(1);
                                    mTongRens.add(roleTemp);
                                }
                                mTongRens.addAll(tongRenList);
                                // Stops the pull-to-refresh spinner once the new rows are in
                                // place.
                                mRefreshLayout.setRefreshing(false);
                                createLayout.setVisibility(View.VISIBLE);
                                moreLayout.setVisibility(View.VISIBLE);
                                mAdapter.setData(mTongRens);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page drops the old rows, switches to the empty
                                // view and hides both buttons along with the list.
                                if (isForceRefresh) {
                                    mTongRens.clear();
                                    mRefreshLayout.setIsEmpty(true);
                                    createLayout.setVisibility(View.GONE);
                                    moreLayout.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    createLayout.setVisibility(View.VISIBLE);
                                    moreLayout.setVisibility(View.VISIBLE);
                                    // An empty later page means the end has been reached: the rows
                                    // already shown stay and paging is marked finished.
                                    mRefreshLayout.setLoadMoreComplete(true);
                                }
                            }
                        }
                    } else {
                        // A non-zero server code on a refresh replaces the list with the server's
                        // message; on a load more it only marks paging as finished.
                        if (isForceRefresh) {
                            createLayout.setVisibility(View.GONE);
                            moreLayout.setVisibility(View.GONE);
                            mRefreshLayout.setLoadingError(serverResponse.message);
                        } else {
                            mRefreshLayout.setLoadMoreComplete(true);
                        }
                    }
                } catch (Exception ex) {
                    onError(resp);
                }
                AppMethodBeat.o(18816);
            }
        }
        );
        AppMethodBeat.o(21010);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(21013);
        requestList(true, false);
        AppMethodBeat.o(21013);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(21016);
        requestList(false, false);
        AppMethodBeat.o(21016);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(21023);
        int id = v.getId();
        if (id == R.id.createLayout) {
            // Contributing needs a logged-in user; without one the login flow starts and the click
            // is still tracked before returning.
            if (!isLogin()) {
                login();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(21023);
                return;
            }
            if (mContributeActionUrl != null) {
                openInternalUrl(mContributeActionUrl);
            }
        } else if (id == R.id.moreLayout) {
            if (mHelperActionUrl != null) {
                openInternalUrl(mHelperActionUrl);
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(21023);
    }

    @Override
    public void onEmptyViewClick() {

    }

    @Override
    public void onLinkClick() {
        AppMethodBeat.i(21032);
        if (!isLogin()) {
            login();
            AppMethodBeat.o(21032);
            return;
        }
        if (mContributeActionUrl != null) {
            openInternalUrl(mContributeActionUrl);
        }
        AppMethodBeat.o(21032);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

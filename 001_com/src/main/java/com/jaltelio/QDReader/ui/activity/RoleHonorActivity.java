/*
 * Shows the honor information for one role of one book. onCreate reads the book and role ids from
 * the launching intent and hands them to a RoleHonorPresenter, with this activity as its view. It
 * then starts the first fetch at once. The view callbacks below update the refresh layout's
 * loading, error and refreshing states. setData fills the adapter and installs a toolbar help
 * button that opens the helper URL from the most recently received data.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.role.RoleHonorInfo;
import com.jaltelio.QDReader.ui.adapter.RoleHonorAdapter;
import com.jaltelio.QDReader.ui.contract.IRoleHonorContract;
import com.jaltelio.QDReader.ui.contract.FetchDataPresenter;
import com.jaltelio.QDReader.ui.presenter.RoleHonorPresenter;
import com.jaltelio.QDReader.ui.viewholder.role.RoleHonorGridViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class RoleHonorActivity extends BaseActivity implements IRoleHonorContract.View {

    /**
     * Both keys are written by start and read back in onCreate; a missing extra reads as 0.
     */
    public static final String EXTRA_KEY_BOOKID = "extra_book_id";
    public static final String EXTRA_KEY_ROLEID = "extra_role_id";
    private RoleHonorAdapter mAdapter;
    private FetchDataPresenter mPresenter;
    private QDSuperRefreshLayout mRefreshLayout;
    private long mBookId;
    private long mRoleId;
    private String mHelperActionUrl;

    public static void start(Context context, long bookId, long roleId) {
        AppMethodBeat.i(18035);
        Intent intent = new Intent(context, RoleHonorActivity.class);
        intent.putExtra(EXTRA_KEY_BOOKID, bookId);
        intent.putExtra(EXTRA_KEY_ROLEID, roleId);
        context.startActivity(intent);
        AppMethodBeat.o(18035);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18073);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_role_honor);
        setTitle(R.string.role_honor_title);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // mPresenter is only assigned further down in onCreate, so the null check makes a refresh
        // before then do nothing instead of throwing.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(23447);
                if (mPresenter != null) {
                    mPresenter.fetchData();
                }
                AppMethodBeat.o(23447);
            }
        });
        mAdapter = new RoleHonorAdapter(this);
        // A click flagged isOnMore closes this screen rather than opening anything; every other
        // click opens the item's url.
        mAdapter.setItemClickListener(new RoleHonorGridViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, String url, boolean isOnMore) {
                AppMethodBeat.i(17225);
                if (isOnMore) {
                    finish();
                } else {
                    openUrl(url, true);
                }
                AppMethodBeat.o(17225);
            }
        });
        mRefreshLayout.setAdapter(mAdapter);
        // Without an intent both ids stay 0, and those zeros still go to the presenter and the
        // page parameters.
        if (getIntent() != null) {
            mBookId = getIntent().getLongExtra(EXTRA_KEY_BOOKID, 0);
            mRoleId = getIntent().getLongExtra(EXTRA_KEY_ROLEID, 0);
        }
        // The activity is passed twice, once as the context and once as the contract view;
        // fetchData right after starts the initial load.
        mPresenter = new RoleHonorPresenter(this, this, mBookId, mRoleId);
        mPresenter.fetchData();

        // The ids are stored as strings, not longs, in the page parameters handed to
        // configActivityData.
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("mBookId",String.valueOf(mBookId));
        pageParams.put("mRoleId",String.valueOf(mRoleId));
        configActivityData(this, pageParams);
        AppMethodBeat.o(18073);
    }

    /**
     * Left empty because the presenter is created and kept in mPresenter by onCreate itself.
     */
    @Override
    public void setPresenter(FetchDataPresenter presenter) {

    }

    @Override
    public void onDataFetchEnd() {
        AppMethodBeat.i(18083);
        mRefreshLayout.setRefreshing(false);
        AppMethodBeat.o(18083);
    }

    @Override
    public void onDataFetchFailed(String msg) {
        AppMethodBeat.i(18087);
        mRefreshLayout.setLoadingError(msg);
        AppMethodBeat.o(18087);
    }

    @Override
    public void onDataFetchStart(boolean showLoading) {
        AppMethodBeat.i(18077);
        // Only a true flag switches the layout to its loading state; with false the current
        // content stays as it is.
        if (showLoading) {
            mRefreshLayout.showLoading();
        }
        AppMethodBeat.o(18077);
    }

    @Override
    public void setData(RoleHonorInfo bean) {
        AppMethodBeat.i(18094);
        mAdapter.setData(bean);
        mHelperActionUrl = bean.getHelperActionUrl();
        setRightButton(getString(R.string.role_honor_help), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(21597);
                if (!TextUtils.isEmpty(mHelperActionUrl)) {
                    openUrl(mHelperActionUrl, true);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(21597);
            }
        });
        AppMethodBeat.o(18094);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

/*
 * Shows a paged list of free-to-read books for the sId passed in the intent, in a four-column
 * refresh list. The first load, pull-to-refresh and load-more all go through loadData to a
 * FreeReadPresenter created in initView, which reports back through onSuccess or onError.
 * onSuccess hands each result to FreeReadAdapter and sets the paging state, while onError chooses
 * between the list error view and a toast.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.FreeReadBookList;
import com.jaltelio.QDReader.ui.adapter.FreeReadAdapter;
import com.jaltelio.QDReader.ui.contract.IFreeReadContract;
import com.jaltelio.QDReader.ui.contract.FreeReadPresenter2;
import com.jaltelio.QDReader.ui.presenter.FreeReadPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class FreeReadListActivity extends BaseActivity implements IFreeReadContract.View, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {

    private QDSuperRefreshLayout mRecyclerView;
    private FreeReadAdapter mAdapter;
    private FreeReadPresenter2 mPresenter;
    /**
     * Stays 0 when the intent has no sId extra.
     */
    private int mSId;

    public static void start(Context context, int sId) {
        AppMethodBeat.i(23920);
        Intent intent = new Intent(context, FreeReadListActivity.class);
        intent.putExtra("sId", sId);
        context.startActivity(intent);
        AppMethodBeat.o(23920);
    }

    @Override
    public void setPresenter(FreeReadPresenter2 presenter) {
        mPresenter = presenter;
    }

    public int getSid() {
        return mSId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23945);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_free_book);
        setTitle(getString(R.string.a0i));
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("sId")) {
            mSId = intent.getIntExtra("sId", 0);
        }
        initView();
        mRecyclerView.showLoading();
        loadData(true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23945);
    }

    private void initView() {
        AppMethodBeat.i(23967);
        mRecyclerView = findViewById(R.id.recycler_view);
        // The list and the adapter are both given 4.
        mRecyclerView.setRowCount(4);
        mRecyclerView.setIsEmpty(false);
        // The presenter is built here, so loadData can only run after initView.
        mPresenter = new FreeReadPresenter(this, this);
        mAdapter = new FreeReadAdapter(this, 4);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(23967);
    }

    public void loadData(boolean isRefresh) {
        AppMethodBeat.i(23972);
        // The presenter fetches by sId; isRefresh tells it whether to restart from the first page
        // or fetch the next one.
        mPresenter.getFreeReadListByPage(mSId, isRefresh);
        AppMethodBeat.o(23972);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(23999);
        super.onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(23999);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23988);
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching this destroyed view.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        AppMethodBeat.o(23988);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(24036);
        loadData(false);
        AppMethodBeat.o(24036);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(24031);
        loadData(true);
        AppMethodBeat.o(24031);
    }

    @Override
    public void onError(QDHttpResp resp) {
        AppMethodBeat.i(24024);
        mRecyclerView.setRefreshing(false);
        // Error code -10004 shows the list error view; any other error keeps the current list and
        // shows only a toast.
        if (resp.getErrorCode() == -10004) {
            mRecyclerView.setLoadingError(resp.getErrorMessage());
        } else {
            QDToast.show(this, resp.getErrorMessage(), false);
        }
        AppMethodBeat.o(24024);
    }

    @Override
    public void onSuccess(FreeReadBookList model, boolean isRefresh) {
        AppMethodBeat.i(24013);
        mRecyclerView.setRefreshing(false);
        mAdapter.setData(model);
        // The paging flag depends only on whether this call was a refresh, not on how many books
        // the page contained.
        if (isRefresh) {
            mRecyclerView.setLoadMoreComplete(false);
        } else {
            mRecyclerView.setLoadMoreComplete(true);
        }
        AppMethodBeat.o(24013);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

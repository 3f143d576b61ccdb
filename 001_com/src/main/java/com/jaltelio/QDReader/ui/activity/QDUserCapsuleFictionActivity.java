/*
 * Lists the capsules a user created, 20 per page, through getCreatedCapsules on the retrofit
 * service. onCreate reads UserId and Count from the intent, and initView sets the title and
 * subtitle, wires refresh and load-more, and requests page 1. loadData is the single entry point
 * for all three, and isLoading lets only one request run at a time. Its observer appends to
 * mCapsuleList, advances mPageIndex and rebinds the adapter.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleEntity;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.QDUserCapsuleFictionAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDUserCapsuleFictionActivity extends BaseActivity {

    private QDSuperRefreshLayout mRecyclerView;
    private QDUserCapsuleFictionAdapter mAdapter;

    /**
     * It is -1 when the intent has no UserId. The value is sent as is and compared with the
     * token's user id to pick the title.
     */
    private long userId;
    /**
     * The next page to request. It is reset to 1 on refresh and increased only after a reply that
     * carries data.
     */
    private int mPageIndex = 1;
    private List<MyCollectionCapsuleItem> mCapsuleList;
    private int count = 0;
    /**
     * Set while a request is in flight and cleared by both callbacks, so a refresh or load-more
     * during a request is dropped, not queued.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19243);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_user_capsulefiction);
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, !SkinManager3.isFollowSystemSkin());
        userId = getIntent().getLongExtra("UserId", -1L);
        count = getIntent().getIntExtra("Count", 0);
        initView();
        configActivityData(QDUserCapsuleFictionActivity.this, new HashMap<>());
        AppMethodBeat.o(19243);
    }

    private void initView() {
        AppMethodBeat.i(19271);
        if (isLogin()) {
            // The own-profile title np is used only when logged in and the token's id equals
            // userId; every other case uses nx.
            boolean isSelf = DeviceProfile.getUserIdFromToken() == userId;
            setTitle(getResources().getString(isSelf ? R.string.np : R.string.nx));
        } else {
            setTitle(getResources().getString(R.string.nx));
        }
        // Count fills the subtitle format and is 0 when the extra is missing.
        setSubTitle(String.format(getResources().getString(R.string.cwr), count));
        mRecyclerView = findViewById(R.id.recycleview);
        mRecyclerView.setEmptyIconAndText(getBaseContext().getResources().getString(R.string.d_z), R.drawable.v7_ic_empty_book_or_booklist, false);
        mRecyclerView.setOnRefreshListener(() -> refreshData());
        mRecyclerView.setOnLoadMoreListener(() -> loadMoreData());
        loadData(true, true);
        AppMethodBeat.o(19271);
    }

    /**
     * showLoading is true only for the first load. isRefresh resets paging and re-enables
     * load-more before the request.
     */
    private void loadData(boolean showLoading, boolean isRefresh) {
        AppMethodBeat.i(19287);
        if (isLoading) {
            AppMethodBeat.o(19287);
            return;
        }
        isLoading = true;
        if (isRefresh) {
            mPageIndex = 1;
            mRecyclerView.setLoadMoreComplete(false);
        }
        if (showLoading) {
            mRecyclerView.showLoading();
        }
        RetrofitManager.getServiceN().getCreatedCapsules(userId, mPageIndex, 20).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(
                new QDBaseObserver() {
                    @Override
                    protected boolean onHandleError(int code, String msg) {
                        AppMethodBeat.i(19895);
                        // isLoading is cleared before the base class handles the error, so a retry
                        // is allowed, and mPageIndex is unchanged, so the same page is asked for
                        // again.
                        isLoading = false;
                        mRecyclerView.setRefreshing(false);
                        boolean onHandleError = super.onHandleError(code, msg);
                        AppMethodBeat.o(19895);
                        return onHandleError;
                    }

                    @Override
                    protected void onHandleSuccess(Object data) {
                        AppMethodBeat.i(19901);
                        onHandleSuccess((MyCollectionCapsuleEntity) data);
                        AppMethodBeat.o(19901);
                    }

                    protected void onHandleSuccess(MyCollectionCapsuleEntity data) {
                        AppMethodBeat.i(19889);
                        isLoading = false;
                        mRecyclerView.setRefreshing(false);
                        // An empty or missing list on page 1 shows the empty state and returns
                        // without touching mCapsuleList or mPageIndex. Later pages set load-more
                        // complete from ValueUtil.isZero of the item count.
                        if (mPageIndex == 1 && (data == null || data.capsuleList == null || data.capsuleList.isEmpty())) {
                            mRecyclerView.setEmptyData(true);
                            AppMethodBeat.o(19889);
                            return;
                        }
                        mRecyclerView.setLoadMoreComplete(ValueUtil.isZero(data == null || data.capsuleList == null ? 0 : data.capsuleList.size()));
                        if (data != null) {
                            // isRefresh is the argument of the loadData call that made this
                            // request, so a refresh reply clears the old rows first.
                            appendList(isRefresh, data.capsuleList);
                            // Example: page 1 succeeds, mPageIndex becomes 2, and the next
                            // load-more asks for page 2.
                            mPageIndex++;
                            bindData();
                        }
                        AppMethodBeat.o(19889);
                    }
                }
        );
        AppMethodBeat.o(19287);

    }

    private void appendList(boolean isRefresh, List<MyCollectionCapsuleItem> data) {
        AppMethodBeat.i(19297);
        // The list is created lazily on the first reply, so it stays null until some data arrives.
        if (mCapsuleList == null) {
            mCapsuleList = new ArrayList<>();
        }
        if (isRefresh) {
            mCapsuleList.clear();
        }
        // 后续页可能不带列表
        if (data != null) {
            mCapsuleList.addAll(data);
        }
        AppMethodBeat.o(19297);
    }

    private void refreshData() {
        AppMethodBeat.i(19309);
        loadData(false, true);
        AppMethodBeat.o(19309);
    }

    private void loadMoreData() {
        AppMethodBeat.i(19306);
        loadData(false, false);
        AppMethodBeat.o(19306);
    }

    private void bindData() {
        AppMethodBeat.i(19302);
        // The adapter is created once; each call hands it mCapsuleList and redraws every row.
        if (mAdapter == null) {
            mAdapter = new QDUserCapsuleFictionAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setData(mCapsuleList);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(19302);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}

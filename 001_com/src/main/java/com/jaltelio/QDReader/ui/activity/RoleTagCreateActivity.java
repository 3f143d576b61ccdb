/*
 * Lists the tags of one role page by page, with pull-to-refresh, load-more and a like toggle for
 * each tag. start passes the role id. onCreate reads the id, binds views, creates a
 * RoleTagCreateAdapter and a BookRolePresenter, then requests page 1 with the loading view shown.
 * requestList fetches 20 tags per page directly over HTTP. It replaces or appends to mRoleItems
 * and tracks mPageIndex and mTotalCount; the total is shown as the toolbar subtitle. Like requests
 * go through the presenter, whose callbacks adjust the tag's count and status and redraw the list.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetail;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetailItem;
import com.jaltelio.QDReader.repository.entity.role.BookRoleTag;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.adapter.RoleTagCreateAdapter;
import com.jaltelio.QDReader.ui.contract.IBookRoleContract;
import com.jaltelio.QDReader.ui.contract.RolePresenter;
import com.jaltelio.QDReader.ui.presenter.BookRolePresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoleTagCreateActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, IBookRoleContract.View {
    private boolean refresh = false;
    private QDSuperRefreshLayout mRefreshLayout;
    private RoleTagCreateAdapter mAdapter;
    private long mRoleId;
    /**
     * The one list given to the adapter. It is cleared only on refresh and grows with each loaded
     * page.
     */
    private List<RoleTagItem> mRoleItems;
    /**
     * 1-based number of the last page requested. It is raised before a load-more request and
     * rolled back if that request fails.
     */
    private int mPageIndex;
    private RelativeLayout addTagLayout;
    private RolePresenter mPresenter;
    /**
     * Tag total from the server, lowered locally by notifySubTitle.
     */
    private int mTotalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19169);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        // Created before any request, since the request callbacks write into this list.
        mRoleItems = new ArrayList<>();
        setContentView(R.layout.activity_role_tag_create);

        Intent intent = getIntent();
        if (intent != null) {
            mRoleId = intent.getLongExtra("ROLE_ID", 0);
        }
        // Order matters: requestList uses mRefreshLayout and mAdapter, so the views and adapter
        // must exist before the first request, and listeners need the layout.
        findViews();
        setAdapter();
        addListener();
        requestList(true, true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19169);
    }

    /**
     * 添加监听
     */
    private void addListener() {
        AppMethodBeat.i(19198);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        AppMethodBeat.o(19198);
    }

    /**
     * 获得所有控件
     */
    private void findViews() {
        AppMethodBeat.i(19182);
        addTagLayout = (RelativeLayout) findViewById(R.id.addTagLayout);
        mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.recycler_view);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.role_tag_empty),
                R.drawable.v7_ic_empty_book_or_booklist, false);
        // Starts in the non-empty state; only an empty first page switches it on. The add-tag
        // layout is hidden on this screen.
        mRefreshLayout.setIsEmpty(false);
        addTagLayout.setVisibility(View.GONE);
        setTitle(getResources().getString(R.string.role_tag_create_title));
        AppMethodBeat.o(19182);
    }

    private void setAdapter() {
        AppMethodBeat.i(19192);
        // The activity is passed both as context and as the view that receives the presenter's
        // callbacks.
        mPresenter = new BookRolePresenter(this, this);
        mAdapter = new RoleTagCreateAdapter(this);
        mRefreshLayout.setAdapter(mAdapter);
        AppMethodBeat.o(19192);
    }

    public static void start(Context ctx, long roleId) {
        AppMethodBeat.i(19149);
        Intent intent = new Intent(ctx, RoleTagCreateActivity.class);
        intent.putExtra("ROLE_ID", roleId);
        ctx.startActivity(intent);
        AppMethodBeat.o(19149);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(19288);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        AppMethodBeat.o(19288);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(19211);
        // A pull refresh reloads page 1 without showing the full loading view.
        requestList(true, false);
        AppMethodBeat.o(19211);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(19215);
        // Requests the next page; requestList raises mPageIndex before sending.
        requestList(false, false);
        AppMethodBeat.o(19215);
    }

    public void notifySubTitle() {
        AppMethodBeat.i(19207);
        // Lowers the count by one and rebuilds the subtitle. Example: 12 becomes "11" followed by
        // the unit string. It then asks the layout to check for the empty state.
        mTotalCount--;
        StringBuffer subTitle = new StringBuffer()
                .append(String.valueOf(mTotalCount))
                .append(getString(R.string.role_tag_count_unit));
        setSubTitle(subTitle.toString());
        if (mRefreshLayout != null) {
            mRefreshLayout.setCheckEmpty(true);
        }
        AppMethodBeat.o(19207);
    }

    /**
     * This screen handles only tag like changes; the role list, role detail and role like
     * callbacks do nothing.
     */
    @Override
    public void onRoleListSuccess(ArrayList<RoleItem> items, int totalCount) {

    }

    @Override
    public void onRoleListError(String message) {

    }

    @Override
    public void onRoleTagListSuccess(ArrayList<BookRoleDetailItem> tags, int totalCount) {

    }

    @Override
    public void onRoleDetailSuccess(List<BookRoleDetailItem> roleItems, int totalCount, BookRoleDetail roleDetail) {

    }

    @Override
    public void onRoleDetailError(String message) {

    }

    public void setTagLikeStatus(View v, RoleTagItem tagItem) {
        AppMethodBeat.i(19221);
        // The result comes back through onTagLikeStatusChange or onSetLikeStatusError.
        mPresenter.setTagLikeStatus(v, tagItem);
        AppMethodBeat.o(19221);
    }

    @Override
    public void onRoleLikeStatusChange(View v, RoleItem roleItem, int likeStatus, int position) {

    }

    @Override
    public void onTagLikeStatusChange(View v, RoleTagItem tagItem, int likeStatus) {
        AppMethodBeat.i(19276);
        // Status 1 adds one like; any other status removes one but never goes below zero. Example:
        // 5 with status 1 becomes 6; 0 with status 0 stays 0.
        int likes = tagItem.getLikes();
        if (likeStatus == 1) {
            likes = likes + 1;
        } else {
            likes = likes > 0 ? (likes - 1) : 0;
        }
        tagItem.setLikes(likes);
        tagItem.setLikeStatus(likeStatus);
        // Re-enables the tapped view before redrawing the whole list.
        v.setEnabled(true);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(19276);
    }

    public void onTagStatusChange() {
        AppMethodBeat.i(19260);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(19260);
    }

    @Override
    public void onSetLikeStatusError(QDHttpResp resp, String msg, View v) {
        AppMethodBeat.i(19252);
        // With a null response nothing runs, so v is not re-enabled. Error code 401 calls login();
        // any other code shows msg as a toast.
        if (resp != null) {
            if (resp.getErrorCode() == 401) {
                login();
            } else {
                QDToast.show(this, msg, 1);
            }
            v.setEnabled(true);
        }
        AppMethodBeat.o(19252);
    }

    @Override
    public void setPresenter(RolePresenter presenter) {
        // A null presenter is ignored, keeping the current one.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void requestList(boolean isRefresh, boolean isLoading) {
        AppMethodBeat.i(19236);
        // When offline, an error message is shown and no request is sent. The page index is left
        // unchanged.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(19236);
            return;
        }
        // Refresh resets to page 1 and re-enables load-more. Load-more moves one page ahead, for
        // example from 2 to 3.
        if (isRefresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            mPageIndex = mPageIndex + 1;
        }
        if (isLoading) {
            mRefreshLayout.showLoading();
        }
        QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
        final boolean finalIsRefresh = isRefresh;
        // Captures the page this request is for, so onError can tell whether a later request has
        // moved mPageIndex since.
        final int requestedPage = mPageIndex;
        qdHttpClient.get(toString(), com.jaltelio.QDReader.component.api.Urls.getRoleTagInfoListUrl(mRoleId, mPageIndex, 20), new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(19740);
                // Only error code 200 is handled. A null response or any other code leaves the
                // list and layout as they are.
                if (qdHttpResp != null && qdHttpResp.getErrorCode() == 200) {
                    try {
                        Gson gson = new Gson();
                        ServerResponse<BookRoleTag> response = gson.fromJson(qdHttpResp.getData(),
                                new TypeToken<ServerResponse<BookRoleTag>>() {
                                }.getType());
                        if (response.code == 0) {
                            BookRoleTag bookRoleTag = response.data;
                            if (bookRoleTag != null) {
                                List<RoleTagItem> items = bookRoleTag.Items;
                                // Each page's TotalCount overwrites the local count and the
                                // subtitle, undoing any earlier notifySubTitle decrements.
                                mTotalCount = bookRoleTag.TotalCount;
                                StringBuffer subTitle = new StringBuffer()
                                        .append(String.valueOf(mTotalCount))
                                        .append(getString(R.string.role_tag_count_unit));
                                setSubTitle(subTitle.toString());
                                if (items != null && items.size() > 0) {
                                    // A refresh replaces the list; a load-more appends its page to
                                    // the end.
                                    if (finalIsRefresh) {
                                        mRoleItems.clear();
                                    }
                                    mRoleItems.addAll(items);
                                    mRefreshLayout.setRefreshing(false);
                                    mAdapter.setData(mRoleItems);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty first page shows the empty state; an empty later
                                    // page marks load-more as finished.
                                    if (finalIsRefresh) {
                                        mRoleItems.clear();
                                        mRefreshLayout.setIsEmpty(true);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mRefreshLayout.setLoadMoreComplete(true);
                                    }
                                }
                            }
                        } else {
                            // A non-zero code shows the server message on refresh but only ends
                            // load-more on a later page.
                            if (finalIsRefresh) {
                                mRefreshLayout.setLoadingError(response.message);
                            } else {
                                mRefreshLayout.setLoadMoreComplete(true);
                            }
                        }
                    } catch (Exception e) {
                        onError(qdHttpResp);
                    }
                }
                AppMethodBeat.o(19740);
            }

            @Override
            public void onError(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(19741);
                // Rolls back a failed load-more. Example: page 3 fails and mPageIndex returns to
                // 2, so the next loadMore asks for 3 again. If a refresh has reset the index in
                // the meantime, it is left alone.
                if (!finalIsRefresh && mPageIndex == requestedPage) {
                    mPageIndex = requestedPage - 1;
                }
                mRefreshLayout.setLoadingError(qdHttpResp.getErrorMessage());
                AppMethodBeat.o(19741);
            }
        });
        AppMethodBeat.o(19236);
    }
}

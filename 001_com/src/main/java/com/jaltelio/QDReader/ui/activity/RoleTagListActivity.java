/*
 * Shows a paged list of tags for one role of a book, fetched from the server with a page size of
 * 20, with pull-to-refresh and load-more. requestList is the single loading path: onCreate,
 * onRefresh, loadMore and onActivityResult all call it, and its calls share mPageIndex, mRoleItems
 * and mTotalCount. Tapping the add-tag row runs a verification check and, if the user is logged
 * in, opens BookRoleAddTagActivity; when that returns RESULT_OK the list scrolls to the top and
 * reloads after a short delay. Tag like changes go through the presenter, whose callbacks adjust
 * the item's count and re-enable the tapped view.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ActivityHandler;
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
import com.jaltelio.QDReader.ui.adapter.RoleTagListAdapter;
import com.jaltelio.QDReader.ui.contract.IBookRoleContract;
import com.jaltelio.QDReader.ui.contract.RolePresenter;
import com.jaltelio.QDReader.ui.presenter.BookRolePresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RoleTagListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        QDSuperRefreshLayout.OnLoadMoreListener,
        IBookRoleContract.View,
        Handler.Callback
{

    private QDSuperRefreshLayout mRefreshLayout;
    private RoleTagListAdapter mAdapter;
    /**
     * Items gathered across all loaded pages. Only a reload clears them, and the same list is
     * handed to the adapter after every page.
     */
    private List<RoleTagItem> mRoleItems;
    /**
     * Total from the last successful response, shown in the subtitle.
     */
    private int mTotalCount;
    /**
     * One-based number of the page last requested. A reload sets it to 1, load-more increments it
     * before the request, and onError rolls it back.
     */
    private int mPageIndex;
    private long mRoleId;
    private long mBookId;
    /**
     * Read from the intent and only passed on to the add-tag screen. It is 0 when the extra is
     * missing.
     */
    private int mTagNameLimit;


    /**
     * Created in setAdapter, replaceable through setPresenter, and detached and set to null in
     * onDestroy.
     */
    private RolePresenter mPresenter;
    /**
     * Used here only to delay the reload after a tag has been added.
     */
    private ActivityHandler mHandler;

    private RelativeLayout addTagLayout;


    private void addListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        addTagLayout.setOnClickListener(v -> {
            onAddTagClick(v);
        });
    }


    private void findViews() {
        addTagLayout = findViewById(R.id.addTagLayout);
        mRefreshLayout = findViewById(R.id.recycler_view);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d9l), R.drawable.v7_ic_empty_book_or_booklist, false);
        mRefreshLayout.setIsEmpty(false);

        setTitle(getResources().getString(R.string.ta));

        addTagLayout.setVisibility(View.VISIBLE);
    }


    /**
     * When isReload is true, paging restarts at page 1 and the loaded page replaces the list. When
     * it is false, the next page is appended. needProgress only decides whether the loading view
     * is shown. When offline, the error is shown and mPageIndex is left unchanged.
     */
    private void requestList(boolean isReload, boolean needProgress) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (isReload) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            // If page 3 is loaded, load-more asks for page 4. If that fails, onError steps back to
            // 3, so the next attempt asks for 4 again.
            mPageIndex++;
        }
        if (needProgress) {
            mRefreshLayout.showLoading();
        }
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getRoleTagInfoListUrl(mRoleId, mPageIndex, 20), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (!isReload) {
                    mPageIndex--;
                }
                mRefreshLayout.setLoadingError(error.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                try {
                    ServerResponse<BookRoleTag> response = new Gson().fromJson(result.getData(),
                            new TypeToken<ServerResponse<BookRoleTag>>() {
                            }.getType());
                    // A code of 0 counts as success. A successful response whose data is null
                    // changes nothing.
                    if (response.code == 0) {
                        BookRoleTag rolePicItem = response.data;
                        if (rolePicItem != null) {
                            ArrayList<RoleTagItem> roleItems = rolePicItem.Items;
                            mTotalCount = rolePicItem.TotalCount;

                            StringBuffer stringBuffer = new StringBuffer();
                            // The subtitle is the total count followed by a string resource. It is
                            // refreshed on every successful response, even when the page is empty.
                            stringBuffer.append(String.valueOf(mTotalCount)).append(getString(R.string.aq7));
                            setSubTitle(stringBuffer.toString());
                            if (roleItems != null && roleItems.size() > 0) {
                                // Clearing before appending makes a refresh replace the list
                                // rather than duplicate it.
                                if (isReload) {
                                    mRoleItems.clear();
                                }
                                mRoleItems.addAll(roleItems);
                                mRefreshLayout.setRefreshing(false);
                                mAdapter.setData(mRoleItems, rolePicItem.UserCount);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the empty state. An empty later page
                                // means there are no more pages, so load-more is marked complete.
                                if (isReload) {
                                    mRoleItems.clear();
                                    mRefreshLayout.setIsEmpty(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mRefreshLayout.setLoadMoreComplete(true);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server message on a reload, but only ends
                        // paging on a load-more.
                        if (isReload) {
                            mRefreshLayout.setLoadingError(response.message);
                        } else {
                            mRefreshLayout.setLoadMoreComplete(true);
                        }
                    }

                } catch (Exception e) {
                    // A parse failure goes through onError with the same response, so a failed
                    // load-more also rolls back mPageIndex.
                    onError(result);
                }
            }
        });
    }

    private void setAdapter() {
        mPresenter = new BookRolePresenter(this, this);
        mAdapter = new RoleTagListAdapter(this, mRoleId);
        mRefreshLayout.setAdapter(mAdapter);
    }

    /**
     * The extra keys must match the ones onCreate reads. Note that tagNameLength is stored under
     * TagNameLimit.
     */
    public static void start(Context context, long bookId, long roleId, int tagNameLength) {
        Intent i = new Intent(context, RoleTagListActivity.class);
        i.putExtra("ROLE_ID", roleId);
        i.putExtra("BOOK_ID", bookId);
        i.putExtra("TagNameLimit", tagNameLength);
        context.startActivity(i);
    }

    private void onAddTagClick(View view) {
        addRoleTag();
    }


    /**
     * Called with the result of the verification check. Nothing happens when the user is not
     * logged in. Request code 2004 matches the branch in onActivityResult that reloads the list.
     */
    private void onAddTagResult(boolean isLogin, JSONObject jsonObject) {
        if (!isLogin) {
            return;
        }
        BookRoleAddTagActivity.start(this, 2004, mBookId, mRoleId, mTagNameLimit);
    }

    private void reloadList() {
        requestList(true, false);
    }

    public void addRoleTag() {
        // The lambda hands the verification result to onAddTagResult.
        QDSafeBindUtils.checkSafeVerifyByType(this, 3, mBookId, mRoleId, (isLogin, j) -> onAddTagResult(isLogin, j));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        // The list and handler must exist before requestList, whose callbacks append to
        // mRoleItems.
        mRoleItems = new ArrayList<>();
        mHandler = new ActivityHandler(this);
        setContentView(R.layout.activity_role_tag_create);
        Intent intent = getIntent();
        // With no intent, the ids and the limit keep their default of 0.
        if (intent != null) {
            mRoleId = intent.getLongExtra("ROLE_ID", 0);
            mBookId = intent.getLongExtra("BOOK_ID", 0);
            mTagNameLimit = intent.getIntExtra("TagNameLimit", 0);
        }
        // The order is required: findViews assigns mRefreshLayout, which setAdapter and
        // addListener use, and mAdapter must exist before any response arrives.
        findViews();
        setAdapter();
        addListener();
        requestList(true, true);

        HashMap<String, String> properties = new HashMap<>();

        configActivityData(this, properties);
    }

    @Override
    public void loadMore() {
        requestList(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2003 reloads without checking the result code.
            case 2003:
                requestList(true, false);
                break;
            case 2004:
                // The list scrolls to the top first, then reloads 100 ms later through the
                // handler.
                if (resultCode == Activity.RESULT_OK) {
                    mRefreshLayout.scrollLayoutToPosition(0);
                    mHandler.postDelayed(this::reloadList, 100);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * Only redraws the existing items; no request is made.
     */
    public void onTagStatusChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        requestList(true, false);
    }

    /**
     * These role list and role detail callbacks of the view contract have no effect on this
     * screen.
     */
    @Override
    public void onRoleTagListSuccess(ArrayList<BookRoleDetailItem> bookRoleDetailItems, int userTotalCount) {
    }


    @Override
    public void onRoleListSuccess(ArrayList<RoleItem> rolePicItems, int totalCount) {
    }

    @Override
    public void onRoleDetailSuccess(List<BookRoleDetailItem> bookRoleDetailItems, int userCount, BookRoleDetail bookRoleDetail) {
    }

    @Override
    public void onRoleListError(String msg) {
    }

    @Override
    public void onRoleDetailError(String msg) {
    }

    @Override
    public void onTagLikeStatusChange(View v, RoleTagItem item, int status) {
        // Status 1 adds a like. Any other status removes one, clamped at zero, so a count of 0
        // stays 0 rather than becoming -1.
        if (status == 1) {
            item.setLikes(item.getLikes() + 1);
        } else {
            item.setLikes(item.getLikes() > 0 ? item.getLikes() - 1 : 0);
        }
        item.setLikeStatus(status);
        v.setEnabled(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRoleLikeStatusChange(View v, RoleItem item, int status, int likes) {
    }

    @Override
    public void onSetLikeStatusError(QDHttpResp error, String msg, View v) {
        // A 401 error starts login, and any other error shows msg as a toast. The view is
        // re-enabled only when error is not null.
        if (error != null) {
            if (error.getErrorCode() == 401) {
                login();
            } else {
                QDToast.show(this, msg, 1);
            }
            v.setEnabled(true);
        }
    }

    /**
     * A null presenter is ignored and the current one is kept.
     */
    public void setPresenter(RolePresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    /**
     * Needs mPresenter, which is null after onDestroy.
     */
    public void setTagLikeStatus(View v, RoleTagItem roleTagItem) {
        mPresenter.setTagLikeStatus(v, roleTagItem);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}

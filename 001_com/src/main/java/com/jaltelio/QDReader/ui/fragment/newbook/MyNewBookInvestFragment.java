/*
 * Shows a paged list of invest entries in a refresh layout. Each page is requested through
 * ListApi.b, and the JSON reply is parsed with Gson into a ServerResponse. Page 1 replaces the
 * held entry, later pages append their book lists to it, and mPage holds the next page for
 * load-more. After each successful parse, refreshViews passes the entry to the host activity's
 * header and to the adapter. Results go to the activity's LoadListener when it has one, and
 * failures, a 401 or an empty list turn the layout into an empty view whose button logs in, opens
 * the collection screen or reloads.
 */
package com.jaltelio.QDReader.ui.fragment.newbook;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.newbook.NewBookInvestEntry;
import com.jaltelio.QDReader.ui.activity.MyNewBookInvestActivity;
import com.jaltelio.QDReader.ui.activity.NewBookCollectionActivity;
import com.jaltelio.QDReader.ui.adapter.MyNewBookInvestAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.jetbrains.annotations.Nullable;

import app.display.DensityUtils;

public class MyNewBookInvestFragment extends MyNewBookBaseFragment {
    private QDSuperRefreshLayout mRefreshLayout;
    private LoadListener mLoadListener;

    private MyNewBookInvestAdapter mAdapter;
    private NewBookInvestEntry mEntry;

    /**
     * Next page for load-more to request; it starts at 1 and becomes page + 1 after each reply
     * with code 0, so after page 1 loads it is 2.
     */
    private int mPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.qd_common_layout;
    }

    @Override
    /**
     * 是否为空数据
     */
    public boolean isDataEmpty() {
        AppMethodBeat.i(25808);
        // Empty both before any entry has loaded and when the loaded entry reports zero from
        // getInvestListCount.
        boolean isEmpty = mEntry == null || mEntry.getInvestListCount() == 0;
        AppMethodBeat.o(25808);
        return isEmpty;
    }

    @Override
    @Nullable
    public String getHelpUrl() {
        // Gives an empty string, not null, until the first page has been stored.
        return mEntry == null ? "" : mEntry.HelpUrl;
    }

    @Override
    public void loadData() {
        AppMethodBeat.i(25787);
        // Always restarts at page 1, which replaces mEntry instead of appending to it.
        loadData(1);
        AppMethodBeat.o(25787);
    }

    @Override
    public void scrollToTop() {
        AppMethodBeat.i(25785);
        if (mRefreshLayout != null) {
            // The scroll is posted so it runs later on the UI thread; with no layout yet it does
            // nothing.
            mRefreshLayout.post(this::scrollListToTop);
        }
        AppMethodBeat.o(25785);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(25769);
        super.onVisibilityChangedToUser(isVisibleToUser);
        AppMethodBeat.o(25769);
    }

    @Override
    public void onViewInject(View root) {
        AppMethodBeat.i(25781);
        root.findViewById(R.id.layoutTitleBar).setVisibility(View.GONE);
        mRefreshLayout = root.findViewById(R.id.qdRefreshRecycleView);
        int dp8 = DensityUtils.dpToPx(8.0F);
        int dp3 = DensityUtils.dpToPx(3.0F);
        mRefreshLayout.setPadding(dp8, dp3, dp8, 0);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setRowCount(3);
        // Pull-to-refresh is off, so further pages arrive only through load-more, which requests
        // mPage.
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setOnLoadMoreListener(this::loadCurrentPage);

        mAdapter = new MyNewBookInvestAdapter(activity);
        mRefreshLayout.setAdapter(mAdapter);

        // Load callbacks reach the host only if it implements LoadListener; otherwise
        // mLoadListener stays null and notifications are skipped.
        if (activity instanceof LoadListener) {
            mLoadListener = (LoadListener) activity;
        }
        mRefreshLayout.showLoading();
        loadData();
        AppMethodBeat.o(25781);
    }

    public void loadData(final int page) {
        AppMethodBeat.i(25793);
        // Without an attached activity no request is made and nothing is reported.
        if (activity == null) {
            AppMethodBeat.o(25793);
            return;
        }

        // Sends the page number and the fixed argument 48; the callback below handles both the
        // parsed reply and transport errors.
        ListApi.b(activity, page, 48, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(25794);
                // A null response is reported as error -10006 with that code's standard message.
                if (response == null) {
                    onLoadError(-10006, ErrorCode.getResultMessage(-10006), false, false);
                    AppMethodBeat.o(25794);
                    return;
                }
                String message = response.getErrorMessage();
                // Stays true only for a parsed reply with code 0; missing data, a parse exception,
                // a null result or a nonzero code all send the HTTP error code and the latest
                // message to onLoadError.
                boolean parseOk = true;
                try {
                    if (response.getData() != null) {
                        Gson gson = new Gson();
                        ServerResponse<NewBookInvestEntry> result = gson.fromJson(response.getData(), new TypeToken<ServerResponse<NewBookInvestEntry>>() {
                        }.getType());
                        if (result != null) {
                            if (result.code == 0) {
                                // Page 1 replaces the entry outright, even with null data, which
                                // refreshViews then ignores.
                                if (page == 1) {
                                    mEntry = result.data;
                                } else {
                                    // A later page appends its books to the stored list; an empty
                                    // or missing list marks load-more as complete instead.
                                    if (result.data != null && result.data.InvestBookList != null && result.data.InvestBookList.size() > 0) {
                                        mEntry.InvestBookList.addAll(result.data.InvestBookList);
                                    } else {
                                        mRefreshLayout.setLoadMoreComplete(true);
                                    }
                                }
                                refreshViews();
                                // Advances even after an empty page, so after page 3 is handled
                                // mPage is 4.
                                mPage = page + 1;
                            } else {
                                parseOk = false;
                            }
                            // The server's message replaces the HTTP one and is what onLoadError
                            // shows when the code is nonzero.
                            message = result.message;
                        } else {
                            parseOk = false;
                        }
                    } else {
                        parseOk = false;
                    }
                } catch (Exception e) {
                    parseOk = false;
                    Logger.exception(e);
                }

                if (!parseOk) {
                    onLoadError(response.getErrorCode(), message, false, false);
                } else {
                    onLoadSuccess();
                }
                AppMethodBeat.o(25794);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(25810);
                int errorCode =  error != null ? error.getErrorCode() : -10006;
                String errorMessage = error != null ? error.getErrorMessage() : ErrorCode.getResultMessage(-10006);
                // A 401 passes a null message, which onLoadError replaces with the login prompt
                // text.
                if (errorCode == 401) {
                    onLoadError(errorCode, null, true, false);
                } else {
                    onLoadError(errorCode, errorMessage, false, false);
                }
                AppMethodBeat.o(25810);
            }
        });
        AppMethodBeat.o(25793);
    }

    private void refreshViews(){
        AppMethodBeat.i(25800);
        if (mEntry != null) {
            mRefreshLayout.setRefreshing(false);
            ((MyNewBookInvestActivity) activity).bindHeaderView(mEntry);
            // An entry with no books shows the empty-collection view with code -10021 instead of
            // updating the adapter.
            if (mEntry.InvestBookList != null && mEntry.InvestBookList.size() != 0) {
                mAdapter.setData(mEntry);
                mAdapter.notifyDataSetChanged();
            } else {
                onLoadError(-10021, null, false, true);
            }
        }
        AppMethodBeat.o(25800);
    }

    /**
     * 加载数据成功
     */
    private void onLoadSuccess() {
        AppMethodBeat.i(25812);
        if (mLoadListener != null) {
            mLoadListener.onLoadSuccess(isDataEmpty());
        }
        AppMethodBeat.o(25812);
    }

    /**
     * 加载失败，isNotLoggedIn 是否未登录
     */
    private void onLoadError(int code, String message, boolean isNotLoggedIn, boolean isEmptyCollection) {
        AppMethodBeat.i(25819);
        if (mLoadListener != null) {
            // The listener is told first and gets the original message, before it is replaced for
            // the login or empty-collection cases.
            mLoadListener.onLoadError(code, message, isEmptyCollection);
        }
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setIsEmpty(true);

        // Login and empty-collection cases show fixed strings; other errors show the message
        // passed in.
        if (isNotLoggedIn) {
            message = getString(R.string.b03);
        } else if (isEmptyCollection){
            message = getString(R.string.azz);
        }

        // Button text follows the same priority: not logged in, then empty collection, then
        // reload.
        String buttonText = getString(isNotLoggedIn ? R.string.aci : isEmptyCollection ? R.string.a00 : R.string.a3o);
        mRefreshLayout.setEmptyViewContent(message, R.drawable.v7_ic_empty_book_or_booklist, true, null, null, buttonText);
        // The click handler captures the flags, so each tap repeats the action chosen when this
        // error was shown.
        mRefreshLayout.setEmptyViewCallBack(new QDSuperRefreshLayout.EmptyViewCallback() {
            @Override
            public void onEmptyViewClick() {
                AppMethodBeat.i(25757);
                if (isNotLoggedIn) {
                    // 未登录
                    activity.login();
                } else if (isEmptyCollection){
                    NewBookCollectionActivity.start(activity, -1);
                }else {
                    // 重新加载
                    loadData();
                }
                AppMethodBeat.o(25757);
            }

            @Override
            public void onLinkClick() {
            }
        });
        mRefreshLayout.setEmptyData(true);
        AppMethodBeat.o(25819);
    }

    private void scrollListToTop() {
        AppMethodBeat.i(25827);
        mRefreshLayout.scrollLayoutToPosition(0);
        AppMethodBeat.o(25827);
    }

    private void loadCurrentPage() {
        AppMethodBeat.i(25832);
        // Load-more requests the page after the last one that loaded with code 0.
        loadData(mPage);
        AppMethodBeat.o(25832);
    }
}

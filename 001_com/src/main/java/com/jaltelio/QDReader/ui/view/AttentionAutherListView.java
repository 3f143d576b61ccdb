/*
 * Shows the paged list of followed authors inside a refresh layout, acting as the view side of a
 * presenter contract. Pull-to-refresh and load-more both go through loadData, which asks the
 * presenter for the first page or the next one; the presenter answers through onSuccess or
 * onError. Errors take one of three paths: code -10004 shows an error in place, 401 starts login
 * and closes the activity, and any other code shows a toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.AttentionAuthorItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.AttentionAuthorListAdapter;
import com.jaltelio.QDReader.ui.contract.AttentionPresenter;
import com.jaltelio.QDReader.ui.contract.IAttentionAutherContract;
import com.jaltelio.QDReader.ui.presenter.AttentionAutherPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class AttentionAutherListView extends QDSuperRefreshLayout implements IAttentionAutherContract.View, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    private AttentionPresenter presenter;
    private AttentionAuthorListAdapter adapter2;
    private BaseActivity activity;

    public AttentionAutherListView(Context context) {
        super(context);
        AppMethodBeat.i(9318);
        // The context must be a BaseActivity or this cast fails at construction; the activity is
        // later used for login and finish.
        activity = (BaseActivity) context;
        initView2();
        AppMethodBeat.o(9318);
    }

    public AttentionAutherListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9323);
        activity = (BaseActivity) context;
        initView2();
        AppMethodBeat.o(9323);
    }

    /**
     * The presenter is built before the adapter so it can be handed to the adapter. This view then
     * registers itself as both the refresh listener and the load-more listener.
     */
    private void initView2() {
        AppMethodBeat.i(9333);
        presenter = new AttentionAutherPresenter(activity, this);
        adapter2 = new AttentionAuthorListAdapter(activity);
        adapter2.setPresenter(presenter);
        setAdapter(adapter2);
        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
        AppMethodBeat.o(9333);
    }

    @Override public void setEmptyView() {
        AppMethodBeat.i(9339);
        String emptyTitle =
            (getResources().getString(R.string.d9q));
        setEmptyIconAndText(emptyTitle, R.drawable.v7_ic_empty_book_or_booklist, false);
        AppMethodBeat.o(9339);
    }

    public void setPresenter(AttentionPresenter presenter) {

    }

    /**
     * With showLoading set, the loading state is shown and load-more is marked not complete, so a
     * previous last-page state is reset. Refresh and load-more pass false because their own
     * indicator is already showing.
     */
    public void loadData(boolean showLoading, boolean isFirstPage) {
        AppMethodBeat.i(9346);
        if (showLoading) {
            showLoading();
            setLoadMoreComplete(false);
        }
        presenter.getListByPage(isFirstPage);
        AppMethodBeat.o(9346);
    }

    @Override public void onRefresh() {
        AppMethodBeat.i(9351);
        loadData(false, true);
        AppMethodBeat.o(9351);
    }

    @Override public void loadMore() {
        AppMethodBeat.i(9355);
        loadData(false, false);
        AppMethodBeat.o(9355);
    }

    @Override
    public void onSuccess(List<AttentionAuthorItem> list, boolean isLastPage) {
        AppMethodBeat.i(9364);
        // The refresh spinner stops before the data is set, and isLastPage is passed straight on
        // as the load-more-complete flag.
        setRefreshing(false);
        adapter2.setData(list);
        setLoadMoreComplete(isLastPage);
        AppMethodBeat.o(9364);
    }

    @Override
    public void onError(QDHttpResp resp, String msg) {
        AppMethodBeat.i(9376);
        setRefreshing(false);
        int code = resp.getErrorCode();
        // -10004 shows the response's message inside the list instead of in a toast.
        if (code == -10004) {
            setLoadingError(resp.getErrorMessage());
        } else if (resp.getErrorCode() == 401) {
            // On 401 login is started and this activity is finished, so the list is left.
            activity.login();
            activity.finish();
        } else {
            // The caller's message wins; the response's own message is used only when msg is
            // blank.
            if (StringUtils2.isBlank(msg)) {
                QDToast.show(ApplicationContext.getInstance(), resp.getErrorMessage(), false);
            } else {
                QDToast.show(ApplicationContext.getInstance(), msg, false);
            }
        }
        AppMethodBeat.o(9376);
    }
}

package com.jaltelio.QDReader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserAccountDataBean;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my" tab of the main screen: the account header (login prompt or user summary, balance,
 * tickets), the member card, the grid of entries and the list of entry rows, all from the account
 * page of the server. Pull to refresh loads it again.
 */
public class QDUserAccountFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Entries that show a red dot. The item binders count it up as they bind a dotted entry and
     * down when one is clicked; the tab's red point follows it.
     */
    public static int itemRedPointCount = 0;

    private SwipeRefreshLayout mRefreshLayout;
    private final AccountHeaderPresenter mHeaderPresenter = new AccountHeaderPresenter();
    private final BindQDUserAccountMemberUtil mMemberUtil = new BindQDUserAccountMemberUtil();
    private final BindQDUserAccountGridItemsUtil mGridItemsUtil = new BindQDUserAccountGridItemsUtil();
    private final AccountItemsView mItemsView = new AccountItemsView();
    private UserAccountDataBean mData;

    /**
     * Puts the user's basic info of a second response into the account data, when that response
     * succeeded and carries it.
     */
    static void mergeUserBasicInfo(UserAccountDataBean account, ServerResponse<UserAccountDataBean.UserBasicInfoBean> response) {
        if (account != null && response != null && response.isSuccess() && response.getData() != null) {
            account.setUserBasicInfo(response.getData());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_account;
    }

    @Override
    public void onViewInject(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mHeaderPresenter.initViews(activity, view);
        mMemberUtil.initViews(activity, view);
        RecyclerView gridView = view.findViewById(R.id.recyclerView);
        mGridItemsUtil.setRecyclerView(gridView);
        LinearLayout rowsLayout = view.findViewById(R.id.layoutContent);
        mItemsView.setContainer(rowsLayout);
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        String gender = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        RetrofitManager.getArgusApi2().getAccountPage(gender)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<UserAccountDataBean>() {
                    @Override
                    protected void onHandleSuccess(UserAccountDataBean data) {
                        stopRefreshing();
                        if (data != null && isActivitySurviving()) {
                            bindData(data);
                        }
                    }

                    @Override
                    protected boolean onHandleException(Throwable th) {
                        stopRefreshing();
                        return false;
                    }

                    @Override
                    protected boolean onHandleError(int code, String message) {
                        stopRefreshing();
                        return false;
                    }
                });
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The first group of entries fills the grid, the other groups follow as rows.
     */
    private void bindData(UserAccountDataBean data) {
        mData = data;
        mHeaderPresenter.bindData(data);
        UserAccountDataBean.MemberBean member = data.getMember();
        mMemberUtil.bindMember(member);
        mHeaderPresenter.updateMemberStyle(member == null || member.getIsMember() != 1 ? 0 : member.getMemberType());
        bindItems(data);
    }

    private void bindItems(UserAccountDataBean data) {
        itemRedPointCount = 0;
        List<UserAccountDataBean.ItemsBean> gridItems = new ArrayList<>();
        List<UserAccountDataBean.ItemsBean> rowItems = new ArrayList<>();
        List<List<UserAccountDataBean.ItemsBean>> groups = data.getItems();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null) {
                    (i == 0 ? gridItems : rowItems).addAll(groups.get(i));
                }
            }
        }
        mGridItemsUtil.bindData(activity, gridItems);
        mItemsView.renderItems(activity, rowItems);
        updateRedPoint();
    }

    /**
     * Shows the tab's red point while an entry has one.
     */
    public void updateRedPoint() {
        if (activity instanceof MainGroupActivity) {
            ((MainGroupActivity) activity).setPageRedPoint(3, itemRedPointCount > 0);
        }
    }

    /**
     * New messages or updates came in: the entries are bound again so their dots and the tab's red
     * point are counted afresh.
     */
    public void resetUnreadCount() {
        itemRedPointCount = 0;
        if (mData != null && isLoad) {
            bindItems(mData);
        } else {
            updateRedPoint();
        }
    }

    /**
     * Loads the page again once it has been shown, e.g. after a login or logout.
     */
    public void onReload() {
        if (isLoad) {
            loadData();
        }
    }

    @Override
    public void openTeenagerMode() {
        onReload();
    }

    @Override
    public void closeTeenagerMode() {
        onReload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            onReload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mGridItemsUtil.resumeRedDots();
    }

    @Override
    public void onPause() {
        super.onPause();
        mGridItemsUtil.pauseRedDots();
    }

    @Override
    public void onDestroyView() {
        mGridItemsUtil.releaseRedDotHelpers();
        super.onDestroyView();
    }
}

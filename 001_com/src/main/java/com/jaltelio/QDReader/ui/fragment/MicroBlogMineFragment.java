/*
 * Shows a paged, pull-to-refresh list of microblog users fetched through MicroBlogApi.i, with a
 * follow button on each row. Loading starts when the view is injected if the user is logged in;
 * otherwise it hands off to the host BaseActivity's login. Each successful page replaces or
 * extends mUserArrayList, and bindView then pushes the list to the adapter. Following and
 * unfollowing go through chasedUser, which never edits the list itself but posts a bus event of
 * type 801 or 802. handleEvent, registered on the bus between onCreate and onDestroy, then flips
 * the matching visible row.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.HotFollowActivity;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.UserIntroViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MicroBlogMineFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, View.OnClickListener
{

    /**
     * Created lazily by bindView on the first successful load, so it stays null until then.
     */
    private QDCommonListAdapter<MicroBlogBaseUser> mRefreshLayoutAdapter;
    private QDSuperRefreshLayout mRefreshLayout;

    private ArrayList<MicroBlogBaseUser> mUserArrayList = new ArrayList<>();
    /**
     * The next page to request; loadData resets it to 1 on refresh, and it advances only after a
     * full page of 20 arrives.
     */
    private int mPageIndex=1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public void onViewInject(View pView){
        mRefreshLayout = (QDSuperRefreshLayout) pView.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d9q), R.drawable.v7_ic_empty_msg_or_notice, false);
        // Without a login no request is made; login() is delegated to the host activity, and
        // onActivityResult reloads afterwards.
        if (isLogin()) {
            mRefreshLayout.showLoading();
            loadData(true);
        } else {
            login();
        }
        pView.findViewById(R.id.tvCircleSquare).setVisibility(View.VISIBLE);
        TextView tvHot=((TextView) pView.findViewById(R.id.show));
        tvHot.setOnClickListener(this);
        tvHot.setText(getString(R.string.bzf));
    }

    private void bindView() {
        mRefreshLayout.setCheckEmpty(true);
        // The adapter is built only once, and later calls just swap in the current list.
        if (mRefreshLayoutAdapter == null)
        {
            mRefreshLayoutAdapter = new QDCommonListAdapter<MicroBlogBaseUser>(getContext())
            {
                @Override
                protected QDCommonListBaseViewHolder createContentItemViewHolder(ViewGroup parent, int viewType)
                {
                    View view = LayoutInflater.from(ctx).inflate(R.layout.item_microblog_recom_layout, parent, false);
                    // The fragment itself is handed to each row holder, and onClick handles
                    // vRightBtn clicks whose tag is a MicroBlogBaseUser.
                    UserIntroViewHolder viewHolder = new UserIntroViewHolder(view, MicroBlogMineFragment.this);
                    return viewHolder;
                }

                @Override
                protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int pos)
                {
                    super.onBindFooterItemViewHolder(holder, pos);
                }
            };
            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        }
        // Reattaches the existing adapter if the layout has lost it, even though the adapter
        // object already exists.
        if (mRefreshLayout.getAdapter() == null) {
            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        }
        // Must run after every load, because a refresh replaces mUserArrayList with a new list
        // object that the adapter does not yet hold.
        mRefreshLayoutAdapter.setData(mUserArrayList);
        mRefreshLayoutAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void loadMore() {
        loadData(false);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser)
    {
        if (isVisibleToUser)
        {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    /**
     * isRefresh restarts from page 1 and replaces the list; otherwise the current mPageIndex is
     * fetched and appended.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            mPageIndex = 1;
        }

        // Without network the error text goes into the layout, and the toast is shown only when
        // the layout is not already showing its error view.
        if (!NetworkUtils2.isNetworkAvailable()) {
            String text = ErrorCode.getResultMessage(-10004);
            mRefreshLayout.setLoadingError(text);
            if (!mRefreshLayout.isErrorViewShowing()) {
                showToast(text);
            }
            return;
        }

        if (!isLogin()) {
            login();
            return;
        }

        if (!isActivitySurviving()) {
            return;
        }

        MicroBlogApi.i(activity, mPageIndex, new MicroBlogApi.UserListCallBack()
        {
            @Override
            public void onError(int code, String msg)
            {
                // These two codes are treated as an expired login and trigger login() instead of
                // an error message.
                if (code == 401 || code == -2) {
                    login();
                } else {
                    showToast(msg);
                    mRefreshLayout.setLoadingError(msg);
                }
            }

            @Override
            public void onSuccess(ArrayList<MicroBlogBaseUser> pUserArrayList)
            {
                mRefreshLayout.setRefreshing(false);
                // A refresh, or a list that is still null, takes the returned list as is; a later
                // page is appended to it.
                if (isRefresh || mUserArrayList == null) {
                    mUserArrayList = pUserArrayList;
                } else if (pUserArrayList != null) {
                    mUserArrayList.addAll(pUserArrayList);
                }
                // A page of 20 or more, e.g. 20 users on page 1, moves mPageIndex to 2 and keeps
                // load-more open; 13 users mark load-more complete and leave the index unchanged.
                if (pUserArrayList != null && pUserArrayList.size() >= 20)
                {
                    mPageIndex++;
                    mRefreshLayout.setLoadMoreComplete(false);
                } else {
                    mRefreshLayout.setLoadMoreComplete(true);
                }
                bindView();
            }
        });
    }

    private boolean isLogin() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).isLogin();
        }
        return false;
    }

    private void login() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).login();
        }
    }

    @Subscribe
    public void handleEvent(BaseParam pParam)
    {
        if (pParam == null)
        {
            return;
        }
        Object[] params = pParam.getArgs();
        long pUserId;
        switch (pParam.getType())
        {
            case 801:
                // The first argument is the user id and must be a Long for this cast; missing
                // arguments give -1, which updateChaseStatus ignores.
                pUserId = params != null && params.length >= 1 ? (long) params[0] : -1;
                updateChaseStatus(pUserId, true);
                break;
            case 802:
                pUserId = params != null && params.length >= 1 ? (long) params[0] : -1;
                updateChaseStatus(pUserId, false);
                break;
        }
    }

    private void updateChaseStatus(long pUserId, boolean pIsChasedUser)
    {
        if (pUserId <= 0)
        {
            return;
        }
        try
        {
            // Only rows currently on screen are searched, and the first match is updated before
            // the loop stops.
            for (int i = mRefreshLayout.getFirstVisibleItemPosition(); i <= mRefreshLayout.getLastVisibleItemPosition(); i++)
            {
                // Visible positions can fall outside the list (for example -1 when nothing is laid
                // out), so each index is bounds-checked first.
                if (i > -1 && i < mUserArrayList.size())
                {
                    MicroBlogBaseUser userItem = mUserArrayList.get(i);
                    if (userItem != null && userItem.getUserId() == pUserId)
                    {
                        userItem.setChased(pIsChasedUser);
                        if (mRefreshLayoutAdapter != null)
                        {
                            mRefreshLayoutAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            Logger.exception(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 reloads only when the result is RESULT_OK; 7001 always scrolls back to
        // the top and reloads page 1.
        if (requestCode == 100)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                mRefreshLayout.showLoading();
                loadData(true);
            }
        } else if (requestCode == 7001)
        {
            mRefreshLayout.scrollLayoutToPosition(0);
            mRefreshLayout.showLoading();
            loadData(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers with the bus so that handleEvent receives 801/802 events; onDestroy
        // unregisters, which keeps the two calls paired.
        BusHolder.getBus().register(this);
    }

    @Override
    public void onDestroy()
    {
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View pView) {
        // A rapid repeat click is still tracked, but no action is taken.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(pView); return;
        }

        switch (pView.getId()) {
            case R.id.show:
                if (getContext() != null) {
                    HotFollowActivity.Companion.start(getContext());
                }
                break;
            case R.id.vRightBtn:
                if (pView.getTag() != null && pView.getTag() instanceof MicroBlogBaseUser) {
                    final MicroBlogBaseUser baseUser = (MicroBlogBaseUser) pView.getTag();
                    // Unfollowing an already-followed user first shows a one-item confirmation
                    // sheet; following happens at once.
                    if (baseUser.isBeChased()) {
                        // 取消关注
                        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(getContext());
                        builder.setDeclare(getString(R.string.xu));
                        builder.addItemWithState(getString(R.string.xt), false, true);
                        builder.setOnItemClickListener((dialog, vs, position, text) -> onChaseDialogConfirm(baseUser, dialog, vs, position, text));
                        builder.create().show();
                    } else {
                        chasedUser(baseUser);
                    }
                }
                break;
        }

        AppClickTracker.trackView(pView);
    }

    /**
     * 关注或取消关注
     */
    private void chasedUser(MicroBlogBaseUser pBaseUser) {
        if (pBaseUser == null) {
            return;
        }
        if (!isLogin()) {
            login();
            return;
        }
        // Captured before the request, so the event posted on success reflects the state before
        // the toggle: 802 after an unfollow, 801 after a follow.
        final boolean chased = pBaseUser.isBeChased();

        MicroBlogApi.a(getContext(), pBaseUser.getUserId(), chased, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public boolean onLogout() {
                login();
                return false;
            }

            @Override
            public void onSuccess(JSONObject result, String msg, int id) {
                BaseParam param = new BaseParam(chased ? 802 : 801);
                param.setArgs(new Object[]{
                        pBaseUser.getUserId(),
                });
                // The list row is updated through this bus event and handleEvent, not directly
                // here.
                BusHolder.getBus().post(param);
                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 取消关注
     */
    private void onChaseDialogConfirm(MicroBlogBaseUser baseUser, BottomSheetDialog dialog, View v, int position, String text) {
        // The dialog closes right after the request starts; its result arrives asynchronously
        // through chasedUser's callback.
        chasedUser(baseUser);
        dialog.dismiss();
    }
}

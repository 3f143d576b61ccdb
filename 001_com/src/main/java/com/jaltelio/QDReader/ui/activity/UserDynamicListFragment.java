/*
 * Fragment form of the same user trend list: a presenter pages trend items into a pull-to-refresh
 * recycler and calls back through the view contract. Bus registration happens in onCreate, before
 * any view exists. The presenter, adapter and listeners are built later in onViewInject from the
 * fragment arguments, and the first load starts there. Likes are applied locally and then
 * submitted, and bus events for like, unlike and delete update the adapter once it exists. The
 * presenter is detached in onDestroyView, and the bus is unregistered in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.event.PlaceholderHolder;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogTrendItem;
import com.jaltelio.QDReader.ui.adapter.UserDynamicListAdapter;
import com.jaltelio.QDReader.ui.contract.IUserDynamicListContract;
import com.jaltelio.QDReader.ui.contract.UserDynamicPresenter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.presenter.UserDynamicListPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

@Deprecated
public class UserDynamicListFragment extends BasePagerFragment implements IUserDynamicListContract.View, View.OnClickListener {
    private UserDynamicPresenter mPresenter;
    private UserDynamicListAdapter mAdapter;
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_FLAG = "extra_flag";
    private QDSuperRefreshLayout mRefreshLayout;

    public static final int FLAG_FORCE_MASTER = 0x1; // 强制以自己的角度看
    /**
     * Only the low four bits of the flag argument are compared: 0x11 masks to 0x1 and means
     * force-master, while 0x2 does not.
     */
    public static final int FLAG_STATUS_MASK = 0xf;  // 状态值低位掩码

    /**
     * Reports whether this fragment is detached, not whether the activity is destroyed. Below API
     * 17 it returns false.
     */
    private boolean checkActivityIsDestroyed() {
        AppMethodBeat.i(23054);
        boolean result = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (isDetached()) {
                result = true;
            }
        }
        AppMethodBeat.o(23054);
        return result;
    }


    /**
     * Layout for this page; onViewInject looks up layoutTitleBar and qdRefreshRecycleView inside
     * it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dynamic_list_account_layout;
    }

    /**
     * Returns -1 when there are no arguments or no user-id entry; onViewInject uses that value
     * unless force-master replaces it.
     */
    private long getUserId() {
        AppMethodBeat.i(23060);
        if (getArguments() != null) {
            long userId = getArguments().getLong(EXTRA_USER_ID, -1);
            AppMethodBeat.o(23060);
            return userId;
        }
        AppMethodBeat.o(23060);
        return -1;
    }

    /**
     * False without arguments, since a missing flag defaults to 0.
     */
    private boolean isForceMaster() {
        AppMethodBeat.i(23066);
        boolean flag = false;
        if (getArguments() != null) {
            int extraFlag = getArguments().getInt(EXTRA_FLAG, 0) & FLAG_STATUS_MASK;
            flag = extraFlag == FLAG_FORCE_MASTER;
            AppMethodBeat.o(23066);
            return flag;
        }
        AppMethodBeat.o(23066);
        return flag;
    }


    /**
     * The request is the opposite of the current praised state. The adapter is updated with the
     * visible range before the presenter submits, and a logged-out user is sent to login with no
     * change to the item.
     */
    private void likeUserDynamic(MicroBlogTrendItem item) {
        AppMethodBeat.i(23162);
        if (item == null) {
            AppMethodBeat.o(23162);
            return;
        }
        if (isQDLogin(false)) {
            boolean like = !item.isPraised();
            // 本地更新
            mAdapter.updateLikeState(item.getTrendId(), like, getFirstVisiblePosition(), getLastVisiblePosition());
            // 交给 presenter 提交
            mPresenter.likeUserDynamic(item.getTrendId(), like);
        } else {
            goToQDLogin();
        }
        AppMethodBeat.o(23162);
    }

    /**
     * Sends adapter clicks to this fragment's onClick; onViewInject calls it right after creating
     * mAdapter.
     */
    private void listenAdapter() {
        AppMethodBeat.i(23069);
        mAdapter.setListener(this);
        AppMethodBeat.o(23069);
    }

    private void refreshData() {
        AppMethodBeat.i(23210);
        mPresenter.refreshData();
        AppMethodBeat.o(23210);
    }

    private void loadNextPage() {
        AppMethodBeat.i(23205);
        mPresenter.loadNextPage();
        AppMethodBeat.o(23205);
    }

    @Override
    public void addData(List<MicroBlogTrendItem> data, boolean isEnd) {
        // Appends a later page to the adapter, then passes the negation of isEnd to load-more.
        AppMethodBeat.i(23103);
        mAdapter.addDataList(data);
        // The presenter passes true here when more pages follow (the contract's isHasNext), so
        // load-more completes only after an empty page.
        mRefreshLayout.setLoadMoreComplete(!isEnd);
        AppMethodBeat.o(23103);
    }

    /**
     * Returns -1 unless the layout manager is a LinearLayoutManager, and that manager also returns
     * -1 when no rows are laid out.
     */
    int getFirstVisiblePosition() {
        AppMethodBeat.i(23166);
        RecyclerView.LayoutManager layoutManager = mRefreshLayout.getQDRecycleView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int result = linearLayoutManager.findFirstVisibleItemPosition();
            AppMethodBeat.o(23166);
            return result;
        }
        AppMethodBeat.o(23166);
        return -1;
    }

    int getLastVisiblePosition() {
        AppMethodBeat.i(23175);
        RecyclerView.LayoutManager layoutManager = mRefreshLayout.getQDRecycleView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int result = linearLayoutManager.findLastVisibleItemPosition();
            AppMethodBeat.o(23175);
            return result;
        }
        AppMethodBeat.o(23175);
        return -1;
    }


    /**
     * 处理动态的点赞、取消点赞和删除事件
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        // Registration in onCreate comes before onViewInject creates mAdapter, and the logged-out
        // force-master path never creates it. Events can therefore arrive with no adapter, and
        // this guard drops them.
        AppMethodBeat.i(23145);
        if (mAdapter == null) {
            AppMethodBeat.o(23145);
            return;
        }
        int type = baseParam.getType();
        Object[] args = baseParam.getArgs();
        switch (type) {
            case 803: // 点赞
            case 804: { // 取消点赞
                boolean like = type == 803;
                long trendId = -1;
                if (args != null && args.length > 0) {
                    // The cast unboxes a Long, so another boxed type throws ClassCastException.
                    // Absent args leave the id at -1.
                    trendId = (long) args[0];
                }
                mAdapter.updateLikeState(trendId, like, getFirstVisiblePosition(), getLastVisiblePosition());
                break;
            }
            case 805: { // 删除
                long trendId = -1;
                if (args != null && args.length > 0) {
                    trendId = (long) args[0];
                }
                int firstVisible = getFirstVisiblePosition();
                int visibleLast = getLastVisiblePosition();
                // The returned index tells whether the first row was removed.
                int index = mAdapter.removeItemById(trendId, firstVisible, visibleLast);
                // An emptied list gets the empty state, stopped load-more, a full redraw and a
                // PlaceholderHolder(501) post. A remaining list posts the same event only when
                // index 0 was removed.
                if (mAdapter.getItemCount() == 0) {
                    mRefreshLayout.setIsEmpty(true);
                    mRefreshLayout.setLoadMoreComplete(false);
                    mAdapter.notifyDataSetChanged();
                    BusHolder.getBus().post(new PlaceholderHolder(501));
                } else if (index == 0) {
                    // 删除的是第一条
                    BusHolder.getBus().post(new PlaceholderHolder(501));
                }
                break;
            }
            default:
                break;
        }
        AppMethodBeat.o(23145);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(23086);
        // A rapid repeat click is tracked and otherwise ignored.
        if (ClickGuard.isRapidClick() == true) {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(23086);
            return;
        }
        int id = view.getId();
        if (id == R.id.tvFavored) {
            // Only a view whose tag is a MicroBlogTrendItem triggers a like toggle.
            if (view.getTag() != null && view.getTag() instanceof MicroBlogTrendItem) {
                likeUserDynamic((MicroBlogTrendItem) view.getTag());
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23086);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(23178);
        super.onCreate(savedInstanceState);
        // The bus is registered here, ahead of view creation, which is why handleEvent must
        // tolerate a null adapter.
        BusHolder.getBus().register(this);
        AppMethodBeat.o(23178);
    }

    @Override
    public void onDataFetchEnd(boolean isFirstPage) {
        AppMethodBeat.i(23113);
        mRefreshLayout.setRefreshing(false);
        AppMethodBeat.o(23113);
    }

    @Override
    public void onDataFetchStart(boolean isFirstPage) {
        AppMethodBeat.i(23107);
        if (isFirstPage)
            mRefreshLayout.showLoading();
        AppMethodBeat.o(23107);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(23183);
        // Unregisters before the base teardown runs, ending event delivery for the rest of the
        // fragment's life.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(23183);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(23192);
        // The presenter is detached with the view, while bus registration lasts until onDestroy.
        // The null check covers the logged-out path, where no presenter was created.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        AppMethodBeat.o(23192);
    }

    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(23049);
        view.findViewById(R.id.layoutTitleBar).setVisibility(View.GONE);
        mRefreshLayout = view.findViewById(R.id.qdRefreshRecycleView);
        long userId = getUserId();
        // Logged out with force-master: login starts and the method returns, leaving no presenter,
        // adapter or listeners, while the fragment itself stays open. Logged in, the signed-in
        // user's id replaces the argument.
        if (isForceMaster()) {
            if (!isQDLogin(false)) {
                goToQDLogin();
                AppMethodBeat.o(23049);
                return;
            }
            userId = QDUserManager.getInstance().getUserId();
        }
        String title = userId == QDUserManager.getInstance().getUserId() ? getString(R.string.cnp) : getString(R.string.cnq);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.cno), R.drawable.v7_ic_empty_comment, false);
        mRefreshLayout.setIsEmpty(false);

        // The host activity is the presenter's and adapter's context, and this fragment is the
        // contract view.
        mPresenter = new UserDynamicListPresenter(activity, this, userId);
        mAdapter = new UserDynamicListAdapter(activity);
        listenAdapter();
        mRefreshLayout.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this::refreshData);
        mRefreshLayout.setOnLoadMoreListener(this::loadNextPage);
        // Image requests pause for any non-idle scroll state, dragging or settling, and resume
        // only at idle. Any exception from the loader is printed and ignored.
        mRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(22950);
                // Skips loader calls once the activity is finishing or this fragment is detached.
                if (activity.isFinishing() || checkActivityIsDestroyed() || isDetached()) {
                    AppMethodBeat.o(22950);
                    return;
                }
                try {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        YWImageLoader.resumeRequests(activity);
                    } else {
                        YWImageLoader.pauseRequests(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(22950);
            }
        });

        // Starts the first load only after the adapter and listeners are in place, so the
        // presenter's callbacks find mRefreshLayout and mAdapter set.
        mPresenter.refreshData();
        AppMethodBeat.o(23049);
    }

    @Override
    public void setData(List<MicroBlogTrendItem> data) {
        AppMethodBeat.i(23097);
        // Each full replacement resets load-more first. Empty or null data turns on the empty
        // state, and the adapter still receives the list as given.
        mRefreshLayout.setLoadMoreComplete(false);
        if (data == null || data.isEmpty()) {
            mRefreshLayout.setIsEmpty(true);
        }
        mAdapter.setDataList(data);
        AppMethodBeat.o(23097);
    }

    @Override
    public void setLoadingError(String msg) {
        AppMethodBeat.i(23116);
        // The presenter's message is passed to the refresh layout unchanged.
        mRefreshLayout.setLoadingError(msg);
        AppMethodBeat.o(23116);
    }

    @Override
    public void setPresenter(UserDynamicPresenter presenter) {
        // Replaces whichever presenter onViewInject created, so later refresh, load-more and like
        // calls reach this one.
        mPresenter = presenter;
    }
}

/*
 * Shows a paged list of one user's trend items in a pull-to-refresh recycler. A presenter drives
 * the list and calls back through the view contract methods: onDataFetchStart, setData, addData,
 * setLoadingError and onDataFetchEnd. onCreate takes the user id from the intent, or the signed-in
 * user's id when the force-master flag is set. It then builds the presenter and adapter, wires the
 * refresh, load-more and scroll listeners, starts the first load and registers on the event bus.
 * Like taps are applied to the adapter at once and then handed to the presenter, and bus events
 * for like, unlike and delete update the same adapter.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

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
import com.jaltelio.QDReader.ui.presenter.UserDynamicListPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class UserDynamicListActivity extends BaseActivity implements IUserDynamicListContract.View, View.OnClickListener {
    /**
     * Assigned in onCreate and also replaceable through setPresenter; both write this one field,
     * so whichever runs last is the presenter that later refresh, load-more and like calls reach.
     */
    private UserDynamicPresenter mPresenter;
    private UserDynamicListAdapter mAdapter;
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_FLAG = "extra_flag";
    private QDSuperRefreshLayout mRefreshLayout;

    public static final int FLAG_FORCE_MASTER = 0x1; // 强制以自己的角度看
    /**
     * Only the low four bits of the flag extra are compared, so extra 0x11 masks to 0x1 and counts
     * as force-master, while 0x3 stays 0x3 and does not.
     */
    public static final int FLAG_STATUS_MASK = 0xf;  // 状态值低位掩码

    /**
     * isDestroyed() is only called above JELLY_BEAN; on older releases this returns false and the
     * scroll listener falls back on isFinishing alone.
     */
    private boolean checkActivityIsDestroyed() {
        AppMethodBeat.i(23179);
        boolean result = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (isDestroyed()) {
                result = true;
            }
        }

        AppMethodBeat.o(23179);
        return result;
    }

    /**
     * Returns -1 when there is no intent or no user-id extra; onCreate passes that value to the
     * presenter unless force-master replaces it.
     */
    private long getExtraUserId() {
        AppMethodBeat.i(23190);
        Intent intent = getIntent();
        if (intent != null) {
            long userId = intent.getLongExtra(EXTRA_USER_ID, -1);
            AppMethodBeat.o(23190);
            return userId;
        }
        AppMethodBeat.o(23190);
        return -1;
    }

    /**
     * False when there is no intent or the flag extra is absent, because the default 0 masks to 0.
     */
    private boolean isForceMaster() {
        AppMethodBeat.i(23207);
        Intent intent = getIntent();
        boolean flag = false;
        if (intent != null) {
            int extraFlag = intent.getIntExtra(EXTRA_FLAG, 0) & FLAG_STATUS_MASK;
            flag = extraFlag == FLAG_FORCE_MASTER;
            AppMethodBeat.o(23207);
            return flag;
        }
        AppMethodBeat.o(23207);
        return flag;
    }


    /**
     * The request is the opposite of the item's current praised state, so a praised item produces
     * an unlike. The adapter is updated first, with the current visible range, and only then does
     * the presenter submit.
     */
    private void likeUserDynamic(MicroBlogTrendItem item) {
        AppMethodBeat.i(23323);
        if (item == null) {
            AppMethodBeat.o(23323);
            return;
        }
        if (isLogin()) {
            boolean like = !item.isPraised();
            // 本地更新
            mAdapter.updateLikeState(item.getTrendId(), like, getFirstVisiblePosition(), getLastVisiblePosition());
            // 交给 presenter 提交
            mPresenter.likeUserDynamic(item.getTrendId(), like);
        } else {
            // When not logged in, only login is started and the item is left unchanged.
            login();
        }
        AppMethodBeat.o(23323);
    }

    /**
     * Routes the adapter's click callbacks to onClick, which is how like taps reach
     * likeUserDynamic; it needs mAdapter to exist, so onCreate calls it right after creating the
     * adapter.
     */
    private void listenAdapter() {
        AppMethodBeat.i(23212);
        mAdapter.setListener(this);
        AppMethodBeat.o(23212);
    }

    private void refreshData() {
        AppMethodBeat.i(23361);
        mPresenter.refreshData();
        AppMethodBeat.o(23361);
    }

    private void loadNextPage() {
        AppMethodBeat.i(23357);
        mPresenter.loadNextPage();
        AppMethodBeat.o(23357);
    }

    @Override
    public void addData(List<MicroBlogTrendItem> data, boolean isEnd) {
        AppMethodBeat.i(23251);
        mAdapter.addDataList(data);
        // Load-more is given the negation of isEnd, so isEnd=false passes true and isEnd=true
        // passes false.
        mRefreshLayout.setLoadMoreComplete(!isEnd);
        AppMethodBeat.o(23251);
    }

    /**
     * Gives -1 when the recycler's layout manager is not a LinearLayoutManager;
     * LinearLayoutManager itself also gives -1 (NO_POSITION) when nothing is laid out. The adapter
     * receives that -1 as a range bound.
     */
    int getFirstVisiblePosition() {
        AppMethodBeat.i(23330);
        RecyclerView.LayoutManager layoutManager = mRefreshLayout.getQDRecycleView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int result = linearLayoutManager.findFirstVisibleItemPosition();
            AppMethodBeat.o(23330);
            return result;
        }
        AppMethodBeat.o(23330);
        return -1;
    }

    int getLastVisiblePosition() {
        AppMethodBeat.i(23343);
        RecyclerView.LayoutManager layoutManager = mRefreshLayout.getQDRecycleView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int result = linearLayoutManager.findLastVisibleItemPosition();
            AppMethodBeat.o(23343);
            return result;
        }
        AppMethodBeat.o(23343);
        return -1;
    }


    /**
     * 处理动态的点赞、取消点赞和删除事件
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        // Otto delivers every posted BaseParam here while this activity is registered, and only
        // types 803 to 805 act. Registration in onCreate comes after mAdapter is assigned, and the
        // early login return never registers, so mAdapter is set whenever this runs.
        AppMethodBeat.i(23309);
        int type = baseParam.getType();
        Object[] args = baseParam.getArgs();
        switch (type) {
            case 803: // 点赞
            case 804: { // 取消点赞
                boolean like = type == 803;
                long trendId = -1;
                if (args != null && args.length > 0) {
                    // The cast unboxes a Long, so any other boxed type in args[0] throws
                    // ClassCastException. Missing or empty args leave the id at -1.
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
                // removeItemById returns the index of the removed row; the branches below treat 0
                // as the first row.
                int index = mAdapter.removeItemById(trendId, firstVisible, visibleLast);
                // An emptied list shows the empty state, stops load-more, redraws the whole
                // adapter and posts PlaceholderHolder(501). Removing row 0 from a list that still
                // has rows posts the same event without the other steps.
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
        AppMethodBeat.o(23309);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(23229);
        // A rapid repeat click is still reported to AppClickTracker but does nothing else; each
        // return path closes AppMethodBeat with the same number it opened with.
        if (ClickGuard.isRapidClick() == true) {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(23229);
            return;
        }
        int id = view.getId();
        if (id == R.id.tvFavored) {
            // The like view carries its MicroBlogTrendItem as its tag, and a tag of any other type
            // is ignored.
            if (view.getTag() != null && view.getTag() instanceof MicroBlogTrendItem) {
                likeUserDynamic((MicroBlogTrendItem) view.getTag());
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23229);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23172);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.qd_common_layout);
        findViewById(R.id.layoutTitleBar).setVisibility(View.GONE);
        mRefreshLayout = findViewById(R.id.qdRefreshRecycleView);
        // Force-master overrides the extra. When logged out, login starts, the activity finishes
        // and configActivityData still runs before the early return, so no presenter, adapter or
        // bus registration is created. When logged in, the signed-in id is used.
        long userId = getExtraUserId();
        if (isForceMaster()) {
            if (!isLogin()) {
                login();
                this.finish();
                configActivityData(this, new HashMap<>());
                AppMethodBeat.o(23172);
                return;
            }
            userId = QDUserManager.getInstance().getUserId();
        }
        // The signed-in user's own id picks R.string.cnp, and any other id picks R.string.cnq.
        String title = userId == QDUserManager.getInstance().getUserId() ? getString(R.string.cnp) : getString(R.string.cnq);
        setTitle(title);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.cno), R.drawable.v7_ic_empty_comment, false);
        mRefreshLayout.setIsEmpty(false);

        // This activity serves as both the context and the contract view for the presenter.
        mPresenter = new UserDynamicListPresenter(this, this, userId);
        mAdapter = new UserDynamicListAdapter(this);
        listenAdapter();
        mRefreshLayout.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(() -> refreshData());
        mRefreshLayout.setOnLoadMoreListener(() -> loadNextPage());
        // Image requests pause only while the list is settling after a fling; idle and dragging
        // both resume them. Calls arriving after the activity is destroyed or finishing are
        // skipped.
        mRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(20790);
                if (checkActivityIsDestroyed() || isFinishing()) {
                    AppMethodBeat.o(20790);
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    YWImageLoader.pauseRequests(UserDynamicListActivity.this);
                } else {
                    YWImageLoader.resumeRequests(UserDynamicListActivity.this);
                }
                AppMethodBeat.o(20790);
            }
        });

        // The first load is started before bus registration, so events posted before register()
        // are not delivered to this activity.
        mPresenter.refreshData();
        BusHolder.getBus().register(this);

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23172);
    }

    @Override
    public void onDataFetchEnd(boolean isFirstPage) {
        AppMethodBeat.i(23265);
        // The refresh indicator stops after every fetch, whether first page or later.
        mRefreshLayout.setRefreshing(false);
        AppMethodBeat.o(23265);
    }

    @Override
    public void onDataFetchStart(boolean isFirstPage) {
        AppMethodBeat.i(23259);
        // Only a first-page fetch shows the loading view; later pages change nothing here.
        if (isFirstPage)
            mRefreshLayout.showLoading();
        AppMethodBeat.o(23259);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23348);
        super.onDestroy();
        // Unregistering stops bus events from touching the adapter after teardown. mPresenter is
        // null-checked because the logged-out force-master path returns before creating it.
        BusHolder.getBus().unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        AppMethodBeat.o(23348);
    }

    @Override
    public void setData(List<MicroBlogTrendItem> data) {
        AppMethodBeat.i(23240);
        // Replacing the whole list always resets load-more first. Empty or null data switches on
        // the empty state, while setIsEmpty(false) is only called in onCreate.
        mRefreshLayout.setLoadMoreComplete(false);
        if (data == null || data.isEmpty()) {
            mRefreshLayout.setIsEmpty(true);
        }
        mAdapter.setDataList(data);
        AppMethodBeat.o(23240);
    }

    @Override
    public void setLoadingError(String msg) {
        AppMethodBeat.i(23273);
        mRefreshLayout.setLoadingError(msg);
        AppMethodBeat.o(23273);
    }

    @Override
    public void setPresenter(UserDynamicPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes this activity and its focus state to AppMethodBeat.at after the framework has
        // handled the change.
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasFocus);
    }
}

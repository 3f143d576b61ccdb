/*
 * Shows a refreshable, pageable list of circles that can be sorted and filtered, and lets the user
 * join or leave a circle from each row. CirclePoolPresenter fetches the list and the sort and
 * filter options, and calls back into the view methods here. The current query is held in mParams,
 * which the menus replace on each order or condition change and which refresh reuses. Join and
 * leave results update the adapter and are posted on the bus, and events from other screens update
 * the same rows by circle id.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.filter.callback.FilterChangeListener;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFilterBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.ui.adapter.circle.CirclePoolAdapter;
import com.jaltelio.QDReader.ui.contract.CirclePresenter;
import com.jaltelio.QDReader.ui.contract.ICirclePoolContract;
import com.jaltelio.QDReader.ui.dialog.CircleJoinSuccessDialog;
import com.jaltelio.QDReader.ui.presenter.CirclePoolPresenter;
import com.jaltelio.QDReader.ui.view.filter.MenuChildFilterToolBar;
import com.jaltelio.QDReader.ui.view.filter.MenuChildView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;

public class CirclePoolActivity extends BaseActivity implements ICirclePoolContract.View, CirclePoolAdapter.PoolItemClickListener, MenuChildFilterToolBar.FilterOrderListener, FilterChangeListener {

    private static final String TAG_ORDER = "sort";
    private static final String TAG_FILTER = "filter";
    private static final String TAG_DEFAULT = "default";
    /**
     * Hosts the list and its loading, error and load-more states.
     */
    private QDSuperRefreshLayout mQDRefreshLayout;
    private CirclePresenter mPresenter;
    private CirclePoolAdapter mAdapter;
    /**
     * Current query, read under the keys "sort" and "filter". It starts empty and is swapped for
     * the menu's params on each change.
     */
    private ContentValues mParams;
    //筛选
    private MenuChildView mMenuChildView;
    private CircleFilterBean mCircleFilterBean;
    private MenuChildFilterToolBar mMenuChildFilterToolBar;
    /**
     * Becomes true after the first successful list load. Until then controlFilterBar keeps the
     * toolbar hidden.
     */
    private boolean isInitSucc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist, so handleJoinEvent checks the adapter for null.
        BusHolder.getBus().register(this);
        showToolbar(true);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_circle_pool);
        setTitle(R.string.a5t);
        initViews();
    }

    @Override
    public void setPresenter(CirclePresenter presenter) {
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering can throw. The exception is logged so that super.onDestroy still runs.
            BusHolder.getBus().unregister(this);
        } catch (Exception e2) {
            Logger.exception(e2);
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Subscribe
    public void handleCircleEvent(ChapterParam event) {
        // Events whose getDatabase equals this class's simple name are ignored, and all other
        // types fall through the switch.
        if (event != null && !CirclePoolActivity.class.getSimpleName().equals(event.getDatabase())) {
            switch (event.getType()) {
                // joined a circle
                case 851:
                    handleJoinEvent(true, event.getChapterId());
                    break;
                // left a circle
                case 852:
                    handleJoinEvent(false, event.getChapterId());
                    break;
            }
        }
    }

    private void initViews() {
        mParams = new ContentValues();
        mQDRefreshLayout = findViewById(R.id.refreshLayout);
        mMenuChildView = findViewById(R.id.menuChild);
        mMenuChildView.setOnParamsChangeListener(this);
        mMenuChildView.setSingleFilterType(true);//区分单选还是多选
        mMenuChildFilterToolBar = findViewById(R.id.filter_toolbar);
        mMenuChildFilterToolBar.setOnChangedListener(this);
        mMenuChildFilterToolBar.setTexts(getString(R.string.a56), getString(R.string.a57));
        mPresenter = new CirclePoolPresenter(this, this);
        mQDRefreshLayout.addItemDecoration2(DividerDecoration.fromColor(this, SkinManager2.getColor(R.color.z2), 66, 16));
        mQDRefreshLayout.setOnRefreshListener(this::refreshData);
        mQDRefreshLayout.setOnLoadMoreListener(this::loadMoreData);
        mQDRefreshLayout.setLoadMoreEnable(true);
        mQDRefreshLayout.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        mAdapter = new CirclePoolAdapter(this, R.layout.item_circle_basicinfo, null);
        mAdapter.setItemClickListener(this);
        mQDRefreshLayout.setAdapter(mAdapter);
        // The first fetch goes out with the empty params, and the sort and filter options are
        // requested right after.
        mPresenter.fetchData(mParams);
        mPresenter.fetchConfigData();
        configActivityData(this, new HashMap<>());
    }

    @Override
    public void setData(CircleModuleBean<CircleBasicBean> basicModule, boolean isRefresh, boolean hasMore) {
        // When there are no more pages, load-more is marked complete (true) and stops.
        if (hasMore) {
            mQDRefreshLayout.setLoadMoreComplete(false);
        } else {
            mQDRefreshLayout.setLoadMoreComplete(true);
        }
        // A refresh, or a first page with no list yet, replaces the rows. Any later page is
        // appended.
        if (isRefresh || mAdapter.getValues() == null) {
            mAdapter.setValues(basicModule.getList());
        } else {
            mAdapter.addValues(basicModule.getList());
        }
        isInitSucc = true;
        // isInitSucc was set just above, so this call always shows the filter toolbar.
        controlFilterBar(true);
    }

    @Override
    public void onDataFetchStart(boolean isRefresh) {
        if (isRefresh) {
            mQDRefreshLayout.showLoading();
        }
    }

    @Override
    public void onDataFetchEnd(boolean isRefresh) {
        mQDRefreshLayout.setRefreshing(false);
    }

    /**
     * A failed refresh shows the error view and hides the toolbar. A failed next page only shows a
     * toast and stops the spinner, so the rows already loaded stay on screen.
     */
    @Override
    public void onDataFetchFailed(boolean isRefresh, String msg) {
        if (isRefresh) {
            mQDRefreshLayout.setLoadingError(msg);
            controlFilterBar(false);
        } else {
            showToast(msg);
            mQDRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDropButtonClick(int position, long circleId) {
        // Not logged in sends the user to login, and the drop request is not made.
        if(!isLogin()) {
            login();
            return;
        }
        mPresenter.dropCircle(circleId, position);
    }

    @Override
    public void onItemClick(int position, long circleId, int joinStatus) {
        NavigationHelper.openCircleHomePage(this, circleId, joinStatus);
    }

    @Override
    public void onJoinButtonClick(int position, long circleId) {
        if(!isLogin()) {
            login();
            return;
        }
        mPresenter.joinCircle(circleId, position);
    }

    @Override
    public void onJoinStart() {
    }

    @Override
    public void onJoinSuccess(long circleId, boolean joinStatus, int position, String msg) {
        // The row at the given position is updated, then an 851 (join) or 852 (leave) event tagged
        // with this class name is posted. The dialog is shown only after a join.
        mAdapter.updateJoinStatus(joinStatus, position);
        showToast(msg);
        ChapterParam event = new ChapterParam(joinStatus ? 851 : 852);
        event.setName(CirclePoolActivity.class.getSimpleName());
        event.setChapterId(circleId);
        BusHolder.getBus().post(event);
        if (joinStatus) {
            CircleJoinSuccessDialog.showJoinSuccessDialog(this);
        }
    }

    @Override
    public void onJoinFailed(long circleId, String msg) {
        showToast(msg);
    }

    /**
     * Applies a join or leave from a bus event by circle id, since the event carries no list
     * position.
     */
    private void handleJoinEvent(boolean isJoin, long circleId) {
        if (mAdapter != null) {
            mAdapter.updateJoinStatusById(isJoin, circleId);
        }
    }

    private void loadMoreData() {
        mPresenter.fetchNextData();
    }

    private void refreshData() {
        mPresenter.fetchData(mParams);
    }

    /**
     * Toggles the sort menu (type 0). If it is already showing, it is closed and the toolbar gets
     * the real state. Otherwise it is opened and 2 is passed in place of the order state.
     */
    @Override
    public void onOrdered() {
        if (mMenuChildView == null || mMenuChildFilterToolBar == null) return;
        if (mMenuChildView.getMenuType() == 0 && mMenuChildView.isShowing()) {
            mMenuChildView.hideMenu();
            mMenuChildFilterToolBar.updateState(hasOrder(), hasFilter());
        } else {
            mMenuChildView.showMenu(0);
            mMenuChildFilterToolBar.updateState(2, hasFilter());
        }
    }

    /**
     * Both the argument and isInitSucc must be true to show the bar. Any other case hides it.
     */
    private void controlFilterBar(boolean isShow) {
        if (isShow && isInitSucc) {
            mMenuChildFilterToolBar.setVisibility(View.VISIBLE);
        } else {
            mMenuChildFilterToolBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as onOrdered, but for the filter menu (type 2), with 2 passed as the filter
     * state while it opens.
     */
    @Override
    public void onFiltered() {
        if (mMenuChildView == null || mMenuChildFilterToolBar == null) return;
        if (mMenuChildView.getMenuType() == 2 && mMenuChildView.isShowing()) {
            mMenuChildView.hideMenu();
            mMenuChildFilterToolBar.updateState(hasOrder(), hasFilter());
        } else {
            mMenuChildFilterToolBar.updateState(hasOrder(), 2);
            mMenuChildView.showMenu(2);
        }
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        if (mMenuChildFilterToolBar != null) {
            mMenuChildFilterToolBar.updateState(hasOrder(), hasFilter());
        }
    }

    @Override
    public void onConfigFetchStart() {
    }

    @Override
    public void onConfigData(CircleFilterBean data) {
        mCircleFilterBean = data;
        if (mMenuChildFilterToolBar != null) {
            mMenuChildFilterToolBar.setVisibility(View.VISIBLE);
        }
        // The flat FilterConfig list is wrapped as the children of one FilterItem keyed "default",
        // because the menu takes a list of filter groups.
        final FilterItem filterItem = new FilterItem();
        filterItem.KeyName = TAG_DEFAULT;
        filterItem.Children = data.FilterConfig;
        final ArrayList<FilterItem> list = new ArrayList<>();
        list.add(filterItem);
        if (mMenuChildView != null) {
            mMenuChildView.setData(data.SortConfig, list);
        }
    }

    @Override
    public void onConfigFetchEnd() {
    }

    /**
     * With no config there is nothing to sort or filter by, so the toolbar and the menu are both
     * hidden.
     */
    @Override
    public void onConfigFetchFailed(String msg) {
        if (mMenuChildFilterToolBar != null) {
            mMenuChildFilterToolBar.setVisibility(View.GONE);
        }
        if (mMenuChildView != null) {
            mMenuChildView.hideMenu();
        }
    }

    /**
     * Falls back to the default sort label. There is no break, so the last SortConfig item whose
     * KeyName matches wins.
     */
    private String getSortName(String keyName) {
        String name = getString(R.string.a56);
        if (mCircleFilterBean != null) {
            for (FilterItem item : mCircleFilterBean.SortConfig) {
                if (item.KeyName.equals(keyName)) {
                    name = item.Name;
                }
            }
            // Names longer than 4 chars lose their first char and last two. For example, "ABCDEFG"
            // (7) gives substring(1, 5) = "BCDE". Names of 4 or fewer are kept as they are.
            if (!StringUtils2.isBlank(name) && name.length() > 4) {
                name = name.substring(1, name.length() - 2);
            }
        }
        return name;
    }

    /**
     * Like getSortName, the last match wins, but the name is used untrimmed and the default filter
     * label is used when nothing matches.
     */
    private String getFilterName(String keyName) {
        String name = getString(R.string.a57);
        if (mCircleFilterBean != null) {
            for (FilterChildItem item : mCircleFilterBean.FilterConfig) {
                if (item.KeyName.equals(keyName)) {
                    name = item.Name;
                }
            }
        }
        return name;
    }

    @Override
    public void onOrderChange(ContentValues params) {
        // The new params replace mParams before the fetch, so a later pull-to-refresh repeats this
        // query.
        mParams = params;
        mPresenter.fetchData(params);
        if (mMenuChildFilterToolBar != null) {
            String order = mParams.getAsString(TAG_ORDER);
            mMenuChildFilterToolBar.updateState(hasOrder(), hasFilter());
            mMenuChildFilterToolBar.setOrderName(getSortName(order));
        }
    }

    @Override
    public void onConditionChange(ContentValues params) {
        mParams = params;
        mPresenter.fetchData(params);
        if (mMenuChildFilterToolBar != null) {
            String filter = mParams.getAsString(TAG_FILTER);
            mMenuChildFilterToolBar.updateState(hasOrder(), hasFilter());
            mMenuChildFilterToolBar.setFilterName(getFilterName(filter));
        }
    }

    @Override
    public void onCancel(ContentValues params) {
        if (mMenuChildFilterToolBar != null) {
            mMenuChildFilterToolBar.updateState(hasOrder(), hasFilter());
        }
    }

    /**
     * Returns 1 when a non-blank "sort" value is set and 0 otherwise, including when mParams is
     * null.
     */
    private int hasOrder() {
        String order = mParams != null ? mParams.getAsString(TAG_ORDER) : "";
        if (!StringUtils2.isBlank(order)) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 when a non-blank "filter" value is set and 0 otherwise.
     */
    private int hasFilter() {
        String filter = mParams != null ? mParams.getAsString(TAG_FILTER) : "";
        if (!StringUtils2.isBlank(filter)) {
            return 1;
        }
        return 0;
    }
}

/*
 * Shows the user's own circles as a paged list with pull-to-refresh and load-more. Each load asks
 * CircleApi for a page of 20, fills in each circle's locally stored refresh time on the IO pool,
 * then merges the page into mDataList on the main thread and updates the paging state. updateView
 * builds the adapter on first use and afterwards only hands it the current list. A full reload
 * from page 1 follows a refresh, bus events 851 and 852, and returning from a circle page opened
 * with request code 9004. Tapping a circle saves the current time as its refresh time, so its
 * update tip stays hidden until a newer post appears.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.api.CircleRefreshTimeApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class CircleMineFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {

    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * Created lazily by updateView on the first successful load, so it stays null until data
     * arrives.
     */
    private BaseRecyclerAdapter<MyCircleBean> mRefreshLayoutAdapter;
    /**
     * Replaced on a refresh or first load and appended to on load-more; it can be null when a
     * refresh page carries no list.
     */
    private List<MyCircleBean> mDataList;
    /**
     * The one-based page number to request next. A refresh resets it to 1, and onDataLoaded
     * increments it only when the page suggests more data may follow.
     */
    private int mPageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public void onViewInject(View rootView) {
        AppMethodBeat.i(25795);
        mRefreshLayout = rootView.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The empty view's link opens the square recommendation; tapping the empty view itself
        // does nothing.
        mRefreshLayout.setEmptyViewContent(getString(R.string.a5a), R.drawable.v7_ic_empty_zhongxing, false, "", "", "");
        mRefreshLayout.setEmptyViewCallBack(new QDSuperRefreshLayout.EmptyViewCallback() {
            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onLinkClick() {
                AppMethodBeat.i(25959);
                NavigationHelper.openSquareRecommend(getContext());
                AppMethodBeat.o(25959);
            }
        });
        configLayoutData(new int[]{R.id.txvInfo}, new Object());
        // The loading state is shown before the first request, which starts at page 1.
        mRefreshLayout.showLoading();
        loadData(true);
        View circleSquare = rootView.findViewById(R.id.tvCircleSquare);
        circleSquare.setVisibility(View.VISIBLE);
        circleSquare.setOnClickListener(v -> {
            onCircleSquareClick(v);
        });
        AppMethodBeat.o(25795);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(25783);
        if (isVisibleToUser) {
            HashMap<String, String> map = new HashMap<String, String>();
            configActivityData(this, map);
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        AppMethodBeat.o(25783);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25779);
        super.onCreate(savedInstanceState);
        // The fragment is registered in onCreate and unregistered in onDestroy, so bus events can
        // arrive while no view exists; the null checks on mRefreshLayout guard that case.
        BusHolder.getBus().register(this);
        AppMethodBeat.o(25779);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(25805);
        super.onDestroyView();
        AppMethodBeat.o(25805);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(25807);
        super.onDestroy();
        BusHolder.getBus().unregister(this);
        AppMethodBeat.o(25807);
    }

    @Subscribe
    public void handleEvent(ChapterParam chapterParam) {
        AppMethodBeat.i(25813);
        // Only event types 851 and 852 trigger a full reload. Every other type is ignored.
        switch (chapterParam.getType()) {
            case 851:
            case 852:
                loadData(true);
                break;
        }
        AppMethodBeat.o(25813);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(25817);
        loadData(true);
        AppMethodBeat.o(25817);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(25820);
        loadData(false);
        AppMethodBeat.o(25820);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(25799);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 9004 is the request code used when an item opens its circle home page. On return the
            // list scrolls to the top, and the reload is posted 200 ms later.
            case 9004:
                if (mRefreshLayout != null) {
                    mRefreshLayout.scrollLayoutToPosition(0);
                    mRefreshLayout.postDelayed(() -> {
                        reloadData();
                    }, 200);
                }
                break;
        }
        AppMethodBeat.o(25799);
    }

    @SuppressLint("CheckResult")
    private void loadData(final boolean isRefresh) {
        AppMethodBeat.i(25831);
        // A refresh must reset the page before the request is built; otherwise it would fetch
        // whatever page load-more reached.
        if (isRefresh) {
            mPageIndex = 1;
        }
        // When offline, no request is made. The message for code -10004 goes into the layout's
        // error state, and the toast appears only if the error view is not already showing, so the
        // user does not get the same message twice.
        if (!NetworkUtils2.isNetworkAvailable()) {
            String errorMessage = ErrorCode.getResultMessage(-10004);
            if (mRefreshLayout != null) {
                mRefreshLayout.setLoadingError(errorMessage);
                if (!mRefreshLayout.isErrorViewShowing()) {
                    showToast(errorMessage);
                }
            }
            AppMethodBeat.o(25831);
            return;
        }
        // The refresh-time lookup runs on the IO pool. Results and errors are switched back to the
        // main thread because both handlers touch views.
        CircleApi.t(getContext(), mPageIndex, 20)
                .observeOn(Schedulers.from(ThreadPools.getIoPool()))
                .map(CircleMineFragment::fillLocalRefreshTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleBean -> {
                    onDataLoaded(isRefresh, moduleBean);
                }, error -> {
                    onLoadError(error);
                });
        AppMethodBeat.o(25831);
    }

    // Attaches the locally stored refresh time to every circle of the loaded page.
    static CircleModuleBean fillLocalRefreshTime(CircleModuleBean moduleBean) throws Exception {
        // A null or empty list passes through untouched. Otherwise the beans are changed in place
        // and the same object is returned.
        AppMethodBeat.i(25858);
        List<MyCircleBean> list = moduleBean.getList();
        if (list != null && !list.isEmpty()) {
            for (MyCircleBean bean : list) {
                bean.setLocalRefreshTime(CircleRefreshTimeApi.getLocalRefreshTime(bean.getCircleId()));
            }
        }
        AppMethodBeat.o(25858);
        return moduleBean;
    }

    private void onDataLoaded(boolean isRefresh, CircleModuleBean moduleBean) throws Exception {
        AppMethodBeat.i(25856);
        if (mRefreshLayout == null) {
            AppMethodBeat.o(25856);
            return;
        }
        mRefreshLayout.setRefreshing(false);
        // On load-more, a page with a null list leaves mDataList unchanged. On a refresh, the
        // page's list replaces mDataList even when it is null.
        if (isRefresh || mDataList == null) {
            mDataList = moduleBean.getList();
        } else if (moduleBean.getList() != null) {
            mDataList.addAll(moduleBean.getList());
        }
        // Paging rules: a refresh that returns 20 items moves mPageIndex from 1 to 2. If page 2
        // returns 7 items, that count is not zero, so the index becomes 3 and load-more stays
        // enabled. Page 3 returning 0 items ends paging. A refresh returning 12 items ends paging
        // at once, as does any page whose list is null.
        if (moduleBean.getList() == null) {
            mRefreshLayout.setLoadMoreComplete(true);
        } else if (isRefresh && moduleBean.getList().size() < 20) {
            mRefreshLayout.setLoadMoreComplete(true);
        } else if (!isRefresh && ValueUtil.isZero(moduleBean.getList().size())) {
            mRefreshLayout.setLoadMoreComplete(true);
        } else {
            mPageIndex++;
            mRefreshLayout.setLoadMoreComplete(false);
        }
        updateView();
        AppMethodBeat.o(25856);
    }

    private void onLoadError(Throwable error) throws Exception {
        AppMethodBeat.i(25848);
        // The throwable's message is used both as a toast and as the layout's error text.
        showToast(error.getMessage());
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoadingError(error.getMessage());
        }
        AppMethodBeat.o(25848);
    }

    /**
     * Posted with a delay from onActivityResult so the scroll to the top is issued before the list
     * is reloaded.
     */
    private void reloadData(){
        AppMethodBeat.i(25859);
        loadData(true);
        AppMethodBeat.o(25859);
    }

    private void updateView() {
        AppMethodBeat.i(25843);
        mRefreshLayout.setCheckEmpty(true);
        // The adapter and its click listener are created only once. Later calls skip this block
        // and only push the current list through setValues.
        if (mRefreshLayoutAdapter == null) {
            (mRefreshLayoutAdapter = new BaseRecyclerAdapter<MyCircleBean>(
                    getContext(), R.layout.item_my_circle, mDataList) {
                @Override
                public void convert(BaseViewHolder holder, int position, MyCircleBean model) {
                    AppMethodBeat.i(25976);
                    holder.load(R.id.iv_cover, model.getIcon(), R.drawable.a8g, R.drawable.a8g);
                    holder.setText(R.id.tv_title, model.getName());
                    // The subtitle is the formatted fan count plus a suffix, then " · " and the
                    // rank name when one exists.
                    CharSequence charSequence = NumberFormatter.formatChinese(model.getFansCount())
                            + CircleMineFragment.this.getString(R.string.a5b);
                    if (!TextUtils.isEmpty(model.getRankName())) {
                        charSequence = charSequence.toString() + " · " + model.getRankName();
                    }
                    // When the weal flag is on, a label colored with the skin color zm is appended
                    // after another separator. A SpannableStringBuilder keeps the color span,
                    // which plain string concatenation would drop.
                    if (model.isWealOn()) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
                        spannableStringBuilder.append(" · ");
                        SpannableString ss = new SpannableString(CircleMineFragment.this.getString(R.string.a5c));
                        ss.setSpan(new ForegroundColorSpan(
                                        SkinManager2.getColorWithContext(holder.itemView.getContext(), R.color.zm)),
                                0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(ss);
                        charSequence = spannableStringBuilder;
                    }
                    holder.setText(R.id.tv_subtitle, charSequence);
                    // The tip shows only when the last post is newer than the stored refresh time
                    // and that time is not negative. For example, a last post of 5000 with a local
                    // time of 3000 shows it, while a local time of -1 hides it whatever the post
                    // time.
                    if (model.getLastPostTime() > model.getLocalRefreshTime()
                            && model.getLocalRefreshTime() >= 0) {
                        holder.setVisable(R.id.update_tip, View.VISIBLE);
                    } else {
                        holder.setVisable(R.id.update_tip, View.GONE);
                    }
                    AppMethodBeat.o(25976);
                }
            }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object object, int position) {
                    AppMethodBeat.i(26251);
                    // A click with no bound item is ignored before the cast.
                    if (object == null) {
                        AppMethodBeat.o(26251);
                        return;
                    }
                    MyCircleBean detail = (MyCircleBean) object;
                    // Setting -1 hides this item's update tip at once. The time stored for the
                    // circle keeps it hidden after the next load, until a newer post comes in.
                    detail.setLocalRefreshTime(-1);
                    CircleRefreshTimeApi.setLocalRefreshTime(detail.getCircleId(), System.currentTimeMillis());
                    mRefreshLayoutAdapter.notifyItemChanged(position);
                    // The activity may be gone by the time of the click. The home page opens on
                    // the post tab with request code 9004, so onActivityResult reloads the list on
                    // return.
                    BaseActivity activity = CircleMineFragment.this.activity;
                    if (activity != null) {
                        NavigationHelper.openCircleHomePageForResult(activity,
                                9004,
                                detail.getCircleId(),
                                detail.getCircleType(),
                                CircleStaticValue.TAB_TYPE_POST,
                                0, 0);
                    }
                    AppMethodBeat.o(26251);
                }
            });
            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        }
        // Reattaches the existing adapter if the layout no longer holds one, for example after the
        // block above was skipped.
        if (mRefreshLayout.getAdapter() == null) {
            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        }

        mRefreshLayoutAdapter.setValues(mDataList);
        AppMethodBeat.o(25843);
    }

    private void onCircleSquareClick(View v) {
        AppMethodBeat.i(25863);
        // Opens the square recommendation, then records the click on the tapped view.
        NavigationHelper.openSquareRecommend(activity);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(25863);
    }
}

/*
 * Abstract paged list fragment for CircleBasicBean items. Subclasses supply the adapter through
 * initAdapter and the fetch through loadData. A load-more gesture calls startToLoadData, which
 * calls loadData, and results come back through onLoadSuccess or onLoadError. Both of those first
 * call stopLoading, then either merge the page into mCircleList or show an error. mCircleList is
 * the list handed to the adapter, and mPageIndex goes up once for each non-empty page. Bus
 * registration follows the view lifecycle.
 */
package com.jaltelio.QDReader.ui.fragment.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;

public abstract class CircleBasicFragment<T extends CircleBasicBean> extends BasePagerFragment implements QDSuperRefreshLayout.OnLoadMoreListener {
    protected abstract void initAdapter();

    protected abstract void loadData(boolean isRefresh, boolean isLoadingAll);

    /**
     * Returns true only when both lists are non-empty and every incoming bean is already in
     * mCircleList by equals. onLoadSuccess uses this to replace the list instead of appending
     * duplicates.
     */
    protected boolean alreadyInList(ArrayList<T> circleBasicBeanArrayList) {
        if (mCircleList != null && mCircleList.size() != 0 && circleBasicBeanArrayList != null && circleBasicBeanArrayList.size() != 0) {
            return mCircleList.containsAll(circleBasicBeanArrayList);
        }
        return false;
    }

    /**
     * Scans only the positions from the first to the last visible item and returns the first
     * match. A bean that is scrolled off screen yields null, as does a missing refresh layout.
     */
    protected T getCircleBeanById(long circleId) {
        if (mRefreshLayout == null) {
            return null;
        }
        for (int i = mRefreshLayout.getFirstVisibleItemPosition(); i <= mRefreshLayout.getLastVisibleItemPosition(); i++) {
            T circleBasicBean = getCircleBeanByPosition(i);
            if (circleBasicBean != null && circleBasicBean.getCircleId() == circleId) {
                return circleBasicBean;
            }
        }
        return null;
    }

    /**
     * Bounds-checked: a position of -1 or one at or past the list size returns null instead of
     * throwing.
     */
    protected T getCircleBeanByPosition(int position) {
        if (position > -1 && position < getListSize()) {
            return mCircleList.get(position);
        }
        return null;
    }

    protected int getListSize() {
        return mCircleList == null ? 0 : mCircleList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    protected boolean isEmpty() {
        return getListSize() <= 0;
    }

    @Override
    public void loadMore() {
        startToLoadData(false, false);
    }

    /**
     * Any exception thrown by the adapter notify is logged and swallowed.
     */
    protected void notifyDataSetChanged() {
        try {
            if (mRefreshLayoutAdapter != null) {
                mRefreshLayoutAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Registered when the view is created and unregistered in onDestroyView, so the bus
            // subscription lasts as long as the view.
            BusHolder.getBus().register(this);
        } catch (Exception e){
            Logger.exception(e);
        }

        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        try {
            BusHolder.getBus().unregister(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroyView();
    }

    protected void onLoadError(int error, String message) {
        stopLoading();
        // With nothing shown, the error view takes the screen. Otherwise the items stay visible
        // and only a toast appears.
        if (isEmpty()) {
            showErrorView(error, message);
        } else {
            showToast(message);
        }
    }

    protected void onLoadSuccess(ArrayList<T> list) {
        stopLoading();
        final int size = list == null ? 0 : list.size();
        // Replaces the list when there is none yet, when it is the same instance, or when the page
        // is already contained. Example: if [a,b] is shown and [c,d,e] arrives, the page is
        // appended, giving five items, and mPageIndex goes from 1 to 2.
        if (mCircleList == null || mCircleList == list || alreadyInList(list)) {
            mCircleList = list;
            if (mRefreshLayoutAdapter != null) {
                mRefreshLayoutAdapter.setValues(mCircleList);
            }
        } else if (size > 0) {
            mCircleList.addAll(list);
        }
        if (size > 0) {
            mPageIndex++;
        }
        if (mRefreshLayout != null) {
            // While onViewInject is running, the empty check stays off, so the first empty list
            // does not show the empty layout.
            mRefreshLayout.setCheckEmpty(!mInjecting);
            // Load-more is marked complete according to ValueUtil.isZero on the page size.
            mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(size));
            notifyDataSetChanged();
        }
    }

    protected boolean mLoading;
    /**
     * True only for the duration of onViewInject.
     */
    protected boolean mInjecting;
    protected QDSuperRefreshLayout mRefreshLayout;
    protected BaseRecyclerAdapter<T> mRefreshLayoutAdapter;
    protected ArrayList<T> mCircleList;
    protected int mPageIndex;

    /**
     * The list is created before initAdapter so the subclass adapter can bind to it. setData then
     * runs with mInjecting true, so the list is not cleared, and onLoadSuccess finds mCircleList
     * == list and hands it to the adapter.
     */
    @Override
    public void onViewInject(View itemView) {
        mInjecting = true;
        mRefreshLayout = itemView.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.addItemDecoration2(new DividerDecoration(itemView.getContext(), 1, getResources().getDimensionPixelOffset(R.dimen.nw), SkinManager2.getColor(R.color.a1p)));
        mRefreshLayout.setEmptyIconAndText(getStr(R.string.c45), 0, false);
        mRefreshLayout.setEmptyLayoutPaddingTop(-DensityUtil.dpToPx(300f));
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setCheckEmpty(false);
        if (mCircleList == null) {
            mCircleList = new ArrayList<>();
        }
        initAdapter();
        setData(mCircleList);
        mInjecting = false;
    }

    /**
     * Resets paging to 1, reopens load-more and scrolls to the top before the list is applied as a
     * fresh first page.
     */
    public void setData(ArrayList<T> list) {
        mPageIndex = 1;
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoadMoreComplete(false);
            mRefreshLayout.scrollLayoutToPosition(0);
        }
        if (mCircleList != null && !mInjecting) {
            mCircleList.clear();
        }
        onLoadSuccess(list);
    }

    protected void showEmptyView() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setCheckEmpty(true);
            notifyDataSetChanged();
        }
    }

    protected void showErrorView(int errorCode, String message) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoadingError(message);
            // Shifts the error layout upward by 50dp.
            mRefreshLayout.setErrorLayoutPaddingTop(-DensityUtil.dpToPx(50f));
            notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(String message) {
        // Nothing is shown for a blank message or when activity is null.
        if (!StringUtils2.isBlank(message) && activity != null) {
            QDToast.show(activity, message, 1);
        }
    }

    protected void startToLoadData(boolean isRefresh, boolean isLoadingAll) {
        if (mLoading) {
            return;
        }
        // Without a network connection, error -10004 is reported with its message from ErrorCode
        // and loadData is not called. When activity is null, nothing happens at all.
        if (!NetworkUtils2.isNetworkAvailable()) {
            onLoadError(-10004, ErrorCode.getResultMessage(-10004));
        } else  if (activity != null) {
            loadData(isRefresh, isLoadingAll);
        }
    }

    /**
     * Called first by both onLoadSuccess and onLoadError, so the mLoading guard in startToLoadData
     * is cleared and the adapter is refreshed.
     */
    protected void stopLoading() {
        mLoading = false;
        notifyDataSetChanged();
    }
}

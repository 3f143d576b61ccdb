/*
 * Shows, in a two-column pull-to-refresh grid, what fans of one circle are also reading,
 * identified by a circle id and type passed in the launching intent. onCreate reads the intent,
 * builds the adapter and listeners, then asks a CircleFansReadingPresenter for the first page. The
 * presenter reports back through the FansReadingView callbacks: setData replaces the list,
 * setMoreData appends a page or marks paging finished, and the fetch start, end and failure
 * callbacks drive the refresh layout's indicators.
 */
package com.jaltelio.QDReader.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.util.PageHelper;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingListBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingTopicBean;
import com.jaltelio.QDReader.ui.contract.circle.FansReadingPresenter;
import com.jaltelio.QDReader.ui.contract.circle.FansReadingView;
import com.jaltelio.QDReader.ui.adapter.circle.CircleFansReadingAdapter;
import com.jaltelio.QDReader.ui.presenter.CircleFansReadingPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 圈子-粉丝同在读
 */
public class CircleFansReadingActivity extends BaseActivity implements FansReadingView {
    /**
     * Intent extra keys: the id is read as a long and the type as an int, both defaulting to 0
     * when absent, and the from string becomes the toolbar subtitle.
     */
    public static final String KEY_CIRCLE_ID = "CircleFansReadingActivity_circle_id";
    public static final String KEY_CIRCLE_TYPE = "CircleFansReadingActivity_circle_type";
    public static final String KEY_FROM = "CircleFansReadingActivity_from";
    private CircleFansReadingAdapter mAdapter;
    private QDSuperRefreshLayout mQDSuperRefreshLayout;
    private CircleFansReadingPresenter mCircleFansReadingPresenter;
    private long mCircleId; //圈子id
    private int mCircleType; //圈子类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_circle_fans_reading);
        setTitle(R.string.quanyoudouzaikan);

        if (getIntent() != null) {
            mCircleId = getIntent().getLongExtra(KEY_CIRCLE_ID, 0);
            mCircleType = getIntent().getIntExtra(KEY_CIRCLE_TYPE, 0);

            String from = getIntent().getStringExtra(KEY_FROM);
            // The subtitle is set only for a non-null, non-empty string.
            if (!TextUtils.isEmpty(from)) {
                setSubTitle(from);
            }
        }

        mQDSuperRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.refreshLayout);
        mQDSuperRefreshLayout.setIsEmpty(false);
        // The intent must be read before this line, because the adapter takes mCircleId when it is
        // constructed.
        mAdapter = new CircleFansReadingAdapter(this, mCircleId);
        mQDSuperRefreshLayout.setAdapter(mAdapter);
        mQDSuperRefreshLayout.setRowCount(2);
        mQDSuperRefreshLayout.setOnRefreshListener(new FansReadingRefreshListener(this));
        mQDSuperRefreshLayout.setOnLoadMoreListener(new FansReadingLoadMoreListener(this));
        mQDSuperRefreshLayout.addItemDecoration2(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Header rows are subtracted so that only data items, counted from 0, get offsets.
                // With one header, adapter position 3 gives 2, which is even (left column) and
                // gets an 8dp left inset; position 4 gives 3, which is odd and gets an 8dp right
                // inset.
                final int position = parent.getChildAdapterPosition(view) - mAdapter.getHeaderItemCount();
                if (position >= 0 ) {
                    if (position % 2 == 0) {
                        outRect.left = DensityUtil.dp2px(8.0F);
                    } else {
                        outRect.right = DensityUtil.dp2px(8.0F);
                    }
                }
            }
        });
        mQDSuperRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener(new FansReadingScrollListener(this)));

        // The first page is requested only after the adapter and listeners are in place, so
        // results delivered to setData have somewhere to go.
        mCircleFansReadingPresenter = new CircleFansReadingPresenter(this, this);
        mCircleFansReadingPresenter.loadFirstPage(mCircleId);

        Map<String, Object> map = new HashMap<>();
        // Both values are stored as strings before being handed to configActivityData.
        map.put("mCircleId", String.valueOf(mCircleId));
        map.put("mCircleType", String.valueOf(mCircleType));
        configActivityData(this, map);
    }

    /**
     * Reloads page one for the same circle id read in onCreate.
     */
    void refreshData() {
        mCircleFansReadingPresenter.loadFirstPage(mCircleId);
    }

    void loadMoreData() {
        mCircleFansReadingPresenter.loadNextPage(mCircleId);
    }

    void onColumnDataReady(ArrayList list) {
        // Passes the column list on, tagged with this activity's tag.
        configColumnData(getTag(), list);
    }

    /**
     * Left empty: the presenter is created directly in onCreate, so the one passed here is not
     * kept.
     */
    @Override
    public void setPresenter(FansReadingPresenter presenter) {

    }

    @Override
    public void onDataFetchStart(boolean isLoadMore) {
        // Only load-more fetches show the layout's loading state; first-page fetches show nothing
        // here.
        if (isLoadMore) {
            mQDSuperRefreshLayout.showLoading();
        }
    }

    @Override
    public void onDataFetchEnd(boolean isLoadMore) {
        // Clears the pull-to-refresh spinner after either kind of fetch.
        mQDSuperRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFetchFailed(boolean isLoadMore, String error) {
        // A paging failure is shown in the list's load-more error state, while a first-page
        // failure is shown as a toast.
        if (isLoadMore) {
            mQDSuperRefreshLayout.setLoadingError(error);
        } else {
            showToast(error);
        }
    }

    @Override
    public boolean setData(CircleFansReadingTopicBean circleFansReadingTopicBean) {
        if (mAdapter != null) {
            // Clears any earlier "no more pages" flag so a fresh first page can be paged again.
            mQDSuperRefreshLayout.setLoadMoreComplete(false);
            mAdapter.setData(circleFansReadingTopicBean);
            return true;
        }
        return false;
    }

    @Override
    public boolean setMoreData(CircleFansReadingListBean circleFansReadingListBean) {
        if (mAdapter != null) {
            // A null bean, null items or a list that PageHelper reports as empty all end paging;
            // this still returns true because the result was handled.
            if (circleFansReadingListBean != null
                    && circleFansReadingListBean.getItems() != null
                    && !PageHelper.isEmpty(circleFansReadingListBean.getItems().size())) {
                mAdapter.addData(circleFansReadingListBean.getItems());
            } else {
                mQDSuperRefreshLayout.setLoadMoreComplete(true);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        mCircleFansReadingPresenter.destroy();
        mCircleFansReadingPresenter = null;
        super.onDestroy();
    }
}

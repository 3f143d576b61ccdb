/*
 * Shows one book store column in a refresh list. Arguments read in onCreate, or the setters,
 * choose the column through mSID and mPageId, and choose the loading header text through
 * mCategoryID. getData asks the presenter for the column, and the presenter answers through
 * onSuccess, which fills QDBookStoreAdapter or shows the empty state, or through onError.
 * Pull-to-refresh calls getData again, and onDestroy detaches both the presenter and the adapter.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.layout.smartrefresh.constant.SpinnerStyle;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.repository.entity.BookStoreDynamicItem;
import com.jaltelio.QDReader.ui.adapter.QDBookStoreAdapter;
import com.jaltelio.QDReader.ui.contract.BookStorePresenter2;
import com.jaltelio.QDReader.ui.contract.IBookStoreContract;
import com.jaltelio.QDReader.ui.presenter.BookStorePresenter;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookStoreLoadingHeader;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;

public class QDBookStoreFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, IBookStoreContract.View {

    private static final String PAGE_ID = "page_id";
    private static final String CATEGORY_ID = "categoryid";
    private static final String SEX_ID = "Sex_id";
    public static final int PAGE_TYPE_JINGPIN = 0;
    public static final int PAGE_TYPE_FREE = 1;
    public static final int PAGE_TYPE_SMART = 2;
    public static final int PAGE_ID_SPECIAL = 3;
    public static final int PAGE_TYPE_NEW_BOOK = 4;
    public static final int PAGE_TYPE_CATEGORY = 5;
    public static final int PAGE_TYPE_FINISH = 6;
    public static final int PAGE_ID_CHUBAN = 7;
    /**
     * Column id sent with each request and passed to the adapter as an int; it defaults to 0 when
     * the argument is missing.
     */
    private long mPageId;
    private long mCategoryID;

    private QDSuperRefreshLayout mRefreshLayout;

    private QDBookStoreAdapter mAdapter;
    private BookStorePresenter2 mPresenter;
    private int mSID;
    private int mPageType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    /**
     * Does nothing until a presenter exists, which onViewInject sets up.
     */
    public void getData() {
        if (mPresenter != null) {
            mPresenter.getBookStoreColumn(mSID, mPageId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPageId = arguments.getLong(PAGE_ID, 0);
            // Defaults to -1 when absent; the value is turned into header text in onViewInject, so
            // it must be set before then.
            mCategoryID = arguments.getLong(CATEGORY_ID, -1);
            mSID = arguments.getInt(SEX_ID, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.detachView();
        }

        if (mAdapter != null) {
            mAdapter.detachView();
        }

    }

    @Override
    public void onError(String message, boolean needToast) {
        if (needToast) {
            showToast(message);
        }
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadingError(message);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onBookStoreSuccess(ArrayList<BookStoreDynamicItem> arrayList,
                                   int type) {
    }

    @Override
    public void onLoadMoreSuccess(ArrayList<BookStoreDynamicItem> arrayList) {

    }

    /**
     * Rebinds every row so the items pick up the new skin.
     */
    @Override
    public void onSkinChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onSkinChange();
    }

    /**
     * A null title becomes an empty one; a non-empty list is handed to the adapter with parentId
     * and the page id, and an empty or null list shows the empty state.
     */
    @Override
    public void onSuccess(ArrayList<BookStoreDynamicItem> arrayList, String title, int pageType, int parentId) {
        if (title == null) {
            title = "";
        }
        activity.setTitle(title);
        mPageType = pageType;
        if (arrayList != null && arrayList.size() > 0) {
            mRefreshLayout.setRefreshing(false);
            mAdapter.setData(arrayList, parentId, (int) mPageId);
            mAdapter.notifyDataSetChanged();
        } else {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setIsEmpty(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewInject(View view) {
        // Any presenter given to setPresenter before this point is replaced here.
        mPresenter = new BookStorePresenter(activity, this);

        mRefreshLayout = view.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setEmptyLayoutPaddingTop(0);

        mRefreshLayout.setEmptyIconAndText(getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        // Adds bottom spacing under the last item only, sized from the 16-length dimension.
        mRefreshLayout.getQDRecycleView().addItemDecoration(
                new BottomSpaceItemDecoration(getResources().getDimensionPixelOffset
                        (com.ixlefen.ywlogin.ui.R.dimen.length_16)));

        mAdapter = new QDBookStoreAdapter(activity, TAG);
        mRefreshLayout.setAdapter(mAdapter);

        // The loading header text comes from the category id, so setCategoryId only affects it
        // when called before this point.
        BookStoreLoadingHeader header = new BookStoreLoadingHeader(activity, QDAppConfigHelper.getCategoryText(mCategoryID));
        header.setSpinnerStyle(SpinnerStyle.Scale);
        mRefreshLayout.setSmartRefreshHeader(header);
        mRefreshLayout.setSmartHeaderHeight(100);
        // Shows the loading view until onSuccess or onError stops it.
        mRefreshLayout.showLoading();
        getData();
    }


    public void setPageId(long pageId) {
        this.mPageId = pageId;
    }

    public void setCategoryId(long categoryId) {
        this.mCategoryID = categoryId;
    }


    public void setPresenter(BookStorePresenter2 presenter) {
        mPresenter = presenter;
    }

    /**
     * Adds bottomSpace below the last adapter item; with 10 items, only position 9 gets the
     * offset, and every other item keeps zero offsets.
     */
    private class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int bottomSpace;

        public BottomSpaceItemDecoration(int bottomSpace) {
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, bottomSpace);
            }
        }
    }
}

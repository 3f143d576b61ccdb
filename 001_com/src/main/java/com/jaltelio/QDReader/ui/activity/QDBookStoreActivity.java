/*
 * Shows one book-store page as a pull-to-refresh list. The start overloads put a page id, and
 * optionally a category id, into the launching Intent, and onCreate reads them back. onCreate then
 * builds the refresh layout, adapter and loading header, and asks a BookStorePresenter for the
 * page's columns. The presenter answers through onSuccess or onError, which fill the adapter or
 * switch the layout to its empty or error state. Pulling to refresh repeats the same request
 * through getData, and onDestroy detaches both the presenter and the adapter.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import com.jaltelio.QDReader.ui.contract.IBookStoreContract;
import com.jaltelio.QDReader.ui.contract.BookStorePresenter2;
import com.jaltelio.QDReader.ui.presenter.BookStorePresenter;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookStoreLoadingHeader;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QDBookStoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IBookStoreContract.View {
    public static final int PAGE_TYPE_JINGPIN = 0;
    public static final int PAGE_TYPE_FREE = 1;
    public static final int PAGE_TYPE_SMART = 2;
    public static final int PAGE_TYPE_NEW_BOOK = 4;
    public static final int PAGE_TYPE_CATEGORY = 5;
    public static final int PAGE_TYPE_FINISH = 6;
    public static final int PAGE_ID_SPECIAL = 3;
    public static final int PAGE_ID_CHUBAN = 7;
    /**
     * Intent extra keys shared by the start overloads and onCreate; renaming one side only makes
     * onCreate silently fall back to its defaults.
     */
    private static final String SEX_ID = "Sex_id";
    private static final String PAGE_ID = "page_id";
    private static final String CATEGORY_ID = "categoryid";
    private QDSuperRefreshLayout mRefreshLayout;
    private QDBookStoreAdapter mAdapter;
    private BookStorePresenter2 mPresenter;
    private int mSID;
    private long mPageId;
    private long mCategoryID;
    private int mPageType;

    /**
     * Launches the page with only a page id, so onCreate finds no category extra and uses -1 as
     * the category.
     */
    public static void start(Context context, long pageId) {
        AppMethodBeat.i(19912);
        Intent intent = new Intent(context, QDBookStoreActivity.class);
        intent.putExtra(PAGE_ID, pageId);
        context.startActivity(intent);
        AppMethodBeat.o(19912);
    }

    /**
     * Also passes a category id, which onCreate hands to QDAppConfigHelper to get the loading
     * header's caption.
     */
    public static void start(Context context, long pageId, long categoryId) {
        AppMethodBeat.i(19923);
        Intent intent = new Intent(context, QDBookStoreActivity.class);
        intent.putExtra(PAGE_ID, pageId);
        intent.putExtra(CATEGORY_ID, categoryId);
        context.startActivity(intent);
        AppMethodBeat.o(19923);
    }

    /**
     * A presenter set before onCreate does not survive it, because onCreate always assigns a new
     * BookStorePresenter.
     */
    public void setPresenter(BookStorePresenter2 presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19976);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_book_store);

        Intent extras = getIntent();
        if (extras != null) {
            // Missing extras fall back to page id 0 and category -1. The page id goes into the
            // presenter request and the category only into the header caption.
            mPageId = extras.getLongExtra(PAGE_ID, 0);
            mCategoryID = extras.getLongExtra(CATEGORY_ID, -1);

        }


        // The activity is passed both as the context and as the view that receives the onSuccess
        // and onError callbacks.
        mPresenter = new BookStorePresenter(this, this);

        mRefreshLayout = findViewById(R.id.recyclerView);

        mRefreshLayout.setOnRefreshListener(this);
        // Starts in the non-empty state so the first load shows the list area. onSuccess switches
        // to empty only when the presenter returns no items.
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setEmptyLayoutPaddingTop(0);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);


        // Gives the last row its bottom gap, sized from the length_16 dimension resource; see
        // BottomSpacingDecoration.
        mRefreshLayout.getQDRecycleView().addItemDecoration(new BottomSpacingDecoration(getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_16)));
        mAdapter = new QDBookStoreAdapter(this, getTag());

        mRefreshLayout.setAdapter(mAdapter);
        // The header caption depends on mCategoryID, so the header can only be built after the
        // Intent extras have been read.
        BookStoreLoadingHeader header = new BookStoreLoadingHeader(this, QDAppConfigHelper.getCategoryText(mCategoryID));
        header.setSpinnerStyle(SpinnerStyle.Scale);
        mRefreshLayout.setSmartRefreshHeader(header);
        mRefreshLayout.setSmartHeaderHeight(100);

        // The first request is sent only after the layout and adapter exist, because the
        // presenter's callbacks write into both.
        getData();

        Map<String,Object>map = new HashMap<>();
        map.put("mPageId",String.valueOf(mPageId));
        configActivityData(this,map);
        AppMethodBeat.o(19976);
    }

    /**
     * Requests the columns for the current sid and page id, and does nothing while no presenter is
     * set. It runs once on creation and again on every pull-to-refresh.
     */
    public void getData() {
        AppMethodBeat.i(19995);
        if (mPresenter != null) {
            mPresenter.getBookStoreColumn(mSID, mPageId);
        }
        AppMethodBeat.o(19995);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(19982);
        super.onResume();
        AppMethodBeat.o(19982);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(19986);
        getData();
        AppMethodBeat.o(19986);
    }


    @Override
    protected void onDestroy() {
        // Once the base teardown has run, the presenter and the adapter are each detached from
        // this view, with null checks guarding both.
        AppMethodBeat.i(20044);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mAdapter != null) {
            mAdapter.detachView();
        }
        AppMethodBeat.o(20044);
    }


    @Override
    public void onSuccess(ArrayList<BookStoreDynamicItem> bookStoreDynamicItems, String title, int resultCode, int sid) {
        AppMethodBeat.i(20026);
        // A null title becomes an empty string, so the toolbar text is cleared instead of being
        // passed null.
        setTitle(title == null ? "" : title);
        mPageType = resultCode;
        // Null and empty lists take the same branch: refreshing stops and the layout shows its
        // empty icon and text.
        if (bookStoreDynamicItems != null && bookStoreDynamicItems.size() > 0) {
            mRefreshLayout.setRefreshing(false);
            // The adapter gets the sid reported by the response along with the page id, narrowed
            // to int.
            mAdapter.setData(bookStoreDynamicItems, sid, (int) mPageId);
            mAdapter.notifyDataSetChanged();
        } else {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setIsEmpty(true);
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(20026);
    }

    @Override
    public void onError(String message, boolean showMessage) {
        AppMethodBeat.i(20035);
        // The toast is optional, but in every case the spinner stops and the layout shows the
        // error message.
        if (showMessage) showToast(message);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadingError(message);
        AppMethodBeat.o(20035);
    }

    @Override
    public void onBookStoreSuccess(ArrayList<BookStoreDynamicItem> arrayList, int resultCode) {

    }

    @Override
    public void onLoadMoreSuccess(ArrayList<BookStoreDynamicItem> arrayList) {

    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(20053);
        // Rebinds the visible rows so they pick up the new skin, then lets the base class handle
        // the change.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        super.onSkinChange();
        AppMethodBeat.o(20053);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Adds bottomSpacing pixels below only the last adapter position. With 10 items, only position
     * 9 gets the offset and every other item keeps a zero rect.
     */
    private class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int bottomSpacing;

        public BottomSpacingDecoration(int bottomSpacing) {
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            AppMethodBeat.i(22390);
            // 检查当前 item 是否是最后一个
            if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, bottomSpacing);
            }
            AppMethodBeat.o(22390);
        }
    }
}

/*
 * Shows a paged list of feed items loaded by a timestamp cursor and a page index, and needs a
 * logged-in user. onCreate builds the list and loads the first page if the user is logged in,
 * otherwise it calls login. When request 100 returns, a result of -1 reloads and any other result
 * closes the activity. loadData drops overlapping calls through mLoading, checks the network and
 * resets the cursor on refresh. It then calls MicroBlogApi.j and passes success to bindView, which
 * replaces or appends rows and moves the cursor to the last item's timestamp.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.MicroBlogFeedBookViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class MicroBlogRBLUpdateActivity extends BaseActivity
    implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener
{

    private void bindView(boolean refresh, ArrayList<MicroBlogFeedItem> list)
    {
        AppMethodBeat.i(18575);
        // Stays false unless the page that arrived is empty.
        boolean loadMoreComplete = false;
        // Rows are cleared on refresh and also whenever the page index is still 1 or less, so a
        // first page always replaces old rows.
        if (refresh || mPageIndex <= 1)
        {
            if (mRBLDataList != null)
            {
                mRBLDataList.clear();
            }
        }
        // The list is created once and handed to the adapter; later binds change it in place.
        if (mRBLDataList == null)
        {
            mRBLDataList = new ArrayList();
            mAdapter.setData(mRBLDataList);
        }
        int i;
        QDSuperRefreshLayout refreshLayout;
        if (list == null)
        {
            i = 0;
        } else
        {
            i = list.size();
        }
        if (i > 0)
        {
            // The page is appended unless every item in it is already present, so a fully repeated
            // page is skipped.
            if (!mRBLDataList.containsAll(list))
            {
                mRBLDataList.addAll(list);
            }
            // Cursor and page move only for a non-empty page, e.g. 20 items on page 1 give page
            // index 2 and the last row's timestamp.
            updateTimeStamp();
            mPageIndex = mPageIndex + 1;
        }
        mQDRefreshLayout.setCheckEmpty(true);
        refreshLayout = mQDRefreshLayout;
        // A null or empty page ends load-more.
        if (i < 1)
        {
            loadMoreComplete = true;
        }
        refreshLayout.setLoadMoreComplete(loadMoreComplete);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(18575);
    }

    private void initView()
    {
        AppMethodBeat.i(18517);
        // The title is the two strings joined with no separator.
        setTitle(String.format("%1$s%2$s", new Object[] {
            getString(R.string.c_m), getString(R.string.afr)
        }));
        mQDRefreshLayout = (QDSuperRefreshLayout)findViewById(R.id.qdRefreshRecycleView);
        mQDRefreshLayout.setOnRefreshListener(this);
        mQDRefreshLayout.setOnLoadMoreListener(this);
        mQDRefreshLayout.addItemDecoration2(DividerDecoration.fromColorRes(this, R.color.z2, 48, 16));
        mQDRefreshLayout.setEmptyIconAndText(getString(R.string.d96), R.drawable.v7_ic_empty_book_or_booklist, false);
        // The empty check is off until the first bind turns it on, so the empty view is not shown
        // while the first page is loading.
        mQDRefreshLayout.setCheckEmpty(false);
        mAdapter = new QDCommonListAdapter<MicroBlogFeedItem>(this) {
            @Override
            protected QDCommonListBaseViewHolder createContentItemViewHolder(ViewGroup parent, int i)
            {
                AppMethodBeat.i(19452);
                View view = mInflater.inflate(R.layout.microblog_item_base_layout, parent, false);
                // The row's own divider is hidden; rows are separated by the decoration added
                // above.
                view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                MicroBlogFeedBookViewHolder holder = new MicroBlogFeedBookViewHolder(view);
                AppMethodBeat.o(19452);
                return holder;
            }

        };
        mQDRefreshLayout.setAdapter(mAdapter);
        AppMethodBeat.o(18517);
    }

    private void loadData(final boolean refresh)
    {
        AppMethodBeat.i(18548);
        // Set just before the request and cleared in every callback, so only one request runs at a
        // time.
        if (mLoading)
        {
            AppMethodBeat.o(18548);
            return;
        }
        // Turned back on only by bindView after a successful load.
        mQDRefreshLayout.setCheckEmpty(false);
        if (!NetworkUtils2.isNetworkAvailable())
        {
            mQDRefreshLayout.setRefreshing(false);
            // When offline with rows already shown, only a toast appears; with no rows the layout
            // shows the error state.
            if (mRBLDataList != null && mRBLDataList.size() >= 1)
            {
                showToast(ErrorCode.getResultMessage(-10004));
            } else
            {
                mQDRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            }
            AppMethodBeat.o(18548);
            return;
        }
        if (refresh)
        {
            // A refresh restarts from page 1 with a zero timestamp and turns load-more back on.
            mTimeStamp = 0L;
            mPageIndex = 1;
            mQDRefreshLayout.setLoadMoreComplete(false);
        }
        mLoading = true;
        MicroBlogApi.j(this, mTimeStamp, mPageIndex, mPageSize, new ICommonListCallBack<MicroBlogFeedItem>() {

            @Override
            public void onError(int i, String s)
            {
                AppMethodBeat.i(22565);
                mLoading = false;
                // A blank server message is replaced by the message for the error code.
                if (StringUtils2.isBlank(s))
                {
                    s = ErrorCode.getResultMessage(i);
                }
                mQDRefreshLayout.setRefreshing(false);
                mQDRefreshLayout.setLoadingError(s);
                // The toast is shown only when the layout's error view did not appear, so the
                // message does not show twice.
                if (!mQDRefreshLayout.isErrorViewShowing())
                {
                    showToast(s);
                }
                AppMethodBeat.o(22565);
            }

            @Override
            public void onLogout()
            {
                AppMethodBeat.i(22572);
                mLoading = false;
                mQDRefreshLayout.setRefreshing(false);
                // On logout the loading flag and spinner are reset and the login flow starts.
                login();
                AppMethodBeat.o(22572);
            }

            @Override
            public void onSuccess(ArrayList<MicroBlogFeedItem> list)
            {
                AppMethodBeat.i(22555);
                mLoading = false;
                mQDRefreshLayout.setRefreshing(false);
                // Uses the refresh flag captured when the request was made.
                bindView(refresh, list);
                AppMethodBeat.o(22555);
            }
        });
        AppMethodBeat.o(18548);
    }

    private void updateTimeStamp()
    {
        AppMethodBeat.i(18589);
        int i;
        // With no rows the cursor goes back to 0; otherwise it takes the last row's timestamp, and
        // a null last row keeps the previous value.
        if (mRBLDataList == null)
        {
            i = 0;
        } else
        {
            i = mRBLDataList.size();
        }
        if (i < 1)
        {
            mTimeStamp = 0L;
        } else
        {
            if (mRBLDataList != null)
            {
                MicroBlogFeedItem item = mRBLDataList.get(i - 1);
                if (item != null)
                {
                    mTimeStamp = item.getTimeStamp();
                }
            }
        }
        AppMethodBeat.o(18589);
    }

    @Override
    public void loadMore()
    {
        AppMethodBeat.i(18525);
        loadData(false);
        AppMethodBeat.o(18525);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        AppMethodBeat.i(18497);
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100)
        {
            // -1 is Activity.RESULT_OK, which reloads from the first page.
            if (resultCode == -1)
            {
                mQDRefreshLayout.showLoading();
                loadData(true);
            } else
            {
                // Any other result for request 100 closes the activity.
                finish();
            }
        }
        AppMethodBeat.o(18497);
    }

    @Override
    public void onClick(View view)
    {
        AppMethodBeat.i(18531);
        // Clicks are only recorded; no other action is taken.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(18531);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        AppMethodBeat.i(18485);
        super.onCreate(bundle);
        showToolbar(true);
        setContentView(R.layout.qd_no_toolbar_layout);
        initView();
        // Set before the first loadData so the first request already asks for 20 items.
        mPageSize = 20;
        if (isLogin())
        {
            mQDRefreshLayout.showLoading();
            loadData(true);
        } else
        {
            // Without login nothing loads here; loading waits for the result of request 100.
            login();
        }
        configActivityData(this, new HashMap());
        AppMethodBeat.o(18485);
    }

    @Override
    public void onRefresh()
    {
        AppMethodBeat.i(18520);
        // Pull-to-refresh always reloads from the first page.
        loadData(true);
        AppMethodBeat.o(18520);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private QDCommonListAdapter<MicroBlogFeedItem> mAdapter;
    /**
     * Guards loadData against starting a request while another is still running.
     */
    private boolean mLoading;
    /**
     * Page to request next; it starts at 1 on refresh and rises after each non-empty page.
     */
    private int mPageIndex;
    private int mPageSize;
    private QDSuperRefreshLayout mQDRefreshLayout;
    private ArrayList<MicroBlogFeedItem> mRBLDataList;
    /**
     * Timestamp of the last row shown, sent as the paging cursor; 0 means start from the
     * beginning.
     */
    private long mTimeStamp;
}

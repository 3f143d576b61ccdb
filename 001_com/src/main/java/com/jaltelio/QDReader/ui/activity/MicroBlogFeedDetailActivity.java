/*
 * Shows the comments under one microblog feed as a paged list that loads on demand. loadData
 * checks the network and, on refresh, resets a cursor made of the last comment's id and publish
 * time plus a page index. It then asks MicroBlogApi for 20 comments. The callback parses the total
 * count, the admin flag and the comments, moves the cursor and page forward, and hands the page to
 * bindView. bindView creates the adapter if needed, updates the subtitle, replaces or appends the
 * rows and ends load-more on an empty page. The comment list, refresh layout, page index and
 * detail id belong to the base activity.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogCommentItem;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.MicroBlogCommentViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogFeedDetailActivity extends MicroBlogDetailBaseActivity {
    /**
     * Created lazily by setAdapter on the first bindView, so code that runs earlier has to check
     * it for null.
     */
    private QDCommonListAdapter<MicroBlogCommentItem> mAdapter;
    /**
     * Total comment count from the server's TotalCount, shown in the subtitle; optInt makes it 0
     * when absent.
     */
    private int mDataCount;
    /**
     * True only when the response's Feed carries IsAdminUser 1; isMaster reports it and it stays
     * false until a response sets it.
     */
    private boolean mIsManager;
    /**
     * Together with mLastCommentTime this forms the paging cursor sent with the next request; both
     * are 0 for the first page.
     */
    private long mLastCommentId;
    private long mLastCommentTime;

    private void bindView(boolean refresh, ArrayList<MicroBlogCommentItem> list)
    {
        AppMethodBeat.i(22902);
        // Runs first so mAdapter exists before setData is called on it below.
        setAdapter();
        String subTitle = getString(R.string.cav, NumberFormatter.formatOrDefault(mDataCount, "0"));
        setSubTitle(subTitle);
        // A refresh clears the existing list in place, so the adapter keeps its reference to the
        // same list object.
        if (refresh && mAllCommentList != null)
        {
            mAllCommentList.clear();
        }
        // Only the first bind creates the list and gives it to the adapter; later binds change
        // that same list.
        if (mAllCommentList == null)
        {
            mAllCommentList = new ArrayList();
            mAdapter.setData(mAllCommentList);
        }
        mAllCommentList.addAll(list);
        mQDRefreshLayout.setCheckEmpty(true);
        QDSuperRefreshLayout refreshLayout = mQDRefreshLayout;
        boolean loadMoreComplete;
        // A page with no comments means the end was reached, e.g. 0 items returned sets load-more
        // complete so the footer stops asking.
        if (list == null || list.size() < 1)
        {
            loadMoreComplete = true;
        } else
        {
            loadMoreComplete = false;
        }
        refreshLayout.setLoadMoreComplete(loadMoreComplete);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(22902);
    }

    @Override
    protected void initField()
    {
        AppMethodBeat.i(22871);
        super.initField();
        // Assigned after super.initField so this value wins over anything the base sets there.
        mDetailType = 100;
        AppMethodBeat.o(22871);
    }

    @Override
    protected void initView()
    {
        AppMethodBeat.i(22875);
        super.initView();
        setTitle(getString(R.string.blw));
        hideRightButton();
        AppMethodBeat.o(22875);
    }

    @Override
    protected boolean isMaster()
    {
        return mIsManager;
    }

    @Override
    protected void loadData(final boolean refresh, boolean flag)
    {
        AppMethodBeat.i(22880);
        // When offline, existing rows stay visible and only a toast appears; with no rows the
        // layout shows the error state instead.
        if (!NetworkUtils2.isNetworkAvailable())
        {
            mQDRefreshLayout.setRefreshing(false);
            if (mAllCommentList != null && mAllCommentList.size() >= 1)
            {
                showToast(ErrorCode.getResultMessage(-10004));
            } else
            {
                mQDRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            }
            AppMethodBeat.o(22880);
            return;
        }
        if (refresh)
        {
            mLastCommentId = 0L;
            mLastCommentTime = 0L;
            mPageIndex = 1;
            mQDRefreshLayout.setLoadMoreComplete(false);
        }
        // Each request asks for 20 comments after the current cursor and page index.
        MicroBlogApi.getFeedCommentList(this, mDetailId, mLastCommentId, mLastCommentTime, mPageIndex, 20, new QDHttpCallbackForData() {
            @Override
            public void onError(int i, String s)
            {
                AppMethodBeat.i(23082);
                bindErrorView(i, s);
                AppMethodBeat.o(23082);
            }

            @Override
            public void onSuccess(Object result, String s, int i)
            {
                AppMethodBeat.i(23088);
                // The untyped callback casts the result to JSONObject and forwards it to the typed
                // overload below.
                onSuccess((JSONObject)result, s, i);
                AppMethodBeat.o(23088);
            }

            public void onSuccess(JSONObject object, String s, int i)
            {
                AppMethodBeat.i(23075);
                mQDRefreshLayout.setRefreshing(false);
                ArrayList list = new ArrayList();
                if (object != null)
                {
                    mDataCount = object.optInt("TotalCount");
                    JSONObject feed = object.optJSONObject("Feed");
                    if (feed != null)
                    {
                        // Any value other than 1 gives false; if Feed is absent the previous flag
                        // is kept.
                        mIsManager = feed.optInt("IsAdminUser", 0) == 1;
                    }
                    JSONArray array = object.optJSONArray("CommentList");
                    int count;
                    // A missing CommentList counts as zero comments, which leaves the list empty
                    // and ends load-more in bindView.
                    if (array == null)
                    {
                        count = 0;
                    } else
                    {
                        count = array.length();
                    }
                    for (int index = 0; index < count; index++)
                    {
                        JSONObject commentObject = array.optJSONObject(index);
                        if (commentObject != null)
                        {
                            // The item's index within this page is passed along with the JSON.
                            MicroBlogCommentItem item = new MicroBlogCommentItem(commentObject, index, false);
                            list.add(item);
                            // the last comment of the page is the cursor for the next request
                            if (index == array.length() - 1)
                            {
                                mLastCommentId = item.getId();
                                mLastCommentTime = item.getPublishedTime();
                            }
                        }
                    }

                    // The page only advances when a response object arrived, e.g. page 1 becomes 2
                    // after the first successful load.
                    mPageIndex = mPageIndex + 1;
                }
                // A null response still binds an empty list, which marks load-more complete.
                bindView(refresh, list);
                AppMethodBeat.o(23075);
            }
        });
        AppMethodBeat.o(22880);
    }

    @Override
    protected void notifyDataSetChanged()
    {
        AppMethodBeat.i(22923);
        if (mAdapter != null)
        {
            // Guarded because the adapter does not exist until the first page has been bound.
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(22923);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        AppMethodBeat.i(22867);
        super.onCreate(bundle);
        configActivityData(this, new HashMap());
        AppMethodBeat.o(22867);
    }

    @Override
    protected void setAdapter()
    {
        AppMethodBeat.i(22913);
        if (mAdapter == null)
        {
            // Built only once; each row inflates the comment layout and passes this activity for
            // both of the holder's last two parameters.
            mAdapter = new QDCommonListAdapter<MicroBlogCommentItem>(this) {
                @Override
                protected QDCommonListBaseViewHolder createContentItemViewHolder(ViewGroup parent, int i)
                {
                    AppMethodBeat.i(23417);
                    View view = mInflater.inflate(R.layout.microblog_item_comment_layout, parent, false);
                    MicroBlogCommentViewHolder holder = new MicroBlogCommentViewHolder(view, false, MicroBlogFeedDetailActivity.this, MicroBlogFeedDetailActivity.this);
                    AppMethodBeat.o(23417);
                    return holder;
                }

            };
            mQDRefreshLayout.setAdapter(mAdapter);
        }
        AppMethodBeat.o(22913);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

/*
 * Shows a paged list of recommended book lists whose source and title depend on a type code and an
 * id read from the launching intent. onCreate reads the intent, builds the refresh layout and
 * adapter, then asks for the first page; pull-to-refresh restarts at page 1 and load-more bumps
 * mPageIndex before asking. Each reply goes through resolveResponseData, which replaces or appends
 * to mDataList and may update mCount. bindDataWithView then pushes the list to the adapter and
 * redraws the title and count subtitle. mPageIndex, mDataList and mCount are shared by the request
 * code, the network callback and the title code.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.RecomBookListSimpleAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own refresh and load-more listener, so both gestures from the layout end in
 * loadData.
 */
public class RecomBookListMoreDataActivity extends BaseActivity
        implements QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "RecomBookListMoreDataActivity";

    /**
     * Types 0 to 6 form the accepted range; getDataFromIntent maps any other value to
     * TYPE_FROM_BOOK_DETAIL. For types 0 to 2 the request sends mType + 1.
     */
    public static final int TYPE_FROM_BOOKLIST = 0;
    /**
     * 书籍详情页进来的
     */
    public static final int TYPE_FROM_BOOK_DETAIL = 1;
    /**
     * 阅读页末章入口
     */
    public static final int TYPE_FROM_BOOK_LAST_PAGE = 2;
    /**
     * Shares its request with TYPE_FROM_AUTHOR_PAGE_MINE and, like it, turns load-more off once a
     * non-empty reply arrives.
     */
    public static final int TYPE_FROM_AUTHOR_PAGE_TA = 3;
    /**
     * 别人的个人主页
     */
    public static final int TYPE_FROM_AUTHOR_PAGE_YOU_TA = 4;
    /**
     * 书单答主
     */
    public static final int TYPE_FROM_BOOKLIST_OWNER = 5;
    /**
     * 自己的个人主页
     */
    public static final int TYPE_FROM_AUTHOR_PAGE_MINE = 6;

    /**
     * Stays 0 when the activity was started without an intent.
     */
    private int mType = TYPE_FROM_BOOKLIST;
    /**
     * -1 marks a missing id. The value is sent as the id argument of every request and is built
     * into the adapter tag.
     */
    private long mParameterId = -1;
    private QDSuperRefreshLayout mRecyclerView;
    private RecomBookListSimpleAdapter mRecyclerViewAdapter;
    private List<RecomBookListSimpleItem> mDataList;
    /**
     * Starts from the intent's Count and is replaced by the reply's Count only when a page holds
     * items. updateTitle clamps negatives to 0.
     */
    private int mCount;
    /**
     * Page numbers start at 1. On a failed load-more the callback steps this back so the same page
     * is asked for again.
     */
    private int mPageIndex = 1;
    private Gson gson;
    private long userId;
    /**
     * Sent only for TYPE_FROM_BOOKLIST_OWNER; the other call to q passes 0 in its place.
     */
    private long mFilterBookListId = 0L;

    /**
     * The title is redrawn first so the subtitle shows the mCount just set by the reply. A full
     * notifyDataSetChanged is used because the list may have been cleared and refilled.
     */
    private void bindDataWithView() {
        AppMethodBeat.i(22899);
        updateTitle();
        mRecyclerViewAdapter.setData(mDataList);
        mRecyclerViewAdapter.notifyDataSetChanged();
        AppMethodBeat.o(22899);
    }

    private void getDataFromIntent() {
        AppMethodBeat.i(22795);
        Intent intent = getIntent();
        if (intent != null) {
            // Type 0 书单入口 2 阅读页末章入口
            mType = intent.getIntExtra("Type", 0);

            // 是BookId还是UserId
            mParameterId = intent.getLongExtra("Parameter", -1);

            // 书单个数
            mCount = intent.getIntExtra("Count", 0);

            // 用户的id
            userId = intent.getLongExtra("userId", -1);

            // 需要在自己的书单中出去的BookListId
            mFilterBookListId = intent.getLongExtra("FilterBookListId", 0);
        }

        // finish() only schedules closing. This method and onCreate still go on, so initView and
        // loadData run with the negative id.
        if (mParameterId < 0) {
            finish();
        }

        // For example, an intent Type of 9 falls outside 0 to 6 and becomes 1.
        if (mType < 0 || mType > TYPE_FROM_AUTHOR_PAGE_MINE) {
            mType = TYPE_FROM_BOOK_DETAIL;
        }
        // Called here so the title and the intent's count show before any data arrives.
        updateTitle();
        AppMethodBeat.o(22795);
    }

    private void initView() {
        AppMethodBeat.i(22771);
        mRecyclerView = findViewById(R.id.refreshlayout);
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // For id 42 and type 1 the tag is "RecomBookListMoreDataActivity#42@1".
        mRecyclerViewAdapter = new RecomBookListSimpleAdapter(this, TAG + '#' + mParameterId + '@' + mType);
        // Passes false for the owner, TA and MINE types, and true for all other types.
        mRecyclerViewAdapter.setCreateShowType(mType != TYPE_FROM_BOOKLIST_OWNER && mType != TYPE_FROM_AUTHOR_PAGE_TA && mType != TYPE_FROM_AUTHOR_PAGE_MINE);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        AppMethodBeat.o(22771);
    }

    /**
     * Only the first refresh shows the full loading view; later refreshes rely on the swipe
     * indicator.
     */
    private boolean isFirstLoading = true;

    private void loadData(boolean isRefresh) {
        AppMethodBeat.i(22870);
        if (gson == null) {
            gson = new Gson();
        }

        if (isRefresh) {
            if (isFirstLoading) {
                mRecyclerView.showLoading();
                isFirstLoading = false;
            }
            // Clearing the load-more-complete flag lets paging resume after an earlier reply
            // marked the end.
            mPageIndex = 1;
            mRecyclerView.setLoadMoreComplete(false);
        }


        JsonHttpCallback callback = new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp error, String message) {
                AppMethodBeat.i(18711);
                // For example, if loading page 3 fails, the index drops back to 2, so the next
                // loadMore asks for page 3 again.
                if (!isRefresh && mPageIndex > 1) {
                    mPageIndex--;
                }
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setLoadingError(message);
                AppMethodBeat.o(18711);
            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject, String message, int messageCode) {
                AppMethodBeat.i(18704);
                mRecyclerView.setRefreshing(false);

                // A reply counts as success only when Result is 0 and Data is present. Otherwise
                // it is reported through onFailed, with the server's Message when the reply has
                // one.
                int resultCode = jsonObject.optInt("Result", -1);
                message = jsonObject.optString("Message", message);
                if (resultCode == 0 && jsonObject.has("Data")) {
                    // A missing BookLists array passes through as null. Any exception from parsing
                    // or from a null Data object is logged and turned into a failure.
                    try {
                        JSONObject objData = jsonObject.optJSONObject("Data");
                        JSONArray array = objData.optJSONArray("BookLists");
                        int count = objData.optInt("Count", 0);
                        resolveResponseData(isRefresh, array, count);
                        bindDataWithView();
                    } catch (Exception ex) {
                        Logger.exception(ex);
                        onFailed(null, message);
                    }
                } else {
                    onFailed(null, message);
                }
                AppMethodBeat.o(18704);
            }
        };
        // Types 0 to 2 and TYPE_FROM_AUTHOR_PAGE_YOU_TA send mPageIndex. The other types send no
        // page index, so each of their loads repeats the same request. Every call passes the
        // negation of isRefresh as its last flag.
        switch (mType) {
            case TYPE_FROM_BOOKLIST:
            case TYPE_FROM_BOOK_DETAIL:
            case TYPE_FROM_BOOK_LAST_PAGE: {
                BookNetApi.l(this, mParameterId, mType + 1, 20, mPageIndex, !isRefresh, callback);
                break;
            }
            case TYPE_FROM_AUTHOR_PAGE_MINE:
            case TYPE_FROM_AUTHOR_PAGE_TA:
            {
                BookNetApi.q(this, mParameterId, 1, 0, !isRefresh, callback);
                break;
            }
            case TYPE_FROM_BOOKLIST_OWNER: {
                BookNetApi.q(this, mParameterId, 1, mFilterBookListId, !isRefresh, callback);
                break;
            }
            case TYPE_FROM_AUTHOR_PAGE_YOU_TA: {
                BookNetApi.u(this, mParameterId, mPageIndex, !isRefresh, callback);
                break;
            }
            default:
                break;
        }
        AppMethodBeat.o(22870);
    }

    /**
     * reload is true for refreshes. On a refresh the existing list is cleared before the new page
     * is added; on load-more the page is appended.
     */
    private void resolveResponseData(boolean reload, JSONArray array, int count) {
        AppMethodBeat.i(22894);
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else if (reload) {
            mDataList.clear();
        }

        // An empty or missing array marks the end of paging and leaves mCount unchanged. On a
        // refresh the list has already been emptied, so nothing is shown.
        if (array == null || array.length() == 0) {

            mRecyclerView.setLoadMoreComplete(true);
        } else {
            // For these types the reply replaces the whole list, and load-more is switched off.
            if (mType == TYPE_FROM_AUTHOR_PAGE_TA || mType == TYPE_FROM_AUTHOR_PAGE_MINE || mType == TYPE_FROM_BOOKLIST_OWNER) {
                // 这些页面不需要加载更多
                mDataList.clear();
                mRecyclerView.setLoadMoreEnable(false);
                mRecyclerView.setLoadMoreComplete(true);
            }
            if (reload) {
                mDataList.clear();
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Each element is turned back into a JSON string and parsed by Gson. An
                    // element that is not an object gives a null obj; the resulting exception is
                    // caught in onJsonSuccess and reported as a failure.
                    mDataList.add(gson.fromJson(obj.toString(), RecomBookListSimpleItem.class));
                }
                if (ValueUtil.isZero(array.length())){
                    mRecyclerViewAdapter.setLoadMoreComplete(true);
                }else {
                    mRecyclerViewAdapter.setLoadMoreComplete(false);
                }
            } else {
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    mDataList.add(gson.fromJson(obj.toString(), RecomBookListSimpleItem.class));
                }
            }
            // The server's total replaces the intent's count only when the page held items.
            mCount = count;
        }
        AppMethodBeat.o(22894);
    }

    private void updateTitle() {
        AppMethodBeat.i(22825);
        if (mCount < 0) {
            mCount = 0;
        }
        String title = "";
        switch (mType) {
            case TYPE_FROM_BOOKLIST:
                title = getString(R.string.by9);
                break;
            case TYPE_FROM_BOOK_DETAIL: // 书籍详情
            case TYPE_FROM_BOOK_LAST_PAGE: // 阅读页末章推荐跳转过来
                title = getString(R.string.bxt);
                break;
            case TYPE_FROM_AUTHOR_PAGE_MINE: // 自己个人中心
            {
                title = getString(R.string.nn);
            }
            break;
            case TYPE_FROM_AUTHOR_PAGE_YOU_TA: // 个人中心我们可以看到别人的推荐书单
            {
                // This type shows one title when userId matches the logged-in user's id, and
                // another otherwise.
                boolean isMine = (userId == QDUserManager.getInstance().getUserId());

                title = isMine ? getString(R.string.nt) : getString(R.string.byl);
                break;
            }
            case TYPE_FROM_BOOKLIST_OWNER: //书单答主
            {
                title = getString(R.string.by2);
                break;
            }
            case TYPE_FROM_AUTHOR_PAGE_TA:// 别人首页看他TA的推荐书单
            {
                title = getString(R.string.nw);
            }
            break;
            default:
                break;
        }
        setTitle(title);

        // INVISIBLE keeps the subtitle's space in the layout. The text is set either way; for
        // example, mCount 12 gives "12" followed by the aq7 string.
        if (mCount > 0) {
            mCenterSubTitleTv.setVisibility(View.VISIBLE);
        } else {
            mCenterSubTitleTv.setVisibility(View.INVISIBLE);
        }
        mCenterSubTitleTv.setText(mCount + "" + getResources().getString(R.string.aq7));
        AppMethodBeat.o(22825);
    }

    /**
     * The index is raised before the request. onFailed lowers it again if this load fails.
     */
    @Override
    public void loadMore() {
        AppMethodBeat.i(22831);
        mPageIndex++;
        loadData(false);
        AppMethodBeat.o(22831);
    }

    /**
     * getDataFromIntent must come before initView, because the adapter tag and the show-type flag
     * read mType and mParameterId. initView must come before loadData, because loadData uses
     * mRecyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22745);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.v7_homepage_author_books_activity);
        getDataFromIntent();
        initView();
        loadData(true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22745);
    }

    /**
     * loadData(true) also resets the page index; setting it here as well leaves the result
     * unchanged.
     */
    @Override
    public void onRefresh() {
        AppMethodBeat.i(22828);
        mPageIndex = 1;
        loadData(true);
        AppMethodBeat.o(22828);
    }

    /**
     * Reports focus changes to the AppMethodBeat tracer, as the other lifecycle methods do with
     * their i/o calls.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

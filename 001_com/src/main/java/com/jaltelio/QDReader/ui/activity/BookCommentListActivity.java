/*
 * Shows a book's comments as a paged list with pull-to-refresh, a sort dropdown and a bar for
 * writing a new comment. onCreate reads the book id and sort type from the intent, builds the
 * views, listeners and the shared CommentCallback, and then calls loadData(true). loadData sends
 * the page index, the last comment id and the sort type to CommentApi, and the callback passes
 * each result to resolveCommentCount and then to resolveCommentListData. Those two methods update
 * the counts, the list, the paging cursor and the title. A pull-down refresh, a sort change, an OK
 * result from the compose or detail screens, and a bus event of type 304 all restart loading from
 * page one. The first successful load may also open the compose screen or show the sort guide
 * once.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.component.api.CommentApi;
import com.jaltelio.QDReader.component.bll.callback.CommentCallback;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.component.event.ActionEvent;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.CountFormatter;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.adapter.CommentListAdapter2;
import com.jaltelio.QDReader.ui.dialog.CommentSortDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 小说&对应的书评列表页
 *
 */
@Deprecated
public class BookCommentListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of mSortType sent to CommentApi; the sort dialog maps its positions 0, 1 and 2 to
     * TYPE_ALL, TYPE_ALL_LATEST_FIRST and TYPE_ESSENCE.
     */
    public final static int TYPE_ALL = 1;// 按热度，总评论
    public final static int TYPE_ESSENCE = 2;// 只看精华
    public final static int TYPE_ALL_LATEST_FIRST = 3;// 按时间，总评论

    private QDSuperRefreshLayout mRefreshLayout;
    private CommentListAdapter2 mRefreshLayoutAdapter;

    private LinearLayout mDeliverLayout;

    private CommentCallback mCallBack;// 网络回调

    /**
     * Page to request next: reset to 1 on refresh and raised after each non-null list result, so
     * an error or a null list leaves it unchanged.
     */
    private int mPageIndex = 1;
    private int mSortType = TYPE_ALL;

    /**
     * Whether the latest request was a refresh; resolveCommentListData reads it to replace the
     * list instead of appending to it.
     */
    private boolean mRefresh;
    private long mQDBookId;
    private String mBookName = "";
    private int mBookType;
    /**
     * Smallest comment id received so far, sent as the paging cursor; 0 means none yet and is
     * restored on refresh.
     */
    private long mLastCommentId = 0;

    private ArrayList<CommentItem> mCommentItemList = new ArrayList<>();

    /**
     * Shown in the subtitle and used to decide whether the sort button appears.
     */
    private int mCommentCount;
    /**
     * From BetterCount; when it is 0 or less, the sort dialog leaves out the essence option.
     */
    private int mEssenceCommentCount;

    private CommentSortDialog mChangeDataTypeDialog;
    private ArrayList<String> mChangeDataTypeData = new ArrayList<>();

    private boolean mShowGuide;//是否需要展示引导

    /**
     * Used by the first successful load and then set back to false, so later reloads do not reopen
     * the compose screen.
     */
    private boolean mAutoShowDeliverActivity = false;//是否在进入页面自动展示写评论的界面

    public BookCommentListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the id check; onDestroy unregisters it, and onDestroy also runs after
        // the finish() in getExtraFromIntent.
        BusProvider.getInstance().register(this);
        getExtraFromIntent();
        if (mQDBookId <= 0) {
            return;
        }
        showToolbar(true);
        setContentView(R.layout.activity_book_comment_list);

        init();
        mRefreshLayout.showLoading();
        loadData(true);

        // The page-entry event is tracked only when the screen opens with the default popularity
        // sort.
        if (mSortType == TYPE_ALL) {
            CmfuTracker("qd_P_comment", false);// 进入页面打一次点
        }

        // The setting defaults to "1", so the guide keeps being offered until showGuideView stores
        // "0".
        mShowGuide = "1".equals(QDConfig.getInstance().GetSetting("SettingShowCommentGuide", "1"));

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("mQDBookId", String.valueOf(mQDBookId));
        configActivityData(this, dataMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The compose and detail screens opened here both use request code 2001; an OK result from
        // either code scrolls to the top and reloads page one.
        switch (requestCode) {
            case 2001:
            case 2003:
                if (resultCode == RESULT_OK) {
                    mRefreshLayout.scrollLayoutToPosition(0);
                    loadData(true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mChangeDataTypeDialog != null && mChangeDataTypeDialog.isShowing())
            mChangeDataTypeDialog.dismiss();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void handleEvent(ActionEvent event) {
        if (event != null) {
            switch (event.getActionType()) {
                case 304:
                    loadData(true);
                    break;
            }
        }
    }

    /**
     * 获取传过来的值
     */
    private void getExtraFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The -1 default means a missing extra fails the id check below.
            mQDBookId = intent.getLongExtra("qdBookId", -1);
            mBookName = intent.getStringExtra("bookName");
            mBookType = intent.getIntExtra("bookType", QDBookType.TEXT.getValue());
            mSortType = intent.getIntExtra("dataType", TYPE_ALL);
            mAutoShowDeliverActivity = intent.getBooleanExtra("showDeliver", false);
        } else {
            mQDBookId = -1;
            mBookName = "";
            mBookType = QDBookType.TEXT.getValue();
            mSortType = TYPE_ALL;
        }

        // A missing or non-positive book id closes the screen, and onCreate returns early so
        // init() and the first loadData(true) do not run.
        if (mQDBookId <= 0) {
            finish();
        }
    }

    private void init() {
        // initView must run first, because initListener and the callback use mRefreshLayout and
        // mDeliverLayout, which it assigns.
        initView();
        initListener();
        initCallBack();
    }

    /**
     * 容器初始化
     */
    private void initView() {
        mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.content_layout);
        mRefreshLayout.setEmptyLayoutPaddingTop(DensityUtil.dp2px(0));
        mRefreshLayout.setEmptyIconAndText(getString(R.string.nocomments_kuailaiqiangshafa), R.drawable.v7_ic_empty_comment, false);
        mRefreshLayoutAdapter = new CommentListAdapter2(this, this);
        // The automatic empty check is turned off; resolveCommentListData sets the empty state
        // itself through setIsEmpty.
        mRefreshLayout.setCheckEmpty(false);
        mRefreshLayout.setAdapter(mRefreshLayoutAdapter);

        mDeliverLayout = (LinearLayout) findViewById(R.id.layoutSend);

        TextView textView = (TextView) mDeliverLayout.findViewById(R.id.layoutBottomInput);
        String title = getString(R.string.fabiao_pinglun);
        textView.setText(title);

        setRightButtonColor(R.color.color_5d78c9);

        // initEmpty is true here, so the sort button shows before any data arrives.
        changeTitleInfo(true);
    }

    /**
     * 点击事件监听绑定
     */
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void loadMore() {
                loadData(false);
            }
        });
        mDeliverLayout.setOnClickListener(this);
    }

    /**
     * 网络回调初始化
     */
    private void initCallBack() {
        mCallBack = new CommentCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject, ArrayList<CommentItem> list) {
                mRefreshLayout.setRefreshing(false);
                // The compose bar becomes visible only after a successful load; the -1 error path
                // hides it again when the list is empty.
                mDeliverLayout.setVisibility(View.VISIBLE);

                // Counts are resolved first because resolveCommentCount checks mPageIndex, which
                // resolveCommentListData then increments.
                resolveCommentCount(jsonObject);
                resolveCommentListData(list);

                changeTitleInfo(false);

                // showGuideView skips the guide while mAutoShowDeliverActivity is still true, so
                // on a load that opens the compose screen the guide waits for a later load.
                if (mShowGuide) {
                    showGuideView();
                }

                if (mAutoShowDeliverActivity) {
                    openDeliverActivity();
                    mAutoShowDeliverActivity = false;
                }
            }

            @Override
            public void onError(int code, QDHttpResp resp) {
                mRefreshLayout.setRefreshing(false);
                switch (code) {
                    // Shows the server's "Message" field; if reading the JSON throws, the
                    // response's own error message is shown instead.
                    case -6:
                        try {
                            JSONObject jsonObject = resp.getJsonObject();
                            String msg = jsonObject.optString("Message");
                            QDToast.show(BookCommentListActivity.this, msg, false, TextMeasureUtil.getToastPosition(BookCommentListActivity.this));
                        } catch (Exception ex) {
                            QDToast.show(BookCommentListActivity.this, resp.getErrorMessage(), false, TextMeasureUtil.getToastPosition(BookCommentListActivity.this));
                        }
                        break;
                    // With items already on screen, only a toast appears; with an empty list, the
                    // full-page load error is shown and the compose bar is hidden.
                    case -1:
                        if (mRefreshLayoutAdapter != null && mRefreshLayoutAdapter.getCount() != 0) {
                            QDToast.show(BookCommentListActivity.this, resp.getErrorMessage(), false, TextMeasureUtil.getToastPosition(BookCommentListActivity.this));
                            break;
                        }
                        mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
                        mDeliverLayout.setVisibility(View.GONE);
                        break;
                    default:
                        // Without a response there is nothing to display, so no toast is shown.
                        if (resp == null)
                            break;
                        QDToast.show(BookCommentListActivity.this, resp.getErrorMessage(), false, TextMeasureUtil.getToastPosition(BookCommentListActivity.this));
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Taps that follow too closely on an earlier one are ignored.
        if (DisplayUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.mMoreTextView:
                if (mChangeDataTypeDialog == null || !mChangeDataTypeDialog.isShowing()) {
                    showChangeDataTypeDialog(false);
                }
                break;
            case R.id.layoutSend:
                openDeliverActivity();
                break;
            case R.id.txtReplyCount:
            // These views belong to adapter rows; the adapter must tag them with
            // interaction_item_position, which is read here as the list index.
            case R.id.layoutComment:
                int position = (int) v.getTag(R.id.interaction_item_position);
                openCommentDetail(v, position);
                break;
        }
    }

    //根据情况判断未标题和副标题赋值 initEmpty true的时候为初始化
    private void changeTitleInfo(boolean initEmpty) {
        setTitle(mBookName);
        setSubTitle(String.format(getString(R.string.shumu_tiao), CountFormatter.format(Math.max(0, mCommentCount))));
        if (initEmpty || mSortType != TYPE_ALL || mCommentCount >= 1) {
            if (mSortType == TYPE_ALL) {
                setRightButton(getString(R.string.anredu), this);
            } else if (mSortType == TYPE_ALL_LATEST_FIRST) {
                setRightButton(getString(R.string.anshijian), this);
            } else {
                setRightButton(getString(R.string.zhikanjinghua), this);
            }
        } else {
            hideRightButton();
        }
    }

    /**
     * 加载列表数据
     *
     * @param refresh true表示：下拉刷新，false表示：上拉加载更多
     */
    private void loadData(boolean refresh) {
        // A refresh resets the page to 1 and the cursor to 0 and re-enables load-more, so the list
        // starts over from the first page.
        if (refresh) {
            mPageIndex = 1;
            mLastCommentId = 0;
            mRefreshLayout.setLoadMoreComplete(false);
        }
        mRefresh = refresh;
        CommentApi.loadComments(this, mQDBookId, mBookType, mLastCommentId, mSortType, mPageIndex, !refresh, mCallBack);
    }

    // 解析总评论数，精华评论数
    private void resolveCommentCount(JSONObject jsonObject) {
        // Total comments come from TotalCount for both "all" sorts, and from ReviewCount for the
        // essence sort.
        JSONObject jo = (jsonObject == null ? null : jsonObject.optJSONObject("Data"));
        if (jo != null) {
            int count;
            if (mSortType == TYPE_ALL || mSortType == TYPE_ALL_LATEST_FIRST) {
                count = jo.optInt("TotalCount", 0);
            } else {
                count = jo.optInt("ReviewCount", 0);
            }
            // A count of 0 is accepted only on page one, so an empty later page keeps the title's
            // count. For example, if page 3 reports 0, a count of 57 stays; BetterCount changes
            // only together with the total.
            if (count > 0 || (count == 0 && mPageIndex == 1)) {
                mCommentCount = count;
                mEssenceCommentCount = jo.optInt("BetterCount", 0);
            }
        }
    }

    // 解析评论数据
    private void resolveCommentListData(ArrayList<CommentItem> list) {
        // A null list ends paging and returns before the page index moves.
        if (list == null) {
            mRefreshLayout.setLoadMoreComplete(true);
            return;
        }
        if (mRefresh) {
            mCommentItemList = list;
            mRefreshLayoutAdapter.setData(mCommentItemList);
        } else {
            if (mCommentItemList == null) {
                mCommentItemList = new ArrayList<>();
            }
            // A load-more page is appended only when at least one of its items is not already in
            // the list; an empty page or a page already fully present adds nothing.
            if (!mCommentItemList.containsAll(list)) {
                mCommentItemList.addAll(list);
            }
        }

        if (mCommentItemList != null && mCommentItemList.size() > 0) {
            // The cursor becomes the lowest id in the new page. For example, with ids 90, 85 and
            // 80 the cursor becomes 80 and the next request starts from there.
            for (CommentItem item : list) {
                if (mLastCommentId == 0 || item.id < mLastCommentId) {
                    mLastCommentId = item.id;
                }
            }

            // An empty page after earlier items ends load-more.
            if (list.isEmpty()) {
                mRefreshLayout.setLoadMoreComplete(true);
            }
        } else {
            // No items at all switches the layout to its empty state.
            mRefreshLayout.setIsEmpty(true);
        }

        mRefreshLayoutAdapter.notifyDataSetChanged();
        // This also advances after an empty page.
        mPageIndex++;
    }

    //右上角切换排序
    private void showChangeDataTypeDialog(boolean needGuide) {
        // The dialog and its options are rebuilt whenever it is not showing, so they follow the
        // current sort type and essence count.
        if (mChangeDataTypeDialog == null || !mChangeDataTypeDialog.isShowing()) {
            mChangeDataTypeDialog = new CommentSortDialog(this);
            mChangeDataTypeDialog.setBookId(mQDBookId);
            mChangeDataTypeData.clear();
            // Option order 0, 1, 2 must match the position mapping in onSortSelected below.
            mChangeDataTypeData.add(getString(R.string.anredu));
            mChangeDataTypeData.add(getString(R.string.anshijian));
            // Index of the option that matches the current sort type.
            int mark = 0;
            if (mSortType == TYPE_ALL_LATEST_FIRST) {
                mark = 1;
            } else if (mSortType == TYPE_ESSENCE) {
                mark = 2;
            }

            if (mChangeDataTypeData != null) {
                // The essence option is offered only for books that are neither audio nor comic
                // and that have BetterCount above 0.
                if (mBookType == QDBookType.AUDIO.getValue() || mBookType == QDBookType.COMIC.getValue() || mEssenceCommentCount <= 0) {
                    if (mChangeDataTypeData.size() > 2) {
                        mChangeDataTypeData.remove(2);
                    }
                } else {
                    if (mChangeDataTypeData.size() < 3) {
                        mChangeDataTypeData.add(2, getString(R.string.zhikanjinghua));
                    }
                }
            }
            mChangeDataTypeDialog.setData(mChangeDataTypeData, mark, new CommentSortDialog.OnSortSelectedListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onSortSelected(int position) {
                    if (position == 0) {//按热度
                        mSortType = TYPE_ALL;
                    } else if (position == 1) {//按时间
                        mSortType = TYPE_ALL_LATEST_FIRST;
                    } else {
                        mSortType = TYPE_ESSENCE;
                    }
                    // After a new sort is picked, the list scrolls to the top and reloads from
                    // page one.
                    mRefreshLayout.scrollLayoutToPosition(0);
                    loadData(true);
                }
            });
        }
        // Only showGuideView asks for the guide overlay; clicks from the sort button hide it.
        if (needGuide) {
            mChangeDataTypeDialog.setGuideLayout(R.layout.bookcomment_sort_guide_layout);
        } else {
            mChangeDataTypeDialog.setGuideVisibility(View.GONE);
        }

        // The dialog drops down from the toolbar.
        mChangeDataTypeDialog.showAsDropDown(mToolbar);
    }

    //点击打开写评论界面
    private void openDeliverActivity() {

        final EventParam actionStatData = new EventParam(20161017, String.valueOf(mQDBookId));
        // The compose screen opens only when the verification reports true; its request code 2001
        // makes onActivityResult reload the list on an OK result.
        QDSafeBindUtils.checkSafeVerifySimple(this, 1, new CommentConfigApi.CommentResultListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onCommentResult(boolean result, JSONObject j) {
                if (result) {//如果这个权限通过了
                    BookCommentDeliverActivity.start(BookCommentListActivity.this, 2001, mQDBookId, mBookType);
                    EventTracker.track("qd_I01", false, actionStatData);
                }
            }
        });
    }

    // 打开评论详情页
    private void openCommentDetail(View v, int position) {
        try {
            // The position is checked against the current list, and any exception is logged rather
            // than thrown, so a stale tag cannot crash the screen.
            if (mCommentItemList != null && position > -1 && position < mCommentItemList.size()) {
                CommentItem item = mCommentItemList.get(position);
                if (item != null) {
                    // The flag is true when the tap was on the reply count rather than on the
                    // comment body.
                    BookCommentDetailActivity.start(this, 2001, mQDBookId, item.bookType, false, v.getId() == R.id.txtReplyCount, item);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    //引导
    private void showGuideView() {

        // The guide shows only when the compose screen is not about to open, the book is neither
        // audio nor comic, and nothing is refreshing or loading; otherwise mShowGuide stays true
        // and the next successful load tries again.
        if (!mAutoShowDeliverActivity && mBookType != QDBookType.AUDIO.getValue() && mBookType != QDBookType.COMIC.getValue() && !mRefreshLayout.isRefreshing() && !mRefreshLayout.getIsLoading()) {
            showChangeDataTypeDialog(true);
            // Storing "0" keeps future visits from showing the guide.
            QDConfig.getInstance().SetSetting("SettingShowCommentGuide", "0");
            mShowGuide = false;
        }
    }

}

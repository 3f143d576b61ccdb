/*
 * Shows a paged list of comments for one circle and lets the user open, share or delete each one.
 * start packs the launch arguments into the Intent, and onCreate reads them back, builds the
 * refreshable list and requests page 1. Each successful page goes through appendList, bindData and
 * checkEmpty in that order. A pull to refresh, a matching bus event or an OK result restarts from
 * page 1, while the load-more callback asks for the next page. Row clicks reach onClick with the
 * row's CommentMineSubItem as the view tag, and the item's type picks the book-comment or
 * chapter-comment path.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.api.BookShelfApi;
import com.jaltelio.QDReader.component.api.CommentApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.CommentMineSubItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.chapter.page_detail.NewParagraphCommentDetailActivity;
import com.jaltelio.QDReader.ui.adapter.QDCommonListAdapter;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.viewholder.CommentMineSubViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.log2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 书籍-书评-章节评论
 */
public class MyCommentDetailActivity extends BaseActivity implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * Only the deprecated start overloads pass this value; they forward it as the data type.
     */
    @Deprecated
    public static int DATA_TYPE_ALL_COMMENT = 0;
    public static int DATA_TYPE_BOOK_COMMENT = 1; //只请求书评信息
    public static int DATA_TYPE_CHAPTER_COMMENT = 2; //只请求段评信息
    /**
     * Next page to request, 1-based. A refresh resets it to 1, and only a successful response
     * advances it, so a failed request retries the same page.
     */
    private int mPageIndex = 1;
    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * Holds every page loaded since the last refresh. It stays null until the first successful
     * response.
     */
    private ArrayList<CommentMineSubItem> mCommentList;
    private QDCommonListAdapter mRefreshLayoutAdapter;
    private long mCircleId;
    private long mQDBookId;
    private String mBookName;
    private boolean mIsJingPai;
    private int mBookType;
    private int mCircleType;
    /**
     * Passed as the data type of every list request. It falls back to book comments when the
     * launch Intent has no "dataType" extra.
     */
    private int mDataType = DATA_TYPE_BOOK_COMMENT;

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Deprecated
    public static void start(Context ctx, long circleId, long qdBookId, int qdBookType, String bookName, boolean isJingPai, int circleType) {
        AppMethodBeat.i(23761);
        // A request code of -1 makes the full overload use a plain startActivity, so no result
        // comes back.
        start(ctx, -1, circleId, qdBookId, qdBookType, bookName, isJingPai, circleType);
        AppMethodBeat.o(23761);
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Deprecated
    public static void start(Context ctx, int requestCode, long circleId, long qdBookId, int qdBookType, String bookName, boolean isJingPai, int circleType) {
        AppMethodBeat.i(23771);
        start(ctx, requestCode, DATA_TYPE_ALL_COMMENT, circleId, qdBookId, qdBookType, bookName, isJingPai, circleType);
        AppMethodBeat.o(23771);
    }

    public static void start(Context ctx, int requestCode, int dataType, long circleId, long qdBookId, int qdBookType, String bookName, boolean isJingPai, int circleType) {
        AppMethodBeat.i(23798);
        Intent target = new Intent(ctx, MyCommentDetailActivity.class);
        target.putExtra("circleId", circleId);
        target.putExtra("qdBookId", qdBookId);
        target.putExtra("bookType", qdBookType);
        target.putExtra("bookName", bookName);
        target.putExtra("isJingPai", isJingPai);
        target.putExtra("circleType", circleType);
        target.putExtra("dataType", dataType);
        // Any positive request code casts ctx to BaseActivity, so callers passing one must hand in
        // a BaseActivity or the cast throws ClassCastException.
        if (requestCode > 0) {
            ((BaseActivity) ctx).startActivityForResult(target, requestCode);
        } else {
            ctx.startActivity(target);
        }
        AppMethodBeat.o(23798);
    }

    //region Override
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(23743);
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100, an OK result reloads from page 1 and any other result code closes
        // this screen.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                loadData(true);
            } else {
                this.finish();
            }
        }
        AppMethodBeat.o(23743);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23727);
        super.onCreate(savedInstanceState);
        // Registering before the first load means a bus event that arrives while page 1 is in
        // flight still triggers a reload. onDestroy unregisters to match.
        BusHolder.getBus().register(this);
        showToolbar(true);
        setContentView(R.layout.qd_no_toolbar_layout);
        // The extras must be read before initView, which uses mBookName as the title. initView
        // must run before showLoading, because it assigns mRefreshLayout.
        getExtraFromIntent();
        initView();
        mRefreshLayout.showLoading();
        loadData(true);

        HashMap<String, String> data = new HashMap<>();
        // Passes an empty map, so no extra key/value data goes to configActivityData.
        configActivityData(this, data);
        AppMethodBeat.o(23727);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23734);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(23734);
    }

    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        AppMethodBeat.i(23756);
        if (baseParam != null) {
            // Each of these types reloads from page 1. Type 854 is also what deleteBookComment
            // posts, so a book-comment delete refreshes this list through the bus.
            switch (baseParam.getType()) {
                case 304:
                case 306:
                case 854:
                    loadData(true);
                    break;
            }
        }
        AppMethodBeat.o(23756);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(23837);
        int id = view.getId();
        switch (id) {
            case R.id.ivDelete:
            case R.id.tvDelete:
                // For all three actions the tag must be a CommentMineSubItem; each handler ignores
                // any other tag.
                deleteComment(view.getTag());
                break;
            case R.id.ivShare:
            case R.id.tvShare:
                shareChapterComment(view.getTag());
                break;
            case R.id.layoutRoot:
                openComment(view.getTag());
                break;
        }
        // Tracking runs after every click, including ids that match no case.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23837);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(23842);
        loadData(true);
        AppMethodBeat.o(23842);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(23844);
        loadData(false);
        AppMethodBeat.o(23844);
    }
    //endregion

    //region Private Methods
    private void getExtraFromIntent() {
        AppMethodBeat.i(23822);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing ids default to -1, which the check below treats the same as an absent
            // Intent.
            mCircleId = intent.getLongExtra("circleId", -1);
            mQDBookId = intent.getLongExtra("qdBookId", -1);
            mBookType = intent.getIntExtra("bookType", QDBookType.TEXT.getValue());
            mBookName = intent.getStringExtra("bookName");
            mIsJingPai = intent.getBooleanExtra("isJingPai", false);
            mDataType = intent.getIntExtra("dataType", DATA_TYPE_BOOK_COMMENT);

            int originCircleType = intent.getIntExtra("circleType", CircleStaticValue.TYPE_HOBBY_CIRCLE);
            // The raw circle type (hobby circle by default) goes through checkCircleType before it
            // is stored.
            mCircleType = CircleStaticValue.checkCircleType(originCircleType);
        } else {
            mQDBookId = mCircleId = -1;
            mBookName = "";
        }
        if (mCircleId <= 0) {
            // finish() only schedules the close. onCreate still goes on to initView and loadData
            // with the invalid circle id.
            finish();
        }
        AppMethodBeat.o(23822);
    }

    private void initView() {
        AppMethodBeat.i(23827);
        setTitle(mBookName);
        mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d9f), R.drawable.v7_ic_empty_comment, false);
        AppMethodBeat.o(23827);
    }

    private void loadData(final boolean isRefresh) {
        AppMethodBeat.i(23856);
        if (isRefresh) {
            mPageIndex = 1;
            try {
                // Scroll failures are logged and swallowed so that a refresh still resets paging
                // and sends its request.
                mRefreshLayout.smoothScrollTo(0);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            // Clears the end-of-list state left by an earlier empty page, so load-more works again
            // after a refresh.
            mRefreshLayout.setLoadMoreComplete(false);
        }

        // Requests page mPageIndex with 20 items per page for this circle and data type. The
        // callback decides whether the page replaces or extends the list from the captured
        // isRefresh flag.
        CommentApi.a(this, mCircleId, mDataType, mPageIndex, 20, new CommentApi.CommentSubItemListener() {
            @Override
            public void onSuccess(ArrayList<CommentMineSubItem> data) {
                AppMethodBeat.i(21027);
                mRefreshLayout.setRefreshing(false);
                appendList(isRefresh, data);
                int dataCount = data != null ? data.size() : 0;
                // Paging ends only when a page comes back empty (a null list counts as 0). For
                // example, page 1 returns 20 items and mPageIndex becomes 2; page 2 returns 0, so
                // load-more is marked complete and mPageIndex becomes 3.
                mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(dataCount));
                bindData();
                checkEmpty();
                mPageIndex++;
                AppMethodBeat.o(21027);
            }

            @Override
            public void onError(int code, String message) {
                AppMethodBeat.i(21031);
                mRefreshLayout.setRefreshing(false);
                // The list is left as it was. The empty view shows only if nothing had been loaded
                // before the error.
                checkEmpty();
                AppMethodBeat.o(21031);
            }

            @Override
            public void onLogin() {
                AppMethodBeat.i(21035);
                mRefreshLayout.setRefreshing(false);
                // Stops the spinner before login so the list does not stay in its refreshing state
                // while login runs.
                login();
                AppMethodBeat.o(21035);
            }
        });
        AppMethodBeat.o(23856);
    }

    private void appendList(boolean isRefresh, ArrayList<CommentMineSubItem> data) {
        AppMethodBeat.i(23874);
        // The first call creates the list whether or not it is a refresh. Later refreshes clear it
        // in place, so the adapter keeps the same list object.
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        } else {
            if (isRefresh) {
                mCommentList.clear();
            }
        }

        // A null page adds nothing, so a refresh with null data leaves an empty list.
        if (data != null) {
            mCommentList.addAll(data);
        }
        AppMethodBeat.o(23874);
    }

    private void bindData() {
        AppMethodBeat.i(23884);
        if (mRefreshLayoutAdapter == null) {
            // The adapter is created and attached once. Later calls only hand it the current list
            // and notify it.
            mRefreshLayoutAdapter = new QDCommonListAdapter<CommentMineSubItem>(this) {
                @Override
                protected CommentMineSubViewHolder createContentItemViewHolder(ViewGroup parent, int type) {
                    AppMethodBeat.i(20654);
                    View view = LayoutInflater.from(ctx).inflate(R.layout.item_my_book_comment, parent, false);
                    // The holder gets this activity, which implements View.OnClickListener and
                    // resolves clicks through the view tag in onClick.
                    CommentMineSubViewHolder holder = new CommentMineSubViewHolder(view, MyCommentDetailActivity.this);
                    AppMethodBeat.o(20654);
                    return holder;
                }
            };
            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        }
        mRefreshLayoutAdapter.setData(mCommentList);
        mRefreshLayoutAdapter.notifyDataSetChanged();
        AppMethodBeat.o(23884);
    }

    private void checkEmpty() {
        AppMethodBeat.i(23895);
        // Only turns the empty state on and never off. It covers both the never-loaded (null) list
        // and a list that was cleared and refilled with nothing.
        if (mCommentList == null || mCommentList.size() < 1) {
            mRefreshLayout.setIsEmpty(true);
            if (mRefreshLayoutAdapter != null) {
                mRefreshLayoutAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(23895);
    }

    private void shareChapterComment(Object tag) {
        AppMethodBeat.i(23904);
        // The instanceof check alone already rejects null, so a non-item tag does nothing.
        if (tag != null && tag instanceof CommentMineSubItem) {
            CommentMineSubItem item = (CommentMineSubItem) tag;
            CommentMineSubItem.AuditInfoBean auditInfoBean = item.getAuditInfoBean();
            //审核状态为2时不允许分享，仅提示
            if (auditInfoBean != null && auditInfoBean.getStatus() == 2) {
                showToast(item.getAuditInfoBean().getToast());
                AppMethodBeat.o(23904);
                return;
            }
            String authorName = item.getBookAuthorName();
            String content = item.getContent();
            String nickName = "";
            // Nickname and head image stay empty strings when no user manager instance is
            // available.
            String headImageUrl = "";

            QDUserManager userManager = QDUserManager.getInstance();
            if (userManager != null) {
                nickName = userManager.getNickName();
                headImageUrl = userManager.getHeadImageUrl();
            }
            ChapterShareHelper.shareChapterCommentFromActivity(this,
                    mQDBookId,
                    item.getChapterId(),
                    mBookName,
                    item.getChapterName(),
                    authorName,
                    Urls.getBookUrl(mQDBookId),
                    content,
                    nickName,
                    headImageUrl,
                    item.getChapterQuote(),
                    item.getId(),
                    item.getDate(),
                    getString(R.string.alp)
            );
        }
        AppMethodBeat.o(23904);
    }

    private void deleteComment(Object tag) {
        AppMethodBeat.i(23915);
        if (tag != null && tag instanceof CommentMineSubItem) {
            final CommentMineSubItem item = (CommentMineSubItem) tag;
            final int type = item.getType();
            TipDialogHelper.showSimpleTipDialog(
                    this,
                    type == 1 ? R.string.c64 : R.string.c5t,
                    (dialog, which) -> dispatchDeleteComment(type, item, dialog, which)
            );
        }
        AppMethodBeat.o(23915);
    }

    private void dispatchDeleteComment(int type, CommentMineSubItem item, DialogInterface dialog, int which) {
        AppMethodBeat.i(23973);
        // Type 1 goes to the circle-resource path. Every other type takes the chapter-comment
        // path, matching the split in openComment.
        if (type == 1) {
            deleteBookComment(item);
        } else {
            deleteChapterComment(item);
        }
        AppMethodBeat.o(23973);
    }

    private void deleteBookComment(final CommentMineSubItem item) {
        AppMethodBeat.i(23926);
        // The fully qualified name picks the Urls class from the component api package, because
        // the imported Urls belongs to the repository package. The trailing 1 is passed into the
        // delete URL as given.
        BookShelfApi.c(this, com.jaltelio.QDReader.component.api.Urls.getCircleResourceDeleteUrl(item.getCircleId(), item.getId(), 1), false, new BookShelfApi.BookShelfListener() {
            @Override
            public void onProgress(int status, String msg) {
                AppMethodBeat.i(16895);
                // Posts a 854 event carrying the circle and comment ids. This activity's own
                // handleEvent receives it and reloads, so the list refreshes without calling
                // loadData directly.
                BusHolder.getBus().post(new ChapterParam(854, item.getCircleId(), item.getId()));
                // Falls back to a built-in string when the server message is blank.
                String message = StringUtils2.isBlank(msg) ? getString(R.string.aca) : msg;
                showToast(message);
                AppMethodBeat.o(16895);
            }

            @Override
            public boolean isCancelled() {
                AppMethodBeat.i(16909);
                // Each time this callback is queried it starts login, and it always reports not
                // cancelled.
                login();
                AppMethodBeat.o(16909);
                return false;
            }

            @Override
            public void onError(int status, String msg) {
                AppMethodBeat.i(16903);
                showToast(msg);
                AppMethodBeat.o(16903);
            }
        });
        AppMethodBeat.o(23926);
    }

    private void deleteChapterComment(final CommentMineSubItem item) {
        AppMethodBeat.i(23934);
        // Sends the book, chapter and comment ids. On success the list reloads from page 1
        // directly rather than through the bus.
        BookApi2.loadBookDetail(this,
                mQDBookId,
                item.getChapterId(),
                item.getId(),
                new QDHttpCallbackForData<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data, String msg, int statusCode) {
                        AppMethodBeat.i(22394);
                        loadData(true);
                        AppMethodBeat.o(22394);
                    }

                    @Override
                    public void onError(int code, String message) {
                        AppMethodBeat.i(22400);
                        showToast(message);
                        AppMethodBeat.o(22400);
                    }

                    @Override
                    public boolean onLogout() {
                        AppMethodBeat.i(22407);
                        login();
                        AppMethodBeat.o(22407);
                        // Starts login and returns true.
                        return true;
                    }
                });
        AppMethodBeat.o(23934);
    }

    private void openComment(Object tag) {
        AppMethodBeat.i(23944);
        if (tag != null && tag instanceof CommentMineSubItem) {
            CommentMineSubItem item = (CommentMineSubItem) tag;
            // Type 1 opens the circle post detail. Every other type opens the paragraph comment
            // detail.
            if (item.getType() == 1) {
                openBookComment(item);
            } else {
                openChapterComment(item);
            }
        }
        AppMethodBeat.o(23944);
    }

    private void openBookComment(CommentMineSubItem item) {
        AppMethodBeat.i(23951);
        //圈子-评论
        NavigationHelper.openPostDetailForResult(this,
                item.getCircleId(),
                item.getId(),
                item.getType(),
                true,
                false,
                false);
        AppMethodBeat.o(23951);
    }

    private void openChapterComment(CommentMineSubItem item) {
        AppMethodBeat.i(23963);
        //段评
        NewParagraphCommentDetailActivity.start(
                this,
                item.getRootReviewId(),
                item.getRootReviewId() == item.getId() ? 0 : item.getId(),
                false
        );
        AppMethodBeat.o(23963);
    }
    //endregion
}

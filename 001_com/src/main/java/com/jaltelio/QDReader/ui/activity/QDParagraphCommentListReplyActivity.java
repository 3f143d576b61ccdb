package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookApi;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentListEntry;
import com.jaltelio.QDReader.ui.adapter.ChapterCommentListPopViewAdapter;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 段评回复列表页面
 */
@Deprecated
public class QDParagraphCommentListReplyActivity extends BaseQDParagraphCommentListActivity {

    private int paragraphId;
    private long rootReviewId;
    /**
     * Extras written here are read back by acceptIntentData under the same keys. The bookItem,
     * paraItem and referenceText extras are added only when both paraItem and bookItem are
     * non-null. A missing bookItem makes the new page finish at once. pageType is always 0 from
     * here, which enables load more and reads the paragraphCommentList extra. The final cast
     * requires context to be a BaseActivity; any other Context throws ClassCastException after the
     * activity has already been started.
     */
    public static void startQDParagraphCommentListReplyActivity(Context context, BookItem bookItem, long chapterId, String chapterName, ParagraphCommentListEntry paragraphCommentList, QDParaItem paraItem, String referenceText, int from, int paragraphId, long rootReviewId, long clickID) {
        AppMethodBeat.i(22605);
        Intent intent = new Intent(context, QDParagraphCommentListReplyActivity.class);

        intent.putExtra("chapterId", chapterId);

        if (paraItem != null && bookItem != null) {
            intent.putExtra("bookItem", bookItem);
            intent.putExtra("paraItem", paraItem);
            intent.putExtra("referenceText", referenceText);
        }

        if (paragraphCommentList != null) {
            intent.putExtra("paragraphCommentList", paragraphCommentList);
        }

        intent.putExtra("fl", from);
        // Fixed at 0 so acceptIntentData takes the paragraph comment list branch and initView
        // turns load more on.
        intent.putExtra("pageType", 0);
        intent.putExtra("paragraphId", paragraphId);
        intent.putExtra("rootReviewId", rootReviewId);
        intent.putExtra("id", clickID);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.b1, R.anim.ba);
        AppMethodBeat.o(22605);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22620);
        // Called before super.onCreate so the flag is already set while the base class creates
        // itself; this method then picks the orientation below.
        setIsAutoSetRequestedOrientation(false);
        super.onCreate(savedInstanceState);

        mHandler = new ActivityHandler(this);
        // Anchors the window at the bottom edge across the full width, so the page shows as a
        // bottom panel.
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        setSwipeBackEnable(false);
        if (getIntent() != null) {
            // A stored orientation setting of 2 gives landscape; any other value gives portrait.
            // With a null intent the page is always portrait.
            if (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) {
                mIsLandScape = true;
            } else {
                mIsLandScape = false;
            }
            if (mIsLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout must be set before init(), because initView looks up its views with
        // findViewById.
        setContentView(R.layout.qd_paragraph_commentlist_reply_layout);
        setTransparent(true);
        fixNavBarForGalaxy();

        init();

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22620);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AppMethodBeat.at(this, hasWindowFocus);
    }

    /**
     * Order matters. acceptIntentData fills referenceText, mCommentID and paraItem before initView
     * passes them to the adapter. requestData runs last because its callbacks use listView and
     * adapter, and it sends qdbookId, chapterId and paragraphId.
     */
    private void init() {
        AppMethodBeat.i(22651);
        acceptIntentData();
        initView();
        initListener();
        requestData(true);
        AppMethodBeat.o(22651);
    }

    private void acceptIntentData() {
        AppMethodBeat.i(22667);
        Intent intent = getIntent();
        mPageType = intent.getIntExtra("pageType", 0);
        mBookItem = intent.getParcelableExtra("bookItem");
        // Without a book the page cannot build its header data, so it closes. The trace exit call
        // before return keeps the enter and exit calls paired.
        if (mBookItem == null) {
            this.finish();
            AppMethodBeat.o(22667);
            return;
        } else {
            qdbookId = mBookItem.QDBookId;
            bookName = mBookItem.BookName;
            coverUrl = Urls.getCoverUrl(qdbookId);
            authorName = mBookItem.Author;
        }
        chapterId = intent.getLongExtra("chapterId", 0);
        // The chapter name is looked up by chapterId through the chapter manager. The start method
        // never puts a chapterName extra.
        chapterName = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(chapterId);
        paraItem = intent.getParcelableExtra("paraItem");
        referenceText = intent.getStringExtra("referenceText");
        // Page type 0 reads the paragraph comment list; any other type reads a bookmark item
        // instead.
        if (mPageType == 0) {
            entry = intent.getParcelableExtra("paragraphCommentList");
        } else {
            bookMarkItem = intent.getParcelableExtra("bookMarkItem");
        }
        fl = intent.getIntExtra("fl", 0);
        paragraphId = intent.getIntExtra("paragraphId", 0);
        rootReviewId = intent.getLongExtra("rootReviewId", 0);
        mCommentID = intent.getLongExtra("id", 0);
        AppMethodBeat.o(22667);
    }

    @Override
    protected void initListener() {
        AppMethodBeat.i(22660);
        super.initListener();

        // Pull-to-refresh re-runs requestData through refreshData, although initView turns refresh
        // off with setRefreshEnable(false).
        listView.setOnRefreshListener(() -> refreshData());
        AppMethodBeat.o(22660);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(22704);
        mDraggableView = findViewById(R.id.dragLayout);
        rlChapterCommentSend = findViewById(R.id.tvSend);
        mIVClose = findViewById(R.id.llClose);
        mTVCommentCount = findViewById(R.id.comment_total_count);
        nightView = findViewById(R.id.night);
        mFakeTop = findViewById(R.id.fake_top);
        listView = findViewById(R.id.content_layout);
        // Only theme mode 1 replaces the empty-state background color; other modes keep the list's
        // default.
        if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
            listView.setEmptyBgColor(ContextCompat.getColor(this, R.color.dl));
        }
        adapter = new ChapterCommentListPopViewAdapter(this, commentItems);
        listView.setAdapter(adapter);
        adapter.setShowDivideLine(true);
        adapter.showHeader(false);
        adapter.setReferenceText(referenceText);
        adapter.setIsSubPage(true);
        adapter.setHighLightID(mCommentID);
        adapter.setParaItem(paraItem);

        listView.setIsEmpty(false);
        // Paging is enabled only for page type 0. Each load-more call asks for the next pageIndex.
        if (mPageType == 0) {
            listView.setLoadMoreEnable(true);
        } else {
            listView.setLoadMoreEnable(false);
        }

        listView.setVerticalScrollBarEnabled(true);
        listView.setRefreshEnable(false);

        // On Android P and later, window insets are handled on every dispatch through
        // applyWindowInsets. Older versions fit the insets once here.
        if (NotchHelper.isAndroidP()) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> applyWindowInsets(v, insets));
        } else {
            fitWindowInsets();
        }

        AppMethodBeat.o(22704);
    }

    /**
     * Re-fits the window on each insets pass. Only when the full-screen setting is not 1 and night
     * mode is 1, the draggable view gets a bottom padding equal to the system bottom inset, for
     * example an inset of 126 px gives 126 px of padding. The insets are returned as received, not
     * consumed.
     */
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        AppMethodBeat.i(22811);
        this.fitWindowInsets();
        if (QDReaderUserSetting.getInstance().getFullScreen() != 1) {
            int nightMode = QDReaderUserSetting.getInstance().getNightMode();
            if (nightMode == 1) {
                mDraggableView.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
            }
        }
        AppMethodBeat.o(22811);
        return insets;
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22627);
        super.onPause();
        // Each lifecycle step posts its own event code on the bus, so listeners can follow the
        // page's state.
        postEvent(new ValueParam(900008));
        AppMethodBeat.o(22627);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(22636);
        super.onResume();
        postEvent(new ValueParam(900009));
        AppMethodBeat.o(22636);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22642);
        // Posted before super.onDestroy, so listeners hear about it before the base teardown runs.
        postEvent(new ValueParam(900010));
        super.onDestroy();
        AppMethodBeat.o(22642);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(22727);
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1027 and 1028 with RESULT_OK on page type 0 post event 900001.
        // Canceled results and other codes post nothing.
        if ((requestCode == 1027 || requestCode == 1028)) {
            if (resultCode == RESULT_OK && mPageType == 0) {
                postEvent(new ValueParam(900001));
            }
        }
        AppMethodBeat.o(22727);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(22732);
        super.finish();
        // Applied after super.finish() so the closing transition replaces the default one.
        overridePendingTransition(R.anim.b1, R.anim.ba);
        AppMethodBeat.o(22732);
    }

    @Override
    protected void postLikeLink(ParagraphCommentItem item) {
        AppMethodBeat.i(22743);
        // The base handles the like first. The event then carries the item id and the interaction
        // status as read after the base call returns.
        super.postLikeLink(item);
        BaseParam valueParam = new ValueParam(900006);
        valueParam.setArgs(new Object[]{item.getId(), item.getInteractionStatus()});
        postEvent(valueParam);
        AppMethodBeat.o(22743);
    }

    @Override
    protected void requestData(final boolean isRetry) {
        AppMethodBeat.i(22715);
        // Paging state lives in the pageIndex field, not in isRetry, which this body never reads.
        // Page 1 shows the loading state and replaces the list on success. Later pages append to
        // it.
        BookApi.h(this, qdbookId, chapterId, paragraphId, pageIndex, pageSize, rootReviewId, new ResultCallback() {
            @Override
            public void onStart() {
                AppMethodBeat.i(23937);
                if (pageIndex == 1) {
                    listView.showLoading();
                }
                AppMethodBeat.o(23937);
            }

            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(23964);
                listView.setRefreshing(false);

                // When rows or headers are already shown, the server message appears as a toast
                // and the list shows a generic loading error. On an empty list, error code -10004
                // shows the server's own message; every other code shows the generic text.
                if (adapter != null && (adapter.getContentViewCount() != 0 || adapter.getHeaderViewCount() != 0)) {
                    QDToast.show(QDParagraphCommentListReplyActivity.this, resp.getErrorMessage(), false);
                    listView.setLoadingError(getString(R.string.b_g));
                } else {
                    if (resp.getErrorCode() == -10004) {
                        listView.setLoadingError(resp.getErrorMessage());
                    } else {
                        listView.setLoadingError(getString(R.string.b_g));
                    }
                }
                AppMethodBeat.o(23964);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(23985);
                listView.setRefreshing(false);
                // Clearing only on page 1 lets later pages append while a first-page load replaces
                // the old rows.
                if (pageIndex == 1) {
                    commentItems.clear();
                }
                ArrayList<ParagraphCommentItem> responseReviewList = resolveReviewList(resp.toJsonObject());
                commentItems.addAll(responseReviewList);
                adapter.setCommentData(commentItems);

                if (pageIndex == 1) {
                    // Only the first page reports the item count to CommentLauncher, so appended
                    // pages do not change it.
                    CommentLauncher.getInstance().onSettingChanged(commentItems.size());
                }

                int totalCount = resolveTotalCount(resp.toJsonObject());
                // A value of -1 means the response gave no total, so the previous total is kept.
                // For example, page 1 returns 37 and page 2 returns -1, so the header still shows
                // 37.
                if (totalCount != -1) {
                    QDParagraphCommentListReplyActivity.this.totalCount = totalCount;
                }
                adapter.setTotalCount(QDParagraphCommentListReplyActivity.this.totalCount);
                mTVCommentCount.setText(getString(R.string.caw, String.valueOf(QDParagraphCommentListReplyActivity.this.totalCount)));

                // The send button hint is built from the first list item's user name and is blank
                // when the list is empty.
                if (commentItems.size() > 0) {
                    rlChapterCommentSend.setText(String.format(getString(R.string.c0e), commentItems.get(0).getUserName()));
                } else {
                    rlChapterCommentSend.setText("");
                }
                mAuthorInfoItem = resolveAuthorInfo(resp.toJsonObject());

                canAuthorForbiddenUserSpeaking = resolveCanAuthorForbiddenUserSpeaking(resp.toJsonObject());

                if (commentItems.size() == 0) {
                    setEmptyView();
                }
                // An empty page marks loading as complete, so no further pages are requested.
                if (responseReviewList.size() == 0) {
                    listView.setLoadMoreComplete(true);
                }
                // The adapter is attached if the list lost it; otherwise the existing rows are
                // refreshed.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                } else {
                    notifyDataSetChanged();
                }

                // Advanced only on success. After an error, the next request asks for the same
                // page again.
                pageIndex++;
                AppMethodBeat.o(23985);
            }
        });
        AppMethodBeat.o(22715);
    }

    @Override
    protected void postDislikeLink(ParagraphCommentItem item) {
        AppMethodBeat.i(22759);
        super.postDislikeLink(item);
        BaseParam valueParam = new ValueParam(900007);
        // Sends the toggled state: a current value of 1 sends 0, and any other value, such as 0,
        // sends 1.
        int disLike = (item.getUserDisLiked() != 1) ? 1 : 0;
        valueParam.setArgs(new Object[]{item.getId(), disLike});
        postEvent(valueParam);
        AppMethodBeat.o(22759);
    }

    @Override
    protected void onSendClick() {
        AppMethodBeat.i(22766);
        // Replies target the first list item. An empty list or a null first item does nothing.
        if (commentItems.size() > 0) {
            ParagraphCommentItem item = commentItems.get(0);
            if (item != null) {
                goToReplyComment(item, 0, true, item.getContent());
            }
        }
        AppMethodBeat.o(22766);
    }

    @Override
    protected void onPullDownEvent() {
        AppMethodBeat.i(22773);
        super.onPullDownEvent();
        postEvent(new ValueParam(900003));
        AppMethodBeat.o(22773);
    }

    @Override
    protected void onAutoBackEvent() {
        AppMethodBeat.i(22780);
        super.onAutoBackEvent();
        postEvent(new ValueParam(900004));
        AppMethodBeat.o(22780);
    }

    @Override
    protected void onClosedToBottomEvent() {
        AppMethodBeat.i(22790);
        // Unlike the other bus events, this one is posted before the base handler runs.
        postEvent(new ValueParam(900005));
        super.onClosedToBottomEvent();
        AppMethodBeat.o(22790);
    }

    private void refreshData() {
        AppMethodBeat.i(22813);
        requestData(true);
        AppMethodBeat.o(22813);
    }

    /**
     * Exceptions thrown while posting to the bus are logged and swallowed, so lifecycle and click
     * handlers that call this do not crash.
     */
    protected void postEvent(BaseParam param) {
        AppMethodBeat.i(22804);
        try {
            BusHolder.getBus().post(param);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22804);
    }

    @Override
    protected void delItemByReviewID(long reviewID) {
        AppMethodBeat.i(22798);
        // The base removes the item first. The event then carries the removed review id to
        // listeners.
        super.delItemByReviewID(reviewID);
        BaseParam valueParam = new ValueParam(900002);
        valueParam.setArgs(new Object[]{reviewID});
        postEvent(valueParam);
        AppMethodBeat.o(22798);
    }
}

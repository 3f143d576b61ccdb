/*
 * Shows a window anchored to the bottom of the screen that lists comments for either a book
 * paragraph (pageType 0) or a marked sentence (pageType 1). Each kind has its own static starter,
 * which packs the data into Intent extras. onCreate picks the orientation from the reader setting
 * and inflates the layout; init then reads the extras, builds the list, seeds it with any entry
 * that was passed in and requests data. Paragraph comments load page by page, and pageIndex
 * advances after each successful page. Bus events from other screens change agree and oppose
 * counts, visibility and closing, and track a reply screen so read-time reporting pauses and
 * resumes around it.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.component.api.BookApi;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentListEntry;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.ui.adapter.ChapterCommentListPopViewAdapter;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.readtime.ReadTimeReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class QDParagraphCommentListActivity extends BaseQDParagraphCommentListActivity {

    /**
     * Hidden and shown again through its alpha by bus events 900003 and 900004, not through its
     * visibility.
     */
    private View contentLayout;
    /**
     * Together with the next two flags, holds the reply screen's last reported state, as set by
     * bus events 900008 to 900010.
     */
    private boolean isReplyOnResume;
    private boolean isReplyOnPause;
    private boolean isReplyOnDestroy;
    /**
     * Set when a list item action of type 4 opens a reply and cleared in onResume; while it is
     * set, onPause skips its own read-time flush.
     */
    private boolean isStartReply;

    /**
     * 打开段落书评页
     *
     * @param context       上下文
     * @param bookItem      书籍数据
     * @param chapterId     章节id
     * @param paragraphData 段落数据
     * @param paraItem      数据item
     */
    public static void startQDParagraphCommentListActivity(Context context, BookItem bookItem, long chapterId,
                                                           String cGuid, ParagraphCommentListEntry paragraphData, QDParaItem paraItem,
                                                           String referenceText, int layoutType) {
        // The Tencent Matrix AppMethodBeat i/o pair brackets each method body, so every early
        // return below also calls o first.
        AppMethodBeat.i(17746);
        Intent localIntent = new Intent(context, QDParagraphCommentListActivity.class);
        localIntent.putExtra("chapterId", chapterId);
        // bookItem is put whenever it is non-null. Without it, acceptIntentData finishes the
        // activity.
        if (bookItem != null) {
            localIntent.putExtra("bookItem", bookItem);
        }
        // paraItem and referenceText are attached only when bookItem is present as well, so a call
        // without a book carries no paragraph position to the list.
        if (paraItem != null && bookItem != null) {
            localIntent.putExtra("paraItem", paraItem);
            localIntent.putExtra("referenceText", referenceText);
        }
        if (paragraphData != null) {
            localIntent.putExtra("paragraphCommentList", paragraphData);
        }
        localIntent.putExtra("fl", layoutType);
        // pageType 0 selects the paragraph path in acceptIntentData, init and initView.
        localIntent.putExtra("pageType", 0);
        context.startActivity(localIntent);
        ((BaseActivity) context).overridePendingTransition(R.anim.comment_list_anim_enter, R.anim.comment_list_anim_exit);
        AppMethodBeat.o(17746);
    }

    /**
     * 打开划线评论页
     *
     * @param context       上下文
     * @param bookItem      书籍数据
     * @param chapterId     章节id
     * @param bookMarkItem  数据item
     */
    public static void startQDSentenceCommentListActivity(Context context, BookItem bookItem, long chapterId,
            QDBookMarkItem bookMarkItem, int layoutType) {
        // Sentence variant: referenceText comes from the bookmark's MarkSelectedContent and is
        // attached only when bookItem is present; pageType 1 switches the page to interaction data
        // with load-more off.
        AppMethodBeat.i(17766);
        Intent localIntent = new Intent(context, QDParagraphCommentListActivity.class);
        localIntent.putExtra("chapterId", chapterId);
        if (bookItem != null) {
            localIntent.putExtra("bookItem", bookItem);
            if (bookMarkItem != null && bookMarkItem.MarkSelectedContent != null) {
                localIntent.putExtra("referenceText", bookMarkItem.MarkSelectedContent);
            }
        }
        if (bookMarkItem != null) {
            localIntent.putExtra("bookMarkItem", bookMarkItem);
        }
        localIntent.putExtra("fl", layoutType);
        localIntent.putExtra("pageType", 1);
        context.startActivity(localIntent);
        ((BaseActivity) context).overridePendingTransition(R.anim.comment_list_anim_enter, R.anim.comment_list_anim_exit);
        AppMethodBeat.o(17766);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17788);
        // Turned off before super.onCreate, because the orientation is set explicitly a few lines
        // below.
        setIsAutoSetRequestedOrientation(false);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so handleParagraphEvent receives events
        // for the whole life of the activity.
        BusHolder.getBus().register(this);
        mHandler = new ActivityHandler(this);
        // Bottom gravity with horizontal fill makes the window sit as a full-width sheet at the
        // bottom of the screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        setSwipeBackEnable(false);
        if (getIntent() != null) {
            // Landscape is used only when the reader's saved orientation equals
            // ORIENTATION_LANDSCAPE; every other value, and a missing intent, gives portrait.
            mIsLandScape =
                    QDReaderUserSetting.getInstance().getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
            if (mIsLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.qd_paragraph_commentlist_layout);
        setTransparent(true);
        fixNavBarForGalaxy();
        // Must run after setContentView, since initView looks up views in the inflated layout.
        init();

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17788);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17794);
        BusHolder.getBus().unregister(this);
        if (getContentResolver() != null) {
            // The observer is unregistered only when it was set.
            if (galaxyContentObserver != null) {
                getContentResolver().unregisterContentObserver(galaxyContentObserver);
            }
        }
        super.onDestroy();
        AppMethodBeat.o(17794);
    }

    @Subscribe
    public void handleParagraphEvent(ValueParam valueParam) {
        AppMethodBeat.i(18038);
        switch (valueParam.getEventCode()) {
            case 900001:
                addCommentReload();
                break;
            case 900002:
                Object[] params1 = valueParam.getParams();
                // params[0] must be a boxed Long; any other type throws ClassCastException here.
                delItemByReviewID((long) params1[0]);
                break;
            case 900003:
                contentLayout.setAlpha(0);
                break;
            case 900004:
                contentLayout.setAlpha(1);
                break;
            case 900005:
                // The overlay is switched off and the close background is applied before finish,
                // so the exit animation runs over that background.
                mOverlayThemeHelper.setOverlayEnabled(false);
                mDraggableView.setBackgroundColor(getResColor(R.color.paragraph_comment_close_bg));
                this.finish();
                break;
            case 900006:
                // Both reply events below need exactly two params, a long comment id and an int
                // action type; any other shape is ignored.
                if (valueParam.getParams() != null && valueParam.getParams().length == 2) {
                    Object[] params = valueParam.getParams();
                    handleReplyCommentLink((long) params[0], (int) params[1]);
                }
                break;
            case 900007:
                if (valueParam.getParams() != null && valueParam.getParams().length == 2) {
                    Object[] params = valueParam.getParams();
                    handleReplyDislike((long) params[0], (int) params[1]);
                }
                break;
            case 900008:
                // 回复页暂停
                isReplyOnResume = false;
                isReplyOnPause = true;
                isReplyOnDestroy = false;
                // The pause is not acted on at once; delayCheck waits one second so a quick resume
                // or destroy can cancel it.
                delayCheck();
                break;
            case 900009:
                // 回复页恢复
                isReplyOnResume = true;
                isReplyOnPause = false;
                isReplyOnDestroy = false;
                readOnResume();
                break;
            case 900010:
                // 回复页销毁
                isReplyOnResume = false;
                // Destroy also marks the reply screen as paused, but because isReplyOnDestroy is
                // true, a pending checkReadOnPause does nothing.
                isReplyOnPause = true;
                isReplyOnDestroy = true;
                break;
            default:
        }
        AppMethodBeat.o(18038);
    }

    private void delayCheck() {
        AppMethodBeat.i(18045);
        if (mHandler != null) {
            // Runs after 1000 ms on the activity handler. For example, a pause followed within a
            // second by event 900009 clears isReplyOnPause, so no flush happens.
            mHandler.postDelayed(() -> checkReadOnPause(), 1000);
        }
        AppMethodBeat.o(18045);
    }

    private void checkReadOnPause() {
        AppMethodBeat.i(18051);
        if (isReplyOnPause && !isReplyOnDestroy) {
            readOnPause();
        }
        AppMethodBeat.o(18051);
    }


    private void readOnPause() {
        AppMethodBeat.i(17827);
        if (mReadTimeSDK != null) {
            // The SDK exists only after a successful readOnResume; reportReadTimeData runs either
            // way.
            mReadTimeSDK.sendNow();
        }
        reportReadTimeData();
        AppMethodBeat.o(17827);
    }

    private void readOnResume() {
        AppMethodBeat.i(17821);
        if (mBookItem == null) {
            AppMethodBeat.o(17821);
            return;
        }

        // The report object is built lazily, once, and then reused on every later resume. If the
        // chapter is not found in QDChapterManager, nothing is built or reported, and the next
        // resume tries again.
        if (mReadTimeSDK == null) {
            long qdBookId = mBookItem.QDBookId;
            QDChapterManager chapterManager = QDChapterManager.getInstance(qdBookId, true);
            ChapterItem chapterInfo = chapterManager.getChapterById(chapterId);
            if (chapterInfo == null) {
                AppMethodBeat.o(17821);
                return;
            }
            ReadTimeReport.Builder builder = new ReadTimeReport.Builder();
            builder.withStartTime(QDUserManager.getInstance().getUserId());
            // 5 * 60 * 1000 = 300000 ms, a five-minute interval.
            builder.withIntervalMs(5 * 60 * 1000);
            builder.withEndTime(qdBookId);
            builder.withBookName(mBookItem.BookName);
            builder.withBookType(5);
            builder.withUserId(chapterId);
            builder.withStartChapter(chapterInfo.IsVip);
            mReadTimeSDK = builder.build();
        }
        mReadTimeSDK.report();
        AppMethodBeat.o(17821);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(17810);
        super.onPause();
        // While the user is on the reply screen, its own pause and resume events drive reporting,
        // so this pause is skipped.
        if (!isStartReply) {
            readOnPause();
        }
        AppMethodBeat.o(17810);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(17805);
        super.onResume();
        // Returning here always clears the reply flag before reporting resumes.
        isStartReply = false;
        readOnResume();
        AppMethodBeat.o(17805);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onListItemOp(View view, int actionType, int itemId, int opId) {
        AppMethodBeat.i(17800);
        // Action type 4 opens a reply; the base class handles the action itself.
        super.onListItemOp(view, actionType, itemId, opId);
        // 进入回复
        if (actionType == 4) {
            isStartReply = true;
        }
        AppMethodBeat.o(17800);
    }

    private void acceptIntentData() {
        AppMethodBeat.i(17867);
        Intent intent = getIntent();
        mPageType = intent.getIntExtra("pageType", 0);
        mBookItem = intent.getParcelableExtra("bookItem");
        // Without a book the activity finishes and returns before any other field is read, so
        // those fields keep their defaults.
        if (mBookItem == null) {
            finish();
            AppMethodBeat.o(17867);
            return;
        }
        qdbookId = mBookItem.QDBookId;
        bookName = mBookItem.BookName;
        coverUrl = Urls.getCoverUrl(qdbookId);
        authorName = mBookItem.Author;
        // Defaults to 0 when the extra is missing; the chapter name is then looked up for that id.
        chapterId = intent.getLongExtra("chapterId", 0);
        chapterName =
                QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(chapterId);
        paraItem = intent.getParcelableExtra("paraItem");

        referenceText = intent.getStringExtra("referenceText");
        // Only one of entry and bookMarkItem is read, chosen by pageType, and init hands the same
        // one to setParagraphCommentListEntry.
        if (mPageType == 0) {
            entry = intent.getParcelableExtra("paragraphCommentList");
        } else {
            bookMarkItem = intent.getParcelableExtra("bookMarkItem");
        }

        // Defaults to 0 when the starter did not set it.
        fl = intent.getIntExtra("fl", 0);
        AppMethodBeat.o(17867);
    }

    private void init() {
        AppMethodBeat.i(17841);
        acceptIntentData();
        initView();
        if (mPageType == 0) {
            setParagraphCommentListEntry(entry);
        } else {
            setParagraphCommentListEntry(bookMarkItem);
        }
        initListener();
        // If the seeded entry already filled commentItems, the request runs without the
        // full-screen loading view; an empty list shows it.
        if (mPageType == 0) {
            if (commentItems.size() > 0) {
                requestData(false);
            } else {
                requestData(true);
            }
        } else {
            requestInteractData();
        }
        AppMethodBeat.o(17841);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(17922);
        super.finish();
        // The exit uses the same animation pair as the starters.
        overridePendingTransition(R.anim.comment_list_anim_enter, R.anim.comment_list_anim_exit);
        AppMethodBeat.o(17922);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(17919);
        mDraggableView = findViewById(R.id.dragLayout);
        mDraggableView.setup();
        rlChapterCommentSend = (TextView) findViewById(R.id.tvSend);
        mReferenceText = (MessageTextView) findViewById(R.id.tvReplyContent);
        mIVClose = findViewById(R.id.llClose);
        mTVCommentCount = (TextView) findViewById(R.id.comment_total_count);
        nightView = findViewById(R.id.night);
        mFakeTop = findViewById(R.id.fake_top);
        contentLayout = findViewById(R.id.layoutContent);
        listView = findViewById(R.id.content_layout);
        // Theme mode 1 gives the empty list the night background colour.
        if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
            listView.setEmptyBgColor(ContextCompat.getColor(this, R.color.night_empty_bg));
        }
        adapter = new ChapterCommentListPopViewAdapter(this, commentItems);
        listView.setAdapter(adapter);
        adapter.setShowDivideLine(true);
        adapter.showHeader(true);
        adapter.setIsSubPage(false);
        adapter.setReferenceText(referenceText);
        adapter.setParaItem(paraItem);
        listView.setIsEmpty(false);
        // Only paragraph pages page through results; sentence pages load once.
        if (mPageType == 0) {
            listView.setLoadMoreEnable(true);
        } else {
            listView.setLoadMoreEnable(false);
        }
        listView.setVerticalScrollBarEnabled(true);
        listView.setRefreshEnable(false);
        // Image paragraphs show the prefix plus "[图]". Other text has leading whitespace removed
        // by ^\s+, so "  Hello" is shown as the prefix followed by "Hello".
        if (referenceText != null) {
            if (paraItem != null && paraItem.isImgParagraph()) {
                mReferenceText.setText(getString(R.string.reference_text_prefix) + "[图]");
            } else {
                mReferenceText.setText(getString(R.string.reference_text_prefix) + referenceText.replaceAll("^\\s+", ""));
            }
        }
        // On notched screens, the layout is refitted each time the window insets arrive; otherwise
        // it is fitted once, now.
        if (NotchHelper.hasNotch(this)) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
                applyWindowInsets(v, insets);
                return insets;
            });
        } else {
            fitWindowInsets();
        }
        AppMethodBeat.o(17919);
    }

    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        AppMethodBeat.i(18059);
        fitWindowInsets();
        // Bottom padding equal to the system bottom inset is added only when navigation is not
        // hidden and the full-screen setting is 1. The insets are returned unchanged.
        if (!QDReaderUserSetting.getInstance().isHideNav() && QDReaderUserSetting.getInstance().getFullScreen() == 1) {
            mDraggableView.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        }
        AppMethodBeat.o(18059);
        return insets;
    }

    @Override
    protected void requestData(boolean isLoading) {
        AppMethodBeat.i(17943);
        // Without a paraItem, the paragraph number and both indexes are sent as 0.
        int paraNo = 0;
        int start = 0;
        int end = 0;
        if (paraItem != null) {
            paraNo = paraItem.getParaNo();
            start = paraItem.getParaStartIndex();
            end = paraItem.getParaEndIndex();
        }
        BookApi.g(this, qdbookId, chapterId, pageIndex, pageSize, paraNo, start, end, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(17171);
                listView.setRefreshing(false);
                // With nothing shown yet, the error appears in the list's loading-error view:
                // error code -10004 shows the server's message and any other code shows a generic
                // text. If items are already shown, the error is shown as a toast.
                if (adapter == null
                        || (adapter.getContentViewCount() == 0 && adapter.getHeaderViewCount() == 0)) {
                    if (error.getErrorCode() == -10004) {
                        listView.setLoadingError(error.getErrorMessage());
                    } else {
                        listView.setLoadingError(getString(R.string.loading_error));
                    }
                } else {
                    QDToast.show(QDParagraphCommentListActivity.this, error.getErrorMessage(), false);
                }
                // The error image is hidden in both error cases.
                View errorView = listView.findViewById(R.id.qd_loading_view_error_image);
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                AppMethodBeat.o(17171);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(17148);

                if (isLoading == true) {
                    listView.showLoading();
                }
                AppMethodBeat.o(17148);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(17208);
                listView.setRefreshing(false);
                // Page 1 replaces the list; later pages are appended to it.
                if (pageIndex == 1) {
                    commentItems.clear();
                }
                List<ParagraphCommentItem> tmpList = resolveReviewList(response.toJsonObject());
                commentItems.addAll(tmpList);
                adapter.setCommentData(commentItems);

                if (pageIndex == 1) {
                    // 首页数据加载后刷新一次
                    CommentLauncher.getInstance().onSettingChanged(commentItems.size());
                }

                int count = resolveTotalCount(response.toJsonObject());
                // A count of -1 keeps the previous totalCount, so the header still shows the last
                // known number.
                if (count != -1) {
                    totalCount = count;
                }
                adapter.setTotalCount(totalCount);
                mTVCommentCount.setText(getString(R.string.comment_total_count, String.valueOf(totalCount)));

                mAuthorInfoItem = resolveAuthorInfo(response.toJsonObject());
                canAuthorForbiddenUserSpeaking = resolveCanAuthorForbiddenUserSpeaking(response.toJsonObject());

                if (commentItems.size() == 0) {
                    setEmptyView();
                }
                // Load-more ends when the list size reaches the total or a page comes back empty.
                // For example, with a total of 25, it ends once the list holds 25 items.
                if (commentItems.size() == totalCount || tmpList.size() == 0) {
                    listView.setLoadMoreComplete(true);
                }
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                } else {
                    notifyDataSetChanged();
                }

                // On the first paragraph page, the cached entry is refreshed from the new data.
                if (pageIndex == 1 && paraItem != null) {
                    refreshLastParagraphCommentListEntry();
                }

                // The index advances only on success, so a failed page is requested again with the
                // same index.
                pageIndex++;

                AppMethodBeat.o(17208);
            }
        });
        AppMethodBeat.o(17943);
    }

    private void handleReplyCommentLink(long commentLinkReviewId, int actionType) {
        AppMethodBeat.i(17960);
        for (ParagraphCommentItem paragraphCommentItem : commentItems) {
            if (paragraphCommentItem.getId() == commentLinkReviewId) {
                // Action 1 adds one agree and sets status 1. Any other value removes one, never
                // going below 0, and sets status 2; for example, 0 stays 0.
                if (actionType == 1) {
                    paragraphCommentItem.setAgreeAmount(paragraphCommentItem.getAgreeAmount() + 1);
                    paragraphCommentItem.setInteractionStatus(1);
                } else {
                    paragraphCommentItem.setAgreeAmount(paragraphCommentItem.getAgreeAmount() > 0 ? paragraphCommentItem.getAgreeAmount() - 1 : 0);
                    paragraphCommentItem.setInteractionStatus(2);
                }
            }
        }
        // Every matching row is redrawn after the counts change.
        refreshCommentList(commentLinkReviewId);
        AppMethodBeat.o(17960);
    }

    private void refreshCommentList(long commentId) {
        AppMethodBeat.i(18000);
        List<Integer> refreshIndex = new ArrayList<>();
        // All positions with this id are collected, so each duplicate of the comment is redrawn,
        // not only the first.
        for (int i = 0; i < commentItems.size(); i++) {
            ParagraphCommentItem comment = commentItems.get(i);
            if (comment.getId() == commentId) {
                refreshIndex.add(i);
            }
        }
        if (refreshIndex.size() > 0) {
            for (Integer index : refreshIndex) {
                adapter.notifyContentItemChanged(index);
            }
        }
        AppMethodBeat.o(18000);
    }

    private void handleReplyDislike(long commentId, int actionType) {
        AppMethodBeat.i(17977);
        for (ParagraphCommentItem item : commentItems) {
            if (item.getId() == commentId) {
                // actionType 0 removes one oppose, never below 0. Any other value adds one. The
                // action type itself is stored as the dislike state.
                if (actionType == 0) {
                    item.setOpposeAmount(item.getOpposeAmount() > 0 ? item.getOpposeAmount() - 1 : 0);
                } else {
                    item.setOpposeAmount(item.getOpposeAmount() + 1);
                }
                // The view state is refreshed below, once every matching item has been updated.
                item.setUserDisLiked(actionType);
            }
        }
        refreshCommentList(commentId);
        AppMethodBeat.o(17977);
    }
}

/*
 * Shows the comment list for one book under a title built from the book name and update time. From
 * this screen the user can open reward dialogs, the featured list, the fans list and the comment
 * editor. Intent extras set the book and a type: type 4 is the featured list with filterType 1,
 * types 1 to 3 open the matching reward dialog at start, and type 0 also fetches book info.
 * Comment pages are fetched through CommentApi with commentCallback, and pageNumber and
 * lastCommentId carry the paging state. The activity stays registered on the event bus until it
 * handles one type 303 event or is destroyed.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.CommentListAdapter;
import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.callback.CommentCallback;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.CommentData;
import com.jaltelio.QDReader.components.entity.CommentItem;
import com.jaltelio.QDReader.bus.FormattedParam;
import com.jaltelio.QDReader.core.DiscussHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.EventBusHolder;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.BookUtils;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.dialog.BookDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONObject;

public class InteractionBookActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    int bookId;
    int pageNumber = 1;
    private int filterType = 0;
    /**
     * Lowest comment id seen so far, sent with every comment request; 0 means no comment has been
     * seen yet.
     */
    private int lastCommentId = 0;
    private int type;
    private long updateTime;
    private long fansValue;
    private String bookName = "";

    TextView sendButton;
    View shadowView;
    boolean dataLoaded;
    boolean infoLoaded;
    /**
     * Set once a type 303 event is handled; it stops further summary fetches and tells onDestroy
     * the bus registration is already gone.
     */
    private boolean eventHandled;

    // view component
    QDRefreshRecyclerView listView;
    private LinearLayout bottomLayout;
    CommentListAdapter commentAdapter;

    // data component
    JSONObject replyInfo;
    ArrayList<CommentItem> comments = new ArrayList<>();

    // dialog component
    private DiscussHandler uiHandler;
    private BookDialog rewardDialog;

    // header component
    private TextView backButton;
    private TextView titleView;

    private CommentCallback commentCallback = new CommentListCallback(this);

    public InteractionBookActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusHolder.getInstance().register(this);
        uiHandler = new DiscussHandler(this);

        // Extras are read before the views are built, because setupViews and updateTitle depend on
        // type and bookName.
        readIntentExtras();
        setContentView(R.layout.interaction_book_fragment);
        setupViews();

        loadComments(false);
        // Only types 1, 2 and 3 open a dialog; for types 0 and 4 showRewardDialog does nothing.
        showRewardDialog(type);

        if (type == 0) {
            trackEvent("qd_P_comment", String.valueOf(bookId), false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardDialog != null) rewardDialog.resume();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        bookId = intent.getIntExtra("bookid", 0);
        // A missing bookName extra leaves null, which updateTitle treats as no name.
        bookName = intent.getStringExtra("bookName");
    }

    private void setupViews() {
        // filterType is fixed here, before any fetch: 1 for the featured list (type 4), 0
        // otherwise.
        filterType = type == 4 ? 1 : 0;
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.title_info);
        sendButton = (TextView) findViewById(R.id.send_pinglun);
        bottomLayout = (LinearLayout) findViewById(R.id.btn_layout);
        shadowView = findViewById(R.id.shandow);
        listView = (QDRefreshRecyclerView) findViewById(R.id.content_layout);
        commentAdapter = new CommentListAdapter(this, type, this);
        listView.setAdapter(commentAdapter);
        if (type == 4) {
            listView.setmIsEmpty(true);
            listView.showEmptyView(getString(R.string.zanwu_shupin), R.drawable.v6_empty_content_no_comments_icon, false);
        } else {
            listView.setmIsEmpty(false);
        }
        // updateTime is still 0 at this point, so the title holds at most the book name until book
        // info arrives.
        updateTitle();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        listView.setOnRefreshListener(new CommentRefreshListener(this));
        listView.setLoadMoreListener(new CommentLoadMoreListener(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.dashang_layout:
                showRewardDialog(1);
                trackEvent("qd_I05", String.valueOf(bookId), false);
                break;
            case R.id.yuepiao_layout:
                showRewardDialog(2);
                trackEvent("qd_I06", String.valueOf(bookId), false);
                break;
            case R.id.tuijianpiao_layout:
                showRewardDialog(3);
                trackEvent("qd_I07", String.valueOf(bookId), false);
                break;
            case R.id.jinghua_layout:
                intent.putExtra("bookid", bookId);
                intent.putExtra("type", 4);
                intent.setClass(this, InteractionBookActivity.class);
                // Opens this same activity as the featured list; its result comes back under
                // request 2003 and triggers a reload in onActivityResult.
                startActivityForResult(intent, 2003);
                trackEvent("qd_I08", String.valueOf(bookId), false);
                break;
            case R.id.fensibang_layout:
                // A fans value of 0 opens the no-fans screen instead of the list; both screens get
                // the book id and the count formatted by StringUtil2.formatCount.
                if (fansValue == 0) {
                    intent.setClass(this, QDNoFanciActivity.class);
                } else {
                    intent.setClass(this, FansListActivity.class);
                }
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("FansValue", StringUtil2.formatCount(fansValue));
                startActivity(intent);
                trackEvent("qd_I12", String.valueOf(bookId), false);
                break;
            case R.id.btn_layout:
                // When replyInfo is set, tapping the bottom bar runs that JSON action through
                // BookUtils instead of opening the editor; the editor returns under request 2001.
                if (replyInfo != null) {
                    BookUtils.handleJsonAction(this, replyInfo);
                } else {
                    intent.putExtra("bookId", bookId);
                    intent.setClass(this, InteractionEditActivity.class);
                    startActivityForResult(intent, 2001);
                    trackEvent("qd_I01", String.valueOf(bookId), false);
                }
                break;
            case R.id.title_info:
                listView.scrollToPosition(0);
                break;
        }
    }

    private void showRewardDialog(int rewardType) {
        if (rewardType == 1 || rewardType == 2 || rewardType == 3) {
            // One dialog is created lazily and reused for every later reward type, so its listener
            // is attached only once.
            if (rewardDialog == null) {
                rewardDialog = new BookDialog(this, bookId, bookName);
                rewardDialog.setListener(new RewardDialogListener(this));
            }
            rewardDialog.show(rewardType);
        }
    }

    private void updateTitle() {
        if (type == 4) {
            titleView.setText(R.string.jinghua_shuping);
        } else {
            StringBuffer titleText = new StringBuffer();
            if (!TextUtils.isEmpty(bookName)) {
                // Names longer than 10 characters are cut to their first 10 plus an ellipsis, so a
                // 14-character name shows as 11 characters.
                if (bookName.length() <= 10) {
                    titleText.append(bookName);
                } else {
                    titleText.append(bookName.substring(0, 10) + "…");
                }
            }
            if (updateTime > 0) {
                titleText.append(" " + BookUtils.formatTime(updateTime, this));
            }
            if (titleText.length() > 0) {
                titleView.setText(titleText);
            }
        }
    }

    @Subscribe
    public void handleInteractionEvent(FormattedParam event) {
        Object[] args = event.getArgs();
        // Only type 303 is acted on: its first argument is cast to CommentData and added to the
        // adapter. Because the bus is then unregistered, later events do not reach this activity.
        switch (event.getType()) {
            case 303:
                QDLog.d("zhai handleInteractionEvent");
                CommentData commentData = (CommentData) args[0];
                commentAdapter.addComment(commentData);
                commentAdapter.refresh();
                eventHandled = true;
                break;
        }
        if (eventHandled) {
            EventBusHolder.getInstance().unregister(this);
        }
    }

    private void loadComments(boolean pageBased) {
        // The flag sent is the inverse of pageBased, so the onCreate call with false sends true.
        // Book info is fetched only for type 0, and the summary only for a logged-in user before
        // any bus event is handled.
        CommentApi.fetchComments(this, bookId, pageNumber, filterType, lastCommentId, !pageBased, commentCallback);
        if (type == 0) {
            CommentApi.fetchBookInfo(this, bookId, !pageBased, commentCallback);
        }
        if (isLogin() && !eventHandled) CommentApi.fetchSummary(this, bookId);
    }

    final void loadNextPage() {
        pageNumber++;
        // pageNumber is advanced before the request, and follow-on pages always send false as the
        // flag.
        CommentApi.fetchComments(this, bookId, pageNumber, filterType, lastCommentId, false, commentCallback);
    }

    private void onBookInfoLoaded(BookInfo bookInfo) {
        if (bookInfo != null) {
            try {
                commentAdapter.setBookInfo(bookInfo);
                updateTime = bookInfo.updateTime;
                fansValue = bookInfo.fansValue;
                bookName = bookInfo.bookName;
                updateTitle();
                // The adapter is attached only if the list has none; otherwise the existing one is
                // refreshed with the new book info. An exception is logged and skips the rest of
                // the update.
                if (listView.getAdapter() == null)
                    listView.setAdapter(commentAdapter);
                else
                    commentAdapter.refresh();
                if (dataLoaded && infoLoaded) {
                    setRefreshingState(false);
                }
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    private void onCommentsLoaded(ArrayList<CommentItem> loadedComments) {
        if (loadedComments == null) return;

        // Page 1 replaces the list and hands it to the adapter. Later pages are appended unless
        // every item is already present, so a fully repeated page is dropped but a partly repeated
        // one is appended whole.
        if (pageNumber == 1) {
            comments = loadedComments;
            commentAdapter.setComments(comments, commentClickListener);
        } else if (!comments.containsAll(loadedComments)) {
            comments.addAll(loadedComments);
        }
        if (comments.size() > 0) {
            commentAdapter.setHasMore(true);
            // Keeps the smallest id from the loaded page: starting at 0 with ids 50, 42 and 47
            // gives 50, then 42, and 47 is skipped.
            for (CommentItem comment : loadedComments) {
                if (lastCommentId == 0 || comment.id < lastCommentId)
                    lastCommentId = comment.id;
            }
            // An empty follow-on page ends load-more; an empty first page never reaches this line,
            // because the size check above fails.
            if (loadedComments.isEmpty()) {
                listView.setLoadMoreComplete(true);
            }
            if (listView.isRefreshing()) listView.setRefreshing(false);
        }
        commentAdapter.refresh();
        // Both flags must be set for the spinner to stop here, and setRefreshingState only acts
        // while on the first page.
        if (dataLoaded && infoLoaded) setRefreshingState(false);
    }

    private void setRefreshingState(boolean b) {
        if (pageNumber <= 1) {
            listView.setRefreshing(b);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        QDLog.d("-----------onActivity result:" + resultCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case 2001:
            case 2003:
                // Only a successful result scrolls to the top, but every return from the editor or
                // the featured list resets paging to page 1 and reloads after 100 ms.
                if (resultCode == RESULT_OK) {
                    listView.scrollToPosition(0);
                }
                pageNumber = 1;
                listView.setLoadMoreComplete(false);
                uiHandler.postDelayed(new DelayedCommentRefresh(this), 100);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Field initializers run at construction, so this listener exists before any callback passes
     * it to the adapter.
     */
    private View.OnClickListener commentClickListener = new CommentItemClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when handleInteractionEvent already unregistered, so the bus is not asked to
        // unregister twice.
        if (!eventHandled) EventBusHolder.getInstance().unregister(this);
        if (rewardDialog != null) {
            rewardDialog.release();
        }
    }
}

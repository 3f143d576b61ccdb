/*
 * Shows one comment with its replies and opens the editor to reply to it. The root comment comes
 * in through the intent and is replaced by any response item whose postId is 0; all other items
 * become replies. Each request sends pageIndex and postId, where postId ends up as the postId of
 * the last item parsed. When a response carries a bind-phone action, every reply tap runs that
 * action instead of the editor.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.CommentDetailAdapter;
import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.callback.CommentCallback;
import com.jaltelio.QDReader.components.entity.CommentItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.BookUtils;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractionCommentDetailActivity extends BaseActivity implements View.OnClickListener {
    public int bookId;
    /**
     * 0 before the first response and after each reset; afterwards it holds the postId of the last
     * parsed item and is sent with the next request.
     */
    int postId = 0;
    public int pageIndex = 1;

    TextView sendButton;
    View shadowView;
    /**
     * Set from each response's BindPhoneDialog object; null when the response has none.
     */
    JSONObject bindPhoneDialog;
    CommentItem rootComment;
    QDRefreshRecyclerView listView;
    CommentDetailAdapter commentAdapter;
    private View replyButton;
    ArrayList<CommentItem> comments;
    private Handler handler = new Handler();

    private CommentCallback commentCallback = new CommentDetailCallback(this);

    // header component
    private TextView backButton;
    private TextView titleView;

    public InteractionCommentDetailActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_comment_dis_fragment);

        readIntentExtras();
        initViews();
        // rootComment must be non-null here because the request reads rootComment.id; it comes
        // from the commentItem extra read above.
        loadComments(false);
    }

    private void initViews() {
        findViews();
        bindListeners();
    }

    private void readIntentExtras() {
        bookId = getIntent().getIntExtra("bookId", 0);
        // Comment is passed to this Activity
        rootComment = (CommentItem) getIntent().getSerializableExtra("commentItem");
    }

    /**
     * Find all views in this layout
     */
    private void findViews() {
        backButton = (TextView) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.title_info);
        titleView.setText(getString(R.string.chakan_pinglun));

        sendButton = (TextView) findViewById(R.id.send_pinglun);
        replyButton = findViewById(R.id.btn_layout);
        replyButton.setOnClickListener(this);
        sendButton.setText(getString(R.string.huifu_pinglun));
        shadowView = findViewById(R.id.shandow);
        listView = (QDRefreshRecyclerView) findViewById(R.id.content_layout);
        listView.setmIsEmpty(false);
    }

    /**
     * Bind listeners to views
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnRefreshListener(new DetailRefreshListener(this));
        listView.setLoadMoreListener(new DetailLoadMoreListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_layout:
            case R.id.send_pinglun:
                // A pending bind-phone action takes priority and returns without opening the
                // editor.
                if (bindPhoneDialog != null) {
                    BookUtils.handleJsonAction(this, bindPhoneDialog);
                    return;
                }
                if (rootComment != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, InteractionEditActivity.class);
                    intent.putExtra("bookId", bookId);
                    // The reply targets the root comment by id, and the editor's result comes back
                    // under request 2001.
                    intent.putExtra("reviewId", rootComment.id);
                    startActivityForResult(intent, 2001);
                    overridePendingTransition(R.anim.activity_visible, R.anim.activity_gone);
                    trackEvent("qd_I03", String.valueOf(rootComment.id), false);
                }
                break;
        }
    }

    protected void loadNextPage() {
        // The page is advanced first, and loadComments(true) sends false as the last flag.
        pageIndex++;
        loadComments(true);
    }

    public void loadComments(boolean pageBased) {
        CommentApi.fetchCommentReplies(this, rootComment.id, pageIndex, postId, !pageBased, commentCallback);
    }

    private void setRefreshingState(boolean loadingComplete) {
        if (pageIndex > 1) return;
        listView.setRefreshing(loadingComplete);
    }

    void onCommentsResponse(QDHttpResp resp) {
        try {
            if (listView.isRefreshing())
                listView.setRefreshing(false);
            JSONObject obj = resp.toJson();
            // optJSONObject and optJSONArray return null for missing keys, so an absent bind-phone
            // entry clears the previous one and an absent Data array yields no items.
            bindPhoneDialog = obj.optJSONObject("BindPhoneDialog");
            JSONArray jsonArray = obj.optJSONArray("Data");
            ArrayList<CommentItem> comments = new ArrayList<>();
            if (jsonArray != null) {
                CommentItem commentItem;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    commentItem = new CommentItem(jsonObject);
                    // postId is overwritten by every item: items with postIds 0, 12 and 15 make
                    // the first the root, give two replies and leave postId at 15.
                    postId = commentItem.postId;
                    if (postId == 0) {
                        rootComment = commentItem;
                    } else {
                        comments.add(commentItem);
                    }
                }
            }
            // An empty reply list ends load-more, and this includes a page that held only the root
            // comment.
            if (comments.isEmpty()) {
                listView.setLoadMoreComplete(true);
            }
            // The adapter is created on the first response rather than in onCreate, with
            // replyClickListener for its rows.
            if (commentAdapter == null) {
                commentAdapter = new CommentDetailAdapter(InteractionCommentDetailActivity.this, replyClickListener);
                listView.setAdapter(commentAdapter);
            }
            // The local list shadows the field. Page 1 replaces the field and passes the root to
            // the adapter, while later pages append unless all their items are already present.
            if (pageIndex == 1) {
                this.comments = comments;
                commentAdapter.setData(rootComment, this.comments);
            } else if (!this.comments.containsAll(comments)) {
                this.comments.addAll(comments);
            }
            if (this.comments.size() > 0) commentAdapter.setHasMore(true);
            commentAdapter.refresh();
        } catch (Exception e) {
            // A parse failure is logged, and any fields already updated in this call keep their
            // new values.
            QDLog.exception(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001:
                // After a posted reply the list returns to page 1 with postId reset and reloads
                // after 100 ms; RESULT_OK is also passed on to this activity's caller. Other
                // result codes change nothing.
                if (resultCode == RESULT_OK) {
                    listView.scrollToPosition(0);
                    postId = 0;
                    pageIndex = 1;
                    listView.setLoadMoreComplete(false);
                    handler.postDelayed(new DetailDelayedRefresh(this), 100);
                    setResult(RESULT_OK);
                }
                break;

            case 2003:
                // Request 2003 resets the same state but reloads at once, whatever the result
                // code.
                postId = 0;
                pageIndex = 1;
                listView.setLoadMoreComplete(false);
                loadComments(true);
                break;
        }
    }

    private View.OnClickListener replyClickListener = new ReplyClickListener(this);
}

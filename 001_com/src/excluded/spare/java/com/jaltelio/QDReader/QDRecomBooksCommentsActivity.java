/*
 * Shows a book list's comments in a paged, pull-to-refresh list, with a filter that switches
 * between all comments and only the author's, and a box for sending a new comment. loadComments
 * asks BookListApi for one page using the shared pageIndex and filterMode. parseComments fills the
 * shared comments list from a response, and refreshList shows it or an empty-state panel. The
 * input area switches between the soft keyboard and an emoji panel, and the face button's tag
 * records which one is showing. finish() always returns the comment count to the caller.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.RecomCommentAdapter;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.components.entity.BookListComment;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.widget.QDEmojiView;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.RoundBorderDrawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDRecomBooksCommentsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    QDRefreshRecyclerView commentsList;
    private TextView backButton;
    private RelativeLayout noCommentsLayout;
    private TextView noCommentsText;
    private TextView titleView;
    TextView filterView;

    LinearLayout inputLayout;
    EditText messageInput;
    TextView halfLineShadow;
    QDImageView faceButton;
    private TextView sendButton;
    QDEmojiView emojiView;
    InputMethodManager inputMethodManager;
    Animation bottomEnterAnimation;
    /**
     * Page to request next; reset to 1 for a fresh load and raised by loadNextPage.
     */
    int pageIndex = 1;
    private int pageSize = 20;
    private boolean isOwner = false;
    int commentCount;
    int ownerCommentCount;
    long bookListId;
    private List<BookListComment> comments;
    private RecomCommentAdapter commentAdapter;
    /**
     * Becomes true after the first parsed response. onActivityResult checks it to decide whether
     * to close an empty screen.
     */
    private boolean hasLoaded = false;

    /**
     * 0 requests all comments; 1 is set when the just_look_author label is tapped.
     */
    int filterMode = 0;
    private RoundBorderDrawable sendEnabledBackground;
    private RoundBorderDrawable sendDisabledBackground;

    public QDRecomBooksCommentsActivity() {
        // Never executed; only keeps a reference to Predicate.
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionTracker.trackWithParam("qd_P_Blist Comment", false,
                new EventParam(20161023, String.valueOf(this.getIntent().getLongExtra("BookListId", 0L))));
        setContentView(R.layout.recom_book_list_comments);
        setupContentView();
        // The extras are read before initViews, because it uses commentCount and the title count.
        commentCount = this.getIntent().getIntExtra("CommentCount", 0);
        ownerCommentCount = this.getIntent().getIntExtra("OnwerCommentCount", 0);
        bookListId = this.getIntent().getLongExtra("BookListId", 0L);
        initViews();
    }

    private void initViews() {

        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        bottomEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.reader_menu_bottom_enter);

        commentsList = (QDRefreshRecyclerView) findViewById(R.id.viewBookCommentsList);
        noCommentsLayout = (RelativeLayout) findViewById(R.id.layoutBookNoComments);
        noCommentsText = (TextView) findViewById(R.id.txvBookNoComments);
        inputLayout = (LinearLayout) findViewById(R.id.layoutMsgEditext);
        commentsList.setVisibility(View.VISIBLE);
        noCommentsLayout.setVisibility(View.GONE);

        commentsList.setOnRefreshListener(new CommentsRefreshListener(this));
        commentsList.setLoadMoreListener(new CommentsLoadMoreListener(this));

        backButton = (TextView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txvTitle);
        filterView = (TextView) findViewById(R.id.txFilter);
        // With no comments the filter is hidden. Otherwise it starts on the just_look_author
        // label, meaning the list shows all comments.
        if (commentCount == 0) {
            filterView.setVisibility(View.GONE);
        } else {
            filterView.setVisibility(View.VISIBLE);
            filterView.setText(getString(R.string.just_look_author));
        }
        filterView.setOnClickListener(this);
        updateCountTitle();

        halfLineShadow = (TextView) findViewById(R.id.tvHalfLineShadow);
        messageInput = (EditText) findViewById(R.id.edtMsg);
        // Restores the text saved under the "SettingLastComment" setting.
        messageInput.setText(QDConfig.getInstance().GetSetting("SettingLastComment", ""));
        messageInput.setOnTouchListener(this);
        messageInput.addTextChangedListener(new CommentInputWatcher(this));

        faceButton = (QDImageView) findViewById(R.id.imgFaceBt);
        faceButton.setOnClickListener(this);
        emojiView = (QDEmojiView) findViewById(R.id.imgEmojiView);
        emojiView.bindInput(messageInput);
        sendButton = (TextView) findViewById(R.id.tvMsgSend);
        sendButton.setOnClickListener(this);
        // The send button starts in its disabled state with the normal label.
        updateSendButton(false);

        // When not logged in, nothing loads here; loading waits for onActivityResult.
        if (!isLogin()) {
            login();
        } else {
            loadComments(false);
        }
    }

    /**
     * A fresh load resets to page 1. A load-more keeps the pageIndex that loadNextPage already
     * raised.
     */
    private void loadComments(final boolean fromLoadMore) {
        if (!fromLoadMore) {
            pageIndex = 1;
        }
        commentsList.setRefreshing(true);
        BookListApi.getComments(this, bookListId, pageIndex, pageSize, filterMode,
                new CommentsLoadCallback(this, fromLoadMore));
    }

    /**
     * The adapter is made only once and then gets new data each time. An empty or null list shows
     * the empty-state panel instead, with text that depends on filterMode.
     */
    final void refreshList() {
        if (comments != null && comments.size() > 0) {
            if (commentAdapter == null) {
                commentAdapter = new RecomCommentAdapter(this, new CommentsAdapterListener(this));
                commentsList.setAdapter(commentAdapter);
            }
            commentAdapter.setData(comments);
            commentAdapter.refresh();

            if (commentsList.getVisibility() == View.GONE) {
                commentsList.setVisibility(View.VISIBLE);
                noCommentsLayout.setVisibility(View.GONE);
            }
            if (inputLayout.getVisibility() == View.GONE) {
                inputLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView noCommentsImage = (ImageView) noCommentsLayout.findViewById(R.id.imgView);
            if (noCommentsImage != null) {
                noCommentsImage.setImageResource(R.drawable.nocomments);
            }
            if (filterMode == 1) {
                noCommentsText.setText(getString(R.string.no_danzhu_cm));
            } else {
                noCommentsText.setText(getString(R.string.nocommnets));
            }
            noCommentsLayout.setVisibility(View.VISIBLE);
            commentsList.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh load empties the list or creates it, and a load-more appends to it. isOwner is true
     * when the response "id" equals the current user id; a missing "id" gives -1.
     */
    private void parseComments(JSONObject json, boolean fromLoadMore) {
        hasLoaded = true;
        if (!fromLoadMore && comments != null && comments.size() > 0) {
            comments.clear();
        } else if (!fromLoadMore) {
            comments = new ArrayList<>();
        }
        long userId = QDUserManager.getInstance().getCurrentUserId();
        long ownerId = json.optLong("id", -1);
        isOwner = (userId == ownerId);

        JSONArray data = json.optJSONArray("Data");
        // An empty page on load-more marks loading as complete. On a fresh load the list stays
        // empty, so refreshList shows the empty state.
        if (data == null || data.length() == 0) {
            if (fromLoadMore) {
                commentsList.setLoadMoreComplete(true);
            }
            return;
        }
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                BookListComment comment = new BookListComment(object);
                comments.add(comment);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == faceButton) {
            // A null tag means the emoji panel is hidden, so the keyboard is closed and the panel
            // shown. Otherwise the keyboard returns and the panel is hidden.
            if (v.getTag() == null) {
                inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                showEmojiPanel();
            } else {
                messageInput.requestFocus();
                inputMethodManager.showSoftInput(messageInput, 0);
                hideEmojiPanel();
            }
        } else if (v == sendButton) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                QDToast.Show(this, ErrorCode.getResultMessage(-10004)
                        , 1);
            } else {
                // The button shows its "sending" label and stays unclickable while the request
                // runs.
                updateSendButton(true);
                sendComment();
            }
        } else if (v.getId() == R.id.txFilter) {
            TextView filterView = (TextView) v;
            // 全部评论
            if (filterView != null && filterView.getText().toString().equals(getString(R.string.look_whole))) {
                ActionTracker.track("qd_Q93", false);
                filterMode = 0;
                commentsList.setVerticalScrollbarPosition(0);
                if (comments != null && comments.size() > 0) {
                    comments.clear();
                }
                commentsList.setLoadMoreComplete(false);
                loadComments(false);
                this.filterView.setText(getString(R.string.just_look_author));
            }
            // 只看楼主
            else if (filterView != null && filterView.getText().toString().equals(getString(R.string.just_look_author))) {
                ActionTracker.track("qd_Q92", false);
                filterMode = 1;
                if (comments != null && comments.size() > 0) {
                    comments.clear();
                }
                commentsList.setLoadMoreComplete(false);
                loadComments(false);
                this.filterView.setText(getString(R.string.look_whole));
            }
        }
    }

    /**
     * 发送评论，添加评论
     */
    private void sendComment() {
        // Sends the raw input text without trimming it.
        BookListApi.addComment(this, bookListId, messageInput.getText().toString(),
                new CommentSendCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 100, RESULT_OK reloads from page 1. Any other result closes the screen if
        // nothing has loaded yet.
        if(requestCode == 100) {
            if (resultCode == RESULT_OK) {
                loadComments(false);
            } else if(!hasLoaded){
                finish();
            }
        }
        QDLog.d("-----------onActivity result:" + resultCode + ",resultCode:" + resultCode);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Always reports RESULT_OK, with a negative count sent as 0; for example -3 becomes 0.
        intent.putExtra("CommentCount", commentCount > 0 ? commentCount : 0);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP in the input, the emoji panel closes, and returning false lets the EditText
        // handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            emojiView.setEditTouched(true);
            hideEmojiPanel();
        }
        return false;
    }

    private void showEmojiPanel() {
        // Shows the panel after a 100 ms delay, run through ShowEmojiRunnable.
        emojiView.postDelayed(new ShowEmojiRunnable(this), 100);
    }

    /**
     * Clearing the tag is what makes the next face-button tap show the panel again.
     */
    final void hideEmojiPanel() {
        emojiView.setVisibility(View.GONE);
        faceButton.setTag(null);
        faceButton.setImageResource(R.drawable.v640_emoji_btn);
    }

    final void loadNextPage() {
        pageIndex++;
        loadComments(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A press outside the focused view and above the input area closes the emoji panel if it
        // is open, and otherwise the keyboard. The event is always passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN && KeyboardUtil.isTouchOutside(this.getCurrentFocus(), event)
                && !isTouchInInputArea(event)) {
            if (emojiView.getVisibility() == View.VISIBLE) {
                hideEmojiPanel();
            } else if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断是否在输入框内
     */
    private boolean isTouchInInputArea(MotionEvent ev) {
        if (null != ev) {
            int[] leftTop = {0, 0};
            inputLayout.getLocationInWindow(leftTop);
            int top = leftTop[1];
            if (ev.getY() > top) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes a visible emoji panel first and does not pass that key press to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emojiView.getVisibility() == View.VISIBLE) {
                hideEmojiPanel();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reflects the most recently parsed response.
     */
    public boolean isBookListOwner() {
        return isOwner;
    }

    /**
     * The red background is built once and reused. The button becomes clickable with the normal
     * label.
     */
    final void applySendEnabled() {
        if (sendEnabledBackground == null) {
            sendEnabledBackground = new RoundBorderDrawable(getResources().getColor(R.color.color_d23e3b),
                    DensityUtil.dip2px(this, 1.0F),
                    getResources().getColor(R.color.color_d23e3b),
                    DensityUtil.dip2px(this, 1.0F));
        }
        sendButton.setBackgroundDrawable(sendEnabledBackground);

        sendButton.setTextColor(getResources().getColor(R.color.white));
        sendButton.setText(getString(R.string.fasong_kongge));
        sendButton.setClickable(true);
    }

    /**
     * The grey background is built once and reused. The label is "sending" only while a comment is
     * being sent.
     */
    private void updateSendButton(boolean sending) {
        if (sendDisabledBackground == null) {
            sendDisabledBackground = new RoundBorderDrawable(getResources().getColor(R.color.color_9b9b9b),
                    DensityUtil.dip2px(this, 1.0F),
                    DensityUtil.dip2px(this, 1.0F));
        }
        sendButton.setBackgroundDrawable(sendDisabledBackground);

        sendButton.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        sendButton.setText(sending ? getString(R.string.fasongzhong) : getString(R.string.fasong_kongge));
        sendButton.setClickable(false);
    }

    /**
     * Shows the author-only count in filter mode 1 and the total otherwise; negative counts show
     * as 0.
     */
    final void updateCountTitle() {
        if (filterMode == 1) {
            titleView.setText(String.format(getString(R.string.shudanpinlun), ownerCommentCount < 0 ? 0 : ownerCommentCount));
        } else {
            titleView.setText(String.format(getString(R.string.shudanpinlun), commentCount < 0 ? 0 : commentCount));
        }
    }

}

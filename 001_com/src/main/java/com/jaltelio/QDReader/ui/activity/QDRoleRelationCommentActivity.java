/*
 * Shows a paged list of comments attached to a relation id, together with the book and role ids
 * from the launch intent, and lets the user like, reply to, post, delete or report comments.
 * start() packs the ids and titles into extras, and onCreate reads them back before building the
 * views and adapter and requesting page 1. Each request's callback fills mCommentItems, the list
 * the adapter was built with, and also sets canDelComment, which decides whether the long-press
 * menu offers delete or report. Posting and replying first pass a verification check, then open
 * the publish screen with request code 2001; onActivityResult refreshes the list when that code
 * returns RESULT_OK, as a successful delete also does.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.CommentEntity;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.richtext.RichContentTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 人物关系评论
 *
 */
public class QDRoleRelationCommentActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        QDSuperRefreshLayout.OnLoadMoreListener,
        View.OnClickListener,
        QDSuperRefreshLayout.EmptyViewCallback {

    private String mTitle;

    private String mSubTitle;

    /**
     * Passed to the adapter when it is built, so every load mutates this list in place with
     * clear/addAll and then calls notifyDataSetChanged.
     */
    private List<UGCBaseItem> mCommentItems;
    private QDSuperRefreshLayout mRefreshLayout;

    private BaseRecyclerAdapter mAdapter;

    /**
     * One-based page number of the last requested page: a refresh resets it to 1, loadMore
     * increments it, and a failed loadMore rolls it back.
     */
    private int mPageNum;

    /**
     * Created lazily on the first long press and reused for later rows; onDestroy dismisses it and
     * sets it to null.
     */
    protected OperateBarPopup mItemOptionPopWindow;
    private long mBookId;
    private long mRelationId;
    private long mRoleId;

    /**
     * Set from the server flag on each successful load; when true, the menu offers delete even on
     * other users' comments.
     */
    private boolean canDelComment = false;

    /**
     * Holds the value inflate returns with attachToRoot true, which is the FrameLayout container
     * itself, so hiding it hides the whole bottom input area.
     */
    private View mBottomView;

    /**
     * Read from the intent and sent only with the delete request.
     */
    private long relateRoleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each exit path, early returns included, calls AppMethodBeat.o with the same id as the
        // matching i call, so the tracing pairs stay balanced.
        AppMethodBeat.i(18476);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_role_relation_comment);

        // Must exist before setAdapter, because the adapter is constructed around this list.
        mCommentItems = new ArrayList();

        Intent intent = getIntent();
        // Without an intent, every id stays 0 and both titles stay null; the isBlank checks below
        // then set empty strings.
        if (intent != null) {
            mBookId = intent.getLongExtra("BOOK_ID", 0L);
            mRoleId = intent.getLongExtra("ROLE_ID", 0L);
            relateRoleId = intent.getLongExtra("RELATE_ROLE_ID", 0L);
            mRelationId = intent.getLongExtra("RELATION_ID", 0L);
            mTitle = intent.getStringExtra("TITLE");
            mSubTitle = intent.getStringExtra("SUBTITLE");
        }
        setTitle(!StringUtils2.isBlank(mTitle) ? mTitle : "");
        setSubTitle(!StringUtils2.isBlank(mSubTitle) ? mSubTitle : "");
        findViews();
        setAdapter();
        // Runs after findViews and setAdapter because requestList touches mRefreshLayout,
        // mBottomView and mAdapter; the true/true pair asks for page 1 with the full loading view.
        requestList(true, true);
        Map<String, Object> map = new HashMap<>();
        map.put("mBookId", String.valueOf(mBookId));
        map.put("mRoleId", String.valueOf(mRoleId));
        configActivityData(this, map);
        AppMethodBeat.o(18476);
    }

    private void findViews() {
        AppMethodBeat.i(18498);
        mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.recycler_view);
        mRefreshLayout.setEmptyViewContent(getString(R.string.d8m), R.drawable.v7_ic_empty_comment, false, "", getString(R.string.b5u), "");
        mRefreshLayout.setEmptyViewCallBack(this);
        // Keeps the empty view hidden until a first page actually comes back empty.
        mRefreshLayout.setIsEmpty(false);
        // 底部布局
        FrameLayout layout = (FrameLayout) findViewById(R.id.layoutBottom);
        mBottomView = LayoutInflater.from(this).inflate(R.layout.bookcomment_send_bottom_layout, layout, true);
        TextView deliverBtn = (TextView) mBottomView.findViewById(R.id.layoutBottomInput);
        deliverBtn.setText(getString(R.string.crx));
        deliverBtn.setOnClickListener(this);
        AppMethodBeat.o(18498);
    }

    private void setAdapter() {
        AppMethodBeat.i(18509);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mAdapter = new BaseRecyclerAdapter(this, R.layout.bookcomment_item_layout, mCommentItems) {
            @Override
            public void convert(BaseViewHolder holder, int position, Object item) {
                AppMethodBeat.i(18913);
                convert(holder, position, (UGCBaseItem) item);
                AppMethodBeat.o(18913);
            }

            public void convert(BaseViewHolder holder, final int position, final UGCBaseItem item) {
                AppMethodBeat.i(18908);
                // Null entries bind nothing, so the row keeps whatever a recycled holder last
                // showed.
                if (item == null) {
                    AppMethodBeat.o(18908);
                    return;
                }

                holder.setVisable(R.id.layoutLabel, View.GONE);

                RichContentTextView body = ((RichContentTextView) holder.getView(R.id.forum_body));
                TextView tvPraiseCount = ((TextView) holder.getView(R.id.txtReplyCount)); // 点赞按钮
                QDUIProfilePictureView imgPort = (QDUIProfilePictureView) holder.getView(R.id.user_head_icon);

                // Adds dpToPx(2) minus 2 pixels of extra spacing with a multiplier of 1.0; if
                // dpToPx(2.0F) gives 6, the extra spacing is 4 px.
                body.setLineSpacing(DensityUtil.dpToPx(2.0F) - 2, 1.0F);
                // With the line limit at Integer.MAX_VALUE the full comment shows; the END
                // ellipsis applies only if a smaller limit is set.
                body.setMaxLines(Integer.MAX_VALUE);
                body.setEllipsize(TextUtils.TruncateAt.END);
                imgPort.setProfilePicture(item.getUserIcon());
                // A non-blank parent user name marks a reply, which gets a colored prefix with the
                // reply label and @name ahead of the body; Html.fromHtml turns the font tag into a
                // color span.
                if (!StringUtils2.isBlank(item.getParentUserName())) {
                    String replysignal = QDRoleRelationCommentActivity.this.getString(R.string.ax1);
                    // 用户内容转义后再拼入 HTML
                    String parentUserName = TextUtils.htmlEncode(item.getParentUserName());
                    String bodyContent = item.getBody() == null ? null : TextUtils.htmlEncode(item.getBody());
                    body.setText(new SpannableString(Html.fromHtml("<font color='#5d78c9'>" + replysignal + "@" + parentUserName + " </font>" + bodyContent)));
                } else {
                    body.setText(item.getBody());
                }

                holder.setText(R.id.forum_time, TimeUtil.formatTime(item.getPublishedTime()));
                holder.setVisable(R.id.interaction_item_divide_line, View.VISIBLE);
                holder.setText(R.id.user_name, item.getUserName());

                /**
                 *设置点赞功能
                 */
                if (item.getLikeCount() <= 0) {
                    tvPraiseCount.setText(QDRoleRelationCommentActivity.this.getString(R.string.d8h));
                } else {
                    tvPraiseCount.setText(NumberFormatter.formatCount(item.getLikeCount(), ""));
                }

                // The liked flag picks both the text color and the left icon. Both are set in each
                // branch so a recycled row never keeps the other state.
                if (item.isLiked()) {
                    tvPraiseCount.setTextColor(ContextCompat.getColor(QDRoleRelationCommentActivity.this, R.color.zm));
                    tvPraiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avj, 0, 0, 0);
                } else {

                    tvPraiseCount.setTextColor(ContextCompat.getColor(QDRoleRelationCommentActivity.this, R.color.a28));
                    tvPraiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avk, 0, 0, 0);
                }

                tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(23685);
                        doLike(item);
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(23685);
                    }
                });

                imgPort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(23056);
                        NavigationHelper.openUserHomePage(QDRoleRelationCommentActivity.this, item.getUserId());
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(23056);
                    }
                });

                // A long press opens the delete-or-report menu for this row's comment.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AppMethodBeat.i(17791);
                        UGCBaseItem ugcCommentItem = item;
                        if (ugcCommentItem != null) {
                            doInteraction(item, v);
                        }

                        AppMethodBeat.o(17791);
                        // Returning true consumes the long press, so the row click does not fire.
                        return true;
                    }
                });
                AppMethodBeat.o(18908);
            }
        };

        // Tapping a row starts a reply to that comment, which runs the verification check first.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                AppMethodBeat.i(21019);
                UGCBaseItem ugcCommentItem = (UGCBaseItem) item;
                replyComment(ugcCommentItem);

                AppMethodBeat.o(21019);
            }
        });
        mRefreshLayout.setAdapter(mAdapter);
        AppMethodBeat.o(18509);
    }

    /**
     * isRefresh chooses between reloading page 1 and appending the next page; showLoading only
     * controls whether the full loading view appears first.
     */
    private void requestList(final boolean isRefresh, boolean showLoading) {
        AppMethodBeat.i(18631);
        // With no network the method stops before touching mPageNum, shows the error message for
        // code -10004, and hides the bottom input area.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            mBottomView.setVisibility(View.GONE);
            AppMethodBeat.o(18631);
            return;
        }
        if (isRefresh) {
            mPageNum = 1;
            // Clears the load-more-complete state so paging can start again after an earlier page
            // came back empty.
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            mPageNum += 1;
        }

        if (showLoading) {
            mRefreshLayout.showLoading();
        }

        // The callback below handles the response for mPageNum; isRefresh is captured as final
        // because the callback runs later.
        CommonApi.e(this, 102, mRelationId, mPageNum, 0, mBookId, mRoleId, mRelationId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(17563);
                // Only a failed loadMore gives back its increment; for example, a failed request
                // for page 4 returns mPageNum to 3 so the next loadMore asks for page 4 again.
                if (!isRefresh) {
                    mPageNum -= 1;
                }
                mRefreshLayout.setLoadingError(qdHttpResp.getErrorMessage());
                mBottomView.setVisibility(View.GONE);
                AppMethodBeat.o(17563);
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(17555);
                try {

                    Gson gson = new Gson();
                    // The TypeToken keeps the generic ServerResponse<CommentEntity> type, so Gson
                    // builds a CommentEntity for data instead of a map.
                    ServerResponse<CommentEntity> responseEntity = gson.fromJson(qdHttpResp.getData(), new TypeToken<ServerResponse<CommentEntity>>() {
                    }.getType());
                    if (responseEntity.code == 0) {
                        final CommentEntity commentEntity = responseEntity.data;
                        if (commentEntity != null) {
                            // Only a flag value of 1 enables delete; 0 or any other value disables
                            // it.
                            if (commentEntity.getCanDelRoleComment() == 1) {
                                canDelComment = true;
                            } else {
                                canDelComment = false;
                            }
                            List<UGCBaseItem> items = commentEntity.getCommentList();
                            // A non-empty page replaces the list on refresh and is appended on
                            // loadMore.
                            if (items != null && items.size() > 0) {
                                if (isRefresh) {
                                    mCommentItems.clear();
                                }
                                mCommentItems.addAll(items);
                                mRefreshLayout.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page clears the list and shows the empty view; an
                                // empty later page only marks paging as complete.
                                if (isRefresh) {
                                    mCommentItems.clear();
                                    mRefreshLayout.setIsEmpty(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mRefreshLayout.setLoadMoreComplete(true);
                                }
                            }

                        }
                    } else {
                        // A non-zero code shows an error view on refresh, but on loadMore it only
                        // stops paging and leaves mPageNum advanced.
                        if (isRefresh) {

                            mRefreshLayout.setLoadingError(responseEntity.message);
                            mBottomView.setVisibility(View.GONE);
                        } else {
                            mRefreshLayout.setLoadMoreComplete(true);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure or null response is routed to onError, so it gets the same
                    // page rollback and error view as a network failure.
                    onError(qdHttpResp);
                }
                AppMethodBeat.o(17555);
            }
        });
        AppMethodBeat.o(18631);
    }

    /**
     * The extra keys must match the ones onCreate reads; ids left out read back there as 0.
     */
    public static void start(Context context, long bookId, final long roleId, long relateRoleId, long relationId, String title, String subTitle) {
        AppMethodBeat.i(18439);
        Intent intent = new Intent(context, QDRoleRelationCommentActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("RELATE_ROLE_ID", relateRoleId);
        intent.putExtra("RELATION_ID", relationId);
        intent.putExtra("TITLE", title);
        intent.putExtra("SUBTITLE", subTitle);
        context.startActivity(intent);
        AppMethodBeat.o(18439);
    }


    private void onOptionSelected(final UGCBaseItem commentItem, int position) {
        AppMethodBeat.i(18682);
        // Repeated taps within the ClickGuard window are dropped.
        if (ClickGuard.isRapidClick())
        {
            AppMethodBeat.o(18682);
            return;
        }

        if (commentItem != null) {
            //如果是自己的评论则显示删除，否则显示举报。除非作者可以删除评论
            if (commentItem.getUserId() == QDUserManager.getInstance().getUserId() || canDelComment) {
                delComment(commentItem.getId());
            } else {
                reportComment(commentItem);
            }
        }
        AppMethodBeat.o(18682);
    }

    private void onDeliverResult(boolean verified, JSONObject json) {
        AppMethodBeat.i(18667);
        // Only a verified result opens the publish screen. Request code 2001 makes
        // onActivityResult refresh the list when it returns RESULT_OK.
        if (verified) {
            // 发评论
            PublishRoleRelationCommentActivity.start(this, 2001, mRelationId, 0L, "", 0L, "", 1);
        }
        AppMethodBeat.o(18667);
    }


    private void onReplyResult(UGCBaseItem commentItem, boolean verified, JSONObject json) {
        AppMethodBeat.i(18657);
        if (verified)
        {
            // For a reply, the publish screen also receives the target comment's author name, id
            // and body, and mode 2 instead of the 1 used for a new comment.
            PublishRoleRelationCommentActivity.start(this, 2001, mRelationId, 0L, commentItem.getUserName(), commentItem.getId(), commentItem.getBody(), 2);
        }
        AppMethodBeat.o(18657);
    }

    protected void delComment(final long commentId) {
        AppMethodBeat.i(18536);
        // A user who is not logged in is sent to login and no dialog opens.
        if (!isLogin()) {
            login();
            AppMethodBeat.o(18536);
            return;
        }

        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
        // The sheet holds a single entry, so any item click goes on to the delete request.
        builder.addItemWithState(getString(R.string.c5e), false, true);
        builder.setOnItemClickListener(new BottomSheetDialog.Builder.OnItemClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(BottomSheetDialog dialog, View view, int position, String tag) {
                AppMethodBeat.i(18945);
                dialog.dismiss();
                // Results come back on the main thread, and bindUntilEvent(DESTROY) ends the
                // subscription if the activity is destroyed first, so the handlers below never
                // touch a dead activity.
                RetrofitManager.getArgusApi().deleteComment(mRelationId, commentId, 102, 0L, mBookId, mRoleId, relateRoleId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(response -> onDeleteResponse(response), throwable -> onDeleteError(throwable));
                AppMethodBeat.o(18945);
            }

            private void onDeleteResponse(ServerResponse response) throws Exception {
                AppMethodBeat.i(18963);
                // On code 0 the method shows a toast, reloads page 1 without the loading view, and
                // posts TextHolder(15) on the bus for other subscribers.
                if (response.code == 0) {
                    showToast(getString(R.string.aca));
                            requestList(true, false);
                            BusHolder.getBus().post(new TextHolder(15));
                } else {
                    showToast(response.message);
                }
                AppMethodBeat.o(18963);
            }

            private void onDeleteError(Throwable throwable) throws Exception {
                AppMethodBeat.i(18948);
                showToast(throwable.getMessage());
                AppMethodBeat.o(18948);
            }
        });
        builder.create().show();
        AppMethodBeat.o(18536);
    }

    protected void reportComment(UGCBaseItem commentItem) {
        AppMethodBeat.i(18547);
        if (!isLogin()) {
            login();
            AppMethodBeat.o(18547);
            return;
        }

        ReportH5Util reportUtil = new ReportH5Util(QDRoleRelationCommentActivity.this);
        // Top-level comments are reported with type 102, and comments with a parent user name (the
        // ones shown with a reply prefix) with type 107.
        if (StringUtils2.isBlank(commentItem.getParentUserName())) {
            reportUtil.requestReport(102, commentItem.getId(), mRelationId);
        } else {
            reportUtil.requestReport(107, commentItem.getId(), mRelationId);
        }
        AppMethodBeat.o(18547);
    }

    private void doInteraction(UGCBaseItem ugcCommentItem, View view) {
        AppMethodBeat.i(18528);
        if (ugcCommentItem == null) {
            AppMethodBeat.o(18528);
            return;
        }

        if (mItemOptionPopWindow == null) {
            mItemOptionPopWindow = new OperateBarPopup(this);
        }
        // The menu always has exactly one entry: delete for the user's own comment or when
        // canDelComment is set, and report otherwise.
        ArrayList<String> ops = new ArrayList<String>();
        //是自己的评论或可删除评论时显示删除,否则显示举报
        if (ugcCommentItem.getUserId() == QDUserManager.getInstance().getUserId() || canDelComment) {
            ops.add(getString(R.string.c5e));
        } else {
            ops.add(getString(R.string.c0f));
        }

        // The item callback hands the same comment to onOptionSelected, which repeats the
        // ownership test; the popup is anchored above the long-pressed row.
        mItemOptionPopWindow.populateItems(ops, 0, (position -> {
            onOptionSelected(ugcCommentItem, position);
        }));
        mItemOptionPopWindow.showAboveView(view);
        AppMethodBeat.o(18528);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(18602);
        // Pull to refresh reloads page 1 without the full loading view.
        requestList(true, false);
        AppMethodBeat.o(18602);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(18609);
        // Appends the next page after the current mPageNum.
        requestList(false, false);
        AppMethodBeat.o(18609);
    }

    @Override
    public void onEmptyViewClick() {

    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(18569);
        // Rapid clicks are still passed to the click tracker but trigger no action.
        if (ClickGuard.isRapidClick())
        {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(18569);
            return;
        }
        switch (v.getId()) {
            case R.id.layoutBottomInput:
                openDeliverActivity();
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18569);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(18581);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001://回复评论
                // The list refreshes only when the publish screen opened with 2001 reports
                // RESULT_OK; a cancelled post changes nothing.
                if (resultCode == RESULT_OK) {
                    requestList(true, false);
                }
                break;
        }
        AppMethodBeat.o(18581);
    }

    protected void openDeliverActivity() {
        AppMethodBeat.i(18585);
        // onDeliverResult runs with the check's outcome and opens the publish screen only if
        // verification passed.
        QDSafeBindUtils.checkSafeVerifyByItem(this, 26, mBookId, (result, json) -> onDeliverResult(result, json));
        AppMethodBeat.o(18585);
    }


    protected void replyComment(UGCBaseItem commentItem) {
        AppMethodBeat.i(18598);
        // The lambda captures the tapped comment so onReplyResult can prefill the reply target.
        QDSafeBindUtils.checkSafeVerifyByItem(this, 26, mBookId, (result, json) -> onReplyResult(commentItem, result, json));
        AppMethodBeat.o(18598);
    }

    @Override
    public void onLinkClick() {
        AppMethodBeat.i(18647);
        // The empty view's link leads into the same post flow as the bottom input bar.
        openDeliverActivity();
        AppMethodBeat.o(18647);
    }

    private void doLike(final UGCBaseItem ugcCommentItem) {
        AppMethodBeat.i(18560);
        if (ugcCommentItem == null) {
            AppMethodBeat.o(18560);
            return;
        }

        if (!isLogin()) {
            login();
            AppMethodBeat.o(18560);
            return;
        }

        CommonApi.likeComment(QDRoleRelationCommentActivity.this, 102, mRelationId, ugcCommentItem.getId(),
                !ugcCommentItem.isLiked() ? 1 : 0, new ResultCallback() {

                    @Override
                    public void onError(QDHttpResp qdHttpResp) {
                        AppMethodBeat.i(23599);
                        QDToast.show(QDRoleRelationCommentActivity.this, qdHttpResp.getErrorMessage(), 0);
                        AppMethodBeat.o(23599);
                    }

                    @Override
                    public void onSuccess(QDHttpResp qdHttpResp) {
                        AppMethodBeat.i(23592);
                        JSONObject result = qdHttpResp.getJson();
                        if (result == null) {
                            AppMethodBeat.o(23592);
                            return;
                        }

                        // A Result of 0 flips only the local liked flag and rebinds all rows; the
                        // count text still comes from getLikeCount as received. A null JSON body
                        // changes nothing.
                        if (result.optInt("Result") == 0) {
                            ugcCommentItem.setLiked(!ugcCommentItem.isLiked());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            QDToast.show(QDRoleRelationCommentActivity.this, result.optString("Message"), 0);
                        }
                        AppMethodBeat.o(23592);
                    }
                });
        AppMethodBeat.o(18560);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(18640);
        super.onDestroy();
        // Dismissed and set to null so the popup's window does not stay open after the activity is
        // destroyed.
        if (mItemOptionPopWindow != null) {
            mItemOptionPopWindow.dismiss();
            mItemOptionPopWindow = null;
        }
        AppMethodBeat.o(18640);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes window focus changes to the same AppMethodBeat tracing helper used throughout the
        // class.
        AppMethodBeat.at(this, hasFocus);
    }
}

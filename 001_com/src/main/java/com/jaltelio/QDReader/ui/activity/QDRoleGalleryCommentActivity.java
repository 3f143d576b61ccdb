/*
 * Shows a translucent, bottom-anchored, draggable sheet that lists the comments on one role image,
 * using the role id and image id taken from the launching intent. requestList fetches numbered
 * pages, parses them with Gson into commentItems, and CommentAdapter binds that shared list.
 * mPageNum tracks the page and is rolled back when a load-more fails. Likes flip the row at once
 * and are then confirmed or reverted by the server response. Publishing or replying passes a
 * safety check and opens PublishRoleRelationCommentActivity with request code 2001; an OK result
 * reloads page one.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.CommentEntity;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.view.draggableview.DragCallback;
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView;
import com.jaltelio.QDReader.ui.view.draggableview.DraggableView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 角色图集评论窗口
 */
public class QDRoleGalleryCommentActivity extends BaseActivity implements QDSuperRefreshLayout.OnLoadMoreListener, View.OnClickListener {
    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    private static final String EXTRA_ROLE_ID = "role_id";
    private static final String EXTRA_IMAGES_ID = "image_id";
    private CommentAdapter mAdapter;
    private DraggableView mDraggableView;
    private View rlChapterCommentSend;
    private View mIVClose;
    private TextView mTVCommentCount;
    private DraggableQDRecyclerView mRecyclerView;
    /**
     * Backing list handed to CommentAdapter by reference, so requestList changes it in place and
     * then notifies the adapter.
     */
    private ArrayList<UGCBaseItem> commentItems = new ArrayList<>();
    /**
     * Stays 0 when the intent lacks the extra, and 0 is then sent in every request that uses it.
     */
    private long mImgId;
    private long mRoleId;
    /**
     * Page number starting at 1. A reload resets it to 1, each loadMore adds one, and a failed
     * load-more subtracts one again.
     */
    private int mPageNum = 1;
    /**
     * Area outside the sheet; onClick treats a tap here like the close button.
     */
    private View mFakeTop;


    @Override
    public void finish() {
        super.finish();
        // Uses the same transition pair that start applies, so opening and closing animate
        // consistently.
        overridePendingTransition(R.anim.z, R.anim.a0);
    }

    /**
     * @param context
     * @param roleId  角色id
     * @param imageId 图集id
     */
    public static void start(Context context, long roleId, long imageId) {
        Intent intent = new Intent(context, QDRoleGalleryCommentActivity.class);
        intent.putExtra(EXTRA_IMAGES_ID, imageId);
        intent.putExtra(EXTRA_ROLE_ID, roleId);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.z, R.anim.a0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both ids are read before any view is built, because requestList in this method already
        // sends mImgId.
        if (intent != null) {
            mImgId = intent.getLongExtra(EXTRA_IMAGES_ID, 0);
            mRoleId = intent.getLongExtra(EXTRA_ROLE_ID, 0);
        }
        // Pins the window to the bottom at full width, which together with the translucent theme
        // makes the activity look like a bottom sheet over the previous screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_role_gallery_comment);
        setTransparent(true);
        findViews();
        addListener();
        // The first load resets to page 1 and shows the loading view; later reloads pass false so
        // the current list stays visible.
        requestList(true, true);
        // Registered here and unregistered in onDestroy, so bus registration lasts as long as the
        // activity.
        BusHolder.getBus().register(this);
        configActivityData(this, new HashMap<>());
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        // Keeps the activity translucent for its whole life so the screen underneath shows around
        // the sheet.
        return true;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus change to AppMethodBeat after the normal handling.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHolder.getBus().unregister(this);
    }

    private void findViews() {
        mDraggableView = findViewById(R.id.dragLayout);
        rlChapterCommentSend = findViewById(R.id.tvSend);
        mIVClose = findViewById(R.id.llClose);
        mTVCommentCount = findViewById(R.id.comment_total_count);
        mFakeTop = findViewById(R.id.fake_top);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Pull-to-refresh is turned off, so new pages come only from loadMore. The empty state
        // stays hidden until a reload returns no comments.
        mRecyclerView.setEmptyBgColor(ContextCompat.getColor(this,R.color.a3b));
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.setRefreshEnable(false);
        rlChapterCommentSend.setOnClickListener(this);
        mIVClose.setOnClickListener(this);
        mFakeTop.setOnClickListener(this);
        mAdapter = new CommentAdapter(this, R.layout.item_role_gallery_comment, commentItems);
        mRecyclerView.setAdapter(mAdapter);
        // A tap on a row opens a reply to that comment; praise, avatar and long press have their
        // own listeners, set in convert.
        mAdapter.setOnItemClickListener((view, holder, position) -> onItemClick(view, holder, position));
    }

    /**
     * 加载更多监听
     */
    @Override
    public void loadMore() {
        // Moves to the next page without the full-screen loading view; requestList's error path
        // undoes the increment if the request fails.
        requestList(false, false);
    }


    private void addListener() {
        mRecyclerView.setOnLoadMoreListener(this);
        // Only the view with id cc starts a drag.
        mDraggableView.setDragTargetId(R.id.cc);
        mDraggableView.setDraggableListener(new DragCallback() {
            @Override
            public void onDragStart() {
                // Both drag start and drag cancel paint the background and finish, so any drag
                // that begins closes the sheet.
                mDraggableView.setBackgroundColor(getResColor(R.color.a3b));
                finish();
            }

            @Override
            public void onDragReset() {
            }

            @Override
            public void onDragCancel() {
                mDraggableView.setBackgroundColor(getResColor(R.color.a3b));
                finish();
            }

            @Override
            public void onDragEnd() {

            }
        });
        mRecyclerView.setOnScrollListener(new DraggableQDRecyclerView.ScrollPositionListener() {
            @Override
            public void onAtTopChanged(boolean isAtTop) {
                // Tells the draggable view whether the list is scrolled to the top, so dragging
                // and list scrolling are told apart by list position.
                mDraggableView.setScrollToTop(isAtTop);
            }

            @Override
            public void onScrolledBy(int dy) {
            }
        });
    }


    // 评论列表适配器
    class CommentAdapter extends BaseRecyclerAdapter {
        /**
         * Raw List type; every item is cast to UGCBaseItem in convert and onItemClick.
         */
        public CommentAdapter(Context context, int layoutId, List items) {
            super(context, layoutId, items);
        }

        @Override
        protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindFooterItemViewHolder(viewHolder, position);
            // Recolors the load-more footer to match the sheet background, using the same a3b
            // color as the drag handlers.
            if (viewHolder instanceof LoadMoreViewHolder) {
                ((LoadMoreViewHolder) viewHolder).getLoadMoreView().setBackgroundColor(ctx.getResources().getColor(R.color.a3b));
                ((LoadMoreViewHolder) viewHolder).getLoadMoreView().getInfoText().setTextColor(ctx.getResources().getColor(R.color.he));
            }
        }

        @Override
        public void convert(BaseViewHolder holder, int position, Object item) {
            // Binds one comment row. Every listener captures this item and its position at bind
            // time.
            View layoutRoot = holder.getView(R.id.layoutRoot);
            MessageTextView tvCommentContent = holder.getView(R.id.forum_body);
            TextView tvName = holder.getView(R.id.user_name);
            ImageView ivAvatar = holder.getView(R.id.user_head_icon);
            View divideLineView = holder.getView(R.id.divideLineView);
            View llPraiseAction = holder.getView(R.id.llPraiseAction);
            TextView tvPraiseCount = holder.getView(R.id.tvPraiseCount);
            ImageView lottiePraise = holder.getView(R.id.lottiePraise);
            TextView mTesDateTime = holder.getView(R.id.tv_time);
            // Extra line spacing is two dp less two pixels; at density 3 that is 6 - 2 = 4 px.
            tvCommentContent.setLineSpacing(DensityUtil.dpToPx(2) - 2, 1f);
            UGCBaseItem ugcBaseItem = (UGCBaseItem) item;
            divideLineView.setVisibility(View.VISIBLE);
            // A null item leaves the row with only its divider set.
            if (ugcBaseItem == null) {
                return;
            }
            llPraiseAction.setEnabled(true);
            tvCommentContent.setMaxLines(15);
            // Caps the body at 15 lines, with an ellipsis at the end.
            tvCommentContent.ellipsizeWhenReady(15);
            tvCommentContent.setEllipsize(TextUtils.TruncateAt.END);
            // A reply starts with a colored prefix. The parent name and body are HTML-encoded
            // before Html.fromHtml, so markup typed by users shows as text. For parent Ann and
            // body hi, the result is the reply string plus "@Ann " in color, then "hi".
            if (!StringUtils2.isBlank(ugcBaseItem.getParentUserName())) {
                String strReplyTo = getString(R.string.ax1);
                String strParentUserName = TextUtils.htmlEncode(ugcBaseItem.getParentUserName());
                String body = ugcBaseItem.getBody() == null ? "" : TextUtils.htmlEncode(ugcBaseItem.getBody());
                CharSequence from = Html.fromHtml("<font color='#5d78c9'>"
                        + strReplyTo + "@" + strParentUserName + " </font>" + body);
                CharSequence textFrom = new SpannableString(from);
                tvCommentContent.setText(textFrom);
            } else {
                tvCommentContent.setText(ugcBaseItem.getBody());
            }
            String imgUrl = ugcBaseItem.getUserIcon();
            // The avatar loads only for a non-blank URL; alv serves as both placeholder and error
            // image.
            if (!StringUtils2.isBlank(imgUrl)) {
                YWImageLoader.loadCircleCrop(ivAvatar,imgUrl, R.drawable.alv,R.drawable.alv);
            }
            ivAvatar.setOnClickListener(v -> onUserHeadClick(ugcBaseItem, v));
            mTesDateTime.setText(TimeUtil.formatTime(ugcBaseItem.getPublishedTime()));
            tvName.setText(ugcBaseItem.getUserName());
            //点赞数
            tvPraiseCount.setText(NumberFormatter.formatCount(ugcBaseItem.getLikeCount(), ctx.getString(R.string.d8h)));

            // Text color and icon both depend on isLiked. batchSetInteractEffects sets the same
            // colors and drawables when a tap flips the state before the row is rebound.
            tvPraiseCount.setTextColor(ugcBaseItem.isLiked() ? ContextCompat.getColor(ctx, R.color.zm) : ContextCompat.getColor(ctx, R.color.a28));

            lottiePraise.setVisibility(View.VISIBLE);
            tvPraiseCount.setVisibility(View.VISIBLE);
            if (ugcBaseItem.isLiked()) {
                lottiePraise.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(QDRoleGalleryCommentActivity.this, R.drawable.vector_zanhou, R.color.zm));
            } else {
                lottiePraise.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(QDRoleGalleryCommentActivity.this, R.drawable.vector_zan, R.color.a28));
            }
            //点赞操作
            llPraiseAction.setOnClickListener(v -> onPraiseClick(ugcBaseItem, position, v));

            //本人操作
            layoutRoot.setOnLongClickListener(v -> onCommentLongClick(ugcBaseItem, v));
        }

        /**
         * Opens the author's home page, then records the click.
         */
        private void onUserHeadClick(UGCBaseItem ugcBaseItem, View v) {
            NavigationHelper.openUserHomePage(ctx, ugcBaseItem.getUserId());
            AppClickTracker.trackViewOnClick(v);
        }

        private void onPraiseClick(UGCBaseItem o, int position, View v) {
            doLike(v, o, position);
            AppClickTracker.trackViewOnClick(v);
        }

        /**
         * Returns false, so the long press is not reported as consumed.
         */
        private boolean onCommentLongClick(UGCBaseItem o, View v) {
            showReportDelPop(o, v);
            return false;
        }
    }

    /**
     * 举报
     *
     * @param commentItem 评论item
     * @param currentView pop容器view
     */
    private void showReportDelPop(UGCBaseItem commentItem, View currentView) {
        // Authorship is decided by comparing the logged-in user id with the comment's user id. The
        // popup always has one entry: delete for the user's own comment, report for anyone else's.
        if (commentItem == null) {
            return;
        }
        long userId = commentItem.getUserId();
        boolean isMine = QDUserManager.getInstance().getUserId() == userId;
        final boolean result = isMine;

        ArrayList<String> menuItemList = new ArrayList<>();
        menuItemList.add(getString(isMine ? R.string.c5e : R.string.c0f));

        OperateBarPopup popup = new OperateBarPopup(this);
        // The selected index is passed along, but onCommentMenuSelected chooses its action from
        // the ownership flag alone.
        popup.populateItems(menuItemList, 0, (index) -> onCommentMenuSelected(result, commentItem, (Integer)index));
        popup.showAboveView(currentView);

    }

    private void doLike(View itemView, UGCBaseItem drawCommentItem, int position) {
        if (drawCommentItem == null) {
            return;
        }
        // Checks run in this order: null item, network (a toast with the no-network message), then
        // login. The like type is the inverse of the current state: a liked item sends 0 (undo)
        // and an unliked one sends 1.
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(this, ErrorCode.getResultMessage(-10004), Toast.LENGTH_SHORT);
            return;
        }
        if (!isLogin()) {
            login();
            return;
        }
        int likeType = drawCommentItem.isLiked() ? 0 : 1;
        showSpecialEffects(itemView, drawCommentItem, position, likeType);
    }

    private void showSpecialEffects(View itemView, UGCBaseItem drawCommentItem, int position, int likeType) {
        if (itemView == null) {
            return;
        }
        try {
            if (!isLogin()) {
                login();
                return;
            }
            // Disabling the praise view blocks repeat taps until onPraiseSuccess or onPraiseError
            // enables it again. Any exception here re-enables it at once.
            itemView.setEnabled(false);
            // Sets the liked flag before the request is sent, so the row shows the new state right
            // away.
            drawCommentItem.setLiked(likeType == 1);
            batchSetInteractEffects(itemView, drawCommentItem, position, likeType);
        } catch (Exception e) {
            Logger.exception(e);
            itemView.setEnabled(true);
        }
    }

    @SuppressLint("CheckResult")
    private void batchSetInteractEffects(View itemView, UGCBaseItem drawCommentItem, int position, int likeType) {
        // Finds the praise icon and count inside the clicked view and updates them directly,
        // without rebinding the row.
        ImageView lottiePraise = itemView.findViewById(R.id.lottiePraise);
        if (lottiePraise == null) return;
        lottiePraise.setVisibility(View.VISIBLE);
        if (likeType == 1) { // 点赞
            lottiePraise.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zanhou, R.color.zm));
        } else { // 取消点赞
            lottiePraise.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zan, R.color.a28));
        }

        TextView tvPraiseCount = itemView.findViewById(R.id.tvPraiseCount);
        if (tvPraiseCount != null) {
            tvPraiseCount.setVisibility(View.VISIBLE);
            // A zero count shows the d8h string; any other count shows the plain number, not the
            // formatCount output convert uses.
            if (drawCommentItem.getLikeCount() == 0) {
                tvPraiseCount.setText(getResources().getString(R.string.d8h));
            } else {
                tvPraiseCount.setText(String.valueOf(drawCommentItem.getLikeCount()));
            }
            tvPraiseCount.setTextColor(likeType == 1 ? ContextCompat.getColor(QDRoleGalleryCommentActivity.this, R.color.zm) : ContextCompat.getColor(QDRoleGalleryCommentActivity.this, R.color.a28));
        }
        // The result is observed on the main thread because both handlers touch views and the
        // adapter.
        CommonApi.b(QDRoleGalleryCommentActivity.this, 105, mRoleId, mImgId, drawCommentItem.getId(), likeType).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            onPraiseSuccess(itemView, drawCommentItem, likeType, position, response);
        }, e -> {
            onPraiseError(itemView, drawCommentItem, likeType, position, e);
        });
    }

    private void onPraiseSuccess(View itemView, UGCBaseItem drawCommentItem, int likeType, int position, ServerResponse serverResponse) throws Exception {
        // Re-enables the praise view and sets the flag to the requested state, then rebinds the
        // row so convert redraws it from the item.
        itemView.setEnabled(true);
        drawCommentItem.setLiked(likeType == 1);
        mAdapter.notifyItemChanged(position);
    }

    private void onPraiseError(View itemView, UGCBaseItem drawCommentItem, int likeType, int position, Throwable throwable) throws Exception {
        // Shows the error message, sets the flag back to the opposite of the request, and rebinds
        // the row so the icon and color return to their previous state.
        itemView.setEnabled(true);
        QDToast.show(QDRoleGalleryCommentActivity.this, throwable.getMessage(), 1);
        drawCommentItem.setLiked(likeType != 1);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * @param currentUser 是否是本人操作
     * @param item        评论信息item
     * @param index       bottomDialog的列表position
     */
    private void onCommentMenuSelected(boolean currentUser, UGCBaseItem item, int index) {
        // Only one menu entry exists, so the ownership flag alone chooses delete or report.
        if (currentUser) {
            deleteComment(item);
        } else {
            //举报
            reportComment(item);
        }
    }

    private void reportComment(UGCBaseItem o) {
        if (o == null) {
            return;
        }
        // Sends the comment id and image id, plus the same 105 passed to the other CommonApi
        // calls.
        ReportH5Util reportUtil = new ReportH5Util(this);
        reportUtil.requestReport(105, o.getId(), mImgId);
    }

    /**
     * 删除评论
     *
     * @param item
     */
    private void deleteComment(UGCBaseItem item) {
        if (item == null) {
            return;
        }
        // Deleting needs a logged-in user; otherwise login starts and nothing else happens.
        if (!isLogin()) {
            login();
            return;
        }

        BottomSheetDialog.Builder dialog = new BottomSheetDialog.Builder(this);
        // Confirmation is a one-item bottom sheet, and tapping that item goes on to the delete
        // request.
        dialog.addItemWithState(getString(R.string.c5e), false, true);
        dialog.setOnItemClickListener((dialogInterface, view, i, s) -> {
            deleteCommentConfirmed(item, dialogInterface, view, i, s);
        });
        dialog.create().show();
    }

    private void deleteCommentConfirmed(UGCBaseItem item, BottomSheetDialog dialogInterface, View view, int i, String s) {
        // The sheet is dismissed before the request, so it closes whatever the result.
        dialogInterface.dismiss();
        CommonApi.a(this, 105, mRoleId, mImgId, item.getId(), new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                showToast(qdHttpResp.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResponse) {
                JSONObject json = qdHttpResponse.getJsonObject();
                if (json != null) {
                    // Only a Result of 0 in the response JSON shows the toast and reloads page one
                    // without the loading view; any other value changes nothing on screen.
                    if (json.optInt("Result") == 0) {
                        showToast(getString(R.string.aca));
                        requestList(true, false);
                    }
                }
            }
        });
    }

    /**
     * 点击评论item，回复该评论
     *
     * @param mRecycler
     * @param holder
     * @param position  整个列表的position
     */
    private void onItemClick(View mRecycler, Object holder, int position) {
        // The adapter passes the clicked item itself as the second argument, so it is cast
        // directly to UGCBaseItem; position is not used.
        UGCBaseItem item = (UGCBaseItem) holder;
        replyComment(item);
    }

    protected void replyComment(UGCBaseItem item) {
        // The reply screen opens only if the safety check reports success; a failed check does
        // nothing here.
        QDSafeBindUtils.checkSafeVerifyByItem(this, 16, mImgId, (success, json) -> replyToUserComment(item, success, json));
    }

    private void replyToUserComment(UGCBaseItem item, boolean success, JSONObject json) {
        if (success) {
            // Opens the publish screen for result with code 2001, passing the target comment's
            // author, id and body. onActivityResult checks that same code.
            PublishRoleRelationCommentActivity.start(QDRoleGalleryCommentActivity.this, 2001, mRoleId, mImgId,
                    item.getUserName(), item.getId(), item.getBody(), 2, 1);
        }
    }

    private void requestList(boolean isReload, boolean showLoadingView) {
        // Returns before mPageNum changes, so a no-network load-more does not skip a page.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }

        // A reload also clears the load-more-complete state, so paging can resume after reaching
        // the end earlier.
        if (isReload) {
            mPageNum = 1;
            mRecyclerView.setLoadMoreComplete(false);
        } else {
            mPageNum++;
        }
        if (showLoadingView) {
            mRecyclerView.showLoading();
        }

        CommonApi.e(this, 105, mImgId, mPageNum, 0, 0, 0l, 0l, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                // Rolls back only a load-more increment. For example, pages 1 and 2 are loaded,
                // loadMore moves to 3, this fails, and the page returns to 2 so the next loadMore
                // retries 3.
                if (!isReload) {
                    mPageNum--;
                }
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setLoadingError(qdHttpResp.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResponse) {
                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic ServerResponse<CommentEntity> type, so Gson
                    // builds a CommentEntity for data.
                    Type type = new TypeToken<ServerResponse<CommentEntity>>() {
                    }.getType();
                    ServerResponse serverResponse = gson.fromJson(qdHttpResponse.getData(), type);
                    // Code 0 takes the success path. The total-count label is updated whenever
                    // data is present, even when the page itself is empty.
                    if (serverResponse.code == 0) {
                        CommentEntity commentListItem = (CommentEntity) serverResponse.data;
                        if (commentListItem != null) {
                            List<UGCBaseItem> list = commentListItem.getCommentList();
                            mTVCommentCount.setText(getString(R.string.caw, String.valueOf(commentListItem.getTotalCount())));
                            if (list != null && list.size() > 0) {
                                // A reload clears the list before appending, so page one replaces
                                // the old contents while later pages add to them.
                                if (isReload) {
                                    commentItems.clear();
                                }
                                commentItems.addAll(list);
                                mRecyclerView.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty reload shows the empty state. An empty later page marks
                                // load-more as complete and keeps the page number.
                                if (isReload) {
                                    commentItems.clear();
                                    mRecyclerView.setIsEmpty(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mRecyclerView.setLoadMoreComplete(true);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server message on a reload, or marks paging
                        // complete on a load-more without rolling back the page.
                        if (isReload) {
                            mRecyclerView.setLoadingError(serverResponse.message);
                        } else {
                            mRecyclerView.setLoadMoreComplete(true);
                        }
                    }
                } catch (Exception e) {
                    // Parse or cast failures go through onError, which rolls back a load-more page
                    // and shows the error message.
                    onError(qdHttpResponse);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Send uses the same safety check as replying. Close and fake_top both finish, and the
        // click is recorded for every view after the switch.
        switch (v.getId()) {
            case R.id.tvSend://发表评论
                QDSafeBindUtils.checkSafeVerifyByItem(this, 16, mImgId, (success, json) -> openPublishComment(success, json));
                break;
            case R.id.llClose://关闭
            case R.id.fake_top://关闭
                finish();
                break;
            default:
                break;
        }
        AppClickTracker.trackViewOnClick(v);
    }

    private void openPublishComment(boolean success, JSONObject json) {
        if (success) {
            // Opens a new top-level comment with an empty reply target and id 0, under the same
            // request code 2001.
            PublishRoleRelationCommentActivity.start(this, 2001, mRoleId, mImgId, "", 0, "", 1, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the 2001 code used by both publish paths. On OK it reloads page one and posts
        // TextHolder(9) on the bus.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            requestList(true, false);
            BusHolder.getBus().post(new TextHolder(9));
        }
    }

    @Override
    protected void onLoginComplete() {
        // After login, reloads from page one so fields that depend on the user, such as liked
        // flags, come back from the server.
        if (NetworkUtils2.isNetworkAvailable()) {
            mPageNum = 1;
            mRecyclerView.setLoadMoreComplete(false);
            requestList(true, false);
        } else {
            // mRecyclerView is checked for null before the no-network error is shown.
            if (mRecyclerView != null) {
                mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            }
        }
    }
}

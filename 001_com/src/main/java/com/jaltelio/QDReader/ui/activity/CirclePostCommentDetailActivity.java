/*
 * Shows one circle post comment at the top of a refreshable list of its replies, and lets the
 * viewer like, reply to, report, delete or moderate them. onCreate reads the circle, comment, post
 * and cursor ids from the intent. loadData then sends a paged request whose response passes
 * through DeferredCommentCallback into CommentLoadCallback and on to resolveData. resolveData
 * fills mHeaderCommentItem and mReplyList, along with the role fields mUserType and mIsPublisher
 * that both option menus later read. When a book card is shown, a refresh also fetches the post,
 * and the deferred callback holds the reply response until that fetch ends. Deletions and header
 * likes are posted on the Otto bus, and the activity also subscribes there to reload the list or
 * drop a reply.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.BookShelfApi;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.bll.callback.ResponseCallback;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostRewardBean;
import com.jaltelio.QDReader.ui.adapter.CommentDetailAdapter;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.view.FavourLayout;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.QDForbidUtil;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.richtext.RichTextUtil;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * 圈子帖评详情页
 */
public class CirclePostCommentDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, Handler.Callback {

    /**
     * Keeps loadData from starting a second request while one is in flight. It is set when a
     * request starts and cleared by CommentLoadCallback.handleResponse or onError.
     */
    private boolean mLoading;
    /**
     * Replies currently listed. resolveData replaces the list on a refresh and appends to it on a
     * load-more. The interaction_item_position view tag is used as an index into this list.
     */
    private ArrayList<PostBasicBean> mReplyList;
    /**
     * The circle and comment ids come from the intent, with -1 meaning missing; getIntentExtra
     * finishes the activity when either is not positive.
     */
    private long mCircleId;
    private long mCommentId;
    /**
     * Total reply count, taken from TotalCount in each response and lowered locally by
     * handleDeleteEvent. It drives the subtitle.
     */
    private int mReplyCount;
    /**
     * Refresh flag of the request in flight. resolveData reads it to choose between replacing and
     * appending the list.
     */
    private boolean mRefresh;

    private PostBasicBean mHeaderCommentItem;
    private CommentDetailAdapter mRefreshLayoutAdapter;
    /**
     * When set, autoScroll treats the header as one row lower, and each refresh also fetches the
     * post so its bean can go to the adapter.
     */
    private boolean mShowBookCard;
    /**
     * True when the logged-in user wrote the header comment. It decides which entries the title
     * menu offers.
     */
    private boolean mIsCommenter;
    /**
     * Taken from IsPublisher in each response, where 1 means true.
     */
    private boolean mIsPublisher;
    private View mSendView;
    private ActivityHandler mHandler;
    private OperateBarPopup mItemOptionPopWindow;
    //评论管理员相关
    private int mUserType;
    private long mPostId;
    /**
     * One-shot flag from the intent; autoScroll clears it, so the list scrolls at most once per
     * launch.
     */
    private boolean mAutoScroll;
    private String mHelpUrl;
    /**
     * Id of a reply to jump to, or -1 for none. Any non-cursor load resets it to -1, which ends
     * cursor mode for the rest of the session.
     */
    private long mCursorId;
    private DeferredCommentCallback mCommentCallBack;

    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * One-based page number. A refresh sets it back to 1, and each response handled by
     * handleResponse moves it up by one.
     */
    private int mPageIndex = 1;

    /**
     * Deletes the header comment or one reply through the URL built by Urls.f1, passing 2 for the
     * header and 3 for a reply. When onProgress fires, the message is shown and a ChapterParam is
     * posted: type 856 for the header, after which the activity finishes, or type 858 for a reply.
     * handelCircleEvent in this class turns that 858 event into handleDeleteEvent. Null items are
     * ignored, and so is any call made before the header has loaded.
     */
    private void executeDelete(final UGCBaseItem item) {
        if (item == null || mHeaderCommentItem == null) {
            return;
        }
        // An item counts as the header purely by id equality with mHeaderCommentItem.
        final boolean isHeader = item.getId() == mHeaderCommentItem.getId();
        final long itemId = item.getId();
        String url = Urls.f1(mCircleId, itemId, isHeader ? 2 : 3);
        BookShelfApi.c(CirclePostCommentDetailActivity.this, url, false, new BookShelfApi.BookShelfListener() {
            @Override
            public void onProgress(int status, String message) {
                showToast(message);
                if (isHeader) {
                    BusHolder.getBus().post(new ChapterParam(856, mCircleId, 0L, itemId));
                    CirclePostCommentDetailActivity.this.finish();
                } else {
                    BusHolder.getBus().post(new ChapterParam(858, mCircleId, 0L, itemId));
                }
            }

            @Override
            public boolean isCancelled() {
                CirclePostCommentDetailActivity.this.login();
                return false;
            }

            @Override
            public void onError(int status, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Waits 500 ms, then scrolls either to the cursor reply or past the header comment, but only
     * when there is at least one reply. The cursor index is shifted past the header row and, when
     * shown, the book-card row; for example, index 3 becomes position 4, or 5 with a card, and it
     * lands 100dp below the top. Without a cursor match, the list scrolls by the split view's y
     * inside the header row, plus 88dp with a card. Any exception is logged and the scroll is
     * dropped.
     */
    private void autoScroll() {
        if (mReplyCount > 0 && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int start = 0;
                        int targetIndex = -1;

                        // Adapter position of the header row: 0 normally, or 1 when the book card
                        // sits above it.
                        if (mShowBookCard) {
                            start = 1;
                        }
                        // A non-positive cursor, or a cursor reply that is absent from the page,
                        // leaves targetIndex at -1 and falls through to the header-based scroll.
                        if (mCursorId > 0) {
                            //寻找游标所在帖评
                            for (int i = 0; i < mReplyList.size(); i++) {
                                if (mReplyList.get(i).getId() == mCursorId) {
                                    targetIndex = i;
                                    break;
                                }
                            }
                        }

                        RecyclerView recyclerView = mRefreshLayout == null ? null : mRefreshLayout.getQDRecycleView();
                        if (recyclerView == null) {
                            return;
                        }

                        //找到目标位置
                        if (targetIndex > 0) {
                            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                            if (manager instanceof LinearLayoutManager) {
                                int targetPosition;
                                if (mShowBookCard) {
                                    targetPosition = targetIndex + 2;
                                } else {
                                    targetPosition = targetIndex + 1;
                                }
                                ((LinearLayoutManager) manager).scrollToPositionWithOffset(targetPosition, DensityUtil.dpToPx(100.0F));
                            }
                        } else {
                            //先找到当前滚动位置
                            RecyclerView.ViewHolder firstViewHolder = recyclerView.findViewHolderForAdapterPosition(start);
                            if (firstViewHolder != null && firstViewHolder.itemView != null) {
                                View split = firstViewHolder.itemView.findViewById(R.id.split);
                                if (split != null && split.getY() > 0) {
                                    int toMoveY = (int) split.getY() + (mShowBookCard ? DensityUtil.dpToPx(88.0F) : 0);
                                    // Distance left to the bottom is range minus extent minus
                                    // offset. For example, 3000 - 1800 - 0 leaves 1200, so a move
                                    // of 900 goes ahead while a move of 1300 is skipped entirely
                                    // rather than clamped.
                                    int maxY = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent() - recyclerView.computeVerticalScrollOffset();
                                    if (toMoveY <= maxY) {
                                        recyclerView.scrollBy(0, toMoveY);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }, 500);
        }
        // Cleared even when nothing was posted, so later refreshes never scroll again.
        mAutoScroll = false;
    }

    /**
     * Fallback for load errors: turns on the layout's empty check, creates the adapter if no
     * response has arrived yet, and redraws.
     */
    private void defaultHandleError() {
        mRefreshLayout.setCheckEmpty(true);
        if (mRefreshLayoutAdapter == null) {
            initAdapter();
        }
        notifyDataSetChanged();
    }

    /**
     * Searches only the visible positions for a reply with this id, using each layout position
     * directly as an index into mReplyList. A reply scrolled out of view, a negative id, or an
     * exception gives null, and handleDeleteEvent then reloads instead.
     */
    private UGCBaseItem findVisibleItemById(long id) {
        try {
            UGCBaseItem item;
            if (mRefreshLayout != null && id >= 0) {
                for (int i = mRefreshLayout.getFirstVisibleItemPosition(); i <= mRefreshLayout.getLastVisibleItemPosition(); i++) {
                    if (mReplyList != null && i > -1 && i < mReplyList.size()) {
                        item = mReplyList.get(i);
                        if (item != null && item.getId() == id) {
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return null;
    }

    /**
     * Reads the launch extras, using -1 for missing ids. Without an intent, mPostId and mCursorId
     * keep their default 0, which every check here treats like -1 because only values above 0
     * count. finish does not stop onCreate, so init and the first load still run after it.
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            mCircleId = intent.getLongExtra("CircleId", -1L);
            mCommentId = intent.getLongExtra("CommentId", -1L);
            mPostId = intent.getLongExtra("PostId", -1L);
            mShowBookCard = intent.getBooleanExtra("ShowCard", false);
            mAutoScroll = intent.getBooleanExtra("AutoScroll", false);
            mCursorId = intent.getLongExtra("CursorId", -1L);
        } else {
            mCircleId = -1;
            mCommentId = -1;
            mShowBookCard = false;
            mAutoScroll = false;
        }
        if (mCircleId <= 0 || mCommentId <= 0) {
            finish();
        }
    }

    /**
     * Maps the interaction_item_position tag to an item. A negative tag returns the header, even
     * while it is still null. An index inside mReplyList returns that reply, and an out-of-range
     * index falls back to the header. Returns null when the header or the list is not loaded yet.
     */
    private UGCBaseItem getItemByViewTag(int entityType) {
        if (entityType < 0) {
            return mHeaderCommentItem;
        }
        if (mHeaderCommentItem == null || mReplyList == null) {
            return null;
        }

        UGCBaseItem item = mHeaderCommentItem;

        if (entityType > -1 && entityType < mReplyList.size()) {
            item = mReplyList.get(entityType);
        }
        return item;
    }

    /**
     * Looks the item up from the tag and hands it to updateFavorStatus together with the tapped
     * view.
     */
    private void handleClickLike(FavourLayout favourLayout, int entityType) {
        UGCBaseItem item = getItemByViewTag(entityType);
        if (item != null) {
            updateFavorStatus(favourLayout, item);
        }
    }

    /**
     * Resolves the tapped item and opens the reply editor for it; openReplyActivity enforces the
     * lock check.
     */
    private void handleClickReply(View view, int entityType) {
        UGCBaseItem item = getItemByViewTag(entityType);
        if (item != null) {
            openReplyActivity(item);
        }
    }

    /**
     * Keeps the list in step after a reply is deleted. With fewer than two replies, in cursor
     * mode, or when the reply is not on screen, it reloads the first page. Otherwise it removes
     * the reply locally and lowers the count, never below zero. For example, a count of 5 with the
     * deleted reply visible becomes 4 without any request.
     */
    private void handleDeleteEvent(long threadId) {
        if (mReplyCount < 2) {
            loadData(true, false);
        } else {
            if (mCursorId > 0) {
                loadData(true, false);
            } else {
                UGCBaseItem item = findVisibleItemById(threadId);
                if (item != null && mReplyList != null && mReplyList.contains(item)) {
                    // The pre-decrement updates mReplyCount before max runs, and max then keeps
                    // the stored value at zero or above.
                    mReplyCount = Math.max(0, --mReplyCount);
                    updateTitle();

                    mReplyList.remove(item);
                    if (mRefreshLayoutAdapter != null) {
                        mRefreshLayoutAdapter.notifyDataSetChanged();
                    }
                } else {
                    loadData(true, false);
                }
            }
        }
    }

    /**
     * Handles a choice from openUserAdminOptionMenu: action 1 calls setSecondMaster and action 2
     * calls setAdmin for the chosen item's author. A logged-out user is sent to login instead, and
     * out-of-range positions do nothing.
     */
    private void handleCommentOption(final List<CommonOpListItem> items, final UGCBaseItem item, int selected) {
        //回复管理操作(圈主及其管理员)
        if (isLogin()) {
            if (selected > -1 && selected < items.size()) {
                CommonOpListItem opListItem = items.get(selected);
                switch (opListItem.action) {
                    case 1:
                        setSecondMaster(item);
                        break;
                    case 2:
                        setAdmin(item);
                        break;
                }
            }
        } else {
            login();
        }
    }

    /**
     * A tag of -1 opens the reply editor for the header. Any other tag shows the long-press menu
     * for the reply at that index, or for the header when the index is out of range. Nothing
     * happens before both the header and the list are loaded.
     */
    private void handleLongClickReply(View view, int entityType) {
        if (entityType == -1) {
            openReplyActivity(mHeaderCommentItem);
        } else if (mHeaderCommentItem != null && mReplyList != null) {
            UGCBaseItem item = mHeaderCommentItem;
            if (entityType > -1 && entityType < mReplyList.size()) {
                item = mReplyList.get(entityType);
            }
            if (item != null) {
                resetItemOptionPopWindow(item, view);
            }
        }
    }

    /**
     * Handles a choice from the title menu built by showTitleOptionPopWindow, always acting on the
     * header comment or its author. Action 2 opens the forbid dialog and applies the result
     * through forbidUserFromHeader. Action 3 asks for confirmation and then deletes via
     * onDeleteConfirmed, and action 4 reports the header. The dialog is built with
     * dismiss-on-click turned off, so it is closed here after every choice, whether the user is
     * logged in or not.
     */
    private void handleTitleOption(final List<CommonOpListItem> items, CommonOpListDialog dialog, int which) {
        if (isLogin()) {
            if (which > -1 && which < (items == null ? 0 : items.size())) {
                CommonOpListItem opListItem = items.get(which);
                switch (opListItem.action) {
                    case 1://设为管理员
                        setAdmin(mHeaderCommentItem);
                        break;
                    case 2://禁言
                        QDForbidUtil.INSTANCE.forbidWithCallback(300,
                                mCircleId, this, (type, hours) -> forbidUserFromHeader(type, hours), mHeaderCommentItem.getUserId());
                        break;
                    case 3:
                        TipDialogHelper.showSimpleTipDialog(this, R.string.c63, (dialog1, which1) -> onDeleteConfirmed(dialog1, which1));
                        break;
                    case 4://举报
                        reportReview(mHeaderCommentItem, false);
                        break;
                    default:
                        if (opListItem.action == 5) {
                            openUserAdminOptionMenu(mHeaderCommentItem);
                        }
                        break;
                }
            }
        } else {
            login();
        }
        dialog.dismiss();
    }

    /**
     * The handler must exist before anything posts to it; notifyDataSetChanged and autoScroll do
     * nothing without it. updateTitle shows a count of 0 until the first response arrives.
     */
    private void init() {
        mHandler = new ActivityHandler(Looper.getMainLooper(), this);
        initView();
        initListener();
        updateTitle();
    }

    /**
     * Created lazily by the first response or error. It receives the current mCursorId, so it must
     * not be built before getIntentExtra has run.
     */
    private void initAdapter() {
        mRefreshLayoutAdapter = new CommentDetailAdapter(this, CirclePostCommentDetailActivity.this, this, mCursorId);
        mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
    }

    /**
     * One deferred wrapper around one CommentLoadCallback serves every request. A bean stored with
     * setPendingBean therefore stays in place until a later one replaces it.
     */
    private void initCallBack() {
        mCommentCallBack = new DeferredCommentCallback(new CommentLoadCallback());
    }

    /**
     * Pull-to-refresh always reloads the first page out of cursor mode. Load-more stays in cursor
     * mode as long as mCursorId is positive, and once a refresh has reset it, it moves on by page
     * number.
     */
    private void initListener() {
        mSendView.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, false);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mCursorId > 0) {
                    loadData(false, true);
                } else {
                    loadData(false, false);
                }
            }
        });
    }

    /**
     * Wires the title-bar menu button, the empty state and the tinted send icon. mRefreshLayout
     * and mSendView must be found here before initListener uses them.
     */
    private void initView() {
        setRightButton(R.drawable.vector_gengduo, R.color.a2a, view -> {
            showTitleOptionPopWindow();
            AppClickTracker.trackView(view);
        });
        mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.content_layout);
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), R.drawable.v7_ic_empty_comment, false);
        mRefreshLayout.setIsEmpty(false);
        mSendView = findViewById(R.id.vSend);
        ImageView ivIcon = (ImageView) mSendView.findViewById(R.id.ivIcon);
        DrawableTintHelper.setTintedDrawable(this, ivIcon, R.drawable.aut, R.color.a25);
        ivIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a reply request unless one is already running. A non-cursor load leaves cursor mode
     * by setting mCursorId to -1 and clearing the adapter's cursor. A cursor load-more sends the
     * id of the last loaded reply, while a cursor refresh sends mCursorId itself. A refresh sets
     * mPageIndex back to 1 and re-enables load-more. mCommentCallBack receives the result.
     */
    private void loadData(final boolean refresh, boolean loadMoreWithCursor) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        // Captured before the reset below, so the request still carries the earlier cursor value
        // even when cursor mode is being left.
        long cursorId = mCursorId;
        //游标模式
        if (!loadMoreWithCursor) {
            mCursorId = -1;
            if (mRefreshLayoutAdapter != null) {
                mRefreshLayoutAdapter.clearCursor();
            }
        } else {
            if (!refresh && mReplyList != null && mReplyList.size() > 0) {
                cursorId = mReplyList.get(mReplyList.size() - 1).getId();
            }
        }
        if (refresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        }
        mRefresh = refresh;

        if (mCommentCallBack == null) {
            initCallBack();
        }
        CircleApi.u(this, mCircleId, mCommentId, mPageIndex, loadMoreWithCursor, cursorId, mCommentCallBack);

        // On a refresh with a book card, the reply callback is paused and the post is fetched at
        // the same time. resume runs on success or error, so a reply response that arrived earlier
        // is replayed at that point. On error, the bean stored earlier, or null the first time, is
        // used.
        if (refresh && mShowBookCard && mPostId > 0) {
            //暂停首页回调
            mCommentCallBack.pause();
            CircleApi.o(this, mCircleId, mPostId).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<PostBasicBean>() {
                @Override
                public void onNext(PostBasicBean bean) {
                    //保存bean用于页面元素展示
                    mCommentCallBack.setPendingBean(bean);
                    //继续执行
                    mCommentCallBack.resume();
                }

                @Override
                public void onError(Throwable e) {
                    //继续执行
                    mCommentCallBack.resume();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Posts the adapter refresh to the main-thread handler instead of running it inline. It does
     * nothing if init has not created the handler or the adapter is still missing when the post
     * runs.
     */
    private void notifyDataSetChanged() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayoutAdapter != null) {
                        mRefreshLayoutAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Refuses with a toast when the header is not loaded or is locked. Otherwise it opens the
     * reply editor with request code 2001 for the target item. When the target is a reply rather
     * than the header, a rich-text summary truncated with a limit of 50 is passed. Items with a
     * null body are ignored.
     */
    private void openReplyActivity(UGCBaseItem item) {
        if (mHeaderCommentItem == null || mHeaderCommentItem.isLocked()) {
            showToast(getString(R.string.ce8));
            return;
        }
        if (mHeaderCommentItem != null && item != null && item.getBody() != null) {
            int replyLength = item.getBody().length();
            String author = item.getUserName();
            String replyTitle = "";
            if (item.getId() != mHeaderCommentItem.getId()) {
                //摘要
                replyTitle = RichTextUtil.truncateRichText(item.getBody(), 50);
            }
            NavigationHelper.validateAndStartCommentDeliverWithContent(this, mHeaderCommentItem.getCircleId(),
                    mHeaderCommentItem.getId(), item.getId(), mHeaderCommentItem.getQDBookId(), mHeaderCommentItem.getQDBookType(), author, replyTitle, 2001);
        }
    }

    /**
     * Builds a two-entry dialog for actions 1 and 2 on the item's author. Its help icon opens
     * mHelpUrl, and its clicks go to handleCommentOption along with the same list, so each
     * position maps back to an action code.
     */
    private void openUserAdminOptionMenu(UGCBaseItem item) {
        List<CommonOpListItem> items = new ArrayList<>();
        CommonOpListItem action1 = new CommonOpListItem(getString(R.string.c56));
        action1.action = 1;

        CommonOpListItem action2 = new CommonOpListItem(getString(R.string.au6));
        action2.action = 2;

        items.add(action1);
        items.add(action2);

        CommonOpListDialog listDialog = new CommonOpListDialog(this);
        listDialog.setTitle(getString(R.string.c4z));
        listDialog.setHelpIcon(getResources().getDrawable(R.drawable.a9s), v -> onHelpClick(v));
        listDialog.setItems(items);
        listDialog.setOnItemClickListener(position -> {
            handleCommentOption(items, item, position);
        });
        listDialog.show();
    }

    /**
     * The dialog arguments are ignored; the confirmation always deletes the header comment.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        executeDelete(mHeaderCommentItem);
    }

    /**
     * Does nothing when the circle sent no permission help URL, but the click is still tracked.
     */
    private void onHelpClick(View view) {
        if (!TextUtils.isEmpty(mHelpUrl)) {
            openInternalUrl(mHelpUrl);
        }

        AppClickTracker.trackView(view);
    }

    private void reloadFirstPage() {
        loadData(true, false);
    }

    /**
     * Null items are ignored. isReply chooses between report type 303 for a reply and 302 for the
     * header, the same pair of values updateFavorStatus uses as entity types.
     */
    private void reportReview(UGCBaseItem item, boolean isReply) {
        if (item == null) {
            return;
        }
        ReportH5Util reportH5Util = new ReportH5Util(this);
        if (isReply) {
            reportH5Util.requestReport(303, item.getId(), mCircleId);
        } else {
            reportH5Util.requestReport(302, item.getId(), mCircleId);
        }
    }

    /**
     * Fills the shared long-press popup for one reply, based on the viewer's role. A logged-out
     * user gets only report (4). The reply's author, or a publisher of normal type, gets only
     * delete (1). Master, admin, deputy owner and discipline assistant get delete and forbid (2),
     * and anyone else gets report. The LinkedHashMap keeps insertion order, so a clicked label's
     * index maps back to its action code.
     */
    private void resetItemOptionPopWindow(final UGCBaseItem commentItem, View anchor) {
        long uid = commentItem.getUserId();
        long loginId = QDUserManager.getInstance().getUserId();

        boolean isUserItem = uid == loginId;
        boolean isNormal = mUserType == CircleStaticValue.USER_TYPE_NORMAL;

        // Created once and reused for every long press; onDestroy dismisses it and drops it.
        if (mItemOptionPopWindow == null) {
            mItemOptionPopWindow = new OperateBarPopup(this);
        }

        LinkedHashMap<String, Integer> options = new LinkedHashMap<>();
        if (mUserType == CircleStaticValue.USER_TYPE_NORMAL) {
            isNormal = true;
        }
        if (isLogin()) {
            if ((isNormal && mIsPublisher) || isUserItem) {
                //仅删除
                options.put(getString(R.string.c5e), 1);
            } else {
                //删除、禁言
                if (mUserType == CircleStaticValue.USER_TYPE_MASTER) {
                    options.put(getString(R.string.c5e), 1);
                    options.put(getString(R.string.aua), 2);
                } else if (mUserType == CircleStaticValue.USER_TYPE_ADMIN) {
                    options.put(getString(R.string.c5e), 1);
                    options.put(getString(R.string.aua), 2);
                } else if (mUserType == CircleStaticValue.USER_TYPE_DEPUTY_OWNER) {
                    options.put(getString(R.string.c5e), 1);
                    options.put(getString(R.string.aua), 2);
                } else if (mUserType == CircleStaticValue.USER_TYPE_DISCIPLINE_ASSISTANT) {
                    options.put(getString(R.string.c5e), 1);
                    options.put(getString(R.string.aua), 2);
                } else {
                    options.put(getString(R.string.c0f), 4);
                }
            }
        } else {
            options.put(getString(R.string.c0f), 4);
        }
        // The labels list is built from the same map, so label positions match the map's entries.
        // The click handler looks each label up again to get its code.
        final ArrayList<String> labels = new ArrayList<>(options.keySet());
        mItemOptionPopWindow.populateItems(labels, 0, new OperateBarPopup.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Login is checked again at click time, since the session can change while the
                // popup is open.
                if (isLogin()) {
                    if (position > -1 && position < options.size()) {
                        int option = options.get(labels.get(position));
                        switch (option) {
                            case 1:
                                TipDialogHelper.showSimpleTipDialog(CirclePostCommentDetailActivity.this, R.string.c63, (dialog, which) -> confirmDelete(commentItem, dialog, which));
                                break;
                            case 2:
                                QDForbidUtil.INSTANCE.forbidWithCallback(300,
                                        mCircleId, CirclePostCommentDetailActivity.this, (type, hours) -> forbidUser(commentItem, type, hours), commentItem.getUserId());
                                break;
                            case 3:
                                setAdmin(commentItem);
                                break;
                            case 4:
                                reportReview(commentItem, true);
                                break;
                            default:
                                if (option == 5) {
                                    openUserAdminOptionMenu(commentItem);
                                }
                                break;
                        }
                    }
                } else {
                    login();
                }
            }

            // Deletes the reply the popup was built for, not whatever the list shows at
            // confirmation time.
            private void confirmDelete(UGCBaseItem commentItem, DialogInterface dialog, int which) {
                executeDelete(commentItem);
            }

            // Builds the forbid URL from the type and hours chosen in the dialog and sends it. It
            // returns null for the Unit result that the Kotlin callback type expects.
            private Unit forbidUser(UGCBaseItem commentItem, Integer type, String hours) {
                String url = Urls.k1(mCircleId, commentItem.getUserId(), type, hours);
                BookShelfApi.c(CirclePostCommentDetailActivity.this, url, false, new BookShelfApi.BookShelfListener() {
                    @Override
                    public void onProgress(int status, String message) {
                        showToast(message);
                    }

                    @Override
                    public boolean isCancelled() {
                        CirclePostCommentDetailActivity.this.login();
                        return false;
                    }

                    @Override
                    public void onError(int status, String message) {
                        showToast(message);
                    }
                });
                return null;
            }

        });
        mItemOptionPopWindow.showAboveView(anchor);
    }

    /**
     * Parses the Data object of a reply-page response into this activity's state. It updates the
     * role, the publisher flag, the total count and the help URL. It decodes ReplyDataList and
     * ReviewData with Gson, marks the header locked from IsPostLock, and attaches RewardInfos. A
     * refresh replaces mReplyList and hands the bean, the header and the list to the adapter; a
     * load-more appends to the list. An exception is logged, and whatever state was set before it
     * stays.
     */
    private void resolveData(QDHttpResp response, PostBasicBean bean) {
        try {
            JSONObject json = response == null ? null : response.toJsonObject();
            if (json == null) {
                return;
            }
            JSONObject data = json.optJSONObject("Data");
            ArrayList<PostBasicBean> targetList = new ArrayList<>();
            // On the first page in cursor mode, an IsFindCursorInFirstPage value of 0 triggers a
            // long toast, but loading carries on normally.
            if (data != null) {
                //binding data
                if (mPageIndex == 1 && mCursorId > 0) {
                    //没有找到对应帖评
                    if (data.optInt("IsFindCursorInFirstPage", 0) == 0) {
                        QDToast.show(this, R.string.a89, Toast.LENGTH_LONG);
                    }
                }
                mUserType = data.optInt("AdminType", CircleStaticValue.USER_TYPE_NORMAL);
                mIsPublisher = data.optInt("IsPublisher", 0) == 1;
                // Falls back to the current count when the response has no TotalCount.
                mReplyCount = data.optInt("TotalCount", mReplyCount);
                mHelpUrl = data.optString("CirclePermissionDescUrl", "");
                //帖评列表
                String targetJson = data.optString("ReplyDataList", "");
                if (!StringUtils2.isBlank(targetJson)) {
                    targetList = new Gson().fromJson(targetJson, new TypeToken<ArrayList<PostBasicBean>>() {
                    }.getType());
                }
                //帖评主体
                String postJson = data.optString("ReviewData", "");
                if (!StringUtils2.isBlank(postJson)) {
                    mHeaderCommentItem = new Gson().fromJson(postJson, new TypeToken<PostBasicBean>() {
                    }.getType());
                    if (mHeaderCommentItem != null) {
                        mIsCommenter = mHeaderCommentItem.getUserId() == QDUserManager.getInstance().getUserId();
                        mHeaderCommentItem.setLocked(data.optInt("IsPostLock", 0) == 1);
                    }
                }
                //打赏数据
                String reward = data.optString("RewardInfos", "");
                if (!reward.isEmpty()) {
                    PostRewardBean rewardBean = new Gson().fromJson(reward, new TypeToken<PostRewardBean>() {
                    }.getType());
                    mHeaderCommentItem.setRewardInfos(rewardBean);
                }
            }
            // An empty page, including a response with no Data object, tells the layout there is
            // nothing more to load.
            if (targetList.isEmpty()) {
                mRefreshLayout.setLoadMoreComplete(true);
            }
            if (mRefreshLayoutAdapter == null) {
                initAdapter();
            }
            if (mRefresh) {
                mReplyList = targetList;
                mRefreshLayoutAdapter.setDataForPost(bean, mHeaderCommentItem, targetList);
            } else {
                if (mReplyList == null) {
                    mReplyList = new ArrayList<>();
                }
                // The test covers the whole page: if every reply in it is already listed, nothing
                // is added; otherwise the entire page is appended.
                if (!mReplyList.containsAll(targetList)) {
                    mReplyList.addAll(targetList);
                }
            }
            if (mHeaderCommentItem != null) {
                // Keeps the header's comment-list size equal to the number of replies loaded so
                // far, not to TotalCount.
                mHeaderCommentItem.setCommentListSize(mReplyList.size());
            }
            notifyDataSetChanged();
            updateTitle();
            // Auto-scroll runs only while the layout shows content rather than its empty or error
            // view.
            if (mAutoScroll && !mRefreshLayout.isEmptyViewShowing() && !mRefreshLayout.isErrorViewShowing()) {
                autoScroll();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Puts the page into a final empty state for a deleted post. It shows the server message or a
     * default text, clears the adapter, turns off refresh and load-more, and hides the menu button
     * and the send bar. The adapter exists by this point because onError creates it before calling
     * here.
     */
    private void resolveDeleted(String message) {
        hideSubTitle();
        mRefreshLayout.setIsEmpty(true);
        String text = StringUtils2.isBlank(message) ? getString(R.string.ape) : message;
        mRefreshLayout.setEmptyIconAndText(text, R.drawable.v7_ic_empty_comment, false);
        mRefreshLayoutAdapter.setData(null, null, null);
        notifyDataSetChanged();
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setLoadMoreEnable(false);
        hideRightButton();
        if (mSendView != null) {
            mSendView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the item's author an admin of this circle. The request is bound to the activity
     * lifecycle; on success only a toast is shown, and the list is not reloaded.
     */
    private void setAdmin(UGCBaseItem item) {
        if (item != null) {
            RetrofitManager.getServiceM().setCircleUserType(item.getUserId(), mCircleId, CircleStaticValue.USER_TYPE_ADMIN)
                    .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                    .subscribe(new QDBaseObserver<String>() {
                        @Override
                        protected void onHandleSuccess(String data) {
                            QDToast.show(CirclePostCommentDetailActivity.this, R.string.c4y, Toast.LENGTH_LONG);
                        }
                    });
        }
    }

    /**
     * Same as setAdmin but uses the deputy-owner type, and it reloads the first page on success so
     * the new role is fetched.
     */
    private void setSecondMaster(UGCBaseItem item) {
        if (item != null) {
            RetrofitManager.getServiceM().setCircleUserType(item.getUserId(), mCircleId, CircleStaticValue.USER_TYPE_DEPUTY_OWNER).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                    .subscribe(new QDBaseObserver<String>() {
                        @Override
                        protected void onHandleSuccess(String data) {
                            QDToast.show(CirclePostCommentDetailActivity.this, R.string.c58, Toast.LENGTH_LONG);
                            loadData(true, false);
                        }
                    });
        }
    }

    /**
     * Builds the title-bar menu for the header comment, using the same role rules as
     * resetItemOptionPopWindow but with mIsCommenter for authorship. The author, or a publisher of
     * normal type, gets delete (3). The four moderator roles get forbid (2) and delete, and
     * everyone else, including logged-out users, gets report (4). The delete entry is drawn in its
     * own colour.
     */
    private void showTitleOptionPopWindow() {
        List<CommonOpListItem> list = new ArrayList<>();
        CommonOpListItem action2 = new CommonOpListItem(getString(R.string.b37));
        action2.action = 2;

        CommonOpListItem action3 = new CommonOpListItem(getString(R.string.c5w), ContextCompat.getColor(this, R.color.zm));
        action3.action = 3;

        CommonOpListItem action4 = new CommonOpListItem(getString(R.string.c0f));
        action4.action = 4;

        boolean isNormal = mUserType == CircleStaticValue.USER_TYPE_NORMAL;

        if (isLogin()) {
            if ((isNormal && mIsPublisher) || mIsCommenter) {
                list.add(action3);
            } else {
                if (mUserType == CircleStaticValue.USER_TYPE_MASTER) {
                    list.add(action2);
                    list.add(action3);
                } else if (mUserType == CircleStaticValue.USER_TYPE_ADMIN) {
                    list.add(action2);
                    list.add(action3);
                } else if (mUserType == CircleStaticValue.USER_TYPE_DEPUTY_OWNER) {
                    list.add(action2);
                    list.add(action3);
                } else if (mUserType == CircleStaticValue.USER_TYPE_DISCIPLINE_ASSISTANT) {
                    list.add(action2);
                    list.add(action3);
                } else {
                    list.add(action4);
                }
            }
        } else {
            list.add(action4);
        }
        CommonOpListDialog dialog = new CommonOpListDialog(this);
        // Clicks do not close the dialog by themselves; handleTitleOption dismisses it once it has
        // run the action.
        dialog.setDismissOnClick(false);
        dialog.setItems(list);
        dialog.setOnItemClickListener(which -> handleTitleOption(list, dialog, which));
        dialog.show();
    }

    /**
     * Toggles the like on the header (entity type 302) or on a reply (303). When offline, the
     * -10004 message is shown, and logged-out users are sent to login before anything changes.
     * liked holds the state before the tap, and the request asks for the opposite: 1 becomes 0 and
     * 0 becomes 1. The heart view flips at once, before the request. The item's own flag changes
     * only on success, and an error redraws the list from the unchanged item.
     */
    private void updateFavorStatus(FavourLayout favourLayout, final UGCBaseItem commentItem) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (!isLogin()) {
            login();
            return;
        }

        if (commentItem == null) {
            return;
        }
        final int liked, entityType;
        final long targetId, circleId = mCircleId;
        if (mHeaderCommentItem != null && commentItem.getId() == mHeaderCommentItem.getId()) {
            targetId = mHeaderCommentItem.getId();
            liked = mHeaderCommentItem.isLiked() ? 1 : 0;
            entityType = 302;
        } else {
            targetId = commentItem.getId();
            liked = commentItem.isLiked() ? 1 : 0;
            entityType = 303;
        }

        if (favourLayout != null) {
            favourLayout.toggleLiked();
        }
        final boolean nextStatus = liked == 0;
        final int actionType = entityType;

        CommonApi.setLikeStatus(CirclePostCommentDetailActivity.this, entityType, circleId, targetId, liked == 0 ? 1 : 0, new QDHttpCallbackForData<JSONObject>() {

            @Override
            public void onError(int code, String message) {
                // An error code of -64006 is silent, but the list is still redrawn.
                if (code != -64006) {
                    showToast(message);
                }
                notifyDataSetChanged();
            }

            @Override
            public boolean onLogout() {
                login();
                return false;
            }

            @Override
            public void onSuccess(JSONObject data, String message, int completed) {
                if (data != null) {
                    message = data.optString("Title", "");
                    if (!StringUtils2.isBlank(message)) {
                        QDToast.showAtCenter(CirclePostCommentDetailActivity.this, getString(R.string.ae_), message, true);
                    }
                }
                if (commentItem != null) {
                    // The new state comes from the value captured before the request, not from the
                    // item's current flag.
                    commentItem.setLiked(liked == 0);
                    notifyDataSetChanged();

                    // Only header likes are posted on the bus, as type 861 for liked or 862 for
                    // unliked, with the header id as the last argument.
                    if (actionType == 302) {//同步展示
                        BusHolder.getBus().post(new ChapterParam(nextStatus ? 861 : 862, mCircleId, 0L, targetId));
                    }
                }
            }
        });
    }

    /**
     * Called after each load and each local delete, so the subtitle follows mReplyCount, formatted
     * with thousands grouping.
     */
    private void updateTitle() {
        setTitle(getString(R.string.act));
        setSubTitle(String.format(getString(R.string.cbv), NumberFormatter.formatThousands(mReplyCount)));
    }

    /**
     * Otto subscriber. Events whose getChapterId differs from mCircleId are ignored. For type 857,
     * the first page is reloaded when getOffset equals this comment's id, and a notification
     * prompt is tried for every 857 event in the circle. Type 858 goes to handleDeleteEvent with
     * getOffset as the reply id.
     */
    @Subscribe
    public void handelCircleEvent(ChapterParam param) {
        if (param != null && param.getChapterId() == mCircleId) {
            switch (param.getType()) {
                case 857:
                    if (param.getOffset() == mCommentId) {
                        loadData(true, false);
                    }
                    PushNotifyHelper.tryShowSceneNotifyDialog(3, this, 0L);
                    break;
                case 858:
                    handleDeleteEvent(param.getOffset());
                    break;
            }
        }
    }

    /**
     * Request 2001 comes from openReplyActivity. On RESULT_OK the list jumps to the top, the first
     * page reloads 100 ms later, and RESULT_OK is passed on to this activity's caller. Request
     * 2003 reloads whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001:
                if (resultCode == RESULT_OK) {
                    //直接回到顶部
                    mRefreshLayout.scrollLayoutToPosition(0);
                    //加载当前数据(不操作摘要)
                    mHandler.postDelayed(() -> reloadFirstPage(), 100);
                    setResult(RESULT_OK);
                }
                break;
            case 2003:
                loadData(true, false);
                break;
        }
    }

    /**
     * A fast repeated click is tracked but not acted on. Like and reply views carry their index in
     * the interaction_item_position tag, which is read the same way as in getItemByViewTag.
     */
    @Override
    public void onClick(View view) {
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.trackView(view);
            return;
        }
        switch (view.getId()) {
            case R.id.vSend:
                openReplyActivity(mHeaderCommentItem);
                break;
            case R.id.mGetMoreCommentBtn:
                loadData(true, false);
                break;
            case R.id.layoutLike://点赞操作
                handleClickLike((FavourLayout) view, (Integer) view.getTag(R.id.interaction_item_position));
                break;
            case R.id.layoutComment:
            case R.id.layoutContent://回复操作
                handleClickReply(view, (Integer) view.getTag(R.id.interaction_item_position));
                break;
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Registers on the bus before the first load and shows the loading view. A positive cursor id
     * makes the first load a cursor refresh; otherwise it is a plain refresh. The circle and post
     * ids are then reported as strings through configActivityData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusHolder.getBus().register(this);
        showToolbar(true);
        setContentView(R.layout.activity_comment_detail);

        getIntentExtra();
        init();

        mRefreshLayout.showLoading();
        if (mCursorId > 0) {
            loadData(true, true);
        } else {
            loadData(true, false);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mCircleId", String.valueOf(mCircleId));
        map.put("mPostId", String.valueOf(mPostId));

        configActivityData(this, map);
    }

    /**
     * Removes pending handler posts, such as the auto-scroll and the delayed reload, dismisses the
     * popup, and unregisters from the bus. A failure to unregister is logged rather than thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mItemOptionPopWindow != null) {
            mItemOptionPopWindow.dismiss();
            mItemOptionPopWindow = null;
        }
        try {
            BusHolder.getBus().unregister(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Consumes long presses only on comment and content views, which open the reply editor or the
     * option popup; other views return false so the press passes on.
     */
    @Override
    public boolean onLongClick(View view) {
        int id = view.getId();
        if (id == R.id.layoutComment || id == R.id.layoutContent) {
            handleLongClickReply(view, (Integer) view.getTag(R.id.interaction_item_position));
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Header counterpart of the popup's forbidUser. It builds the URL from the header author's id
     * and the chosen type and hours, and returns null for the Kotlin Unit result.
     */
    private Unit forbidUserFromHeader(Integer type, String hours) {
        String url = Urls.k1(mCircleId, mHeaderCommentItem.getUserId(), type, hours);
        BookShelfApi.c(CirclePostCommentDetailActivity.this, url, false, new BookShelfApi.BookShelfListener() {

            @Override
            public void onProgress(int status, String message) {
                showToast(message);
            }

            @Override
            public boolean isCancelled() {
                CirclePostCommentDetailActivity.this.login();
                return false;
            }

            @Override
            public void onError(int status, String message) {
                showToast(message);
            }
        });
        return null;
    }

    /**
     * ActivityHandler needs a Handler.Callback. This class only posts runnables to the handler, so
     * this returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives reply responses, either directly or replayed by DeferredCommentCallback. Its own
     * onSuccess passes a null bean, so the post bean reaches resolveData only through the
     * wrapper's call to handleResponse.
     */
    class CommentLoadCallback extends ResponseCallback {

        @Override
        public void onSuccess(QDHttpResp response) {
            handleResponse(response, null);
        }

        /**
         * Clears the loading state, makes sure an adapter exists, and redraws, then acts on the
         * code. For -50001 it shows the deleted state, preferring the response's Message field
         * when its error code is 200. For -1 it shows a full error page and hides the send bar if
         * nothing is displayed yet, or a toast otherwise. For -2 it sends the user to login and
         * finishes. For -6 it toasts the Message field, falling back to msg if parsing throws.
         * Every other code gets the default empty handling.
         */
        @Override
        public void onError(int code, QDHttpResp response) {
            mLoading = false;
            mRefreshLayout.setRefreshing(false);
            if (mRefreshLayoutAdapter == null) {
                initAdapter();
            }
            notifyDataSetChanged();
            String msg = response == null ? "" : response.getErrorMessage();
            switch (code) {
                case -50001://帖子已删除
                    String message = msg;
                    final JSONObject response1;
                    if (response != null && response.getErrorCode() == 200) {
                        response1 = response.toJsonObject();
                        if (response1 != null) {
                            message = response1.optString("Message", message);
                        }
                    }
                    resolveDeleted(message);
                    break;
                case -1:
                    if (mRefreshLayoutAdapter == null || mRefreshLayoutAdapter.getContentViewCount() == 0) {
                        mRefreshLayout.setLoadingError(msg);
                        mSendView.setVisibility(View.GONE);
                    } else {
                        showToast(msg);
                    }
                    break;
                case -2:
                    login();
                    finish();
                    break;
                case -6:
                    try {
                        final JSONObject response2 = response == null ? null : response.toJsonObject();
                        String message1 = response == null ? "" : response2.optString("Message");
                        showToast(message1);
                    } catch (Exception e) {
                        showToast(msg);
                    }
                    defaultHandleError();
                    break;
                default:
                    defaultHandleError();
                    break;
            }
        }

        @Override
        public void onFinish() {
            mLoading = true;
        }

        /**
         * Shows the send bar, stops the spinner and parses the response. mPageIndex advances even
         * when resolveData returns early, and mLoading is cleared last so the next load can start.
         */
        void handleResponse(QDHttpResp response, @Nullable PostBasicBean bean) {
            mSendView.setVisibility(View.VISIBLE);
            mRefreshLayout.setRefreshing(false);
            resolveData(response, bean);
            mPageIndex++;
            mLoading = false;
        }
    }

    /**
     * Wraps CommentLoadCallback so that a success or an error can wait while the post bean is
     * fetched. Only the latest result is held, so a second result that arrives while paused
     * replaces the first. pendingBean is read when the held action runs, not when the response
     * arrived, so a bean stored just before resume is included.
     */
    static class DeferredCommentCallback extends ResponseCallback {

        private boolean paused;

        private CommentLoadCallback loadCallback;

        private Runnable pendingAction;

        private PostBasicBean pendingBean;

        DeferredCommentCallback(@NonNull CommentLoadCallback callback) {
            this.loadCallback = callback;
        }

        @Override
        public void onSuccess(QDHttpResp response) {
            if (paused) {
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        loadCallback.handleResponse(response, pendingBean);
                    }
                };
            } else {
                loadCallback.handleResponse(response, pendingBean);
            }
        }

        @Override
        public void onError(int code, QDHttpResp response) {
            if (paused) {
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        loadCallback.onError(code, response);
                    }
                };
            } else {
                loadCallback.onError(code, response);
            }
        }

        void pause() {
            paused = true;
        }

        /**
         * Runs the held result at most once and then drops it. With nothing held, it only
         * unpauses, and later results pass straight through.
         */
        void resume() {
            paused = false;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }

        /**
         * The bean stays across requests until it is replaced; it is never cleared here.
         */
        void setPendingBean(PostBasicBean bean) {
            pendingBean = bean;
        }
    }
}

/*
 * Hosts a translucent, draggable list of reader comments attached either to one paragraph of a
 * chapter or to a sentence-level bookmark, with mPageType choosing which of the two modes every
 * action follows. Comments live in the shared commentItems list, which the adapter, optimistic
 * like and dislike updates, deletions and network callbacks all read and change on the UI thread.
 * Server JSON is turned into items and flags by the static resolve helpers. Per-item actions
 * arrive through onListItemOp, open a popup or dialog, call a BookApi or BookApi2 request, and
 * then patch commentItems and refresh the list. requestData and initView are empty hooks here, and
 * in paragraph mode refreshLastParagraphCommentListEntry writes the first MAX_CACHE_ITEM comments
 * back to ParagraphCommentCacheManager on the IO pool.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookApi;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.repository.entity.AuthorInfoItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentListEntry;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.ReportKeyValuePair;
import com.jaltelio.QDReader.ui.adapter.ChapterCommentListPopViewAdapter;
import com.jaltelio.QDReader.ui.dialog.BaseViewDialog;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.view.draggableview.DragCallback;
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView;
import com.jaltelio.QDReader.ui.view.draggableview.DraggableView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.jaltelio.QDReader.util.QDForbidUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReadTimeUploader;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.readtime.ReadTimeReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base activity for both comment modes. It is its own click listener, list-item operation listener
 * and Handler.Callback. Every method brackets its body with AppMethodBeat.i and AppMethodBeat.o
 * using the same id, and each early return calls the matching o first so those trace pairs stay
 * balanced.
 */
@Deprecated
public class BaseQDParagraphCommentListActivity extends BaseActivity implements View.OnClickListener, ListItemOpListener, Handler.Callback
{
    /**
     * Upper bound on how many leading comments refreshLastParagraphCommentListEntry copies into
     * the paragraph cache entry. With 25 loaded comments, only indexes 0 to 9 are saved.
     */
    protected static final int MAX_CACHE_ITEM = 10;
    /**
     * Values for mPageType. 0 drives paragraph requests, paging and caching. 1 drives bookmark
     * sentences, where the list comes straight from bookMarkItem.sentences.
     */
    protected static final int PAGE_TYPE_PARAGRAPH_COMMENT = 0;
    protected static final int PAGE_TYPE_SENTENCE_COMMENT = 1;
    protected ChapterCommentListPopViewAdapter adapter;
    protected String authorName;
    protected long chapterId;
    /**
     * Single list backing the screen. It is cleared and refilled by both
     * setParagraphCommentListEntry overloads and edited in place by the like, dislike and delete
     * paths, so position indexes passed around by callbacks refer to this list.
     */
    protected ArrayList<ParagraphCommentItem> commentItems = new ArrayList<>();
    protected String coverUrl;
    protected String bookName = "";
    protected String chapterName = "";

    private BaseViewDialog dialog;
    protected ParagraphCommentListEntry entry;
    protected int fl;
    protected ContentObserver galaxyContentObserver;
    protected DraggableQDRecyclerView listView;
    protected QDBookMarkItem bookMarkItem;
    protected View mFakeTop;
    protected Intent mIntent;
    protected boolean mIsLandScape;
    protected ActivityHandler mHandler;
    protected View mIVClose;
    protected long mQDBookId;
    protected TextView mTVCommentCount;
    /**
     * Must hold PAGE_TYPE_PARAGRAPH_COMMENT or PAGE_TYPE_SENTENCE_COMMENT. Delete, reply, send and
     * reload branch on it, and any other value makes those branches do nothing or fall into the
     * sentence branch.
     */
    protected int mPageType;
    protected MessageTextView mReferenceText;
    /**
     * Vertical offset handed to OperateBarPopup.showAtOffset when the per-item menu opens. It is
     * set through setFloatingTextOffsetY.
     */
    protected int offsetY;
    protected QDParaItem paraItem;
    protected long qdbookId;
    protected String referenceText;
    protected TextView rlChapterCommentSend;

    protected ReadTimeReport mReadTimeSDK;

    protected AuthorInfoItem mAuthorInfoItem;
    protected DraggableView mDraggableView;

    /**
     * Paging state for paragraph mode. pageIndex is reset to 1 before every full reload.
     * totalCount is the server-side count and is kept at zero or above when items are deleted.
     */
    protected int pageSize = 10;
    protected int pageIndex = 1;
    protected int totalCount = 0;
    /**
     * Set from the server entry. It switches the item menu from a plain report entry to the
     * author-only entries, and it also allows a successful report to remove the reported comment
     * from the list.
     */
    protected boolean canAuthorForbiddenUserSpeaking = false;
    protected long mCommentID;
    protected BookItem mBookItem;

    protected View nightView;

    public BaseQDParagraphCommentListActivity()
    {
        super();
    }

    /**
     * Returns an AuthorInfoItem only when Result is 0 and Data has an AuthorInfo object. A missing
     * Data object throws inside the try, gets logged, and ends in null, the same as a non-zero
     * Result or a null argument.
     */
    protected static AuthorInfoItem resolveAuthorInfo(JSONObject data) {
        AppMethodBeat.i(20204);
        try {
            if (data != null && data.optInt("Result") == 0) {
                JSONObject dataObj = data.optJSONObject("Data");
                JSONObject authorInfo = dataObj.optJSONObject("AuthorInfo");
                AuthorInfoItem authorInfoItem = authorInfo != null ? new AuthorInfoItem(authorInfo) : null;
                AppMethodBeat.o(20204);
                return authorInfoItem;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(20204);
        return null;
    }

    /**
     * Reads Data.CanAuthorForbiddenUserSpeaking when Result is 0. optBoolean yields false for a
     * missing key, and any exception or failed Result also returns false, so the author
     * permissions stay off unless the server sends true.
     */
    protected static boolean resolveCanAuthorForbiddenUserSpeaking(JSONObject data) {
        AppMethodBeat.i(20216);
        try {
            if (data != null && data.optInt("Result") == 0) {
                JSONObject dataObj = data.optJSONObject("Data");
                boolean canForbid = dataObj.optBoolean("CanAuthorForbiddenUserSpeaking");
                AppMethodBeat.o(20216);
                return canForbid;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(20216);
        return false;
    }

    /**
     * Builds ChapterCommentItem objects from Data.EssenceReviewList. The returned list is never
     * null: a null argument or a non-zero Result gives an empty list.
     */
    protected static ArrayList<ChapterCommentItem> resolveEssenceReviewList(JSONObject data) {
        AppMethodBeat.i(20152);
        ArrayList<ChapterCommentItem> jsonArray = new ArrayList<>();

        try {
            if (data != null && data.optInt("Result") == 0) {
                JSONObject dataObj = data.optJSONObject("Data");
                JSONArray essenceReviewList = dataObj.optJSONArray("EssenceReviewList");

                // A missing array throws here and is caught, so the result is empty. If the throw
                // happens part way, for example when an element at index 2 is not an object, the
                // items already added at 0 and 1 are still returned.
                for (int i = 0; i < essenceReviewList.length(); i++) {
                    JSONObject comment = essenceReviewList.getJSONObject(i);
                    ChapterCommentItem chapterCommentItem = new ChapterCommentItem(comment);
                    jsonArray.add(chapterCommentItem);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(20152);
        return jsonArray;
    }

    /**
     * Same parsing pattern as resolveEssenceReviewList, but it reads Data.DataList into
     * ParagraphCommentItem objects. Any failure is logged and the list built up to that point is
     * returned.
     */
    protected static ArrayList<ParagraphCommentItem> resolveReviewList(JSONObject data) {
        AppMethodBeat.i(20174);
        ArrayList<ParagraphCommentItem> jsonArray = new ArrayList<>();

        try {
            if (data != null && data.optInt("Result") == 0) {
                JSONObject dataObj = data.optJSONObject("Data");
                JSONArray reviewList = dataObj.optJSONArray("DataList");

                for (int i = 0; i < reviewList.length(); i++) {
                    JSONObject comment = reviewList.getJSONObject(i);
                    ParagraphCommentItem chapterCommentItem = new ParagraphCommentItem(comment);
                    jsonArray.add(chapterCommentItem);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(20174);
        return jsonArray;
    }

    /**
     * Returns -1 rather than 0 when the response is null, carries a non-zero Result, or throws.
     * Callers can therefore tell an unusable response apart from a real count of zero. A missing
     * TotalCount key in a good response reads as 0.
     */
    protected static int resolveTotalCount(JSONObject data) {
        AppMethodBeat.i(20180);
        try {
            if (data != null && data.optInt("Result") == 0) {
                JSONObject dataObj = data.optJSONObject("Data");
                int totalCount = dataObj.optInt("TotalCount");
                AppMethodBeat.o(20180);
                return totalCount;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(20180);
        return -1;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    /**
     * Empty hook run from the drag callback's onDragEnd.
     */
    protected void onAutoBackEvent() {
    }

    /**
     * Empty hook run from the drag callback's onDragReset.
     */
    protected void onPullDownEvent() {
    }

    /**
     * Positive-button handler of the delete confirmation dialog. A null item is ignored; otherwise
     * the request goes to the paragraph or sentence delete call according to mPageType. The dialog
     * and which arguments are not read.
     */
    private void confirmDelete(final ParagraphCommentItem data, final int itemIndex, final boolean isHotItem, DialogInterface dialog, int which) {
        AppMethodBeat.i(20685);
        if (data == null) {
            AppMethodBeat.o(20685);
            return;
        }
        if (mPageType == PAGE_TYPE_PARAGRAPH_COMMENT) {
            doParagraphDel(data, itemIndex, isHotItem);
        } else {
            doSentenceDel(data, itemIndex, isHotItem);
        }
        AppMethodBeat.o(20685);
    }

    /**
     * Uploads reading time for the current user id. It is submitted to the IO pool by
     * reportReadTimeData, so it runs off the UI thread.
     */
    private void uploadReadTime() {
        AppMethodBeat.i(20693);
        ReadTimeUploader readTimeUploader = new ReadTimeUploader();
        readTimeUploader.uploadReadTime(getApplicationContext(), QDUserManager.getInstance().getUserId());
        AppMethodBeat.o(20693);
    }

    /**
     * Full reload after a new comment is posted. The list scrolls to the top and paging restarts
     * at 1 with load-more re-enabled, so the next requestData replaces the first page instead of
     * appending to it.
     */
    protected void addCommentReload() {
        AppMethodBeat.i(20283);
        // Scrolling first keeps the user from staying at an offset that the reloaded first page
        // may no longer have.
        listView.scrollLayoutToPosition(0);
        pageIndex = 1;
        listView.setLoadMoreComplete(false);
        if (mPageType == PAGE_TYPE_PARAGRAPH_COMMENT) {
            requestData(false);
        } else {
            if (bookMarkItem != null) {
                List<ParagraphCommentItem> sentences = bookMarkItem.sentences;
                if (sentences == null) {
                    sentences = new ArrayList<>();
                }
                // In sentence mode a bookmark with no sentences left means there is nothing to
                // show, so the page closes. Otherwise the list is rebuilt from the bookmark. A
                // null bookMarkItem leaves the list untouched.
                if (sentences.size() == 0) {
                    finish();
                } else {
                    setParagraphCommentListEntry(bookMarkItem);
                }
            }
        }
        AppMethodBeat.o(20283);
    }

    /**
     * Draws the like state on the tapped row and sends the like request. It expects
     * showSpecialEffects to have already changed the agree count and status on the matching items,
     * so the icon and count shown here read the new values from data.
     */
    protected void batchSetInteractEffects(View view, ParagraphCommentItem data, int itemIndex, int newInteractionStatus) {
        AppMethodBeat.i(20609);
        ImageView tvLottiePraise = view.findViewById(R.id.lottiePraise);
        if (tvLottiePraise != null) {
            tvLottiePraise.setVisibility(View.VISIBLE);
            // postLike is fired before the icon is redrawn. Its callback re-enables the view, and
            // its error path rolls back the counts.
            postLike(view, data, newInteractionStatus);
            // Status 1 means liked and shows the filled icon with the highlight tint. Any other
            // value, including 2 after an unlike, shows the outline icon.
            if (data.getInteractionStatus() != 1) {
                tvLottiePraise.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zan, R.color.a28));
            } else {
                tvLottiePraise.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zanhou, R.color.zm));
            }
        }

        TextView tvPraiseCount = view.findViewById(R.id.tvPraiseCount);
        if (tvPraiseCount != null) {
            tvPraiseCount.setVisibility(View.VISIBLE);
            // A zero count shows a fixed string resource instead of the number 0.
            if (data.getAgreeAmount() == 0) {
                tvPraiseCount.setText(getResources().getString(R.string.d8h));
            } else {
                tvPraiseCount.setText(String.valueOf(data.getAgreeAmount()));
            }
            if (data.getInteractionStatus() == 1) {
                tvPraiseCount.setTextColor(ContextCompat.getColor(this, R.color.zm));
            } else {
                tvPraiseCount.setTextColor(ContextCompat.getColor(this, R.color.a28));
            }

        }


        // The same review id can sit at more than one position. Every other matching row is
        // refreshed through the adapter, while the tapped row at itemIndex is skipped because its
        // views were set directly above.
        List<Integer> itemIndexs = new ArrayList<>();
        for (int i = 0; i < commentItems.size(); i++) {
            if (i != itemIndex && commentItems.get(i).getId() == data.getId()) {
                itemIndexs.add(i);
            }
        }

        if (itemIndexs.size() > 0) {
            for (int idx : itemIndexs) {
                adapter.notifyContentItemChanged(idx);
            }
        }
        AppMethodBeat.o(20609);
    }

    /**
     * Removes every item carrying reviewId, then lowers totalCount by one. Starting from
     * totalCount 1 it becomes 0; starting from 0 it would become -1 and is clamped back to 0.
     */
    protected void delItemByReviewID(long reviewId) {
        AppMethodBeat.i(20397);
        Iterator<ParagraphCommentItem> it = commentItems.iterator();
        while (it.hasNext()) {
            ParagraphCommentItem item = it.next();
            if (item.getId() == reviewId) {
                it.remove();
            }
        }
        // The adapter, the count label and the empty view are all refreshed from the adjusted
        // total, so they agree after the delete.
        totalCount--;
        if (totalCount < 0) {
            totalCount = 0;
        }

        adapter.setTotalCount(totalCount);
        if (commentItems.size() == 0) {
            setEmptyView();
        }
        notifyDataSetChanged();
        mTVCommentCount.setText(getString(R.string.caw, String.valueOf(totalCount)));

        // The shared CommentLauncher state is updated so other screens see the delete. In sentence
        // mode, removing the last sentence also closes the page.
        if (mPageType == PAGE_TYPE_PARAGRAPH_COMMENT) {
            //删除评论刷新
            CommentLauncher.getInstance().saveParagraphCommentCount(chapterId, paraItem, reviewId);
        } else if (mPageType == PAGE_TYPE_SENTENCE_COMMENT) {
            CommentLauncher.getInstance().removeSentenceComment(chapterId, bookMarkItem, reviewId);
            if (commentItems.size() == 0) {
                finish();
            }
        }
        AppMethodBeat.o(20397);
    }

    /**
     * Runs ParagraphCommentCacheManager.checkCommentRule for the current paragraph and itemId on
     * the IO pool. Without a paraItem there is no paragraph range to pass, so nothing runs.
     */
    protected void deleteLastParagraphCommentItem(final long itemId) {
        AppMethodBeat.i(20254);
        if (paraItem == null) {
            AppMethodBeat.o(20254);
            return;
        }
        // paraItem is read inside the background task, so it must still be set when the task runs.
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(18078);
                ParagraphCommentCacheManager.checkCommentRule(qdbookId, chapterId, paraItem.getParaStartIndex(), paraItem.getParaEndIndex(), paraItem.getParaNo(), 0, itemId);
                AppMethodBeat.o(18078);
            }
        });
        AppMethodBeat.o(20254);
    }

    /**
     * Sends the report with the chosen reason id. The toast shows a local success or failure
     * string chosen from Result. Only on success, and only when the author permission is set, is
     * the row removed at once.
     */
    protected void doAuthorReportRequest(final ParagraphCommentItem paragraphCommentItem, final int itemIndex, final boolean isHeader, int resonId) {
        AppMethodBeat.i(20457);
        if (paragraphCommentItem == null) {
            AppMethodBeat.o(20457);
            return;
        }

        BookApi.j(this
                , qdbookId, chapterId, paragraphCommentItem.getId(), resonId, paragraphCommentItem.getUserGUID(), paragraphCommentItem.getUserId(), new JsonHttpCallback() {
                    @Override
                    public void onFailed(QDHttpResp resp, String message) {
                        AppMethodBeat.i(20488);
                        if (resp != null) {
                            // A 401 error code sends the user to login. Every other error shows
                            // the server message. A null response shows nothing.
                            if (resp.getErrorCode() == 401) {
                                login();
                            } else {
                                QDToast.show(BaseQDParagraphCommentListActivity.this, resp.getErrorMessage(), 1);
                            }
                        }

                        AppMethodBeat.o(20488);
                    }

                    @Override
                    public void onJsonSuccess(JSONObject json, String message, int errorCode) {
                        AppMethodBeat.i(20483);
                        String msg = getString(json.optInt("Result", -1) == 0 ? R.string.aca : R.string.ac6);
                        QDToast.show(BaseQDParagraphCommentListActivity.this, msg, Toast.LENGTH_SHORT);
                        if (json.optInt("Result", -1) == 0 && canAuthorForbiddenUserSpeaking) {//审核作者权限
                            removeItem(itemIndex, isHeader);
                        }
                        AppMethodBeat.o(20483);
                    }
                });
        AppMethodBeat.o(20457);
    }

    /**
     * Shows a confirmation dialog first. The actual delete request runs only from its positive
     * button through confirmDelete.
     */
    protected void doDeleteRequest(final ParagraphCommentItem item, final int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20460);
        TipDialogHelper.showSimpleTipDialog(this, R.string.c5t,
                (dialog, which) -> confirmDelete(item, itemIndex, isHeader, dialog, which));
        AppMethodBeat.o(20460);
    }

    /**
     * Toggles the dislike. A current flag of 1 sends 0, and anything else sends 1. The list is
     * changed only after the server answers with Result 0, so nothing has to be rolled back on
     * failure.
     */
    protected void doDisLikeRequest(final ParagraphCommentItem data, final int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20329);
        if (data == null) {
            AppMethodBeat.o(20329);
            return;
        }

        // Captured once so the request value, the toast choice and the local counter change all
        // agree even if the item changes before the callback.
        final int disLiked = data.getUserDisLiked() == 1 ? 0 : 1;

        BookApi2.sendReward(this, qdbookId, chapterId, data.getId(), disLiked,
                new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp resp) {
                        AppMethodBeat.i(21711);
                        if (resp != null) {
                            if (resp.getErrorCode() == 401) {
                                login();
                            } else {
                                QDToast.show(BaseQDParagraphCommentListActivity.this, resp.getErrorMessage(), Toast.LENGTH_LONG);
                            }
                        }
                        AppMethodBeat.o(21711);
                    }

                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        AppMethodBeat.i(21700);
                        if (resp != null && resp.toJsonObject() != null) {
                            final String message = resp.toJsonObject().optString("Message");
                            if (resp.toJsonObject().optInt("Result", -1) == 0) {
                                // Every item with the same id is patched, not just the one at
                                // itemIndex, because duplicates can appear in the list.
                                for (int i = 0; i < commentItems.size(); i++) {
                                    ParagraphCommentItem item = commentItems.get(i);
                                    if (item.getId() == data.getId()) {
                                        postDislikeLink(item);
                                        if (disLiked == 1) {
                                            QDToast.show(BaseQDParagraphCommentListActivity.this, getResources().getString(R.string.cxp), true);
                                        } else {
                                            QDToast.show(BaseQDParagraphCommentListActivity.this, getResources().getString(R.string.cy0), true);
                                        }
                                        // Example: opposeAmount 3 with the flag at 0 sends 1 and
                                        // becomes 4. Undoing from 0 stays at 0 because the
                                        // decrement never goes below zero.
                                        if (disLiked == 1) {
                                            item.setOpposeAmount(item.getOpposeAmount() + 1);
                                        } else {
                                            item.setOpposeAmount((item.getOpposeAmount() > 0 ? item.getOpposeAmount() - 1 : 0));
                                        }
                                        item.setUserDisLiked(disLiked);
                                        adapter.notifyContentItemChanged(i);
                                    }
                                }
                            } else {
                                QDToast.show(BaseQDParagraphCommentListActivity.this, message, false);
                            }
                        }
                        AppMethodBeat.o(21700);
                    }
                });

        AppMethodBeat.o(20329);
    }

    /**
     * Forbidding a user needs a logged-in account. Otherwise login starts and nothing is sent.
     */
    protected void doForbidden(final ParagraphCommentItem item, final int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20489);
        if (item == null) {
            AppMethodBeat.o(20489);
            return;
        }
        if (QDUserManager.getInstance().isLoggedIn()) {
            // Passes the fixed value 700, the book id held in mQDBookId rather than qdbookId, and
            // the comment author's user id.
            QDForbidUtil.INSTANCE.forbid(700, mQDBookId, this, item.getUserId());
        } else {
            login();
        }
        AppMethodBeat.o(20489);
    }

    /**
     * Works out the next like state and hands off to showSpecialEffects, which does the optimistic
     * update and the request.
     */
    protected void doInteractRequest(final View view, final ParagraphCommentItem item, final int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20494);
        if (item == null) {
            AppMethodBeat.o(20494);
            return;
        }
        // Status 1 becomes 2, and every other value, including 0 for a comment never rated,
        // becomes 1.
        final int newStatus = item.getInteractionStatus() == 1 ? 2 : 1;
        showSpecialEffects(view, item, itemIndex, newStatus);
        AppMethodBeat.o(20494);
    }

    /**
     * Deletes a paragraph comment using the paragraph number and start and end indexes from
     * paraItem. The row is removed only when the JSON Result is 0; every other outcome shows the
     * failure toast.
     */
    protected void doParagraphDel(final ParagraphCommentItem item, final int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20480);
        if (paraItem == null) {
            AppMethodBeat.o(20480);
            return;
        }
        BookApi.b(this, qdbookId, chapterId, item.getId(),
                paraItem.getParaNo(), paraItem.getParaStartIndex(), paraItem.getParaEndIndex(),
                new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp resp) {
                        AppMethodBeat.i(17830);
                        if (resp != null) {
                            if (resp.getErrorCode() == 401) {
                                login();
                            } else {
                                QDToast.show(BaseQDParagraphCommentListActivity.this, resp.getErrorMessage(), 1);
                            }
                        }
                        AppMethodBeat.o(17830);
                    }

                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        AppMethodBeat.i(17819);
                        // deleteFailed starts true, so a missing JSON body counts as a failure
                        // just like a non-zero Result.
                        boolean deleteFailed = true;
                        if (resp.toJsonObject() != null && resp.toJsonObject().optInt("Result") == 0) {
                            removeItem(itemIndex, isHeader);
                            deleteFailed = false;
                        }
                        if (deleteFailed) {
                            QDToast.show(BaseQDParagraphCommentListActivity.this, getString(R.string.ac6), 1);
                        }
                        AppMethodBeat.o(17819);
                    }
                });
        AppMethodBeat.o(20480);
    }

    /**
     * First step of a plain report: fetches the list of report reasons. Only a Result of 0 with a
     * Data array moves on to the reason dialog. Anything else ends silently.
     */
    protected void doReport(final ParagraphCommentItem data, final int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20352);
        if (data == null) {
            AppMethodBeat.o(20352);
            return;
        }
        BookApi.e(this,
                new JsonHttpCallback() {
                    @Override
                    public void onFailed(QDHttpResp resp, String message) {
                        AppMethodBeat.i(17759);
                        if (resp != null) {
                            if (resp.getErrorCode() == 401) {
                                login();
                            } else {
                                QDToast.show(BaseQDParagraphCommentListActivity.this, resp.getErrorMessage(), 1);
                            }
                        }

                        AppMethodBeat.o(17759);
                    }

                    @Override
                    public void onJsonSuccess(JSONObject json, String message, int errorCode) {
                        AppMethodBeat.i(17770);
                        if (json != null) {
                            if (json.optInt("Result", -1) == 0) {
                                JSONArray reasonArray = json.optJSONArray("Data");
                                // Without this guard a missing Data array would reach
                                // generateListFromJsonObject. That call already returns null for
                                // it, and showReportReasonDialog skips null, so the guard only
                                // ends the flow earlier.
                                if (reasonArray == null) {
                                    AppMethodBeat.o(17770);
                                    return;
                                }

                                // The key names are passed exactly as the response spells them.
                                List<ReportKeyValuePair> reasons = generateListFromJsonObject(reasonArray,
                                        "ResonID", "ResionDesc");
                                showReportReasonDialog(reasons, data, itemIndex, isHeader);
                            }
                        }
                        AppMethodBeat.o(17770);
                    }
                });
        AppMethodBeat.o(20352);
    }

    /**
     * Second step of a plain report, sent with the reason id picked in the dialog. The toast
     * prefers the server's Message and falls back to a local success or failure string.
     */
    protected void doReportRequest(final ParagraphCommentItem paragraphCommentItem, final int itemIndex, final boolean isHeader, int resonId) {
        AppMethodBeat.i(20443);
        if (paragraphCommentItem == null) {
            AppMethodBeat.o(20443);
            return;
        }
        BookApi.j(this
                , qdbookId, chapterId, paragraphCommentItem.getId(), resonId, paragraphCommentItem.getUserGUID(), paragraphCommentItem.getUserId(),
                new JsonHttpCallback() {
                    @Override
                    public void onFailed(QDHttpResp resp, String message) {
                        AppMethodBeat.i(17109);
                        if (resp != null) {
                            if (resp.getErrorCode() == 401) {
                                login();
                            } else {
                                QDToast.show(BaseQDParagraphCommentListActivity.this, resp.getErrorMessage(), 1);
                            }
                        }
                        AppMethodBeat.o(17109);
                    }

                    @Override
                    public void onJsonSuccess(JSONObject json, String message, int errorCode) {
                        AppMethodBeat.i(17100);
                        String msg = json.optInt("Result", -1) == 0 ? getString(R.string.c0p) : getString(R.string.c0o);
                        // optString returns the fallback only when the key is absent, so a present
                        // but empty Message replaces the local text.
                        msg = json.optString("Message", msg);
                        QDToast.show(BaseQDParagraphCommentListActivity.this, msg, Toast.LENGTH_SHORT);
                        if (json.optInt("Result", -1) == 0 && canAuthorForbiddenUserSpeaking) {
                            //审核作者权限
                            removeItem(itemIndex, isHeader);
                        }
                        AppMethodBeat.o(17100);
                    }
                });
        AppMethodBeat.o(20443);
    }

    /**
     * Deletes a bookmark sentence comment. The onSuccess callback removes the row without reading
     * the response Result, unlike the paragraph delete.
     */
    protected void doSentenceDel(ParagraphCommentItem item, final int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20465);
        if (bookMarkItem == null) {
            AppMethodBeat.o(20465);
            return;
        }
        BookApi2.loadBookComments(this, qdbookId, chapterId, item.getId(),
                new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp resp) {
                        AppMethodBeat.i(19463);
                        if (resp != null) {
                            if (resp.getErrorCode() == 401) {
                                login();
                            } else {
                                QDToast.show(BaseQDParagraphCommentListActivity.this, resp.getErrorMessage(), Toast.LENGTH_LONG);
                            }
                        }
                        AppMethodBeat.o(19463);
                    }

                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        AppMethodBeat.i(19455);
                        // removeItem re-checks the index against the current list size, so a stale
                        // index that is out of range does nothing.
                        removeItem(itemIndex, isHeader);
                        AppMethodBeat.o(19455);
                    }
                });
        AppMethodBeat.o(20465);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(20652);
        super.finish();
        AppMethodBeat.o(20652);
    }

    /**
     * Sizes the transparent top area above the sheet: 80 dp in landscape and 120 dp in portrait.
     * The dp value is converted to pixels and cut to an int.
     */
    protected void fitWindowInsets() {
        AppMethodBeat.i(20043);
        ViewGroup.LayoutParams fakeTopLayoutParams = mFakeTop.getLayoutParams();
        if (mIsLandScape) {
            fakeTopLayoutParams.height = (int) StatusBarUtils.dpToPx(80, getResources());
            int left = 0;
            // In landscape on a notched device, the content is padded on the left by the notch
            // inset so it is not drawn under the cutout. No notch, or a null inset, gives padding
            // 0.
            if (NotchHelper.hasNotch(this)) {
                Rect notchInsets = NotchHelper.getNotchInsets(this);
                if (notchInsets != null) {
                    left = notchInsets.left;
                }
            }
            findViewById(R.id.layoutContent).setPadding(left, 0, 0, 0);
        } else {
            fakeTopLayoutParams.height = (int) StatusBarUtils.dpToPx(120, getResources());
        }
        mFakeTop.setLayoutParams(fakeTopLayoutParams);
        AppMethodBeat.o(20043);
    }

    /**
     * On API 23 and above, watches the global navigationbar_hide_bar_enabled setting and reapplies
     * fullscreen whenever it changes. onDestroy unregisters the observer.
     */
    protected void fixNavBarForGalaxy() {
        AppMethodBeat.i(20027);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The observer is built on mHandler, so onChange is posted to that handler's thread.
            // mHandler must therefore be set before this is called.
            galaxyContentObserver = new ContentObserver(mHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    AppMethodBeat.i(20267);
                    super.onChange(selfChange);
                    setSystemUiFullScreen();
                    AppMethodBeat.o(20267);
                }
            };
            if (getContentResolver() != null) {
                getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("navigationbar_hide_bar_enabled"), true, galaxyContentObserver);
            }
        }
        AppMethodBeat.o(20027);
    }

    /**
     * Turns a JSON array into id and description pairs using the given key names. It returns null,
     * not an empty list, for a null or empty array, and callers must allow for that.
     */
    protected List<ReportKeyValuePair> generateListFromJsonObject(JSONArray data, String idName, String descName) {
        AppMethodBeat.i(20416);
        if (data == null || data.length() == 0) {
            AppMethodBeat.o(20416);
            return null;
        }

        List<ReportKeyValuePair> reportList = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.optJSONObject(i);
            // Missing keys fall back to id 0 and an empty description. A non-object element gives
            // a null obj here and throws.
            ReportKeyValuePair pair = new ReportKeyValuePair(obj.optInt(idName, 0), obj.optString(descName, ""));
            reportList.add(pair);
        }
        AppMethodBeat.o(20416);
        return reportList;
    }

    /**
     * Keeps the descriptions in the same order as the reasons, so a position in the string list
     * maps back to the same reason. A null argument throws.
     */
    protected List<String> generateStringListFromReasonList(List<ReportKeyValuePair> items) {
        AppMethodBeat.i(20427);
        List<String> itemNames = new ArrayList<>();
        for (ReportKeyValuePair reportItem : items) {
            itemNames.add(reportItem.getDesc());
        }
        AppMethodBeat.o(20427);
        return itemNames;
    }

    /**
     * Null-tolerant size of the comment list.
     */
    protected int getCommentItemCount() {
        AppMethodBeat.i(20541);
        int count = commentItems != null ? commentItems.size() : 0;
        AppMethodBeat.o(20541);
        return count;
    }

    protected List<ParagraphCommentItem> getCommentItems() {
        return commentItems;
    }

    protected BaseViewDialog getDialog() {
        return dialog;
    }

    /**
     * Opens the reply composer for one comment in the current mode. replyTo is the text being
     * answered; onListItemOp passes the comment's content.
     */
    protected void goToReplyComment(final ParagraphCommentItem data, final int itemIndex, final boolean isHeader, String replyTo) {
        AppMethodBeat.i(20317);
        if (data == null) {
            AppMethodBeat.o(20317);
            return;
        }
        if (mPageType == PAGE_TYPE_PARAGRAPH_COMMENT) {
            //段评评论
            CommentLauncher.getInstance().startParagraphReview(this, chapterId, paraItem, data.getId(), data.getUserName(), replyTo);
        } else if (mPageType == PAGE_TYPE_SENTENCE_COMMENT) {
            CommentLauncher.getInstance().startSelectedBookmarkCommentEdit(this, chapterId, data.getId(), data.getUserName(), replyTo, bookMarkItem);
        }
        AppMethodBeat.o(20317);
    }

    /**
     * Wires the drag, scroll, click and adapter callbacks. adapter, listView, mDraggableView,
     * rlChapterCommentSend, mIVClose and mFakeTop must all be set before this is called, or it
     * throws.
     */
    protected void initListener() {
        AppMethodBeat.i(20094);
        mDraggableView.setDragTargetId(R.id.cc);
        // Starting a drag closes the page at once, after the overlay is turned off and a plain
        // background is set. End, cancel and reset are sent to the overridable hooks.
        mDraggableView.setDraggableListener(new DragCallback() {
            @Override
            public void onDragStart() {
                AppMethodBeat.i(20656);
                mOverlayThemeHelper.setOverlayEnabled(false);
                mDraggableView.setBackgroundColor(getResColor(R.color.a3b));
                finish();
                AppMethodBeat.o(20656);
            }

            @Override
            public void onDragEnd() {
                AppMethodBeat.i(20665);
                onAutoBackEvent();
                AppMethodBeat.o(20665);
            }

            @Override
            public void onDragCancel() {
                AppMethodBeat.i(20645);
                onClosedToBottomEvent();
                AppMethodBeat.o(20645);
            }

            @Override
            public void onDragReset() {
                AppMethodBeat.i(20661);
                onPullDownEvent();
                AppMethodBeat.o(20661);
            }
        });
        // Tells the draggable container whenever the list reaches or leaves its top position.
        listView.setOnScrollListener(new DraggableQDRecyclerView.ScrollPositionListener() {
            @Override
            public void onAtTopChanged(boolean atTop) {
                AppMethodBeat.i(22628);
                mDraggableView.setScrollToTop(atTop);
                AppMethodBeat.o(22628);
            }

            @Override
            public void onScrolledBy(int dy) {
            }
        });
        rlChapterCommentSend.setOnClickListener(this);
        mIVClose.setOnClickListener(this);
        mFakeTop.setOnClickListener(this);
        adapter.setCustomListItemOpListener(this);

        // Pull-to-refresh and load-more are set up only in paragraph mode. Sentence mode shows the
        // bookmark's full list and has no paging.
        if (mPageType == PAGE_TYPE_PARAGRAPH_COMMENT) {
            // A pull-down refresh closes the page; it does not reload.
            listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    AppMethodBeat.i(23366);
                    finish();
                    AppMethodBeat.o(23366);
                }
            });

            listView.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    AppMethodBeat.i(17466);
                    requestData(false);
                    AppMethodBeat.o(17466);
                }
            });
        }
        AppMethodBeat.o(20094);
    }

    /**
     * Returns false for every message, so this class handles none itself.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void initView() {
    }

    protected boolean isFullScreen() {
        AppMethodBeat.i(20300);
        boolean b = QDReaderUserSetting.getInstance().getFullScreen() == 1;
        AppMethodBeat.o(20300);
        return b;
    }

    /**
     * The reference text is shown only while the list is empty and hidden once any comment is
     * present. The adapter is refreshed every time.
     */
    protected void notifyDataSetChanged() {
        AppMethodBeat.i(20231);
        if (mReferenceText != null) {
            if (commentItems.size() > 0) {
                mReferenceText.setVisibility(View.GONE);
            } else {
                mReferenceText.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(20231);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(20266);
        super.onActivityResult(requestCode, resultCode, data);

        // Either of these two request codes with RESULT_OK triggers a reload from the first page.
        // Cancelled results leave the list as it is.
        if (requestCode == 1027
                || requestCode == 1028) {
            if (resultCode == RESULT_OK) {
                addCommentReload();
            }
        }
        AppMethodBeat.o(20266);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(20120);
        int id = v.getId();
        // Tapping the transparent top area or the close control closes the page. The send control
        // opens the composer. The click is tracked for every id.
        if (id == R.id.fake_top || id == R.id.llClose) {
            finish();
        } else if (id == R.id.tvSend) {
            onSendClick();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20120);
    }

    protected void onClosedToBottomEvent() {
        AppMethodBeat.i(20101);
        mOverlayThemeHelper.setOverlayEnabled(false);
        mDraggableView.setBackgroundColor(getResColor(R.color.a3b));
        finish();
        AppMethodBeat.o(20101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19971);
        super.onCreate(savedInstanceState);
        // Passes an empty map, so no extra page data is attached for this activity.
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19971);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20055);
        if (getContentResolver() != null && galaxyContentObserver != null) {
            getContentResolver().unregisterContentObserver(galaxyContentObserver);
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, so nothing queued runs
            // after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        AppMethodBeat.o(20055);
    }

    @Override
    public void onListItemOp(final View container, int opType, int value, final int itemIndex) {
        AppMethodBeat.i(20294);
        // Drops events whose index is past the current list end, which can happen when a row is
        // tapped while the list is shrinking.
        if (commentItems.size() <= itemIndex) {
            AppMethodBeat.o(20294);
            return;
        }

        final boolean isHeader = value == 1;
        switch (opType) {
            case 1: {
                final ParagraphCommentItem item = commentItems.get(itemIndex);
                if (item == null) {
                    AppMethodBeat.o(20294);
                    return;
                }
                final long targetUserId = item.getUserId();
                // Ownership compares the logged-in user id with the comment author's id, and it
                // decides whether the third menu entry deletes or reports.
                final boolean isOwner = QDUserManager.getInstance().getUserId() == targetUserId;
                ArrayList<String> textList = new ArrayList<>();
                ArrayList<Integer> imgResIds = new ArrayList<>();
                imgResIds.add(R.drawable.at5);
                if (item.getUserDisLiked() == 1) {
                    textList.add(getString(R.string.bti));
                    imgResIds.add(R.drawable.anb);
                } else {
                    textList.add(getString(R.string.xz));
                    imgResIds.add(R.drawable.ana);
                }
                textList.add(getString(R.string.alp));
                imgResIds.add(R.drawable.and);

                // Menu layout. An owner gets three entries: dislike, share and delete. A non-owner
                // with author permission gets four, the last being forbid. Any other user gets
                // three, ending with report.
                if (isOwner) {
                    textList.add(getString(R.string.c5e));
                    imgResIds.add(R.drawable.v7_icon_delete);
                } else if (canAuthorForbiddenUserSpeaking) {
                    textList.add(getString(R.string.c5e));
                    imgResIds.add(R.drawable.v7_icon_delete);
                    textList.add(getString(R.string.aua));
                    imgResIds.add(R.drawable.anc);
                } else {
                    textList.add(getString(R.string.c0f));
                    imgResIds.add(R.drawable.v7_icon_report);
                }

                OperateBarPopup rankPopupWindow = new OperateBarPopup(BaseQDParagraphCommentListActivity.this);
                // Menu positions are fixed: 0 dislike, 1 share, 2 delete or report, 3 forbid.
                // Position 3 exists only in the author-permission menu.
                rankPopupWindow.populateItems(textList, 0, new OperateBarPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        AppMethodBeat.i(17215);
                        if (position == 0) {
                            //不喜欢
                            doDisLikeRequest(item, itemIndex, isHeader);
                        } else if (position == 1) {
                            //分享
                            showShareDialog(item, itemIndex, isHeader);
                        } else if (position == 2) {
                            // For a non-owner with author permission, the third entry uses the
                            // same label as the owner's delete but runs the author report with
                            // reason id 999. Everyone else goes through the two-step reason
                            // report.
                            if (isOwner) {
                                //删除
                                doDeleteRequest(item, itemIndex, isHeader);
                            } else {
                                //举报
                                if (canAuthorForbiddenUserSpeaking) {
                                    //作者举报
                                    doAuthorReportRequest(item, itemIndex, isHeader, 999);
                                } else {
                                    doReport(item, itemIndex, isHeader);
                                }
                            }
                        } else if (position == 3) {
                            doForbidden(item, itemIndex, isHeader);
                        }

                        AppMethodBeat.o(17215);
                    }
                });
                // Closing the menu reapplies fullscreen on the window decor view when fullscreen
                // is on and the screen does not skip fullscreen.
                final View decorView = getWindow().getDecorView();
                rankPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        AppMethodBeat.i(17452);
                        if (isFullScreen() && !ScreenUtil.shouldSkipFullScreen()) {
                            SystemUiUtil.setFullScreen(decorView, QDReaderUserSetting.getInstance().isHideNav());
                        }
                        AppMethodBeat.o(17452);
                    }
                });
                // The popup is shown while not focusable and only made focusable after it is
                // placed. update() then applies the new focusable flag to the window already on
                // screen.
                rankPopupWindow.setFocusable(false);
                View contentView = rankPopupWindow.getContentView();
                SystemUiUtil.applyFullScreen(contentView, BaseQDParagraphCommentListActivity.this, isFullScreen(), true);
                rankPopupWindow.showAtOffset(decorView, container, offsetY);
                rankPopupWindow.setFocusable(true);
                rankPopupWindow.update();
                break;
            }

            // Passes the row view itself, which is disabled until the like request returns.
            case 2: {
                doInteractRequest(container, commentItems.get(itemIndex), itemIndex, isHeader);
                break;
            }

            case 3: {
                //评论
                final ParagraphCommentItem item = commentItems.get(itemIndex);
                if (item == null) {
                    AppMethodBeat.o(20294);
                    return;
                }
                // A reply opens only after this verification check reports a true result. A false
                // result leaves the screen unchanged.
                QDSafeBindUtils.checkSafeVerify(this, 2, qdbookId, 0L, qdbookId, new CommentConfigApi.CommentResultListener() {
                    @Override
                    public void onCommentResult(boolean result, JSONObject data) {
                        AppMethodBeat.i(23059);
                        if (result) {
                            goToReplyComment(item, itemIndex, isHeader, item.getContent());
                        }
                        AppMethodBeat.o(23059);
                    }
                });
                break;
            }

            case 4: {
                final ParagraphCommentItem item = commentItems.get(itemIndex);
                if (item == null) {
                    AppMethodBeat.o(20294);
                    return;
                }
                // Opens the reply thread using the root review id and this comment's id. paraItem
                // must be set here, because its paragraph number is read directly.
                QDParagraphCommentListReplyActivity.startQDParagraphCommentListReplyActivity(this, mBookItem,
                        chapterId, chapterName, entry, paraItem, referenceText, fl, paraItem.getParaNo(),
                        item.getRootReviewId(), item.getId());
                AutoTracker.trackClick(getTag(), "tv_show_reply",
                        String.valueOf(item.getIsParent()), "15", "", "");
                break;
            }
        }
        AppMethodBeat.o(20294);
    }

    /**
     * After login, reloads from page 1 when the network is up, so per-user state such as like
     * status is fetched again. Offline, it only shows an error message on the list.
     */
    @Override
    protected void onLoginComplete() {
        AppMethodBeat.i(20668);
        if (NetworkUtils2.isNetworkAvailable()) {
            pageIndex = 1;
            listView.setLoadMoreComplete(false);
            requestData(false);
        } else {
            if (listView != null) {
                listView.setLoadingError(ErrorCode.getResultMessage(-10004));
            }
        }
        AppMethodBeat.o(20668);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onResume() {
        // Fullscreen is reapplied each time the activity returns to the foreground.
        AppMethodBeat.i(19978);
        super.onResume();
        setSystemUiFullScreen();
        AppMethodBeat.o(19978);
    }

    /**
     * Opens the new-comment composer for the current paragraph, quoting referenceText, or for the
     * current bookmark sentence.
     */
    protected void onSendClick() {
        AppMethodBeat.i(20126);
        if (mPageType == PAGE_TYPE_PARAGRAPH_COMMENT) {
            //段评评论
            CommentLauncher.getInstance().startParagraphComment(this, chapterId, paraItem, referenceText);
        } else if (mPageType == PAGE_TYPE_SENTENCE_COMMENT) {
            CommentLauncher.getInstance().startSelectedBookmarkComment(this, chapterId, bookMarkItem);
        }
        AppMethodBeat.o(20126);
    }

    /**
     * Empty hooks called after a successful dislike and after a successful like.
     */
    protected void postDislikeLink(ParagraphCommentItem item) {
    }

    /**
     * Sends the new like status. On success the row view is re-enabled. On error the view is
     * re-enabled and the optimistic change from showSpecialEffects is undone on every matching
     * item.
     */
    protected void postLike(final View container, final ParagraphCommentItem comment, final int interactionStatus) {
        AppMethodBeat.i(20498);
        BookApi.i(this, qdbookId, chapterId, comment.getId(), interactionStatus, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(23381);
                postLikeLink(comment);
                // The view was disabled by showSpecialEffects, and both callbacks re-enable it so
                // another tap is accepted only after the request finishes.
                container.setEnabled(true);
                AppMethodBeat.o(23381);
            }

            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(23409);
                container.setEnabled(true);

                if (resp != null) {
                    if (resp.getErrorCode() == 401) {
                        login();
                    } else {
                        QDToast.show(BaseQDParagraphCommentListActivity.this, resp.getErrorMessage(), Toast.LENGTH_LONG);
                    }
                }
                // Rollback example: agreeAmount 5 becomes 6 with status 1 on tap. If the request
                // fails it returns to 5 with status 2. A failed unlike from 5 would have gone to 4
                // and goes back to 5 with status 1.
                for (ParagraphCommentItem item : commentItems) {
                    if (item.getId() == comment.getId()) {
                        if (interactionStatus == 1) {
                            item.setAgreeAmount((item.getAgreeAmount() > 0 ? item.getAgreeAmount() - 1 : 0));
                            item.setInteractionStatus(2);
                        } else {
                            item.setAgreeAmount(item.getAgreeAmount() + 1);
                            item.setInteractionStatus(1);
                        }
                    }
                }
                notifyDataSetChanged();
                AppMethodBeat.o(23409);
            }
        });
        AppMethodBeat.o(20498);
    }

    protected void postLikeLink(ParagraphCommentItem comment) {
    }

    /**
     * Rebuilds the cache entry for the current paragraph from the loaded comments, the author info
     * and the permission flag, and saves it off the UI thread. Nothing is saved without a
     * paraItem.
     */
    protected void refreshLastParagraphCommentListEntry() {
        AppMethodBeat.i(20244);
        if (paraItem == null) {
            AppMethodBeat.o(20244);
            return;
        }
        // The cache work runs on the IO pool, so it reads a copy of commentItems taken here, and
        // paraItem and the author fields from a background thread while the UI thread may still
        // change them.
        final List<ParagraphCommentItem> cachedItems = commentItems != null ? new ArrayList<>(commentItems) : null;
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(22785);
                ParagraphCommentCacheManager.getInstance().checkParagraphPermission(qdbookId, chapterId, paraItem.getParaStartIndex(), paraItem.getParaEndIndex(), paraItem.getParaNo(), 0);
                ParagraphCommentListEntry entry = new ParagraphCommentListEntry();
                entry.setQDBookId(qdbookId);
                entry.setChapterId(chapterId);
                entry.setStartPositionIndex(paraItem.getParaStartIndex());
                entry.setEndPositionIndex(paraItem.getParaEndIndex());
                entry.setParagraphId(paraItem.getParaNo());
                entry.setAuthorInfo(mAuthorInfoItem);
                entry.setCanAuthorForbiddenUserSpeaking(canAuthorForbiddenUserSpeaking);

                if (cachedItems != null && cachedItems.size() > 0) {
                    List<ParagraphCommentItem> dataList = new ArrayList<>();
                    // Copies at most MAX_CACHE_ITEM leading items. With an empty or null list, no
                    // data list is set on the entry at all.
                    for (int i = 0; i < cachedItems.size() && i < MAX_CACHE_ITEM; i++) {
                        dataList.add(cachedItems.get(i));
                    }

                    entry.setDataList(dataList);
                }

                ParagraphCommentCacheManager.getInstance().saveParagraphComment(entry);
                AppMethodBeat.o(22785);
            }
        });
        AppMethodBeat.o(20244);
    }

    /**
     * Translates the index to a review id before deleting, so all duplicate rows for that comment
     * are removed together.
     */
    protected void removeItem(int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20391);
        if (commentItems.size() > itemIndex) {
            final long reviewId = commentItems.get(itemIndex).getId();
            delItemByReviewID(reviewId);
        }
        AppMethodBeat.o(20391);
    }

    /**
     * Runs the read-time upload on the IO pool, not on the UI thread.
     */
    protected void reportReadTimeData() {
        AppMethodBeat.i(20058);
        ThreadPools.getIoPool().submit(() -> {
            uploadReadTime();
        });
        AppMethodBeat.o(20058);
    }

    /**
     * Empty hook. The reload and load-more paths call it with showEmptyAfterFinished false.
     */
    protected void requestData(boolean showEmptyAfterFinished) {

    }

    /**
     * Fetches current agree counts and like status for every loaded comment in one request. An
     * empty list sends an empty id array. Errors are ignored and leave the list unchanged.
     */
    protected void requestInteractData() {
        AppMethodBeat.i(20629);
        final int size = commentItems.size();
        long[] reviewIds = new long[size];
        for (int i = 0; i < size; i++) {
            reviewIds[i] = commentItems.get(i).getId();
        }
        BookApi.c(this, qdbookId, chapterId, reviewIds, new ResultCallback() {

            @Override
            public void onError(QDHttpResp resp) {

            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(20603);
                if (resp != null && resp.toJsonObject() != null) {
                    JSONArray data = resp.toJsonObject().optJSONArray("Data");
                    if (data != null && data.length() > 0) {
                        JSONObject obj;
                        long id;
                        int agreeAmount;
                        int interactionStatus;
                        final int length = data.length();
                        for (int i = 0; i < length; i++) {
                            obj = data.optJSONObject(i);
                            if (obj != null) {
                                id = obj.optLong("ReviewId");
                                agreeAmount = obj.optInt("AgreeAmount");
                                interactionStatus = obj.optInt("InteractionStatus");
                                // Each returned entry updates only the first item with a matching
                                // id. Ids that are not in the list are skipped.
                                for (ParagraphCommentItem item : commentItems) {
                                    if (item.getId() == id) {
                                        item.setAgreeAmount(agreeAmount);
                                        item.setInteractionStatus(interactionStatus);
                                        break;
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged();
                        // After the merge, the bookmark's sentence mark is refreshed through
                        // CommentLauncher. It is passed whatever bookMarkItem holds, including
                        // null in paragraph mode.
                        CommentLauncher.getInstance().updateSentenceMarkLine2(bookMarkItem);
                    }
                }
                AppMethodBeat.o(20603);
            }
        });
        AppMethodBeat.o(20629);
    }

    /**
     * Switches the list to its empty state with a fixed text and icon value 0.
     */
    protected void setEmptyView() {
        AppMethodBeat.i(20637);
        listView.setIsEmpty(true);
        listView.setEmptyIconAndText(getString(R.string.d8m), 0, false);
        AppMethodBeat.o(20637);
    }

    protected void setFloatingTextOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Replaces the list with a paragraph entry's data and copies its permission flag and author
     * info. A null entry keeps the current list. totalCount is not touched, and the label shows
     * the number of loaded items.
     */
    protected void setParagraphCommentListEntry(ParagraphCommentListEntry entry) {
        AppMethodBeat.i(20517);
        if (entry != null) {
            commentItems.clear();
            if (entry.getDataList() != null) {
                commentItems.addAll(entry.getDataList());
            }
            canAuthorForbiddenUserSpeaking = entry.isCanAuthorForbiddenUserSpeaking();
            mAuthorInfoItem = entry.getAuthorInfo();
        }

        // The count label is refreshed even for a null entry, so it always matches the list size.
        mTVCommentCount.setText(getString(R.string.caw, String.valueOf(commentItems.size())));
        AppMethodBeat.o(20517);
    }

    /**
     * Sentence-mode loader. It stores the bookmark, refills the list from its sentences, and sets
     * totalCount to the list size, because in this mode the whole list is local.
     */
    protected void setParagraphCommentListEntry(QDBookMarkItem entry) {
        AppMethodBeat.i(20531);
        bookMarkItem = entry;
        if (entry != null) {
            commentItems.clear();
            List<ParagraphCommentItem> sentences = bookMarkItem.sentences;
            if (sentences != null) {
                commentItems.addAll(sentences);
            }
        }
        // With a null bookmark the old items stay, so totalCount becomes their count rather than
        // 0.
        totalCount = commentItems.size();
        mTVCommentCount.setText(getString(R.string.caw, String.valueOf(commentItems.size())));
        AppMethodBeat.o(20531);
    }


    /**
     * Does nothing if the send view has not been bound yet.
     */
    public void setSendLayoutBackgroundResource(int res) {
        AppMethodBeat.i(20070);
        if (rlChapterCommentSend == null) {
            AppMethodBeat.o(20070);
            return;
        }

        rlChapterCommentSend.setBackgroundResource(res);
        AppMethodBeat.o(20070);
    }

    /**
     * Applies the user's fullscreen setting to the decor view. On three listed device models,
     * nav-bar hiding follows the global navigationbar_hide_bar_enabled setting; everywhere else it
     * follows the reader's own hide-nav setting.
     */
    protected void setSystemUiFullScreen() {
        AppMethodBeat.i(20013);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Model matching ignores case. Only these exact model strings use the system
                    // setting.
                    if (Build.MODEL.equalsIgnoreCase("SM-G9500")
                            || Build.MODEL.equalsIgnoreCase("SM-G9508")
                            || Build.MODEL.equalsIgnoreCase("SM-G9550")) {
                        int navBarHide = Settings.Global.getInt(getContentResolver(), "navigationbar_hide_bar_enabled");
                        SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, QDReaderUserSetting.getInstance().getFullScreen() == 1, navBarHide == 1);
                    } else {
                        SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().isHideNav());
                    }
                } else {
                    SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().isHideNav());
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().isHideNav());
        }
        AppMethodBeat.o(20013);
    }

    /**
     * Shows the reason picker for a plain report, and adds a subtitle when the author permission
     * is set. A null or empty reason list shows nothing.
     */
    protected void showReportReasonDialog(List<ReportKeyValuePair> items, final ParagraphCommentItem paragraphCommentItem, final int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20382);
        if (items != null && items.size() > 0) {
            final String title = getString(R.string.bqt);
            String subTitle = null;

            if (canAuthorForbiddenUserSpeaking) {//审核作者权限
                subTitle = getString(R.string.nv);
            }
            final List<CommonOpListItem> opItems = new ArrayList<>();
            for (ReportKeyValuePair item : items) {
                opItems.add(new CommonOpListItem(item.getDesc()));
            }
            final CommonOpListDialog opDialog = new CommonOpListDialog(this);
            opDialog.setTitle(title);
            opDialog.setSubTitle(subTitle);
            opDialog.setItems(opItems);
            // The dialog does not close by itself. It is dismissed only after a valid position, so
            // an out-of-range tap leaves it open with a toast.
            opDialog.setDismissOnClick(false);
            opDialog.setOnItemClickListener(new CommonOpListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    AppMethodBeat.i(21646);
                    // Valid positions are 0 to items.size() minus 1. With 4 reasons, position 3
                    // sends reason index 3 and position 4 is rejected.
                    if (position < 0 || position > items.size() - 1) {
                        QDToast.show(BaseQDParagraphCommentListActivity.this, getString(R.string.bpo), 1);
                    } else {
                        opDialog.dismiss();
                        int reasonId = items.get(position).getId();
                        //举报原因提交
                        doReportRequest(paragraphCommentItem, itemIndex, isHeader, reasonId);
                    }
                    AppMethodBeat.o(21646);
                }
            });
            opDialog.show();
        }
        AppMethodBeat.o(20382);
    }

    /**
     * Shares a comment card built from the book, chapter, comment and reference text fields. In
     * landscape it shows a toast and returns without sharing.
     */
    protected void showShareDialog(ParagraphCommentItem item, int itemIndex, final boolean isHeader) {
        AppMethodBeat.i(20343);
        if (item == null) {
            AppMethodBeat.o(20343);
            return;
        }
        if (mIsLandScape) {
            QDToast.show(BaseQDParagraphCommentListActivity.this, R.string.bqz, 0);
            AppMethodBeat.o(20343);
            return;
        }
        ChapterShareHelper.shareChapterCommentFromActivity(BaseQDParagraphCommentListActivity.this, qdbookId, chapterId,
                bookName, chapterName, authorName, coverUrl, item.getContent(), item.getUserName(), item.getUserHeadIcon(),
                referenceText, item.getId(), item.getCreateTime(), null);
        AppMethodBeat.o(20343);
    }

    /**
     * Optimistic like toggle. It requires a login, disables the view against repeat taps, updates
     * every matching item at once, and then redraws the row and sends the request.
     */
    protected void showSpecialEffects(View view, ParagraphCommentItem data, int itemIndex, int newStatus) {
        AppMethodBeat.i(20557);
        if (view == null) {
            AppMethodBeat.o(20557);
            return;
        }
        try {
            // Not logged in means login is started and nothing changes locally, so no rollback is
            // needed.
            if (!(isLogin())) {
                login();
                AppMethodBeat.o(20557);
                return;
            }

            view.setEnabled(false);
            // Example: agreeAmount 5 with newStatus 1 becomes 6 with status 1. With newStatus 2 it
            // becomes 4 with status 2, and a count of 0 stays 0.
            for (ParagraphCommentItem item : commentItems) {
                if (item.getId() == data.getId()) {
                    if (newStatus == 1) {
                        item.setAgreeAmount(item.getAgreeAmount() + 1);
                        item.setInteractionStatus(1);
                    } else {
                        item.setAgreeAmount((item.getAgreeAmount() > 0 ? item.getAgreeAmount() - 1 : 0));
                        item.setInteractionStatus(2);
                    }
                }
            }
            batchSetInteractEffects(view, data, itemIndex, newStatus);
        } catch (Exception e) {
            Logger.exception(e);
            view.setEnabled(true);
        }
        AppMethodBeat.o(20557);
    }
}

/*
 * Shows the signed-in user's voice comments for one book in a pull-to-refresh list, loaded 20 per
 * page from getMyChapterAudioList. start passes the book id and name as intent extras, and
 * onCreate reads them, builds the adapter over the shared mItems list and runs a first refresh.
 * refresh and loadMore set mIsRefresh and then call getItems, which uses mIsRefresh to reset the
 * page and to decide whether results replace or extend mItems. Each row can play its audio, open
 * the comment detail, delete after a confirm dialog, or open a share dialog. Playback is stopped
 * when the screen pauses.
 */
package com.jaltelio.QDReader.ui.activity.chapter.my_voice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MyVoiceDetailBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VoiceSimpleInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;
import com.jaltelio.QDReader.ui.activity.chapter.BaseAudioActivity;
import com.jaltelio.QDReader.ui.activity.chapter.page_detail.NewParagraphCommentDetailActivity;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.QDReader.util.QDAudioManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyVoiceActivity extends BaseAudioActivity {
    private static final String BOOKID = "bookid";
    private static final String BOOKNAME = "bookname";
    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * The same list object is given to the adapter, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<MyVoiceDetailBean.ReviewListBean> mItems;
    private BaseRecyclerAdapter mAdapter;
    private QDUITopBar mTopBar;
    private long mBookID;
    private String mBookName;
    /**
     * Starts true, so the first getItems from onCreate acts as a refresh.
     */
    private boolean mIsRefresh = true;
    /**
     * Holds the next page to request. It is reset to 1 on refresh and increased after each
     * successful load.
     */
    private int mPageIndex = 1;

    /**
     * Only the dialog's right-hand button continues to confirmDeleteComment. The position is the
     * one captured when the row was bound.
     */
    private void checkDel(final long chapterId, final long commentId, final int position) {
        AppMethodBeat.i(22122);
        TipDialogHelper.showSimpleTipDialog(MyVoiceActivity.this, R.string.c62, new com.qd.ui.component.widget.dialog.QDUICommonTipDialog.RightClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyVoiceActivity.this.confirmDeleteComment(chapterId, commentId, position, dialog, which);
            }
        });
        AppMethodBeat.o(22122);
    }

    /**
     * Sends the book, chapter and comment ids through BookApi2.loadBookDetail, and the result
     * comes back on the given callback.
     */
    private void deleteChapterComment(long bookId, long chapterId, long commentId, QDHttpCallbackForData<JSONObject> titleDescribeListener) {
        AppMethodBeat.i(22138);
        BookApi2.loadBookDetail(MyVoiceActivity.this, bookId, chapterId, commentId, titleDescribeListener);
        AppMethodBeat.o(22138);
    }

    /**
     * If nothing is loaded yet, the failure path keeps the empty-state defaults from onCreate and
     * only shows the load error.
     */
    private void getItems() {
        AppMethodBeat.i(22134);
        if (mIsRefresh) {
            mPageIndex = 1;
        }
        // Page size is fixed at 20. Results come back on the main thread and the call is tied to
        // the activity lifecycle.
        RetrofitManager.getServiceK().getMyChapterAudioList(mPageIndex, 20, mBookID)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<MyVoiceDetailBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppMethodBeat.i(22078);
                        mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
                        AppMethodBeat.o(22078);
                    }

                    @Override
                    protected void onHandleSuccess(MyVoiceDetailBean result) {
                        AppMethodBeat.i(22043);
                        mRefreshLayout.setRefreshing(false);
                        // On refresh an empty or null result shows the empty view. Otherwise the
                        // items are replaced by the new page.
                        if (mIsRefresh) {
                            if (result == null || result.getReviewList().size() == 0) {
                                mRefreshLayout.setIsEmpty(true);
                                mRefreshLayout.setEmptyIconAndText(getString(R.string.d8m), 0, false);
                            } else {
                                mItems.clear();
                                mItems.addAll(result.getReviewList());
                            }
                        } else if (result == null) {
                            mRefreshLayout.setLoadMoreComplete(true);
                        } else {
                            mItems.addAll(result.getReviewList());
                            // Load-more stops once a page comes back with no items, or when the
                            // result is null.
                            mRefreshLayout.setLoadMoreComplete(result.getReviewList().size() == 0);
                        }
                        mAdapter.notifyDataSetChanged();
                        // This runs after every success, so a refresh moves the index from 1 to 2
                        // and the next load-more asks for page 2, then 3.
                        mPageIndex++;
                        AppMethodBeat.o(22043);
                    }
                });
        AppMethodBeat.o(22134);
    }

    /**
     * The extras are read back in onCreate, and a missing book id defaults to 0.
     */
    public static void start(Context context, long bookId, String bookName) {
        AppMethodBeat.i(22076);
        Intent intent = new Intent(context, MyVoiceActivity.class);
        intent.putExtra(BOOKID, bookId);
        intent.putExtra(BOOKNAME, bookName);
        context.startActivity(intent);
        AppMethodBeat.o(22076);
    }

    /**
     * dialog and which are not used. The delete is only sent once the user confirms.
     */
    private void confirmDeleteComment(long chapterId, final long commentId, final int position, DialogInterface dialog, int which) {
        AppMethodBeat.i(22149);
        deleteChapterComment(mBookID, chapterId, commentId, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onError(int i, String s) {
                AppMethodBeat.i(22060);
                MyVoiceActivity.this.showToast(s);
                AppMethodBeat.o(22060);
            }

            @Override
            public boolean onLogout() {
                AppMethodBeat.i(22065);
                MyVoiceActivity.this.login();
                AppMethodBeat.o(22065);
                // Returning true after starting login reports the logout as handled.
                return true;
            }

            @Override
            public void onSuccess(JSONObject result, String message, int id) {
                AppMethodBeat.i(22041);
                // Removes by the adapter position captured at bind time, then redraws the whole
                // list.
                mItems.remove(position);
                mAdapter.notifyDataSetChanged();
                AppMethodBeat.o(22041);
            }
        });
        AppMethodBeat.o(22149);
    }

    private void onBackClicked(View v) {
        AppMethodBeat.i(22160);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22160);
    }

    /**
     * loadMore and refresh differ only in the mIsRefresh flag they set before calling getItems.
     */
    private void loadMore() {
        AppMethodBeat.i(22157);
        mIsRefresh = false;
        getItems();
        AppMethodBeat.o(22157);
    }

    private void refresh() {
        AppMethodBeat.i(22154);
        mIsRefresh = true;
        getItems();
        AppMethodBeat.o(22154);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22111);
        super.onCreate(savedInstanceState);

        // Created before the adapter so the adapter and getItems share one list.
        mItems = new ArrayList<>();
        setContentView(R.layout.common_refresh_layout);
        if (this.getIntent() != null) {
            mBookID = this.getIntent().getLongExtra(BOOKID, 0L);
            mBookName = this.getIntent().getStringExtra(BOOKNAME);
        }

        mRefreshLayout = this.findViewById(R.id.recycler_view);
        mRefreshLayout.setBackgroundColor(this.getResColor(R.color.aj));
        mTopBar = this.findViewById(R.id.top_bar);
        mTopBar.addBackButton().setOnClickListener(v -> onBackClicked(v));
        mTopBar.setTitle(this.getResources().getString(R.string.bfx));
        // The subtitle is the book name from the intent, and it may be null if the extra was not
        // given.
        mTopBar.setSubTitle(mBookName);

        mRefreshLayout.getQDRecycleView().addItemDecoration(DividerDecoration.fromColorRes(this, R.color.a27, 0, 0));
        mAdapter = new BaseRecyclerAdapter<MyVoiceDetailBean.ReviewListBean>(this, R.layout.my_voice_detail_list_item_layout, mItems) {
            @Override
            public void convert(BaseViewHolder holder, final int position, final MyVoiceDetailBean.ReviewListBean item) {
                AppMethodBeat.i(22118);
                VoicePlayerView voicePlayerView = (VoicePlayerView) holder.getView(R.id.voice);
                voicePlayerView.bindAudio(item.getId(), "", "", item.getAudioUrl(), item.getAudioTime());

                // Only essence type 2 shows the jinghua marker.
                holder.setVisable(R.id.jinghua, item.getEssenceType() == 2 ? View.VISIBLE : View.GONE);
                holder.setText(R.id.title, item.getChapterName());
                // The like count is shown only when above zero. For example, 5 likes appends " ·
                // 5赞" to the formatted time.
                String agreeCount = item.getAgreeCount() > 0 ? " · " + item.getAgreeCount() + "赞" : "";
                holder.setText(R.id.subtitle, TimeUtil.formatTime(item.getCreateTime()) + agreeCount);

                holder.setOnClickListener(R.id.voice, v -> openComment(item, v));
                holder.setOnClickListener(R.id.del_text, v -> deleteComment(item, position, v));
                holder.setOnClickListener(R.id.del_icon, v -> deleteComment(item, position, v));
                holder.setOnClickListener(R.id.share_text, v -> shareComment(item, v));
                holder.setOnClickListener(R.id.share_icon, v -> shareComment(item, v));
                UGCAuditInfoBean auditInfoBean = item.getAuditInfo();
                QDUITagView tagView = (QDUITagView) holder.getView(R.id.vAuditTag);
                // The tag is hidden when there is no audit info or the comment is already audited.
                // Status 1 and status 2 each get their own colour and text, and any other status
                // hides it.
                if (null == auditInfoBean || auditInfoBean.isAudited()) {
                    tagView.setVisibility(View.GONE);
                } else {
                    RoundDrawable roundDrawable = tagView.getRoundButtonDrawable();
                    TextView textView = tagView.getTextView();
                    // If the tag has no drawable or text view, its visibility is left as it was.
                    if (null != roundDrawable
                            && null != textView) {
                        tagView.setVisibility(View.VISIBLE);
                        if (auditInfoBean.getStatus() == 1) {
                            roundDrawable.setBorder(1, ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.zm)));
                            textView.setTextColor(ContextCompat.getColor(ctx, R.color.zm));
                            textView.setText(getString(R.string.cpx));
                        } else if (auditInfoBean.getStatus() == 2) {
                            roundDrawable.setBorder(1, ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.fw)));
                            textView.setTextColor(ContextCompat.getColor(ctx, R.color.fw));
                            textView.setText(getString(R.string.a2v));
                        } else {
                            tagView.setVisibility(View.GONE);
                        }
                    }

                }
                AppMethodBeat.o(22118);
            }

            private void openComment(MyVoiceDetailBean.ReviewListBean item, View v) {
                AppMethodBeat.i(22158);
                // Opens the detail screen with the comment id, 0L and false.
                NewParagraphCommentDetailActivity.start(MyVoiceActivity.this, item.getId(), 0L, false);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(22158);
            }

            private void deleteComment(MyVoiceDetailBean.ReviewListBean item, int position, View v) {
                AppMethodBeat.i(22155);
                checkDel(item.getChapterId(), item.getId(), position);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(22155);
            }

            private void shareComment(MyVoiceDetailBean.ReviewListBean item, View v) {
                AppMethodBeat.i(22148);
                // Rejected comments cannot be shared; show the audit message instead.
                if (item.getAuditInfo() != null
                        && item.getAuditInfo().getStatus() == 2) {
                    MyVoiceActivity.this.showToast(item.getAuditInfo().getToast());
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(22148);
                    return;
                }
                // Comments without share info do nothing apart from recording the click.
                MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareInfoBean = item.getShareInfo();
                if (shareInfoBean != null) {
                    // The book name comes from the intent, not from the item.
                    final VoiceSimpleInfoBean simpleInfoBean = new VoiceSimpleInfoBean(item.getId(), item.getBookId(), item.getChapterId(),
                            item.getAudioUrl(), item.getAudioTime(), item.getReferContent(), mBookName, item.getChapterName());

                    ChapterShareHelper.showVoiceShareDialog(MyVoiceActivity.this, shareInfoBean, simpleInfoBean);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(22148);
            }
        };
        // The empty state is cleared before the first load so no empty view shows while loading.
        mAdapter.setValues(mItems);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setEmptyIconAndText("", 0, false);
        mRefreshLayout.setAdapter(mAdapter);
        // showLoading appears before the first request. Load-more and refresh listeners are added
        // after it is sent.
        mRefreshLayout.showLoading();
        getItems();
        mRefreshLayout.setOnLoadMoreListener(() -> loadMore());
        mRefreshLayout.setOnRefreshListener(() -> refresh());
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22111);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22116);
        super.onPause();
        // Stops all audio when the screen is paused, including any row's VoicePlayerView.
        QDAudioManager.INSTANCE.stopAllPlay();
        AppMethodBeat.o(22116);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(22143);
        super.onSkinChange();
        // The top bar is checked for null in case the skin changes before onCreate has found it.
        if (mTopBar != null) {
            mTopBar.refreshTheme();
        }
        AppMethodBeat.o(22143);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }

    @Override
    protected boolean registerHeadsetPlugReceiver() {
        return true;
    }
}

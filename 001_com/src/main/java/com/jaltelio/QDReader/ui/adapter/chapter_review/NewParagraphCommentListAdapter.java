/*
 * Feeds a RecyclerView with one header row, the paragraph's comment rows and the base adapter's
 * footer. Each content row's view type is its item's reviewType, which picks the holder to
 * inflate. Binding hands that holder the book, chapter, author and permission state that the host
 * stored through the setters. Row clicks go to the host's LoadListener and to click tracking,
 * while actions raised inside main and reply holders become ValueParam events posted on the app
 * bus. The setters only store values, so the host must set them, including the LoadListener,
 * before rows are bound or clicked.
 */
package com.jaltelio.QDReader.ui.adapter.chapter_review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardInfo;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.AudioEntryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.AudioRoleListViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.EmptyViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.FoldViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.NewParagraphCommentListMainViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.NewParagraphCommentListReplyViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.ReplyLoadMoreViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.ReviewCountViewHolder;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class NewParagraphCommentListAdapter extends QDRecyclerViewAdapter {
    private List<NewParagraphCommentListBean.AudioRoleBean> mAudioRoleList;
    private NewParagraphCommentListBean.AuthorInfoBean mAuthorInfo;
    private long mBookID;
    private NewParagraphCommentListBean.BookInfoBean mBookInfo;
    private boolean mCanAuthorForbiddenUserSpeaking;
    private boolean mCanShare;
    private long mChapterID;
    /**
     * Index of the selected audio role, handed to the header on each header bind.
     */
    private int mChooseIndex;
    private List<NewParagraphCommentListBean.DataListBean> mDataList;
    private String mFoldHelpUrl;
    private String mHeaderText;
    private LoadListener mLoadListener;
    /**
     * Background color for the footer row. It stays 0 unless setLoadingColor is called, and
     * Android reads 0 as fully transparent.
     */
    private int mLoadingColor;
    private long mParagraphID;
    /**
     * When this is null or empty at header bind time, it is replaced by a one-entry placeholder
     * list.
     */
    private List<ParagraphRewardInfo> mParagraphRewardList;
    private AudioRoleListViewHolder.RewardBannerListener mRewardTipListener;
    private String mRoleHeadIcon;
    private long mRoleId;
    private String mRoleName;
    private AudioRoleListViewHolder.AudioRoleListener mVoiceLoadListener;
    private boolean canSetCommentTop;

    /**
     * Host callbacks: row clicks in this adapter call onFoldLoadMore, loadMoreReplies and
     * onCommentSelected.
     */
    public interface LoadListener {
        void onFoldLoadMore();

        void onReviewStatusChanged(int position, int type, int paragraphId);

        void loadMoreReplies(int position, long rootReviewId, int pageIndex, int pageSize, int type);

        void onCommentSelected(NewParagraphCommentListBean.DataListBean dataListBean);
    }

    public NewParagraphCommentListAdapter(Context context, List<NewParagraphCommentListBean.DataListBean> dataList, String currentTab) {
        super(context);
        // This keeps the caller's list object itself, so the host can change that list and then
        // notify the adapter.
        this.mDataList = dataList;
        this.mCurrentTab = currentTab;
    }

    // Action 0 lowers the paragraph's comment counts; action 1 toggles the interaction status.
    private void handleCommentAction(NewParagraphCommentListBean.DataListBean dataListBean, int i) {
        AppMethodBeat.i(15384);
        if (i == 0) {
            // For commentType 1 the count deltas are (0, -1), and for any other type they are (-1,
            // 0). The paragraph id is narrowed to int for this call.
            CommentLauncher.getInstance().refreshParagraphCount(this.mChapterID, (int) this.mParagraphID, dataListBean.getCommentType() == 1 ? 0 : -1, dataListBean.getCommentType() == 1 ? -1 : 0);
            // Event 900002 carries only the item id, and postEvent logs bus failures instead of
            // throwing.
            ValueParam valueParam = new ValueParam(900002);
            valueParam.setParams(new Object[]{dataListBean.getId()});
            postEvent(valueParam);
        } else if (i == 1) {
            int status;
            // Status 1 flips to 2, and any other value, including 0, becomes 1. So once an item is
            // set, repeated actions alternate between 1 and 2.
            if (dataListBean.getInteractionStatus() == 1) {
                status = 2;
            } else {
                status = 1;
            }
            ValueParam valueParam2 = new ValueParam(900006);
            valueParam2.setParams(new Object[]{dataListBean.getId(), Integer.valueOf(status)});
            postEvent(valueParam2);
        }
        AppMethodBeat.o(15384);
    }

    private void onMainItemClick(final NewParagraphCommentListBean.DataListBean dataListBean, final View view) {
        AppMethodBeat.i(15365);
        // Rapid repeat clicks are dropped but still reported to AppClickTracker. AppMethodBeat.o
        // runs before every early return, so each i/o pair stays balanced.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(15365);
            return;
        }
        // mLoadListener is used without a null check, so setLoadListener must be called before any
        // row can be clicked.
        this.mLoadListener.onCommentSelected(dataListBean);
        // The container click records hotAudioStatus as ex1, whereas the text click records
        // authorReviewStatus.
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(this.mCurrentTab).setPdt("40").setPdid(String.valueOf(dataListBean.getEssenceType())).setDt("28").setDid(String.valueOf(dataListBean.getId())).setSpdt("15").setSpdid(String.valueOf(dataListBean.getAuthorLike())).setBtn("container").setCol(dataListBean.getStatId()).setEx1(String.valueOf(dataListBean.getHotAudioStatus())).setAbtest(String.valueOf(dataListBean.getABTest())).buildClick());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15365);
    }

    private void onCommentTextClick(final NewParagraphCommentListBean.DataListBean dataListBean, final View view) {
        AppMethodBeat.i(15346);
        // Unlike the container click, text clicks are not filtered by ClickGuard, so fast repeats
        // each reach the listener.
        this.mLoadListener.onCommentSelected(dataListBean);
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(this.mCurrentTab).setPdt("40").setPdid(String.valueOf(dataListBean.getEssenceType())).setDt("28").setDid(String.valueOf(dataListBean.getId())).setSpdt("15").setSpdid(String.valueOf(dataListBean.getAuthorLike())).setBtn("commentText").setCol(dataListBean.getStatId()).setEx1(String.valueOf(dataListBean.getAuthorReviewStatus())).setAbtest(String.valueOf(dataListBean.getABTest())).buildClick());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15346);
    }

    /**
     * Same steps and event codes as handleCommentAction. Reply rows route their holder callback
     * here.
     */
    private void handleReplyAction(NewParagraphCommentListBean.DataListBean dataListBean, int i) {
        AppMethodBeat.i(15341);
        if (i == 0) {
            CommentLauncher.getInstance().refreshParagraphCount(this.mChapterID, (int) this.mParagraphID, dataListBean.getCommentType() == 1 ? 0 : -1, dataListBean.getCommentType() == 1 ? -1 : 0);
            ValueParam valueParam = new ValueParam(900002);
            valueParam.setParams(new Object[]{dataListBean.getId()});
            postEvent(valueParam);
        } else if (i == 1) {
            int status;
            if (dataListBean.getInteractionStatus() == 1) {
                status = 2;
            } else {
                status = 1;
            }
            ValueParam valueParam2 = new ValueParam(900006);
            valueParam2.setParams(new Object[]{dataListBean.getId(), Integer.valueOf(status)});
            postEvent(valueParam2);
        }
        AppMethodBeat.o(15341);
    }

    private void onReplyItemClick(final NewParagraphCommentListBean.DataListBean dataListBean, final View view) {
        AppMethodBeat.i(15327);
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(15327);
            return;
        }
        this.mLoadListener.onCommentSelected(dataListBean);
        // For reply containers, spdid holds hotAudioStatus instead of authorLike.
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(this.mCurrentTab).setPdt("40").setPdid(String.valueOf(dataListBean.getEssenceType())).setDt("28").setDid(String.valueOf(dataListBean.getId())).setSpdt("15").setSpdid(String.valueOf(dataListBean.getHotAudioStatus())).setAbtest(String.valueOf(dataListBean.getABTest())).setBtn("container").setCol(dataListBean.getStatId()).setEx1(String.valueOf(dataListBean.getAuthorReviewStatus())).buildClick());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15327);
    }

    private void onReplyTextClick(final NewParagraphCommentListBean.DataListBean dataListBean, final View view) {
        AppMethodBeat.i(15314);
        this.mLoadListener.onCommentSelected(dataListBean);
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(this.mCurrentTab).setPdt("40").setPdid(String.valueOf(dataListBean.getEssenceType())).setDt("28").setDid(String.valueOf(dataListBean.getId())).setSpdt("15").setSpdid(String.valueOf(dataListBean.getAuthorLike())).setBtn("commentText").setCol(dataListBean.getStatId()).setEx1(String.valueOf(dataListBean.getAuthorReviewStatus())).setAbtest(String.valueOf(dataListBean.getABTest())).buildClick());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15314);
    }

    private void onLoadMoreReplyClick(final RecyclerView.ViewHolder viewHolder, final NewParagraphCommentListBean.DataListBean dataListBean, final View view) {
        AppMethodBeat.i(15298);
        if (!ClickGuard.isRapidClick()) {
            // This converts the adapter position to a content index by removing the single header.
            // For example, position 5 gives 4. Position 1 gives 0, and a stale -1 gives -2, which
            // is clamped to 0.
            int adapterPosition = viewHolder.getAdapterPosition() - getHeaderItemCount();
            if (adapterPosition <= 0) {
                adapterPosition = 0;
            }
            // The -1 type goes to the host unchanged, together with the item's own root id and
            // paging values.
            this.mLoadListener.loadMoreReplies(adapterPosition, dataListBean.getRootReviewId(), dataListBean.getPageIndex(), dataListBean.getPageSize(), -1);
            AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(this.mCurrentTab).setDt("28").setDid(String.valueOf(dataListBean.getRootReviewId())).setBtn("loadMoreReply").buildClick());
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15298);
    }

    private void onFoldLoadMoreClick(final NewParagraphCommentListBean.DataListBean dataListBean, final FoldViewHolder foldViewHolder, final View view) {
        AppMethodBeat.i(15286);
        if (!ClickGuard.isRapidClick()) {
            // The item's review count is overwritten with -10, and the label is swapped for the
            // spinner before the host loads, so the row shows loading at once. Nothing here swaps
            // the label back.
            dataListBean.setReviewCount(-10);
            foldViewHolder.loadMoreText.setVisibility(View.GONE);
            foldViewHolder.loadingView.setVisibility(View.VISIBLE);
            this.mLoadListener.onFoldLoadMore();
            AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(this.mCurrentTab).setPdt("40").setPdid(String.valueOf(dataListBean.getEssenceType())).setBtn("fold_loadmore").setAbtest(String.valueOf(dataListBean.getABTest())).buildClick());
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15286);
    }

    private void onFoldHelpClick(View view) {
        AppMethodBeat.i(15268);
        ((BaseActivity) this.ctx).openInternalUrl(this.mFoldHelpUrl);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15268);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15036);
        List<NewParagraphCommentListBean.DataListBean> list = this.mDataList;
        // A null list counts as zero rows.
        int size = list != null ? list.size() : 0;
        AppMethodBeat.o(15036);
        return size;
    }

    @Override
    protected int getContentItemViewType(int i) {
        AppMethodBeat.i(15028);
        List<NewParagraphCommentListBean.DataListBean> list = this.mDataList;
        // A missing list or an out-of-range index yields type 0, a value
        // onCreateContentItemViewHolder has no holder for.
        if (list == null || i < 0 || i >= list.size()) {
            AppMethodBeat.o(15028);
            return 0;
        }
        // reviewType doubles as the view type, so each item's data decides which layout its row
        // uses.
        int reviewType = this.mDataList.get(i).getReviewType();
        AppMethodBeat.o(15028);
        return reviewType;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(15266);
        NewParagraphCommentListBean.DataListBean item = getDataItem(i);
        AppMethodBeat.o(15266);
        return item;
    }

    public NewParagraphCommentListBean.DataListBean getDataItem(int i) {
        AppMethodBeat.i(15212);
        List<NewParagraphCommentListBean.DataListBean> list = this.mDataList;
        // A null list gives null. Otherwise the index must lie within the list, since List.get
        // throws IndexOutOfBoundsException.
        NewParagraphCommentListBean.DataListBean dataListBean = list == null ? null : list.get(i);
        AppMethodBeat.o(15212);
        return dataListBean;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(15163);
        // This returns early for a null list or a null element at i, leaving the holder showing
        // whatever it bound before.
        if (getDataItem(i) == null) {
            AppMethodBeat.o(15163);
            return;
        }
        final NewParagraphCommentListBean.DataListBean dataListBean = this.mDataList.get(i);
        // The instanceof checks are independent and each holder class matches one branch. Type 5
        // rows (EmptyViewHolder) match none and are never bound.
        if (viewHolder instanceof NewParagraphCommentListMainViewHolder) {
            NewParagraphCommentListMainViewHolder newParagraphCommentListMainViewHolder = (NewParagraphCommentListMainViewHolder) viewHolder;
            newParagraphCommentListMainViewHolder.setContentText(this.mCurrentTab);
            newParagraphCommentListMainViewHolder.setBookAndChapterIds(this.mBookID, this.mChapterID);
            newParagraphCommentListMainViewHolder.setAuthorInfo(this.mAuthorInfo);
            newParagraphCommentListMainViewHolder.setCanDelete(this.mCanShare);
            newParagraphCommentListMainViewHolder.setPageTag(this.mRoleHeadIcon);
            newParagraphCommentListMainViewHolder.setCanTop(this.mCanAuthorForbiddenUserSpeaking);
            newParagraphCommentListMainViewHolder.setCanSetTop(this.canSetCommentTop);
            newParagraphCommentListMainViewHolder.setRoleId(this.mRoleId);
            newParagraphCommentListMainViewHolder.bindData(dataListBean, this.mBookInfo);
            // The callback and click listeners are reassigned on every bind, so a recycled holder
            // always acts on the item it currently shows.
            newParagraphCommentListMainViewHolder.setCallback(action -> handleCommentAction(dataListBean, action));
            newParagraphCommentListMainViewHolder.containerView.setOnClickListener(view -> onMainItemClick(dataListBean, view));
            newParagraphCommentListMainViewHolder.commentText.setOnClickListener(view -> onCommentTextClick(dataListBean, view));
        }
        if (viewHolder instanceof NewParagraphCommentListReplyViewHolder) {
            NewParagraphCommentListReplyViewHolder newParagraphCommentListReplyViewHolder = (NewParagraphCommentListReplyViewHolder) viewHolder;
            newParagraphCommentListReplyViewHolder.setContentText(this.mCurrentTab);
            newParagraphCommentListReplyViewHolder.setBookAndChapterIds(this.mBookID, this.mChapterID);
            newParagraphCommentListReplyViewHolder.setAuthorInfo(this.mAuthorInfo);
            newParagraphCommentListReplyViewHolder.setAuthorOptionShown(this.mCanShare);
            newParagraphCommentListReplyViewHolder.setPlaceholderText(this.mRoleHeadIcon);
            newParagraphCommentListReplyViewHolder.setAdminMode(this.mCanAuthorForbiddenUserSpeaking);
            newParagraphCommentListReplyViewHolder.bind(dataListBean, this.mBookInfo);
            newParagraphCommentListReplyViewHolder.setCallback(action -> handleReplyAction(dataListBean, action));

            newParagraphCommentListReplyViewHolder.container.setOnClickListener(view -> onReplyItemClick(dataListBean, view));
            newParagraphCommentListReplyViewHolder.commentText.setOnClickListener(view -> onReplyTextClick(dataListBean, view));
        }
        if (viewHolder instanceof ReplyLoadMoreViewHolder) {
            final ReplyLoadMoreViewHolder replyLoadMoreViewHolder = (ReplyLoadMoreViewHolder) viewHolder;
            replyLoadMoreViewHolder.setBookAndChapterIds(this.mBookID, this.mChapterID);
            replyLoadMoreViewHolder.bind(dataListBean, this.mBookInfo);
            // The holder is captured rather than a position, so the position is read when the
            // click happens. The text and the arrow share this one listener.
            View.OnClickListener loadMoreListener = view -> onLoadMoreReplyClick(viewHolder, dataListBean, view);
            replyLoadMoreViewHolder.replyLoadMoreText.setOnClickListener(loadMoreListener);
            replyLoadMoreViewHolder.arrowIcon.setOnClickListener(loadMoreListener);
        }
        if (viewHolder instanceof FoldViewHolder) {
            FoldViewHolder foldViewHolder = (FoldViewHolder) viewHolder;
            foldViewHolder.setBookAndChapterIds(this.mBookID, this.mChapterID);
            foldViewHolder.bind(dataListBean, this.mBookInfo);
            // The fold holder is captured so that the click handler can toggle its text and
            // loading views directly.
            foldViewHolder.loadMoreText.setOnClickListener(view -> onFoldLoadMoreClick(dataListBean, foldViewHolder, view));
            foldViewHolder.helpIcon.setOnClickListener(view -> onFoldHelpClick(view));
        }
        if (viewHolder instanceof ReviewCountViewHolder) {
            ((ReviewCountViewHolder) viewHolder).bind(dataListBean, null);
        }
        if (viewHolder instanceof AudioEntryViewHolder) {
            ((AudioEntryViewHolder) viewHolder).bind(dataListBean, null);
        }
        AppMethodBeat.o(15163);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(15204);
        try {
            // A failure while setting the color is printed and ignored, so the base footer binding
            // below still runs.
            viewHolder.itemView.setBackgroundColor(this.mLoadingColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBindFooterItemViewHolder(viewHolder, i);
        AppMethodBeat.o(15204);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(15198);
        // The single header always comes from onCreateHeaderItemViewHolder as an
        // AudioRoleListViewHolder. The cast holds as long as a subclass overrides both header
        // methods together.
        AudioRoleListViewHolder audioRoleListViewHolder = (AudioRoleListViewHolder) viewHolder;
        audioRoleListViewHolder.setSelectedRoleIndex(this.mChooseIndex);
        audioRoleListViewHolder.setBookAndChapterIds(this.mBookID, this.mChapterID);
        audioRoleListViewHolder.bindVoiceInfo(this.mHeaderText, this.mRoleName, this.mAudioRoleList);
        // Only this tab name gets the reward banner. mCurrentTab must not be null at this point.
        if (this.mCurrentTab.equals("NewParagraphCommentListActivity")) {
            // A null or empty reward list is replaced by one placeholder entry whose text is a
            // string resource. The new list is stored in the field, so later binds reuse it until
            // setParagraphRewardList replaces it.
            if (this.mParagraphRewardList == null || this.mParagraphRewardList.size() == 0) {
                this.mParagraphRewardList = new ArrayList<>();
                ParagraphRewardInfo paragraphRewardInfo = new ParagraphRewardInfo();
                paragraphRewardInfo.setContent(this.ctx.getString(R.string.bkh));
                this.mParagraphRewardList.add(paragraphRewardInfo);
            }
            audioRoleListViewHolder.bindRewardBanner(this.mParagraphRewardList);
        }
        // Both listeners are set on every bind and may be null if the host never supplied them.
        audioRoleListViewHolder.setRewardBannerListener(this.mRewardTipListener);
        audioRoleListViewHolder.setAudioRoleListener(this.mVoiceLoadListener);
        List<NewParagraphCommentListBean.AudioRoleBean> list = this.mAudioRoleList;
        // The column event fires on every header bind while roles exist, not just once per screen.
        if (list != null && list.size() > 0) {
            AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn(this.mCurrentTab).setCol("chapter_voice").buildCol());
        }
        AppMethodBeat.o(15198);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(15082);
        // View types map to holders as follows: 1 main comment, 2 reply, 3 fold, 4 reply
        // load-more, 5 empty, 9 review count, 10 audio entry.
        if (i == 1) {
            final NewParagraphCommentListMainViewHolder newParagraphCommentListMainViewHolder = new NewParagraphCommentListMainViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_main_item_layout, viewGroup, false));
            AppMethodBeat.o(15082);
            return newParagraphCommentListMainViewHolder;
        } else if (i == 2) {
            final NewParagraphCommentListReplyViewHolder newParagraphCommentListReplyViewHolder = new NewParagraphCommentListReplyViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_reply_item_layout, viewGroup, false));
            AppMethodBeat.o(15082);
            return newParagraphCommentListReplyViewHolder;
        } else if (i == 3) {
            final FoldViewHolder foldViewHolder = new FoldViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_load_more_fold_item_layout, viewGroup, false), true);
            AppMethodBeat.o(15082);
            return foldViewHolder;
        } else if (i == 4) {
            final ReplyLoadMoreViewHolder replyLoadMoreViewHolder = new ReplyLoadMoreViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_load_more_reply_item_layout, viewGroup, false));
            AppMethodBeat.o(15082);
            return replyLoadMoreViewHolder;
        } else if (i == 5) {
            final EmptyViewHolder emptyViewHolder = new EmptyViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_no_normal_data_item_layout, viewGroup, false));
            AppMethodBeat.o(15082);
            return emptyViewHolder;
        } else if (i == 9) {
            final ReviewCountViewHolder reviewCountViewHolder = new ReviewCountViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_comment_count_item_layout, viewGroup, false));
            AppMethodBeat.o(15082);
            return reviewCountViewHolder;
        } else if (i != 10) {
            AppMethodBeat.o(15082);
            return null;
        } else {
            final AudioEntryViewHolder audioEntryViewHolder = new AudioEntryViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_role_all_voice_item_layout, viewGroup, false));
            AppMethodBeat.o(15082);
            return audioEntryViewHolder;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(15046);
        // Only one header row exists, so the view type argument is not consulted.
        final AudioRoleListViewHolder audioRoleListViewHolder = new AudioRoleListViewHolder(this.mInflater.inflate(R.layout.new_paragraph_comment_header_item_layout, viewGroup, false));
        AppMethodBeat.o(15046);
        return audioRoleListViewHolder;
    }

    protected void postEvent(BaseParam baseParam) {
        AppMethodBeat.i(15264);
        try {
            // Bus errors are logged rather than thrown, so a failing post cannot break the click
            // or callback that raised it.
            BusHolder.getBus().post(baseParam);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(15264);
    }

    public void setAudioRoleListData(List<NewParagraphCommentListBean.AudioRoleBean> audioRoleList) {
        this.mAudioRoleList = audioRoleList;
    }

    public void setAudioRoleName(String roleName) {
        this.mRoleName = roleName;
    }

    public void setAuthorInfo(NewParagraphCommentListBean.AuthorInfoBean authorInfoBean) {
        this.mAuthorInfo = authorInfoBean;
    }

    public void setBookInfo(NewParagraphCommentListBean.BookInfoBean bookInfoBean) {
        this.mBookInfo = bookInfoBean;
    }

    public void setCanAuthorForbiddenUserSpeaking(boolean canAuthorForbiddenUserSpeaking) {
        this.mCanAuthorForbiddenUserSpeaking = canAuthorForbiddenUserSpeaking;
    }

    public void setCanSetCommentTop(boolean canSetCommentTop) {
        this.canSetCommentTop = canSetCommentTop;
    }

    public void setCanShare(boolean canShare) {
        this.mCanShare = canShare;
    }

    public void setChooseIndex(int chooseIndex) {
        this.mChooseIndex = chooseIndex;
    }

    /**
     * These ids reach every row holder on bind. The paragraph id is also used, narrowed to int,
     * for the count refresh in the action handlers.
     */
    public void setDataParam(long bookId, long chapterId, long paragraphId) {
        this.mBookID = bookId;
        this.mChapterID = chapterId;
        this.mParagraphID = paragraphId;
    }

    public void setFoldHelpUrl(String foldHelpUrl) {
        this.mFoldHelpUrl = foldHelpUrl;
    }

    public void setHeaderData(String headerText) {
        this.mHeaderText = headerText;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.mLoadListener = loadListener;
    }

    public void setLoadingColor(int loadingColor) {
        this.mLoadingColor = loadingColor;
    }

    /**
     * This replaces any placeholder list that header binding created earlier.
     */
    public void setParagraphRewardList(List<ParagraphRewardInfo> paragraphRewardList) {
        this.mParagraphRewardList = paragraphRewardList;
    }

    public void setRewardTipListener(AudioRoleListViewHolder.RewardBannerListener rewardBannerListener) {
        this.mRewardTipListener = rewardBannerListener;
    }

    public void setRoleHeadIcon(String roleHeadIcon) {
        this.mRoleHeadIcon = roleHeadIcon;
    }

    public void setRoleId(long roleId) {
        this.mRoleId = roleId;
    }

    public void setVoiceLoadListener(AudioRoleListViewHolder.AudioRoleListener audioRoleListener) {
        this.mVoiceLoadListener = audioRoleListener;
    }

    @Override
    public int getHeaderItemCount() {
        // There is always exactly one header, and onLoadMoreReplyClick subtracts this count to
        // turn adapter positions into content indices.
        return 1;
    }
}

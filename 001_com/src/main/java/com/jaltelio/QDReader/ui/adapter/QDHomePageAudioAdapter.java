/*
 * Shows a list of audio comment items in a RecyclerView, one card per item, and handles the taps
 * on each card. The adapter holds the list passed to setListBeans. The framework base class asks
 * getContentItemCount for the size, onCreateContentItemViewHolder inflates a card, and
 * onBindContentItemViewHolder fills it through the holder's bind. bind writes the item's text,
 * like state, audio player and reply count into the views. It also attaches listeners that open
 * the chapter, the comment detail or the author's page, or toggle a like. A like toggle changes
 * the item in place, redraws that row and then passes the row's position to the optional refresh
 * listener.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.homepage.AudioInfoBean;
import com.jaltelio.QDReader.network.api.ChapterCommentApi;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.chapter.page_detail.NewParagraphCommentDetailActivity;
import com.jaltelio.QDReader.ui.dialog.VestDetailJumpDialog;
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class QDHomePageAudioAdapter extends QDRecyclerViewAdapter {
    /**
     * Item list shared by every holder, kept as the caller's own reference; null counts as an
     * empty list.
     */
    private List<AudioInfoBean.DataListBean> listBeans;
    /**
     * Optional callback told which row changed after a like toggle; it may stay null.
     */
    private OnRefreshListener mOnRefreshListener;

    /**
     * Lets the owner react after a row's like state changes; pos is the holder's adapter position
     * at the time of the click.
     */
    public interface OnRefreshListener {
        void onRefresh(int pos);
    }

    public QDHomePageAudioAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14993);
        // A null list reports zero items, so the adapter can be shown before any data is set.
        int size = listBeans == null ? 0 : listBeans.size();
        AppMethodBeat.o(14993);
        return size;
    }

    @Override
    public Object getItem(int pos) {
        AppMethodBeat.i(15024);
        AudioInfoBean.DataListBean dataListBean = getItemBean(pos);
        AppMethodBeat.o(15024);
        return dataListBean;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppMethodBeat.i(15007);
        // The cast holds because onCreateContentItemViewHolder builds only HomePageAudioHolder;
        // bind ignores a null bean.
        final AudioInfoBean.DataListBean listBean = getItemBean(pos);
        ((HomePageAudioHolder) holder).bind(listBean);
        AppMethodBeat.o(15007);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14998);
        // Inflated against parent without attaching it, so the parent's layout params apply and
        // RecyclerView attaches the view itself.
        View v = mInflater.inflate(R.layout.v7_homepage_personal_audio_item, parent, false);
        HomePageAudioHolder holder = new HomePageAudioHolder(v);
        AppMethodBeat.o(14998);
        return holder;
    }

    /**
     * Replaces the list reference only and does not notify the adapter, so the caller has to
     * trigger the redraw.
     */
    public void setListBeans(List<AudioInfoBean.DataListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    /**
     * Returns null when no list is set; with a list, an index outside it makes List.get throw
     * IndexOutOfBoundsException.
     */
    public AudioInfoBean.DataListBean getItemBean(int pos) {
        AppMethodBeat.i(15015);
        AudioInfoBean.DataListBean dataListBean = listBeans == null ? null : listBeans.get(pos);
        AppMethodBeat.o(15015);
        return dataListBean;
    }

    /**
     * Looks up the card's child views once at creation, so bind only writes into them each time
     * the holder is reused for another item.
     */
    public class HomePageAudioHolder extends BaseViewHolder{
        private View rootView;
        /**
         * The item view's context, used for strings, colors, toasts, login and navigation.
         */
        private Context context;
        private ImageView essenceIcon;
        private TextView bookName;
        private TextView chapterName;
        private TextView publishTime;
        private TextView likeCount;
        private ImageView likeIcon;
        private TextView replyCount;
        private ImageView replyIcon;
        private TextView originalChapter;
        private QDUIButton originalChapterTitle;
        private TextView username;
        private QDUserTagView authLevelTag;
        private VoicePlayerView voicePlayer;

        HomePageAudioHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14821);
            this.rootView = itemView;
            context = this.rootView.getContext();
            bookName = this.rootView.findViewById(R.id.txvBookName);
            chapterName = this.rootView.findViewById(R.id.txvChapterName);
            publishTime = this.rootView.findViewById(R.id.txvPublishTime);
            likeCount = this.rootView.findViewById(R.id.tvLikeCount);
            likeIcon = this.rootView.findViewById(R.id.ivLikeIcon);
            replyCount = this.rootView.findViewById(R.id.txvReply);
            replyIcon = this.rootView.findViewById(R.id.ivReply);
            originalChapter = this.rootView.findViewById(R.id.txvOriginalChapter);
            originalChapterTitle = this.rootView.findViewById(R.id.btnOriginalChapterTitle);
            username = this.rootView.findViewById(R.id.txvUsername);
            authLevelTag = this.rootView.findViewById(R.id.tagViewAuthLevel);
            essenceIcon = this.rootView.findViewById(R.id.txvEssence);
            voicePlayer = this.rootView.findViewById(R.id.voicePlayerView);
            AppMethodBeat.o(14821);
        }

        /**
         * Returns true and starts the login flow when no user is signed in, so callers can stop
         * early; returns false otherwise.
         */
        private boolean checkNotLoggedIn() {
            AppMethodBeat.i(14925);
            if (!QDUserManager.getInstance().isLoggedIn()) {
                goToLogin(context);
                AppMethodBeat.o(14925);
                return true;
            }

            AppMethodBeat.o(14925);
            return false;
        }

        private void openReadingPage(AudioInfoBean.DataListBean listBean) {
            AppMethodBeat.i(14916);
            if (listBean == null){
                AppMethodBeat.o(14916);
                return;
            }

            // Items with extraStory 1 show a toast instead of opening the reader.
            if (listBean.getExtraStory() == 1) {
                Context context = this.context;
                QDToast.show(context, context.getResources().getString(R.string.akl),false);
                AppMethodBeat.o(14916);
                return;
            }

            // The reader opens only through a BaseActivity; with any other context the tap does
            // nothing.
            if (ctx != null && ctx instanceof BaseActivity) {
                ((BaseActivity) ctx).openReadingActivity(ctx, listBean.getBookId(), listBean.getChapterId());
            }
            AppMethodBeat.o(14916);
        }

        /**
         * interactionStatus is the value captured when the row was last bound; 1 means the item is
         * currently liked, so the request sends 2, and any other value sends 1.
         */
        private void onLikeClick(AudioInfoBean.DataListBean listBean, int interactionStatus, View view) {
            AppMethodBeat.i(14985);
            // Signed-out users get the login flow, no request is sent and the row is left
            // unchanged.
            if (checkNotLoggedIn()) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(14985);
                return;
            }
            // The success handler is empty, so the response does not change what the row shows.
            ChapterCommentApi chapterCommentApi = RetrofitManager.getServiceK();
            // 1点赞 2取消点赞
            chapterCommentApi.interactComment(listBean.getId(),listBean.getBookId(),listBean.getChapterId(),
                    interactionStatus == 1 ? 2 : 1).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new QDBaseObserver<Object>() {
                @Override
                protected void onHandleSuccess(Object data) {
                }
            });

            // The local count changes right away instead of waiting for the response: status 1
            // becomes 2 and the count drops by one, and any other status becomes 1 and the count
            // rises by one.
            long amount = listBean.getAgreeAmount();
            int status;
            if (interactionStatus == 1) {
                amount--;
                status = 2;
            } else {
                amount ++;
                status = 1;
            }
            // Keeps the count from going below zero; for example, a liked item with a count of 0
            // would reach -1 and is held at 0.
            if (amount < 0){
                amount = 0;
            }
            listBean.setInteractionStatus(status);
            listBean.setAgreeAmount(amount);
            // Redrawing the row reruns bind, which captures the new status in the click listener,
            // so the next tap toggles back.
            notifyContentItemChanged(getAdapterPosition());
            // The listener gets the same adapter position that was just redrawn.
            if (mOnRefreshListener != null){
                mOnRefreshListener.onRefresh(getAdapterPosition());
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(14985);
        }

        private void onOriginalChapterClick(AudioInfoBean.DataListBean listBean,View view) {
            AppMethodBeat.i(14962);
            openReadingPage(listBean);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(14962);
        }

        private void onReplyClick(AudioInfoBean.DataListBean listBean,View view) {
            AppMethodBeat.i(14955);
            NewParagraphCommentDetailActivity.start(context,listBean.getId(),0L, false);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(14955);
        }

        private void onUserClick(AudioInfoBean.DataListBean listBean,View view) {
            AppMethodBeat.i(14950);
            // A positive roleId shows a dialog built from the role's book, id, name and avatar;
            // otherwise the user's home page opens.
            if(listBean.getRoleId() > 0L){
                VestDetailJumpDialog.Companion.show(context,listBean.getUserId(),
                        listBean.getRoleBookId(), listBean.getRoleId(), listBean.getUserName(), listBean.getUserHeadIcon());
            }else {
                NavigationHelper.openUserHomePage(context, listBean.getUserId());
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(14950);
        }

        /**
         * Rewrites every view and listener on each call, because a reused holder still carries the
         * previous item's text, colors and click targets; a null bean leaves the views as they
         * were.
         */
        public void bind(AudioInfoBean.DataListBean listBean) {
            AppMethodBeat.i(14901);
            if (listBean == null){
                AppMethodBeat.o(14901);
                return;
            }

            bookName.setText(listBean.getBookName());
            chapterName.setText(listBean.getChapterName());
            int essenceType = listBean.getEssenceType();
            int interactionStatus = listBean.getInteractionStatus();
            // The regex strips only leading whitespace from the quoted text before the fixed
            // prefix is added, so "  text" becomes "text".
            originalChapter.setText(String.format("%s%s", context.getString(R.string.d2f),
                    listBean.getRefferContent().replaceAll("^\\s+","")));
            username.setText(listBean.getUserName());
            // Gives the player the item's id, role avatar, audio URL and duration, with an empty
            // second argument.
            voicePlayer.bindAudio(listBean.getId(),"",listBean.getAudioRoleHead(),listBean.getAudioUrl(), listBean.getAudioTime());
            authLevelTag.setUserTags(listBean.getUserTagList());
            authLevelTag.setUserTextColor(username);

            // Only essenceType 2 shows the essence icon; every other value hides it.
            boolean isEssence = essenceType == 2;
            essenceIcon.setVisibility(isEssence ? View.VISIBLE : View.GONE);
            publishTime.setText(TimeUtil.formatTime(listBean.getCreateTime()));
            // A count of zero or less shows just the label instead of a number.
            if (listBean.getAgreeAmount() <= 0) {
                likeCount.setText(context.getResources().getString(R.string.d8h));
            } else {
                likeCount.setText(NumberFormatter.formatCount(listBean.getAgreeAmount(), context.getResources().getString(R.string.d8h)));
            }
            // Status 1 picks one color and icon pair and any other value picks the other pair,
            // which matches the two states onLikeClick switches between.
            likeCount.setTextColor(SkinManager2.getColorWithContext(context, listBean.getInteractionStatus() == 1 ? R.color.zm : R.color.a28));
            likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context,
                    listBean.getInteractionStatus() == 1 ? R.drawable.vector_zanhou : R.drawable.vector_zan,
                    listBean.getInteractionStatus() == 1 ? R.color.zm : R.color.a28));
            // Only the count text handles likes, and it passes along the status read in this bind.
            likeCount.setOnClickListener(view -> onLikeClick(listBean, interactionStatus, view));
            originalChapterTitle.setOnClickListener(view -> onOriginalChapterClick(listBean,view));
            // A tap anywhere else on the card opens the comment detail for this item's id.
            rootView.setOnClickListener(view -> onReplyClick(listBean,view));
            username.setOnClickListener(view -> onUserClick(listBean,view));
            // A review count of zero or less shows a fixed string instead of the number.
            replyCount.setText(listBean.getmReviewCount() > 0 ? String.valueOf(
                    listBean.getmReviewCount()) : context.getString(R.string.ax1));
            replyIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context,
                    R.drawable.vector_pinglun_new, R.color.a28));
            AppMethodBeat.o(14901);
        }

        /**
         * Starts login only when the context is a BaseActivity; otherwise the call does nothing.
         */
        public void goToLogin(Context context) {
            AppMethodBeat.i(14935);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).login();
            }
            AppMethodBeat.o(14935);
        }
    }
}

/*
 * Binds paragraph comment items into the rows of a RecyclerView shown in a popup list. It can also
 * add one header row that quotes the commented paragraph, and it restyles the load-more footer.
 * Callers first configure shared state through the setters: the comment list, highlight id,
 * sub-page mode, header flag, reference text and paragraph. The bind and create methods then read
 * that state, so it must be in place before the list is laid out or refreshed. Row taps, long
 * presses, praise taps and reply-link taps are passed to a ListItemOpListener with an op code and
 * the row position. Avatar taps open a role dialog or a user home page directly.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.ui.dialog.VestDetailJumpDialog;
import com.jaltelio.QDReader.ui.span.ContextImageSpan;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 段评气泡 list Adapter
 */
@Deprecated
public class ChapterCommentListPopViewAdapter extends QDRecyclerViewAdapter
{
    private int divideLineColor;
    private QDParaItem paraItem;
    /**
     * Id of the comment row to tint; the bind check requires a nonzero value, so 0 means no row is
     * highlighted.
     */
    private long mHighLightID;
    private ListItemOpListener mCustomListItemOpListener;
    private ArrayList<ParagraphCommentItem> commentList;
    /**
     * Read only by getHeaderItemCount, which turns it into a header count of 1 or 0.
     */
    private boolean mShowHeader;
    private int totalCount;
    /**
     * Read only when the header view holder is created; while null, the header's quote text is
     * left as inflated.
     */
    private String referenceText;
    private boolean mSetListData;
    /**
     * In sub-page mode, bind hides the reply link and indents child rows by 38dp. It also removes
     * the long-press action from parent rows.
     */
    private boolean isSubPage;

    /**
     * Applied on every bind, because recycled holders keep the visibility set for their previous
     * row.
     */
    private boolean showDivideLine;

    public ChapterCommentListPopViewAdapter(Context context)
    {
        super(context);
        AppMethodBeat.i(14760);
        // Starts with an empty list so the row count is zero until setCommentData supplies data.
        commentList = new ArrayList<>();
        AppMethodBeat.o(14760);
    }

    public ChapterCommentListPopViewAdapter(Context context, ArrayList<ParagraphCommentItem> commentList)
    {
        super(context);
        // The caller's list is kept by reference, not copied, so later changes the caller makes to
        // it show up on the next bind.
        this.commentList = commentList;
    }

    public void setCustomListItemOpListener(ListItemOpListener listener)
    {
        mCustomListItemOpListener = listener;
    }

    public void setShowDivideLine(boolean showDivideLine) {
        this.showDivideLine = showDivideLine;
    }

    @Override
    public int getContentItemCount()
    {
        AppMethodBeat.i(14784);
        // A null list counts as zero content rows, so no content row is bound for it.
        int count = commentList == null ? 0 : commentList.size();
        AppMethodBeat.o(14784);
        return count;
    }


    @Override
    public ParagraphCommentItem getItem(int position)
    {
        AppMethodBeat.i(15014);
        // Position is a content index; an index past the end throws from ArrayList.get.
        ParagraphCommentItem item =  commentList == null ? null : commentList.get(position);
        AppMethodBeat.o(15014);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        AppMethodBeat.i(15004);
        // The cast holds because onCreateContentItemViewHolder creates only CommentViewHolder
        // instances.
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // INVISIBLE keeps the divider's space in the layout, so rows keep the same height
        // whichever way the flag is set.
        if (showDivideLine) {
            viewHolder.divideLineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divideLineView.setVisibility(View.INVISIBLE);
        }
        final ParagraphCommentItem item = commentList.get(position);
        // A null entry returns early after only the divider has been set; every other view keeps
        // its earlier state.
        if (item == null)
        {
            AppMethodBeat.o(15004);
            return;
        }

        //颜色设置
        if(item.getIsParent() != 1 && mHighLightID != 0 && mHighLightID == item.getId())
        {
            viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#32FFEAC6"));
        }
        else
        {
            // Resets the background to transparent, so a recycled holder does not carry over the
            // previous row's highlight.
            viewHolder.rootLayout.setBackgroundColor(0);
        }

        int hasSubPage = item.getHasSubPage();
        viewHolder.showReplyView.setVisibility(hasSubPage == 1 ? View.VISIBLE : View.GONE);
        // The click listener is attached only when the link is visible; a hidden link keeps
        // whatever listener it had, but it cannot be tapped.
        if (hasSubPage == 1) {
            viewHolder.showReplyView.setOnClickListener(v -> onSubPageClick(position, v));
        }

        // Sub-page mode runs after the check above and hides the reply link even when hasSubPage
        // is 1. Padding is set only in this mode: 38dp left for children (isParent 0), none for
        // parents.
        if (isSubPage) {
            viewHolder.showReplyView.setVisibility(View.GONE);
            if (item.getIsParent() == 0) {
                viewHolder.rootLayout.setPadding(DensityUtil.dpToPx(38.0F), 0, 0, 0);
            } else {
                viewHolder.rootLayout.setPadding(0, 0, 0, 0);
            }
        }

        // Each lambda captures the position as it was at bind time and passes it to the listener
        // later.
        viewHolder.rootLayout.setOnClickListener(v -> onItemClick(position, v));
        if (isSubPage && item.getIsParent() == 1) {
            // Clearing the listener is required here; otherwise a recycled holder would keep the
            // long-press action from an earlier row.
            viewHolder.rootLayout.setOnLongClickListener(null);
        } else {
            viewHolder.rootLayout.setOnLongClickListener(v -> onItemLongClick(position, v));
        }

        //是否可以点赞
        viewHolder.praiseActionView.setEnabled(true);

        // The same 15-line limit is passed to ellipsizeWhenReady after the text is set, so both
        // the line cap and the end ellipsis use one number.
        viewHolder.contentView.setMaxLines(15);
        viewHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);
        int esseceType = item.getEsseceType();
        // Types 2 and 3 prefix the content with a drawn badge; they differ only in the label
        // string. Any other type shows the plain content.
        if (esseceType == 2 || esseceType == 3) {
            SpannableString spannableString = esseceType == 2 ?
                    drawCommentTypeIcon(item.getContent(), ctx.getString(R.string.b2g)) :
                    drawCommentTypeIcon(item.getContent(), ctx.getString(R.string.b5x));
            viewHolder.contentView.setText(spannableString);
        } else {
            viewHolder.contentView.setText(item.getContent());
        }
        viewHolder.contentView.ellipsizeWhenReady(15);

        String userHeadIcon = item.getUserHeadIcon();
        // A blank icon url skips both the picture and the frame load. The click listener below is
        // attached in every case.
        if(!StringUtils2.isBlank(userHeadIcon))
        {
            viewHolder.headIconView.setProfilePicture(userHeadIcon);
            viewHolder.headIconView.loadPicture(item.getFrameId(), item.getFrameUrl());
        }
        viewHolder.headIconView.setOnClickListener(v -> onUserHeadClick(item, v));

        // Builds the time line as an optional floor prefix, a separator string, then the formatted
        // creation time. For floor 5 with a blank floorDesc, this is the ad0 string formatted with
        // "5", then afe, then the time. For floor 0, only the time appears.
        StringBuffer buffer = new StringBuffer();
        if(item.getFloor() > 0){
            if(StringUtils2.isBlank(item.getFloorDesc())){
                buffer.append(ctx.getResources().getString(R.string.ad0, String.valueOf(item.getFloor())));
                buffer.append(ctx.getResources().getString(R.string.afe));
            } else{
                buffer.append(item.getFloorDesc());
                buffer.append(ctx.getResources().getString(R.string.afe));
            }
        }

        buffer.append(TimeUtil.formatTime(item.getCreateTime()));
        viewHolder.timeView.setText(buffer.toString());
        viewHolder.userNameView.setText(item.getUserName());


        // showType 0 hides the tag, 8 shows the text tag, others pick an icon
        int showType = item.getShowType();
        String showTag = item.getShowTag();
        if (showType == 0) {
            viewHolder.fansNameView.setVisibility(View.GONE);
            viewHolder.showTagView.setVisibility(View.GONE);
        } else if (showType == 8) {
            viewHolder.fansNameView.setVisibility(View.VISIBLE);
            viewHolder.showTagView.setVisibility(View.GONE);
            // getGradientDrawable(1) gives a left-to-right two-colour gradient with 2dp corners.
            viewHolder.fansNameView.setBackgroundDrawable(getGradientDrawable(1));
            viewHolder.fansNameView.setText(showTag);
        }else{
            viewHolder.fansNameView.setVisibility(View.GONE);
            viewHolder.showTagView.setVisibility(View.VISIBLE);
            // Clearing Glide cancels any pending load from an earlier bind of type 5 or 6, so it
            // cannot overwrite the image set below.
            Glide.with(ctx).clear(viewHolder.showTagView);
            if (showType == 1) {
                viewHolder.showTagView.setImageResource(R.drawable.a38);
            } else if (showType == 2) {
                viewHolder.showTagView.setImageResource(R.drawable.aww);
            } else if (showType == 3) {
                viewHolder.showTagView.setImageResource(R.drawable.a7y);
            } else if (showType == 19) {
                viewHolder.showTagView.setImageResource(R.drawable.a7x);
            } else if (showType == 4) {
                viewHolder.showTagView.setImageResource(R.drawable.a39);
            } else if (showType == 5) {
                // Types 5 and 6 load through Glide with high priority and automatic disk caching;
                // the other known types set their resource directly.
                Glide.with(ctx).load(R.drawable.a9v)
                        .apply(((RequestOptions) new RequestOptions().priority(Priority.HIGH))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(viewHolder.showTagView);
            } else if (showType == 6) {
                Glide.with(ctx).load(R.drawable.a3j)
                        .apply(((RequestOptions) new RequestOptions().priority(Priority.HIGH))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(viewHolder.showTagView);
            } else if (showType == 7) {
                viewHolder.showTagView.setImageResource(R.drawable.ai1);
            } else {
                // An unknown nonzero type leaves the tag view visible but with no image.
                viewHolder.showTagView.setImageDrawable(null);
            }
        }



        //是否赞点
        if(item.getUserDisLiked() == 1) {
            viewHolder.praiseIconView.setVisibility(View.GONE);
            viewHolder.praiseCountView.setVisibility(View.GONE);

            viewHolder.disagreeView.setVisibility(View.VISIBLE);
            viewHolder.disagreeView.setTextColor(ContextCompat.getColor(ctx, R.color.a28));
            viewHolder.disagreeView.setText(ctx.getResources().getString(R.string.cxp));
            viewHolder.praiseActionView.setOnClickListener(null);
        } else {
            viewHolder.disagreeView.setVisibility(View.GONE);

            // A count of 0 shows the d8h string instead of the digit.
            if(item.getAgreeAmount() == 0) {
                viewHolder.praiseCountView.setText(ctx.getString(R.string.d8h));
            } else {
                viewHolder.praiseCountView.setText(String.valueOf(item.getAgreeAmount()));
            }
            // Interaction status 1 selects colour zm for both the count and the vector_zanhou
            // icon; any other value uses a28 with vector_zan.
            viewHolder.praiseCountView.setTextColor(item.getInteractionStatus() == 1 ? ContextCompat.getColor(ctx, R.color.zm) : ContextCompat.getColor(ctx, R.color.a28));

            viewHolder.praiseIconView.setVisibility(View.VISIBLE);
            viewHolder.praiseCountView.setVisibility(View.VISIBLE);

            if(item.getInteractionStatus() == 1) {
                viewHolder.praiseIconView.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                                ctx, R.drawable.vector_zanhou, R.color.zm));
            } else {
                viewHolder.praiseIconView.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                                ctx, R.drawable.vector_zan, R.color.a28));
            }
            // The praise listener is attached only in this branch, which matches the null listener
            // in the disliked branch.
            viewHolder.praiseActionView.setOnClickListener(v -> onPraiseClick(position, v));
        }
        AppMethodBeat.o(15004);
    }

    /**
     * Sends op code 4 with 2 as the second argument. The click is tracked whether or not a
     * listener is set.
     */
    private void onSubPageClick(int position, View rootView) {
        AppMethodBeat.i(15179);
        if (mCustomListItemOpListener != null) {
            mCustomListItemOpListener.onListItemOp(rootView, 4, 2, position);
        }
        AppClickTracker.trackView(rootView);
        AppMethodBeat.o(15179);
    }

    private void onItemClick(int position, View rootView) {
        AppMethodBeat.i(15167);
        if (mCustomListItemOpListener != null) {
            mCustomListItemOpListener.onListItemOp(rootView, 3, 2, position);
        }
        AppClickTracker.trackView(rootView);
        AppMethodBeat.o(15167);
    }

    /**
     * Sends op code 1. Returning false reports the long press as not consumed, and unlike the
     * other handlers it does no click tracking.
     */
    private boolean onItemLongClick(int position, View rootView) {
        AppMethodBeat.i(15158);
        if (mCustomListItemOpListener != null) {
            mCustomListItemOpListener.onListItemOp(rootView, 1, 2, position);
        }

        AppMethodBeat.o(15158);
        return false;
    }

    /**
     * Builds the text "label content" and covers the label with an image span that draws a badge
     * plus the label. The badge width is the label's width at 10dp text size plus 4dp, and its
     * height is 10dp + 4dp. For example, if dpToPx(4) gives 8 and the label measures 40px, the
     * bounds are 48px wide.
     */
    private SpannableString drawCommentTypeIcon(String content, String text){
        AppMethodBeat.i(15063);
        Paint paint=new Paint();
        paint.setTextSize(DensityUtil.dpToPx(10.0F));
        Drawable icon = ContextCompat.getDrawable(ctx, R.drawable.hm);
        int right = DensityUtil.dpToPx(4.0F) + Math.round(paint.measureText(text, 0, text.length()));
        int bottom = DensityUtil.dpToPx(10.0F) + DensityUtil.dpToPx(4.0F);
        icon.setBounds(0, 0, right, bottom);
        // The space separates the badge from the content; it falls outside the span, which ends at
        // the label's length.
        StringBuilder builder = new StringBuilder(text).append(" ").append(content);
        SpannableString spannable = new SpannableString(builder);
        ContextImageSpan imageSpan = new ContextImageSpan(icon) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                             int top, int y, int bottom, Paint paint) {
                AppMethodBeat.i(13872);
                // Draws the badge drawable first and then the label text over it, in colour zm at
                // 10dp, shifted 2dp right.
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                paint.setColor(ContextCompat.getColor(ChapterCommentListPopViewAdapter.this.ctx, R.color.zm));
                paint.setTypeface(Typeface.create("normal", Typeface.NORMAL));
                paint.setTextSize(DensityUtil.dpToPx(10.0F));
                // The baseline is (y + font height) / 2. For example, y = 40 and realHeight = 14
                // give a baseline at 27.
                float realHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
                canvas.drawText(text.subSequence(start, end).toString(),
                        x + DensityUtil.dpToPx(2.0F), (y + realHeight) / 2, paint);
                AppMethodBeat.o(13872);
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the label out of the span.
        spannable.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(15063);
        return spannable;
    }

    private void onUserHeadClick(ParagraphCommentItem item, View rootView) {
        AppMethodBeat.i(15147);
        // A positive roleId opens the role dialog with the role book id; otherwise the user's home
        // page opens directly.
        if (item.getRoleId() > 0) {
            VestDetailJumpDialog.Companion.show(ctx, item.getUserId(), item.getRoleBookId(), item.getRoleId(),
                    item.getUserName(), item.getUserHeadIcon());
        } else {
            NavigationHelper.openUserHomePage(ctx, item.getUserId());
        }
        AppClickTracker.trackView(rootView);
        AppMethodBeat.o(15147);
    }

    /**
     * Type 2 uses the g8 to g6 gradient and type 1 uses zm to oe. Any other type returns null and
     * skips the corner radius. This adapter calls it only with 1.
     */
    private GradientDrawable getGradientDrawable(int type) {
        AppMethodBeat.i(15038);
        GradientDrawable drawable = null;
        if (type == 2) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{ContextCompat.getColor(ctx, R.color.g8),
                            ContextCompat.getColor(ctx, R.color.g6)});
        } else if (type == 1) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{ContextCompat.getColor(ctx, R.color.zm),
                            ContextCompat.getColor(ctx, R.color.oe)});
        }
        if (drawable != null) {
            drawable.setCornerRadius(DensityUtil.dpToPx(2.0F));
        }
        AppMethodBeat.o(15038);
        return drawable;
    }

    /**
     * Sends op code 2 for a praise tap, then tracks the click.
     */
    private void onPraiseClick(int position, View rootView) {
        AppMethodBeat.i(15138);
        if (mCustomListItemOpListener != null) {
            mCustomListItemOpListener.onListItemOp(rootView, 2, 2, position);
        }
        AppClickTracker.trackView(rootView);
        AppMethodBeat.o(15138);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AppMethodBeat.i(15086);
        // The super bind runs first, so the colours set below override any that it applies.
        super.onBindFooterItemViewHolder(holder, position);
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            loadMoreViewHolder.getLoadMoreView().setBackgroundColor(ctx.getResources().getColor(R.color.a40));
            loadMoreViewHolder.getLoadMoreView().getInfoText().setTextColor(ctx.getResources().getColor(R.color.a25));
        }
        AppMethodBeat.o(15086);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType)
    {
        AppMethodBeat.i(14790);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        CommentViewHolder viewHolder = new CommentViewHolder(mInflater.inflate(R.layout.v666_paragraph_comment_bubble_popwin_list_item, parent, false));
        AppMethodBeat.o(14790);
        return viewHolder;
    }

    @Override
    public int getHeaderItemCount() {
        return mShowHeader ? 1 : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15113);
        View itemView = mInflater.inflate(R.layout.v666_paragraph_comment_bubble_popwin_list_header_item, parent, false);
        MessageTextView messageTextView = itemView.findViewById(R.id.tvReplyContent);
        // The header text is set only if the view exists and referenceText is non-null. An image
        // paragraph shows the d2f prefix plus "[图]". Otherwise the reference loses its leading
        // whitespace through the regex ^\s+, so "  Hello" becomes "Hello".
        if (messageTextView != null && referenceText != null) {
            if (paraItem != null && paraItem.isImgParagraph()) {
                messageTextView.setText(ctx.getResources().getString(R.string.d2f) + "[图]");
            } else {
                messageTextView.setText(ctx.getResources().getString(R.string.d2f) + referenceText.replaceAll("^\\s+", ""));
            }
        }
        BaseViewHolder viewHolder =  new BaseViewHolder(itemView);
        AppMethodBeat.o(15113);
        return viewHolder;
    }

    /**
     * A null argument is ignored and the previous list is kept. A non-null list is stored by
     * reference, and no notify call is made here, so the caller must refresh the adapter.
     */
    public void setCommentData(ArrayList<ParagraphCommentItem> commentList)
    {
        if(commentList == null)
        {
            return ;
        }

        mSetListData = true;
        this.commentList = commentList;
    }

    public void setHighLightID(long highLightID)
    {
        mHighLightID = highLightID;
    }

    public void setParaItem(QDParaItem paraItem) {
        this.paraItem = paraItem;
    }

    public void setReferenceText(String referenceText) {
        this.referenceText = referenceText;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void showHeader(boolean showHeader) {
        this.mShowHeader = showHeader;
    }

    public void setIsSubPage(boolean subPage) {
        isSubPage = subPage;
    }

    /**
     * Looks up every child view once, in the constructor, so bind does no findViewById calls.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder
    {
        public View rootLayout;
        public MessageTextView contentView;
        public TextView userNameView;
        private TextView disagreeView;
        private ImageView praiseIconView;
        private View praiseActionView;
        private TextView praiseCountView;
        public QDUIProfilePictureView headIconView;
        private TextView fansNameView;
        public View divideLineView;
        public View itemView;
        private TextView timeView;
        private TextView showReplyView;
        private ImageView showTagView;
        private View contentLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(15127);
            // This field has the same name as ViewHolder's own itemView and hides it; after this
            // assignment both refer to the same view.
            this.itemView = itemView;

            initViews(itemView);
            AppMethodBeat.o(15127);
        }

        protected void initViews(View itemView) {
            AppMethodBeat.i(15156);
            rootLayout = itemView.findViewById(R.id.layoutRoot);
            contentView = itemView.findViewById(R.id.forum_body);
            userNameView = itemView.findViewById(R.id.user_name);
            headIconView = itemView.findViewById(R.id.user_head_icon);
            divideLineView = itemView.findViewById(R.id.divideLineView);
            praiseActionView = itemView.findViewById(R.id.llPraiseAction);
            praiseCountView = itemView.findViewById(R.id.tvPraiseCount);
            disagreeView = itemView.findViewById(R.id.tvCai);
            praiseIconView = itemView.findViewById(R.id.lottiePraise);
            fansNameView = itemView.findViewById(R.id.tvFansName);
            showTagView = itemView.findViewById(R.id.ivShowTag);
            timeView = itemView.findViewById(R.id.tv_time);
            // Extra line spacing is 2dp minus 2px, with the multiplier left at 1.
            contentView.setLineSpacing(DensityUtil.dpToPx(2.0F) - 2, 1.0F);
            showReplyView = itemView.findViewById(R.id.tv_show_reply);
            contentLayout = itemView.findViewById(R.id.llContent);
            AppMethodBeat.o(15156);
        }
    }

}

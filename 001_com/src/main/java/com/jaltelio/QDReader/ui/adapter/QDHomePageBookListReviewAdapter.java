/*
 * Shows a list of circle post reviews in a RecyclerView, one card per review with the author,
 * title, text, counts and a header block for the circle or book the post belongs to. The list
 * comes in through setListBeans. The framework base class sizes the list with getContentItemCount,
 * builds cards in onCreateContentItemViewHolder and fills them through BookCommentHolder.bind.
 * bind picks one of four header layouts from circleId, circleType and bookId, then fills the
 * footer that all four share. A tap on the card opens the post detail for items with a positive
 * circleId and shows a toast for the rest.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.homepage.CircleReviewListBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class QDHomePageBookListReviewAdapter extends QDRecyclerViewAdapter {
    /**
     * Item list kept as the caller's own reference; null counts as empty.
     */
    private List<CircleReviewListBean> listBeans;

    public QDHomePageBookListReviewAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14075);
        // A null list reports zero items, so the adapter can be shown before data arrives.
        int size = listBeans == null ? 0 : listBeans.size();
        AppMethodBeat.o(14075);
        return size;
    }

    @Override
    public Object getItem(int pos) {
        AppMethodBeat.i(14107);
        CircleReviewListBean CircleReviewListBean = getItemBean(pos);
        AppMethodBeat.o(14107);
        return CircleReviewListBean;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppMethodBeat.i(14087);
        // The cast holds because onCreateContentItemViewHolder builds only BookCommentHolder; bind
        // ignores a null bean.
        CircleReviewListBean listBean = getItemBean(pos);
        ((BookCommentHolder) holder).bind(listBean);
        AppMethodBeat.o(14087);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14081);
        View v = mInflater.inflate(R.layout.v7_homepage_personal_book_comment_item, parent, false);
        BookCommentHolder holder = new BookCommentHolder(v);
        AppMethodBeat.o(14081);
        return holder;
    }

    /**
     * Swaps the list reference without notifying the adapter, so the caller must trigger the
     * redraw.
     */
    public void setListBeans(List<CircleReviewListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public CircleReviewListBean getItemBean(int pos) {
        AppMethodBeat.i(14094);
        // Returns null when no list is set; an index past the end of the list makes List.get throw
        // IndexOutOfBoundsException.
        CircleReviewListBean CircleReviewListBean = listBeans == null ? null : listBeans.get(pos);
        AppMethodBeat.o(14094);
        return CircleReviewListBean;
    }

    /**
     * Looks up every child view once; bind then writes into them for whichever item the holder is
     * reused for.
     */
    public class BookCommentHolder extends BaseViewHolder{
        private Context context;
        private ImageView bookTypeIcon;
        private MessageTextView comment;
        private TextView title;
        private TextView likeCount;
        private TextView replyCount;
        private ImageView bookCover;
        private TextView bookTag;
        private TextView bookName;
        private TextView userName;
        private TextView replyTime;
        private ImageView userAvatar;
        private View bookItemLayout;
        private View bookCoverLayout;
        private ImageView replyIcon;

        BookCommentHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13696);
            // The item view's context, reused for strings, image tinting, toasts and navigation.
            context = itemView.getContext();
            bookCover = (ImageView) itemView.findViewById(R.id.bookCover);
            comment = (MessageTextView) itemView.findViewById(R.id.tvComment);
            bookName = (TextView) itemView.findViewById(R.id.bookName);
            bookTag = (TextView) itemView.findViewById(R.id.bookTag);
            replyTime = (TextView) itemView.findViewById(R.id.replyTime);
            replyCount = (TextView) itemView.findViewById(R.id.replyCount);
            replyIcon = (ImageView) itemView.findViewById(R.id.ivReply);
            bookTypeIcon = (ImageView) itemView.findViewById(R.id.booktype);
            userName = itemView.findViewById(R.id.userName);
            userAvatar = itemView.findViewById(R.id.userAvator);
            bookItemLayout = itemView.findViewById(R.id.bookItemLayout);
            bookCoverLayout = itemView.findViewById(R.id.bookCoverLayout);
            likeCount = itemView.findViewById(R.id.likeCount);
            ImageView likeIcon = itemView.findViewById(R.id.ivLike);
            title = itemView.findViewById(R.id.tv_title);
            AppMethodBeat.o(13696);
        }

        /**
         * Holders are reused, so each header branch sets the height, visibility, text and click
         * listener of the views it touches, and nothing is left over from the previous item; a
         * null bean leaves the card unchanged.
         */
        public void bind(CircleReviewListBean listBean) {
            AppMethodBeat.i(13824);
            if (listBean == null){
                AppMethodBeat.o(13824);
                return;
            }

            userName.setText(listBean.getNickName());
            YWImageLoader.loadCircleCrop(userAvatar, listBean.getHeadImage(), R.drawable.alv
                    , R.drawable.alv);
            // An empty or null title hides the title row instead of leaving a blank line.
            if (TextUtils.isEmpty(listBean.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(listBean.getTitle());
                title.setVisibility(View.VISIBLE);
            }
            // First header case, no circle (circleId 0 or less): the block is 56dp tall and shows
            // only a fixed tag string, and a tap shows the same string as a toast.
            if(listBean.getCircleId() <= 0L){
                ViewGroup.LayoutParams layoutParams = bookItemLayout.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.height = DensityUtil.dpToPx(56.0F);
                    bookItemLayout.requestLayout();
                }
                bookCoverLayout.setVisibility(View.GONE);
                bookName.setVisibility(View.GONE);
                bookTag.setVisibility(View.VISIBLE);
                bookTag.setText(R.string.a5o);
                // The listener is replaced on every bind, so a reused card never acts for an old
                // item.
                bookItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(13662);
                        QDToast.show(ctx, R.string.a5o, 0);
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(13662);
                    }
                });
            }else if(listBean.getCircleType() != CircleStaticValue.TYPE_BOOK_CIRCLE){
                // Second case, a circle whose type is not the book circle: the block shrinks to
                // 42dp, shows the circle's name and an icon loaded at 42dp, hides the tag and the
                // type icon, and opens the circle home page on tap.
                ViewGroup.LayoutParams layoutParams = bookItemLayout.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.height = DensityUtil.dpToPx(42.0F);
                    bookItemLayout.requestLayout();
                }
                bookCoverLayout.setVisibility(View.VISIBLE);
                bookName.setVisibility(View.VISIBLE);
                bookTypeIcon.setVisibility(View.GONE);
                bookName.setText(listBean.getCircleName());
                YWImageLoader.loadImage(bookCover, listBean.getCircleIcon(), R.drawable.a8g
                        , R.drawable.a8g, DensityUtil.dpToPx(42.0F), DensityUtil.dpToPx(42.0F));
                bookTag.setVisibility(View.GONE);
                bookItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(13805);
                        // Uses the clicked view's context rather than the holder's field.
                        NavigationHelper.openCircleHomePage(v.getContext(),listBean.getCircleId(),
                                listBean.getCircleType());
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(13805);
                    }
                });
            }else if(listBean.getBookId() > 0L){
                // Third case, a book circle with a positive bookId: the block is 56dp with cover,
                // name, tag and type icon, and the book type picks the icon, the cover size and
                // the word-count suffix.
                ViewGroup.LayoutParams layoutParams = bookItemLayout.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.height = DensityUtil.dpToPx(56.0F);
                    bookItemLayout.requestLayout();
                }
                bookCoverLayout.setVisibility(View.VISIBLE);
                bookName.setVisibility(View.VISIBLE);
                bookTag.setVisibility(View.VISIBLE);
                bookTypeIcon.setVisibility(View.VISIBLE);
                long wordCnt = listBean.getWordsCount();
                String wordStr = "";
                // Type 3 loads the medium cover and always appends a formatted word count.
                if (listBean.getBookType() == 3) {
                    bookTypeIcon.setImageResource(R.drawable.asx);
                    wordStr = NumberFormatter.formatChinese(wordCnt)
                            + context.getResources().getString(R.string.awa);
                    YWImageLoader.loadImage(bookCover, BookCoverUrls.getMediumCoverUrl(listBean.getBookId()),
                            R.drawable.a8e,R.drawable.a8e);
                } else if (listBean.getBookType() == 2) {
                    // Type 2 adds a word count only when it is positive, so a count of 0 leaves
                    // wordStr empty; it loads the small cover.
                    bookTypeIcon.setImageResource(R.drawable.au3);
                    if (wordCnt > 0) {
                        wordStr = NumberFormatter.formatChinese(wordCnt)
                                + context.getResources().getString(R.string.b0f);
                    }
                    YWImageLoader.loadImage(bookCover, BookCoverUrls.getSmallCoverUrl(listBean.getBookId()),
                            R.drawable.a8e,R.drawable.a8e);
                } else {
                    // Any other type hides the type icon and loads the screen-sized cover.
                    bookTypeIcon.setVisibility(View.GONE);
                    wordStr = NumberFormatter.formatChinese(wordCnt)
                            + context.getResources().getString(R.string.dd2);
                    YWImageLoader.loadImage(bookCover, BookCoverUrls.getScreenCoverUrl(listBean.getBookId()),
                            R.drawable.a8e,R.drawable.a8e);
                }
                // A tap opens the book detail with the book's id and type.
                bookItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(14381);
                        NavigationHelper.openBookDetail(ctx, listBean.getBookId(), listBean.getBookType());
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(14381);
                    }
                });
                // A blank book name is written as an empty string, so no name is kept from the
                // previous item.
                bookName.setText(!StringUtils2.isBlank(listBean.getBookName()) ? listBean.getBookName()
                        : "");

                // The tag line combines the author, category, status and the word string built
                // above.
                bookTag.setText(DateUtil.formatBookInfo(listBean.getAuthorName()
                        , listBean.getCategoryName(), listBean.getBookStatus(), wordStr));
            }else {
                // Last case, a book circle without a positive bookId: the same 56dp layout as the
                // first case, but with a different fixed string for the tag and the toast.
                ViewGroup.LayoutParams layoutParams = bookItemLayout.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.height = DensityUtil.dpToPx(56.0F);
                    bookItemLayout.requestLayout();
                }
                bookCoverLayout.setVisibility(View.GONE);
                bookName.setVisibility(View.GONE);
                bookTag.setVisibility(View.VISIBLE);
                bookTag.setText(R.string.bjn);
                bookItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(13532);
                        QDToast.show(ctx, R.string.bjn, 0);
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(13532);
                    }
                });
            }
            // The footer fields from here on are set for every header case.
            replyTime.setText(TimeUtil.formatTime(listBean.getDate()));
            comment.setText(listBean.getContent());
            // Shows the plain label when the review has no id or no replies; for example, reviewId
            // 0 with 5 replies still shows the label.
            if (listBean.getReviewId() <= 0 || listBean.getReplyCount() <= 0) {
                replyCount.setText(context.getResources().getString(R.string.blw));
            } else {
                replyCount.setText(NumberFormatter.formatCount(listBean.getReplyCount(),
                        context.getResources().getString(R.string.blw)));
            }
            replyIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context,
                    R.drawable.vector_pinglun_new, R.color.a25));

            // The like count always goes through formatCount, even at zero, unlike the reply count
            // above.
            likeCount.setText(NumberFormatter.formatCount(listBean.getLikeCount()
                    , context.getResources().getString(R.string.d8h)));
            // Tags the row with the review id, so code that holds the view can read which review
            // it shows.
            itemView.setTag(listBean.getReviewId());
            // The card tap checks circleId: 0 or less shows a toast, and a positive id opens the
            // post detail for that circle and review as a request for a result.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(13695);
                    if(listBean.getCircleId() <= 0L){
                        QDToast.show(context, context.getString(R.string.apf), Toast.LENGTH_LONG);
                    }else if(listBean.getCircleId() > 0){
                        NavigationHelper.openPostDetailForResult(context, listBean.getCircleId(), listBean.getReviewId(),listBean.getPostType(), true, false, false);
                    }else if (listBean.getBookId() > 0) {
                        NavigationHelper.openPostDetailForResult(context, listBean.getBookId(), listBean.getReviewId(),listBean.getPostType(), true, false, false);
                    } else {
                        QDToast.show(context, context.getString(R.string.df3), Toast.LENGTH_LONG);
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(13695);
                }
            });
            AppMethodBeat.o(13824);
        }
    }
}

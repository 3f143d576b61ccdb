/*
 * Builds and fills book rows for a RecyclerView from BookStoreItem data. createViewHolder inflates
 * item_bookstore_list, and the holder's constructor looks up every child view and three pixel
 * sizes once. bind, called directly or through bindBookItem and bindBookItemHideMore, then resets
 * and fills those views, with the int style choosing row height, recommendation line, role line,
 * divider and whether the more icon shows. The holder is its own click listener: a row tap goes to
 * an ItemClickListener if one is set or else opens the book detail page, and a more-icon tap opens
 * server feedback whose success is reported through DislikeListener.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.jaltelio.qdfeed.feedback.FeedbackCallBack;
import com.jaltelio.qdfeed.feedback.QDFeedbackUtilKt;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.qdutils.NumberUtils;

import app.skin.SkinManager2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class QDBookItemComponent {

    /**
     * Carries no constants and is kept only in source; style values are plain ints tested directly
     * in bind.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    /**
     * Registered as the click listener of both the more icon and the row root, so onClick tells
     * them apart by view id.
     */
    public static class BookItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        /**
         * Last non-null item given to bind; onClick uses it for feedback and the detail page, and
         * a null bind leaves the previous item here.
         */
        private BookStoreItem bookItem;
        /**
         * Selects the bind branches; bind tests the values 1, 3, 4, 5 and 6, and any other value
         * gets the default height, no recommendation or role line, no more icon and no divider.
         */
        private int style;
        private QDUIBookCoverView bookCover;
        private TextView orderValues;
        private TextView bookName;
        private TextView bookAuthor;
        private TextView bookBase;
        private TextView bookWords;
        private TextView bookSchedule;
        private TextView bookInfo;
        private TextView recReasonView;
        private TextView roleView;
        private ImageView moreIcon;
        private ImageView comicIcon;
        private ImageView audioIcon;
        private RelativeLayout layoutRoot;
        private QDUITagView discountTag;
        private View divider;
        private ImageView levelIcon;

        /**
         * Pixel sizes read once in the constructor: horizontalMargin serves as side inset and top
         * gap, verticalMargin as the divider height for styles 3 to 5, dividerHeight as the style
         * 6 divider height.
         */
        private int horizontalMargin;
        private int verticalMargin;
        private int dividerHeight;
        /**
         * Both listeners are optional and set after construction; while null there is no dislike
         * callback, and row taps fall back to opening the detail page.
         */
        private DislikeListener dislikeListener;
        private ItemClickListener itemClickListener;
        /**
         * Passed as the page value to server feedback, with null sent as an empty string.
         */
        private String feedbackPage;


        public BookItemViewHolder(Context context, View itemView, int style, String feedbackPage) {
            super(itemView);
            AppMethodBeat.i(15184);
            this.style = 2;
            this.context = context;
            this.style = style;
            this.feedbackPage = feedbackPage;
            layoutRoot = itemView.findViewById(R.id.layoutRoot);
            bookCover = itemView.findViewById(R.id.ivBookCover);
            orderValues = itemView.findViewById(R.id.tvOrderValues);
            bookName = itemView.findViewById(R.id.tvBookName);
            bookAuthor = itemView.findViewById(R.id.tvBookAuthor);
            bookBase = itemView.findViewById(R.id.tvBookBase);
            bookWords = itemView.findViewById(R.id.tvBookWords);
            bookInfo = itemView.findViewById(R.id.tvBookInfo);
            recReasonView = itemView.findViewById(R.id.tvTitle);
            roleView = itemView.findViewById(R.id.tvRole);
            moreIcon = itemView.findViewById(R.id.ivMore);
            comicIcon = itemView.findViewById(R.id.ivBookComic);
            audioIcon = itemView.findViewById(R.id.ivBookAudio);
            discountTag = itemView.findViewById(R.id.tagDiscount);
            bookSchedule = itemView.findViewById(R.id.tvBookSchedule);
            divider = itemView.findViewById(R.id.divide);
            levelIcon = itemView.findViewById(R.id.iv_book_lvl);
            horizontalMargin = context.getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_16);
            verticalMargin = context.getResources().getDimensionPixelOffset(R.dimen.gc);
            dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.pj);
            AppMethodBeat.o(15184);
        }

        // RecReason holds a ratio here; returns it as a percentage text, or null when zero or unparsable
        private String formatRecPercent(BookStoreItem bookStoreItem) {
            AppMethodBeat.i(15391);
            try {
                // BigDecimal keeps the scaling exact and intValue truncates: "0.873" gives 87.3
                // and then 87, so the text is 87% followed by the c4f string, while "0.004" gives
                // 0 and returns null. A non-numeric value throws inside the try, is logged, and
                // also yields null.
                int recP = new BigDecimal(bookStoreItem.RecReason).multiply(new BigDecimal(String.valueOf(100))).intValue();
                if (recP != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(recP);
                    sb.append("%");
                    sb.append(context.getString(R.string.c4f));
                    String recPercent = sb.toString();
                    // The trace exit call is repeated before each return in this method so the
                    // AppMethodBeat.i call always has its matching o.
                    AppMethodBeat.o(15391);
                    return recPercent;
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(15391);
            return null;
        }

        /**
         * Sets the item's app id before showing the server feedback UI anchored on the more icon;
         * an error is shown as a toast with the server message, and success reports this row's
         * position to the dislike listener.
         */
        private void showFeedback(BookStoreItem bookItem) {
            AppMethodBeat.i(15410);
            if (bookItem == null) {
                AppMethodBeat.o(15410);
                return;
            }
            bookItem.setAppId(105);
            QDFeedbackUtilKt.showServerFeedback(this.moreIcon, this.feedbackPage == null ? "" : this.feedbackPage, bookItem, new FeedbackCallBack() {
                @Override
                public void onError(int code, @NotNull String msg, @Nullable JSONObject extData) {
                    AppMethodBeat.i(15311);
                    QDToast.show(BookItemViewHolder.this.context, msg, false);
                    AppMethodBeat.o(15311);
                }

                @Override
                public void onSuccess(@Nullable JSONObject extData, @NotNull String feedbackId) {
                    AppMethodBeat.i(15304);
                    if (dislikeListener != null) {
                        // The position is read when the callback fires, not when the icon was
                        // tapped, so it follows any moves in between; it is NO_POSITION (-1) if
                        // the holder is no longer bound.
                        dislikeListener.onDisLikeSuccess(getAdapterPosition());
                    }
                    AppMethodBeat.o(15304);
                }
            });
            AppMethodBeat.o(15410);
        }

        /**
         * Writes pos and siteId into the item itself before filling views. With a null item the
         * views keep their old contents, but the click listeners, the hideMore rule and the pos
         * tag are still applied.
         */
        public void bind(BookStoreItem bookItem, int pos, int siteId, boolean hideMore) {
            AppMethodBeat.i(15373);
            if (bookItem != null) {
                this.bookItem = bookItem;
                bookItem.Pos = pos;
                bookItem.SiteId = siteId;
                // Only the first row of style 1 uses the gs height; every other row uses hf.
                if (style == 1 && pos == 0) {
                    layoutRoot.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.gs);
                } else {
                    layoutRoot.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.hf);
                }
                moreIcon.setVisibility(style == 4 ? View.VISIBLE : View.GONE);
                // Hidden first on every bind so a recycled holder never keeps an earlier reason;
                // only the branches below can show it again.
                recReasonView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams recReasonLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Style 4 shows RecReason as plain text with a top gap from dimen he; styles 5 and
                // 6 turn it into a percentage and use horizontalMargin as the top gap.
                if (style == 4 && !StringUtils2.isBlank(bookItem.RecReason)) {
                    recReasonLp.setMargins(horizontalMargin, context.getResources().getDimensionPixelOffset(R.dimen.he), horizontalMargin, 0);
                    recReasonView.setLayoutParams(recReasonLp);
                    recReasonView.setVisibility(View.VISIBLE);
                    recReasonView.setText(bookItem.RecReason);
                } else if (style == 5 && !StringUtils2.isBlank(bookItem.RecReason)) {
                    String recPercent = formatRecPercent(bookItem);
                    recReasonLp.setMargins(horizontalMargin, horizontalMargin, horizontalMargin, 0);
                    recReasonView.setLayoutParams(recReasonLp);
                    // Shown only when IsTop is 1; when the percentage is null the layout params
                    // still change but the view stays hidden.
                    if (!StringUtils2.isBlank(recPercent)) {
                        if (bookItem.IsTop == 1) {
                            recReasonView.setVisibility(View.VISIBLE);
                            recReasonView.setText(recPercent);
                        }
                    }
                } else if (style == 6 && !StringUtils2.isBlank(bookItem.RecReason)) {
                    String recPercent = formatRecPercent(bookItem);
                    recReasonLp.setMargins(horizontalMargin, horizontalMargin, horizontalMargin, 0);
                    recReasonView.setLayoutParams(recReasonLp);
                    if (!StringUtils2.isBlank(recPercent)) {
                        // Style 6 inverts the flag test: it shows the percentage unless IsSpecific
                        // is 1.
                        if (bookItem.IsSpecific != 1) {
                            recReasonView.setVisibility(View.VISIBLE);
                            recReasonView.setText(recPercent);
                        }
                    }
                }

                // The role line exists only for styles 5 and 6 and sits below the recommendation
                // view; its top gap halves when the reason is visible, e.g. 48 px becomes 24 px.
                roleView.setVisibility(View.GONE);
                if (style == 5 || style == 6) {
                    RelativeLayout.LayoutParams roleViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    roleViewLp.addRule(RelativeLayout.BELOW, recReasonView.getId());
                    if (recReasonView.getVisibility() == View.VISIBLE) {
                        roleViewLp.setMargins(horizontalMargin, horizontalMargin / 2, horizontalMargin, 0);
                    } else {
                        roleViewLp.setMargins(horizontalMargin, horizontalMargin, horizontalMargin, 0);
                    }
                    roleView.setLayoutParams(roleViewLp);
                    // Needs both name and position. For RoleName "Hero" and RolePosition "Lead"
                    // the text is "Hero [Lead]": characters 0 to 4 get color zm, and 4 to 11, the
                    // space and bracketed position, get color a28 at 0.75 of the text size.
                    if (!StringUtils2.isBlank(bookItem.RoleName)
                            && !StringUtils2.isBlank(bookItem.RolePosition)) {
                        StringBuilder contentBuilder = new StringBuilder();
                        contentBuilder.append(bookItem.RoleName);
                        contentBuilder.append(" ");
                        contentBuilder.append("[");
                        contentBuilder.append(bookItem.RolePosition);
                        contentBuilder.append("]");
                        SpannableString spannableString = new SpannableString(contentBuilder);
                        spannableString.setSpan(new ForegroundColorSpan(
                                        ContextCompat.getColor(context, R.color.zm))
                                , 0, bookItem.RoleName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        spannableString.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(context, R.color.a28)), bookItem.RoleName.length(), contentBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        spannableString.setSpan(new RelativeSizeSpan(0.75f), bookItem.RoleName.length(), contentBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        roleView.setText(spannableString);
                        roleView.setVisibility(View.VISIBLE);
                    }
                }
                // The divider is rebuilt on each bind: styles 3 to 5 get a bottom-aligned line
                // verticalMargin tall, inset by horizontalMargin on both sides; style 6 gets a
                // full-width band dividerHeight tall in another color; every other style hides it.
                RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, verticalMargin);
                dividerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (style == 3 || style == 4 || style == 5) {
                    dividerLp.setMargins(horizontalMargin, 0, horizontalMargin, 0);
                    divider.setLayoutParams(dividerLp);
                    divider.setBackgroundColor(SkinManager2.getColor(R.color.z2));
                    divider.setVisibility(View.VISIBLE);
                } else if (style == 6) {
                    dividerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dividerLp.height = dividerHeight;
                    dividerLp.addRule(RelativeLayout.BELOW, R.id.layoutRoot);
                    divider.setLayoutParams(dividerLp);
                    divider.setBackgroundColor(SkinManager2.getColor(R.color.a1p));
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }

                // The cover URL is derived from BookId alone.
                bookCover.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bookItem.BookId), 1, DensityUtil.dpToPx(4.0f), 1));
                // Hidden here and shown again further down only when ExtValues is non-blank.
                orderValues.setVisibility(View.GONE);
                // Keyword highlighting: when KeyWord is set and occurs in the text,
                // DateUtil.highlightKeyword writes the text into the view; otherwise the plain
                // text is set. The same test repeats for author, base line and description.
                if (TextUtils.isEmpty(bookItem.KeyWord)) {
                    bookName.setText(TextUtils.isEmpty(bookItem.BookName) ? "" : bookItem.BookName);
                } else {
                    if (!StringUtils2.isBlank(bookItem.KeyWord) && bookItem.BookName != null
                            && bookItem.BookName.contains(bookItem.KeyWord)) {
                        DateUtil.highlightKeyword(bookItem.BookName, bookItem.KeyWord, bookName);
                    } else {
                        bookName.setText(bookItem.BookName);
                    }
                }
                audioIcon.setVisibility(bookItem.AudioId != 0 ? View.VISIBLE : View.GONE);
                comicIcon.setVisibility(bookItem.CmId != 0 ? View.VISIBLE : View.GONE);
                // Only values 1 to 99 show the tag, with the value divided by ten at one decimal,
                // e.g. 85 becomes 8.5 inside the ai5 string; 0, negatives and 100 or more hide it.
                if (bookItem.InterestType <= 0 || bookItem.InterestType >= 100) {
                    discountTag.setVisibility(View.GONE);
                } else {
                    discountTag.setVisibility(View.VISIBLE);
                    discountTag.setText(itemView.getResources().getString(R.string.ai5, NumberUtils.formatDecimal(bookItem.InterestType / 10f, 1)));
                }
                LevelImageHelper.setLevelImage(levelIcon, bookItem.BookLevel);
                if (TextUtils.isEmpty(bookItem.AuthorName)) {
                    bookAuthor.setText("");
                } else {
                    if (!StringUtils2.isBlank(bookItem.KeyWord)
                            && bookItem.AuthorName.contains(bookItem.KeyWord)) {
                        DateUtil.highlightKeyword(bookItem.AuthorName, bookItem.KeyWord, bookAuthor);
                    } else {
                        bookAuthor.setText(bookItem.AuthorName);
                    }
                }
                // The base line joins sub-category and status with the afe separator; a separator
                // leads the sub-category only when there is an author and always leads the status,
                // e.g. with an author, sub-category A and status B the text is separator, A,
                // separator, B.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(bookItem.SubCategoryName)) {
                    if (!StringUtils2.isBlank(bookItem.AuthorName)) {
                        sb.append(context.getString(R.string.afe));
                    }
                    sb.append(bookItem.SubCategoryName);
                }
                if (!TextUtils.isEmpty(bookItem.BookStatus)) {
                    sb.append(context.getString(R.string.afe));
                    sb.append(bookItem.BookStatus);
                }
                String bookBaseString = sb.toString();
                if (!StringUtils2.isBlank(bookItem.KeyWord) && bookBaseString.contains(bookItem.KeyWord)) {
                    DateUtil.highlightKeyword(bookBaseString, bookItem.KeyWord, bookBase);
                } else {
                    bookBase.setText(bookBaseString);
                }
                StringBuilder wcsb = new StringBuilder();
                // A word count of 0 leaves this line empty; otherwise it is separator, formatted
                // count and the dd2 suffix.
                if (bookItem.WordsCount != 0) {
                    wcsb.append(context.getString(R.string.afe));
                    wcsb.append(NumberUtils.formatCount(itemView.getContext(), bookItem.WordsCount));
                    wcsb.append(context.getString(R.string.dd2));
                }
                String wordsCountString = wcsb.toString();
                bookWords.setText(wordsCountString);

                StringBuilder osb = new StringBuilder();
                if (bookItem.ExtValues != null && !StringUtils2.isBlank(bookItem.ExtValues)) {
                    osb.append(bookItem.ExtValues);
                }
                String orderValuesString = osb.toString();
                if (osb.length() > 0) {
                    orderValues.setText(orderValuesString);
                    FontHelper.applyTypeface(orderValues);
                    orderValues.setVisibility(View.VISIBLE);
                }

                // An empty or null ReadPercent hides the progress text; a value equal to the d19
                // string is colored a28, and any other value zm.
                if (TextUtils.isEmpty(bookItem.ReadPercent)) {
                    bookSchedule.setVisibility(View.GONE);
                } else {
                    bookSchedule.setVisibility(View.VISIBLE);
                    if (bookItem.ReadPercent != null) {
                        SpannableString spannableString = new SpannableString(bookItem.ReadPercent);
                        if (context.getString(R.string.d19).equals(bookItem.ReadPercent)) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(context, R.color.a28)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(context, R.color.zm)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        }
                        bookSchedule.setText(spannableString);
                    }
                }
                String champion = TextUtils.isEmpty(bookItem.Description) ? "" : bookItem.Description;
                bookInfo.setText(champion);
                // Description gets the same keyword highlighting as the name and author.
                if (TextUtils.isEmpty(bookItem.KeyWord)) {
                    bookInfo.setText(bookItem.Description);
                } else {
                    if (bookItem.KeyWord == null || bookItem.Description == null || !bookItem.Description.contains(bookItem.KeyWord)) {
                        bookInfo.setText(bookItem.Description);
                    } else {
                        DateUtil.highlightKeyword(bookItem.Description, bookItem.KeyWord, bookInfo);
                    }
                }
            }
            // Attached even when the item is null; onClick checks bookItem before using it.
            moreIcon.setOnClickListener(this);
            // hideMore overrides the style 4 rule applied above.
            if (hideMore) {
                moreIcon.setVisibility(View.GONE);
            }
            // The position is stored as the row's tag because onClick reads it back from the
            // clicked view, not from bookItem.
            layoutRoot.setTag(pos);
            layoutRoot.setOnClickListener(this);
            AppMethodBeat.o(15373);
        }

        public void setDislikeListener(DislikeListener listener) {
            this.dislikeListener = listener;
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15403);
            switch (v.getId()) {
                case R.id.ivMore: {
                    if (bookItem != null) {
                        showFeedback(bookItem);
                    }
                }
                break;
                case R.id.layoutRoot: {
                    int position = (int) v.getTag();
                    // A set ItemClickListener takes the tap entirely; only without one does the
                    // row open the detail page.
                    if (itemClickListener != null) {
                        itemClickListener.onClickItem(position);
                    } else {
                        if (bookItem != null) {
                            ShowBookDetailItem showBookItem = new ShowBookDetailItem(bookItem);
                            QDBookDetailActivity.start(context, showBookItem);
                        }
                    }
                }
                break;
                default:
                    break;
            }
            // Every click reaching this method is tracked, including ids the switch ignores.
            AppClickTracker.trackClick(v);
            AppMethodBeat.o(15403);
        }

        /**
         * Receives the position stored in the row tag at bind time.
         */
        public interface ItemClickListener {
            void onClickItem(int pos);
        }

        /**
         * Receives the adapter position after server feedback succeeds.
         */
        public interface DislikeListener {
            void onDisLikeSuccess(int pos);
        }
    }

    /**
     * Inflates with attachToRoot false, as RecyclerView requires, so the parent supplies only
     * layout params.
     */
    public static QDBookItemComponent.BookItemViewHolder createViewHolder(Context context, ViewGroup parent, int style, String feedbackPage) {
        AppMethodBeat.i(16546);
        BookItemViewHolder mHolder = new BookItemViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_bookstore_list, parent, false), style, feedbackPage);
        AppMethodBeat.o(16546);
        return mHolder;
    }

    /**
     * Binds only a BookItemViewHolder and ignores any other holder; the more icon follows the
     * style.
     */
    public static void bindBookItem(RecyclerView.ViewHolder holder, BookStoreItem dataItem, int pos, int siteId) {
        AppMethodBeat.i(16553);
        if (holder instanceof BookItemViewHolder) {
            BookItemViewHolder bookItemHolder = (BookItemViewHolder) holder;
            bookItemHolder.bind(dataItem, pos, siteId, false);
        }
        AppMethodBeat.o(16553);
    }

    /**
     * Same as bindBookItem, with hideMore able to hide the more icon for any style.
     */
    public static void bindBookItemHideMore(RecyclerView.ViewHolder holder, BookStoreItem dataItem, int pos, int siteId, boolean hideMore) {
        AppMethodBeat.i(16560);
        if (holder instanceof BookItemViewHolder) {
            BookItemViewHolder bookItemHolder = (BookItemViewHolder) holder;
            bookItemHolder.bind(dataItem, pos, siteId, hideMore);
        }
        AppMethodBeat.o(16560);
    }
}

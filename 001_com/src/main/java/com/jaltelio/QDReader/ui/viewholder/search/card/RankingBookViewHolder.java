/*
 * Shows one ranked book row: cover, numbered title, author, description, and an info line joined
 * from category, status and a formatted count. setRankingItem, setRank and setContext only store
 * values. updateView reads them to fill the views, and a click on the row opens book details for
 * the id held in the view tag.
 */
package com.jaltelio.QDReader.ui.viewholder.search.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.RankingRightItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RankingBookViewHolder extends BaseViewHolder {
    /**
     * Set through setContext and used only when the row is clicked, apart from the item view's own
     * context.
     */
    Context context;
    private QDUIBookCoverView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView infoView;
    private TextView descriptionView;
    private TextView indexView;
    private View unitView;
    private View dividingLine;
    private View gapView;
    private RankingRightItem rankingItem;
    private String defaultText;
    /**
     * Zero-based rank; the title shows rank + 1, so rank 0 reads "1." before the name.
     */
    private int rank;

    public RankingBookViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16108);

        coverView = (QDUIBookCoverView) itemView.findViewById(R.id.bookstore_booklist_item_cover);
        nameView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_name);
        authorView = (TextView) itemView.findViewById(R.id.book_base_author);
        infoView = (TextView) itemView.findViewById(R.id.book_base_info);
        descriptionView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_description);
        unitView = itemView.findViewById(R.id.bookstore_booklist_item_unit);
        dividingLine = itemView.findViewById(R.id.dividing_line);
        gapView = itemView.findViewById(R.id.gap);
        indexView = (TextView) itemView.findViewById(R.id.ranking_item_index);
        defaultText = itemView.getContext().getString(R.string.afe);
        AppMethodBeat.o(16108);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void updateView() {
        AppMethodBeat.i(16157);
        // With no item set, the views keep whatever they showed before.
        if (rankingItem == null) {
            AppMethodBeat.o(16157);
            return;
        }

        long bookId = rankingItem.BookId;
        if (bookId > 0) {
            // IsOutBook 1 selects a different cover URL builder. An id of 0 or less leaves the
            // cover unchanged.
            if (rankingItem.IsOutBook == 1) {
                coverView.setWidget(new QDUIBookCoverView.BookInfo2(com.jaltelio.QDReader.component.api.Urls.getNotQdCoverImageUrl(bookId), 1, DensityUtil.dpToPx(4), 1));
            } else {
                coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bookId), 1, DensityUtil.dpToPx(4), 1));
            }
        }
        // The id is boxed into a Long tag that the click listener casts back, so this tag must
        // stay a long.
        mView.setTag(bookId);

        indexView.setVisibility(View.GONE);
        String indexStr = String.valueOf(rank + 1);
        String bookName = rankingItem.BookName;
        nameView.setText(indexStr + "." + bookName);


        String bookDescription = rankingItem.BookDescription;
        // Empty text and the literal string null, in any case, both count as no description and
        // clear the text.
        if ((bookDescription != null) && (!"".equalsIgnoreCase(bookDescription)) && (!"null".equalsIgnoreCase(bookDescription))) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(DateUtil.formatDescription(bookDescription));
        } else {
            descriptionView.setText("");
        }

        String author = rankingItem.AuthorName;
        if ((!"".equals(author)) && (author != null)) {
            authorView.setText(author);
        } else {
            Logger.d("no AuthorName");
        }
        StringBuilder extraInfo = new StringBuilder();
        String category = rankingItem.BookCategory;
        if ((!"".equals(category)) && (category != null)) {
            // A separator goes before the category only when an author name exists. Status and
            // count always get a leading separator.
            if (!StringUtils2.isBlank(author)) {
                extraInfo.append(defaultText);
            }
            extraInfo.append(category);
        } else {
            Logger.d("no CategoryName");
        }

        String status = rankingItem.BookStatus;
        if ((!"".equals(status)) && (status != null)) {
            extraInfo.append(defaultText).append(status);
        } else {
            Logger.d("no BookStatus");
        }

        String totalWords = DateUtil.formatCount(rankingItem.ExtraValue) + rankingItem.ExtraName;
        if ((!"".equals(totalWords)) && (totalWords != null)) {
            extraInfo.append(defaultText).append(totalWords);
        } else {
            Logger.d("no BookStatus");
        }

        String info = extraInfo.toString();
        infoView.setVisibility(View.VISIBLE);
        infoView.setText(info);

        unitView.setVisibility(View.GONE);

        dividingLine.setVisibility(View.VISIBLE);
        gapView.setVisibility(View.GONE);

        mView.setOnClickListener(clickListener);
        AppMethodBeat.o(16157);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16091);
            // Reads the Long id set in updateView and opens the details screen with the context
            // from setContext.
            long id = (long) v.getTag();
            QDBookDetailActivity.start(context, id);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16091);
        }
    };

    public void setRank(int index) {
       this.rank = index;
    }
    public void setRankingItem(RankingRightItem rankingItem) {
       this.rankingItem = rankingItem;
    }
}

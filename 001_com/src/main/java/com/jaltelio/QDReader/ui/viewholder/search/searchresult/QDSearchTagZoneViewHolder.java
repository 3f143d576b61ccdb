/*
 * Binds a search-result card for a category or tag hit: a badge and title, an optional
 * description, an optional recommendation sentence with its tail in bold, and a horizontal strip
 * of up to four recommended books. bindView first sets section visibility by Type, where 14 and 15
 * show the name row, dividers and "more" row, and 16, 17 and 22 hide them. It then shows or hides
 * the recommendation and description by whether their texts are present. Tapping the card or its
 * "more" row opens a book library filtered by category for types 14 and 16, or a tag sort page for
 * 15 and 17. The inner adapter sizes the covers from the screen width, reports an exposure for
 * each book with a positive id, and opens the book detail page on tap.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.repository.entity.search.SearchRecommendBookItem;
import com.jaltelio.QDReader.ui.activity.BookLibraryActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDSearchTagZoneViewHolder extends BaseSearchViewHolder {
    private View dividerLine;
    private LinearLayout moreLayout;
    private RecyclerView recommendBooks;
    private final View gapView;
    private View descDividerLine;
    private TextView descView;
    private TextView tagNameView;
    /**
     * Both badge colors are resolved once in the constructor: primary for the type 15 badge and
     * secondary for type 14.
     */
    private int primaryTagColor;
    private int secondaryTagColor;
    private TextView tagView;
    private LinearLayout nameLayout;
    private TextView recommendTitle;
    private LinearLayout recommendTextLayout;
    /**
     * One adapter per holder, created in initRecyclerView and reused on every bind with new data.
     */
    private RecommendBookAdapter recommendAdapter;

    public QDSearchTagZoneViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16160);
        recommendTitle = itemView.findViewById(R.id.recommend_title);
        recommendTextLayout = itemView.findViewById(R.id.recommend_text_layout);
        tagView = (TextView) itemView.findViewById(R.id.tag);
        tagNameView = (TextView) itemView.findViewById(R.id.tag_name);
        descView = (TextView) itemView.findViewById(R.id.desc);
        gapView = itemView.findViewById(R.id.gap);
        descDividerLine = itemView.findViewById(R.id.desc_divider_line);
        recommendBooks = (RecyclerView) itemView.findViewById(R.id.recommend_books);
        moreLayout = (LinearLayout) itemView.findViewById(R.id.more_layout);
        dividerLine = itemView.findViewById(R.id.divider_line);
        nameLayout = (LinearLayout) itemView.findViewById(R.id.name_layout);
        primaryTagColor = ContextCompat.getColor(context, R.color.a1k);
        secondaryTagColor = ContextCompat.getColor(context, R.color.zm);
        initRecyclerView();
        AppMethodBeat.o(16160);
    }

    /**
     * Only the horizontal layout manager is attached here. The adapter is created now but set on
     * the RecyclerView in bindView.
     */
    private void initRecyclerView() {
        AppMethodBeat.i(16166);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendBooks.setLayoutManager(layoutManager);
        recommendAdapter = new RecommendBookAdapter(context);
        AppMethodBeat.o(16166);
    }

    /**
     * 搜索点击监听
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16146);
            if (searchItem != null) {
                // Types 14 and 16 open the book library and types 15 and 17 open the tag sort
                // page. Other types, such as 22, only record the click.
                switch (searchItem.Type) {
                    case 14:
                    case 16:
                        // With CategoryId 21 and SubCategoryId 8 this yields
                        // "categoryid=21,subcategoryid=8". CategorySite is passed alongside as the
                        // gender argument.
                        String searchid = "categoryid" + "=" + searchItem.CategoryId + "," + "subcategoryid" + "=" + searchItem.SubCategoryId;
                        int gender = searchItem.CategorySite;
                        BookLibraryActivity.start(context, gender, searchid);
                        break;
                    case 15:
                    case 17:
                        QDTagSortActivity.start(context, searchItem.LabelId);

                        break;
                }
            }
            // Tracking runs even when no item is bound or the type matches no case.
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16146);
        }
    };

    @Override
    public void bindView() {
        AppMethodBeat.i(16260);
        if (searchItem != null) {
            // The title is set for every type, even when nameLayout is hidden below.
            tagNameView.setText(searchItem.TagTitle);
            // Types not listed keep the visibility left by an earlier bind of this recycled
            // holder. Case 22 differs from 16 and 17 only in the order of its calls.
            switch (searchItem.Type) {
                case 15:
                    nameLayout.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.VISIBLE);
                    descDividerLine.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                    recommendTextLayout.setVisibility(View.GONE);
                    // The two badges differ in background drawable, text color and label string.
                    tagView.setBackgroundResource(R.drawable.tt);
                    tagView.setTextColor(primaryTagColor);
                    tagView.setText(context.getString(R.string.ta));
                    break;
                case 14:
                    nameLayout.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.VISIBLE);
                    descDividerLine.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                    recommendTextLayout.setVisibility(View.GONE);
                    tagView.setBackgroundResource(R.drawable.ts);
                    tagView.setTextColor(secondaryTagColor);
                    tagView.setText(context.getString(R.string.al6));
                    break;
                case 17:
                    nameLayout.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                    descDividerLine.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    recommendTextLayout.setVisibility(View.VISIBLE);
                    break;
                case 16:
                    nameLayout.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                    descDividerLine.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    recommendTextLayout.setVisibility(View.VISIBLE);
                    break;
                case 22:
                    descView.setVisibility(View.GONE);
                    descDividerLine.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    recommendTextLayout.setVisibility(View.VISIBLE);
                    break;
            }

            // The final visibility of the recommendation area is decided here regardless of Type:
            // a null or empty text, or the literal "null", hides it, and any other text shows it
            // even for types 14 and 15.
            String recommend = searchItem.Recommend;
            if (recommend == null || TextUtils.isEmpty(recommend) || "null".equals(searchItem.Recommend)) {
                recommendTextLayout.setVisibility(View.GONE);
            } else {
                // Holds the start index of RecommendTarget within Recommend, or -1 when the target
                // is null or absent. For Recommend "Hot in Fantasy" and target "Fantasy" the index
                // is 7, so characters 7 to 14 are bolded.
                int recommendLength = searchItem.RecommendTarget == null ? -1 : searchItem.Recommend.indexOf(searchItem.RecommendTarget);
                SpannableString spannableString = new SpannableString(searchItem.Recommend);
                if (recommendLength >= 0) {
                    // The bold runs from the first occurrence of the target to the end of the
                    // sentence, not just over the target itself.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), recommendLength, searchItem.Recommend.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                recommendTitle.setText(spannableString);
                recommendTextLayout.setVisibility(View.VISIBLE);
            }

            // As with the recommendation, this overrides the switch: a null, "null" or blank
            // description is hidden, and any other text is shown even for types 16, 17 and 22.
            String desc = searchItem.TagDesc;
            if (desc == null || "null".equals(desc) || StringUtils2.isBlank(searchItem.TagDesc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(searchItem.TagDesc);
            }


            // setData stores the list reference without copying. setAdapter is repeated on each
            // bind, and notifyDataSetChanged then redraws the covers for the new item.
            if (recommendAdapter != null) {
                recommendAdapter.setData(searchItem.TagRecommendsBooks);
                recommendAdapter.setItemDetail(searchItem);
                recommendBooks.setAdapter(recommendAdapter);
                recommendAdapter.notifyDataSetChanged();
            }
            // The card and its "more" row share one listener, which reads searchItem when clicked.
            itemView.setOnClickListener(tagClickListener);
            moreLayout.setOnClickListener(tagClickListener);
        }
        // Runs even when no item is bound. The first card has no top gap, and getAdapterPosition
        // returns NO_POSITION when the holder is not attached to a position, so the gap then stays
        // visible.
        if (getAdapterPosition() == 0) {
            gapView.setVisibility(View.GONE);
        } else {
            gapView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(16260);
    }

    /**
     * Holds one recommended book cell: the cover, name, author, a content column whose width is
     * forced to the cover width, and a trailing gap.
     */
    class BookCoverViewHolder extends RecyclerView.ViewHolder {
        QDUIBookCoverView coverView;
        TextView nameView;
        TextView authorView;
        LinearLayout contentLayout;
        Space gapView;

        public BookCoverViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(16148);
            coverView = (QDUIBookCoverView) itemView.findViewById(R.id.book_cover);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.book_author);
            contentLayout = itemView.findViewById(R.id.content_layout);
            gapView = itemView.findViewById(R.id.gap);
            AppMethodBeat.o(16148);
        }
    }

    /**
     * Shows at most four books from the bound list. Cell sizes are computed once, when the adapter
     * is built.
     */
    private class RecommendBookAdapter extends QDRecyclerViewAdapter {
        List<SearchRecommendBookItem> list;
        SearchItem searchItem;
        private int height;
        private int width;

        public RecommendBookAdapter(Context context) {
            super(context);
            AppMethodBeat.i(16153);
            initSize();
            AppMethodBeat.o(16153);
        }

        /**
         * Fits four covers and five 16dp gaps across the screen, with a 4:3 height-to-width ratio.
         * For example, a 1080px screen where 16dp is 48px gives (1080 - 240) / 4 = 210px wide and
         * 280px high, with integer division throughout.
         */
        private void initSize() {
            AppMethodBeat.i(16155);
            width = (ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(16.0F) * 5) / 4;
            height = width * 4 / 3;
            AppMethodBeat.o(16155);
        }

        /**
         * A null list yields 0 items, and longer lists are capped at 4, so positions stay within 0
         * to 3.
         */
        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(16161);
            if (list != null) {
                if (list.size() <= 4) {
                    AppMethodBeat.o(16161);
                    return list.size();
                } else {
                    AppMethodBeat.o(16161);
                    return 4;
                }
            }
            AppMethodBeat.o(16161);
            return 0;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(16227);
            Object item = getBookItem(position);
            AppMethodBeat.o(16227);
            return item;
        }

        /**
         * Each bind writes the position into the item's Pos field and sends an exposure event, so
         * rebinding the same cell reports it again.
         */
        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            AppMethodBeat.i(16209);
            LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(width, height);
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            BookCoverViewHolder holder = (BookCoverViewHolder) viewHolder;
            final SearchRecommendBookItem item = getBookItem(position);
            if (item != null) {
                item.Pos = position;
                holder.contentLayout.setLayoutParams(contentLayoutParams);
                holder.nameView.setLineSpacing(0, 1.1f);
                holder.nameView.setText(item.BookName);
                holder.authorView.setText(item.Author);
                holder.coverView.setLayoutParams(coverLayoutParams);
                QDUIBookCoverView.BookInfo2 bookInfo = new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(item.BookId), 1, DensityUtil.dpToPx(4.0F), 1);
                holder.coverView.setWidget(bookInfo);
                // Position 3 is the last of the four capped slots, so its trailing gap is removed.
                if (position == 3) {
                    holder.gapView.setVisibility(View.GONE);
                } else {
                    holder.gapView.setVisibility(View.VISIBLE);
                }
                // The item is stored as the view tag for bookClick to read back.
                holder.itemView.setTag(item);
                holder.itemView.setOnClickListener(bookClick);
                // Books without a positive id are shown but never reported.
                if (item.BookId > 0) {
                    AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                            .setPn("SearchResultContentFragment")
                            .setDt("1")
                            .setDid(String.valueOf(item.BookId))
                            .setSpdt("6")
                            .setSpdid(item.Spdid)
                            .setCol(item.Col)
                            .setAlgid(item.AlgInfo)
                            .setKeyword(item.Keyword)
                            .setPos(String.valueOf(item.Pos))
                            .setEx1(String.valueOf(item.ex1))
                            .setEx4(item.sp)
                            .buildCol();
                    AutoTracker.track(autoTrackerItem);
                }
            }
            AppMethodBeat.o(16209);
        }

        /**
         * Inflates with the parent for layout params but does not attach the view, since
         * RecyclerView adds it itself.
         */
        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
            AppMethodBeat.i(16167);
            final View itemView = LayoutInflater.from(ctx).inflate(R.layout.search_category_label_hit_item, viewGroup, false);
            BookCoverViewHolder holder = new BookCoverViewHolder(itemView);
            AppMethodBeat.o(16167);
            return holder;
        }


        /**
         * Takes the list by reference, so later changes to it show up on the next refresh.
         */
        public void setData(List<SearchRecommendBookItem> list) {
            this.list = list;
        }

        public void setItemDetail(SearchItem searchItem) {
            this.searchItem = searchItem;
        }

        /**
         * Returns null when no list is set. Otherwise list.get throws for a position outside the
         * list, which the count cap prevents.
         */
        public SearchRecommendBookItem getBookItem(int position) {
            AppMethodBeat.i(16217);
            SearchRecommendBookItem bookItem = list == null ? null : list.get(position);
            AppMethodBeat.o(16217);
            return bookItem;
        }

        /**
         * Opens the detail page using the book id and sp value of the tagged item. Views without a
         * tag only record the click.
         */
        private View.OnClickListener bookClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(16112);
                SearchRecommendBookItem bookItem = (SearchRecommendBookItem) v.getTag();
                if (bookItem != null) {
                    QDBookDetailActivity.start(itemView.getContext(), bookItem.BookId, bookItem.sp);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(16112);
            }
        };
    }

}

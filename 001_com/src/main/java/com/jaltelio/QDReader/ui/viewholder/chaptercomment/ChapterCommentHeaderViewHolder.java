/*
 * Binds the first row of a chapter comment list: an optional book header (cover, name, author, and
 * taps into the reader and book detail screens) plus a row of four filter tabs and a quote panel,
 * on top of what the parent view holder binds for the comment itself. The owner calls
 * setSelectedFilter and setFilterListener, then bindData, which restyles the tabs from
 * selectedFilter through selectFilter and wires each tab to a click handler. A tab click reports
 * the new filter number to the listener and restyles at once. The click never writes
 * selectedFilter, so the next bindData restores whatever the owner last passed to
 * setSelectedFilter.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.adapter.ChapterCommentAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class ChapterCommentHeaderViewHolder extends ChapterCommentViewHolder {
    private View headerLayout;
    private View contentLayout;
    private TextView bookNameTv;
    private TextView bookInfoTv;
    private TextView moreTv;
    private ImageView bookCoverIv;
    private FrameLayout refLayout;
    private QDUICollapsedTextView refTv;

    /**
     * The four tabs map to filter numbers 0, 1, 2 and 3 in this order; selectFilter highlights
     * exactly one of them.
     */
    private TextView filterAllTv;
    private TextView filterZhangpingTv;
    private TextView filterDuanpingTv;
    private TextView filterMingjuTv;

    // 0 全部, 1 章评, 2 段评, 3 名句
    private int selectedFilter = 0;
    /**
     * Receives the filter number chosen by a tab click. While it is null, a tab click is only
     * tracked and changes neither the styling nor the list.
     */
    private ChapterCommentAdapter.ChapterFilterListener filterListener;

    public ChapterCommentHeaderViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Only stores the value; it takes effect on the next bindData, which passes it to
     * selectFilter.
     */
    public void setSelectedFilter(int filter) {
        selectedFilter = filter;
    }

    @Override
    protected void initViews(View itemView) {
        AppMethodBeat.i(15939);
        super.initViews(itemView);
        headerLayout = itemView.findViewById(R.id.layoutHeader);
        contentLayout = itemView.findViewById(R.id.layoutContent);
        bookNameTv = (TextView) itemView.findViewById(R.id.tvBookName);
        bookInfoTv = (TextView) itemView.findViewById(R.id.tvBookInfo);
        moreTv = (TextView) itemView.findViewById(R.id.tvMore);
        bookCoverIv = (ImageView) itemView.findViewById(R.id.ivBookCover);
        refLayout = (FrameLayout) itemView.findViewById(R.id.layoutRef);
        refTv = (QDUICollapsedTextView) itemView.findViewById(R.id.tvRef);

        filterAllTv = (TextView) itemView.findViewById(R.id.filter_all);
        filterZhangpingTv = (TextView) itemView.findViewById(R.id.filter_zhangping);
        filterDuanpingTv = (TextView) itemView.findViewById(R.id.filter_duanping);
        filterMingjuTv = (TextView) itemView.findViewById(R.id.filter_mingju);
        AppMethodBeat.o(15939);
    }

    /**
     * index and total go to the parent bind. The book and chapter fields feed the header,
     * commentCount decides whether this row is the last one, mingjuCount decides whether tab 3
     * shows, and refContent is the text for the quote panel when tab 3 is active. A null item
     * hides only the comment content; the header and filter row are still bound.
     */
    public void bindData(ChapterCommentItem item, int index, int total, String bookName, String authorName,
                         long bookId, long chapterId, boolean isMingju, boolean isLast, int commentCount, long mingjuCount, String refContent) {
        AppMethodBeat.i(15865);
        super.bindData(item, index, total);
        if (item == null) {
            contentLayout.setVisibility(View.GONE);
        }else {
            contentLayout.setVisibility(View.VISIBLE);
        }

        // The header appears only on the first row when isMingju is set; any other row hides it,
        // because a recycled holder may still show it from an earlier bind.
        if (index == 0 && isMingju) {
            if (headerLayout != null) {
                if (bookNameTv != null) {
                    bookNameTv.setText(bookName);
                }
                if (bookInfoTv != null) {
                    bookInfoTv.setText(authorName);
                }
                if (bookCoverIv != null) {
                    YWImageLoader.loadImage(bookCoverIv, BookCoverUrls.getScreenCoverUrl(bookId), R.drawable.a8e, R.drawable.a8e);
                    bookCoverIv.setOnClickListener((v) -> {
                       onBookClick(bookId, v);
                    });
                }
                if (moreTv != null) {
                    moreTv.setText(context.getResources().getString(R.string.d_o));
                }
                // Tapping the header opens the reader at this chapter, while the cover's own
                // listener set above sends that tap to the book detail page instead.
                headerLayout.setOnClickListener((v) -> {
                  onHeaderClick(bookId, chapterId, v);
                });
                headerLayout.setVisibility(View.VISIBLE);

                // Sends an exposure event (buildCol) on every bind that shows the header, tagged
                // with the book and chapter ids; onHeaderClick sends a click event with the same
                // fields plus a button name.
                AutoTracker.track(
                        new AutoTrackerItem.Builder()
                                .setPn("ChapterCommentActivity")
                                .setPdt("1")
                                .setPdid(String.valueOf(bookId))
                                .setChapid(String.valueOf(chapterId))
                                .setCol("mingju")
                                .buildCol()
                );
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        // The row whose index equals commentCount - 1 counts as the last. For example, with
        // commentCount 5, index 4 hides the divider and shows the label; any other index only
        // hides the label.
        if (commentCount - 1 == index) {
            dividerView.setVisibility(View.INVISIBLE);
            labelText.setVisibility(View.VISIBLE);
        } else {
            labelText.setVisibility(View.GONE);
        }
        // Tab 3 shows only when mingjuCount is positive; a zero count hides it, though
        // selectFilter still styles it.
        filterMingjuTv.setVisibility(mingjuCount > 0 ? View.VISIBLE : View.GONE);
        // The tabs are restyled from the stored filter before the listeners are attached. Each
        // lambda below captures this bind's refContent, so a later click shows that same quote
        // text.
        selectFilter(selectedFilter, refContent);

        filterAllTv.setOnClickListener((v) -> {
            onAllClick(refContent, v);
        });
        filterZhangpingTv.setOnClickListener((v) -> {
            onZhangpingClick(refContent, v);
        });
        filterDuanpingTv.setOnClickListener((v) -> {
            onDuanpingClick(refContent, v);
        });
        filterMingjuTv.setOnClickListener((v) -> {
            onMingjuClick(refContent, v);
        });

        AppMethodBeat.o(15865);
    }

    /**
     * Opens QDReaderActivity with the book id, chapter id and a fixed source string as extras,
     * then logs a click event that carries the same ids.
     */
    private void onHeaderClick(long bookId, long chapterId, View view) {
        AppMethodBeat.i(15975);
        Intent intent = new Intent(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("ChapterId", chapterId);
        intent.putExtra("FromSource", "bookinfo");
        context.startActivity(intent);

        AutoTracker.track(
                new AutoTrackerItem.Builder()
                        .setPn("ChapterCommentActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setChapid(String.valueOf(chapterId))
                        .setCol("mingju")
                        .setBtn("layoutHeader")
                        .buildClick()
        );
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15975);
    }

    /**
     * Opens the book detail screen for bookId; only the view click is tracked here, with no
     * AutoTracker event.
     */
    private void onBookClick(long bookId, View view) {
        AppMethodBeat.i(15978);
        QDBookDetailActivity.start(context, bookId);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15978);
    }

    /**
     * Gives the chosen tab the highlight colour, background and fake-bold text, and resets the
     * other three to the plain colour, no background and normal weight. The quote panel is hidden
     * for filters 0 to 2; for 3 it shows only when refContent is non-empty. A value outside 0 to 3
     * matches no branch and leaves all styling as it was.
     */
    private void selectFilter(int filter, String refContent) {
        AppMethodBeat.i(15924);
        if (filter == 0) {
            filterAllTv.setTextColor(ContextCompat.getColor(context, R.color.zm));
            filterAllTv.setBackgroundResource(R.drawable.ms);
            filterAllTv.getPaint().setFakeBoldText(true);

            filterZhangpingTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterZhangpingTv.setBackgroundResource(0);
            filterZhangpingTv.getPaint().setFakeBoldText(false);

            filterDuanpingTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterDuanpingTv.setBackgroundResource(0);
            filterDuanpingTv.getPaint().setFakeBoldText(false);

            filterMingjuTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterMingjuTv.setBackgroundResource(0);
            filterMingjuTv.getPaint().setFakeBoldText(false);
            refLayout.setVisibility(View.GONE);

        } else if (filter == 1) {
            filterZhangpingTv.setTextColor(ContextCompat.getColor(context, R.color.zm));
            filterZhangpingTv.setBackgroundResource(R.drawable.ms);
            filterZhangpingTv.getPaint().setFakeBoldText(true);

            filterAllTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterAllTv.setBackgroundResource(0);
            filterAllTv.getPaint().setFakeBoldText(false);

            filterDuanpingTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterDuanpingTv.setBackgroundResource(0);
            filterDuanpingTv.getPaint().setFakeBoldText(false);

            filterMingjuTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterMingjuTv.setBackgroundResource(0);
            filterMingjuTv.getPaint().setFakeBoldText(false);
            refLayout.setVisibility(View.GONE);

        } else if (filter == 2) {
            filterDuanpingTv.setTextColor(ContextCompat.getColor(context, R.color.zm));
            filterDuanpingTv.setBackgroundResource(R.drawable.ms);
            filterDuanpingTv.getPaint().setFakeBoldText(true);

            filterAllTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterAllTv.setBackgroundResource(0);
            filterAllTv.getPaint().setFakeBoldText(false);

            filterZhangpingTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterZhangpingTv.setBackgroundResource(0);
            filterZhangpingTv.getPaint().setFakeBoldText(false);

            filterMingjuTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterMingjuTv.setBackgroundResource(0);
            filterMingjuTv.getPaint().setFakeBoldText(false);
            refLayout.setVisibility(View.GONE);

        } else if (filter == 3) {
            filterMingjuTv.setTextColor(ContextCompat.getColor(context, R.color.zm));
            filterMingjuTv.setBackgroundResource(R.drawable.ms);
            filterMingjuTv.getPaint().setFakeBoldText(true);

            filterDuanpingTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterDuanpingTv.setBackgroundResource(0);
            filterDuanpingTv.getPaint().setFakeBoldText(false);

            filterAllTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterAllTv.setBackgroundResource(0);
            filterAllTv.getPaint().setFakeBoldText(false);

            filterZhangpingTv.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            filterZhangpingTv.setBackgroundResource(0);
            filterZhangpingTv.getPaint().setFakeBoldText(false);
            // An empty or null refContent hides the panel rather than showing an empty one.
            if (TextUtils.isEmpty(refContent))
                refLayout.setVisibility(View.GONE);
            else {
                refLayout.setVisibility(View.VISIBLE);
                refTv.setText(refContent);
            }
        }
        AppMethodBeat.o(15924);
    }

    /**
     * The handlers for tabs 3, 2, 1 and 0 share one shape: notify the listener, then restyle
     * locally, both only when a listener is set. The click is tracked either way.
     */
    private void onMingjuClick(String refContent, View v) {
        AppMethodBeat.i(15945);
        if (filterListener != null) {
            filterListener.onChanged(3);
            selectFilter(3, refContent);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15945);
    }

    private void onDuanpingClick(String refContent, View v) {
        AppMethodBeat.i(15950);
        if (filterListener != null) {
            filterListener.onChanged(2);
            selectFilter(2, refContent);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15950);
    }

    private void onZhangpingClick(String refContent, View v) {
        AppMethodBeat.i(15954);
        if (filterListener != null) {
            filterListener.onChanged(1);
            selectFilter(1, refContent);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15954);
    }

    private void onAllClick(String refContent, View v) {
        AppMethodBeat.i(15960);
        if (filterListener != null) {
            filterListener.onChanged(0);
            selectFilter(0, refContent);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15960);
    }

    /**
     * Must be set before a tab click for that click to change anything.
     */
    public void setFilterListener(ChapterCommentAdapter.ChapterFilterListener filterListener) {
        this.filterListener = filterListener;
    }


}

/*
 * Binds one missed-weekly-book entry into a list row and opens that book's detail page when the
 * row is tapped. The constructor looks up the row's child views once and attaches a single click
 * listener to the row. bindBook fills those views from a MissBookWeekItem and stores a
 * ShowBookDetailItem built from it as the row's tag. The click listener reads that tag back, so
 * bindBook must run before a tap for the listener to find a book.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.repository.entity.MissBookWeekItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class BookWeekViewHolder extends BaseViewHolder {
    View.OnClickListener itemClickListener;
    ImageView coverView;
    TextView nameText;
    TextView authorText;
    TextView descriptionText;
    TextView categoryText;
    TextView statusText;
    TextView wordsText;
    View unitView;
    View itemView;
    /**
     * Set from the constructor argument; when false the category label stays hidden whatever the
     * item holds.
     */
    private boolean showMissedWeekBadge;

    public BookWeekViewHolder(View view, boolean isShowBadge) {
        super(view);
        AppMethodBeat.i(15440);
        this.showMissedWeekBadge = true;
        // The listener casts the tapped view's tag to ShowBookDetailItem and its context to
        // BaseActivity, so the row must sit in a BaseActivity and must have been bound before it
        // is tapped.
        this.itemClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                AppMethodBeat.i(16810);
                ShowBookDetailItem showBookDetailItem = (ShowBookDetailItem) view.getTag();
                ReportHelper2.getInstance().track("消息—每周错过的书");
                BaseActivity baseActivity = (BaseActivity) view.getContext();
                baseActivity.showBookDetail(showBookDetailItem);
                // The tap is reported and the detail page is opened before the click is tracked.
                AppClickTracker.trackView(view);
                AppMethodBeat.o(16810);
            }
        };
        this.showMissedWeekBadge = isShowBadge;
        this.coverView = (ImageView) view.findViewById(R.id.bookstore_booklist_item_cover);
        this.nameText = (TextView) view.findViewById(R.id.bookstore_booklist_item_name);
        this.authorText = (TextView) view.findViewById(R.id.bookstore_booklist_item_author);
        this.descriptionText = (TextView) view.findViewById(R.id.bookstore_booklist_item_description);
        this.categoryText = (TextView) view.findViewById(R.id.bookstore_booklist_item_category);
        this.statusText = (TextView) view.findViewById(R.id.bookstore_booklist_item_status);
        this.wordsText = (TextView) view.findViewById(R.id.bookstore_booklist_item_words);
        this.unitView = view.findViewById(R.id.bookstore_booklist_item_unit);
        this.itemView = view;
        view.setOnClickListener(this.itemClickListener);
        AppMethodBeat.o(15440);
    }

    public void bindBook(MissBookWeekItem missBookWeekItem) {
        AppMethodBeat.i(15468);
        // A null item leaves every view showing what the previous bind put there, and the tag
        // still points at that earlier book.
        if (missBookWeekItem == null) {
            AppMethodBeat.o(15468);
            return;
        }
        // The cover URL comes from the book id alone, and the same drawable serves as both
        // placeholder and error image.
        YWImageLoader.loadImage(this.coverView, BookCoverUrls.getScreenCoverUrl(missBookWeekItem.BookId), R.drawable.a8e, R.drawable.a8e);
        this.authorText.setText(missBookWeekItem.Author);
        this.nameText.setText(missBookWeekItem.BookName);
        if (this.showMissedWeekBadge) {
            this.categoryText.setVisibility(View.VISIBLE);
        } else {
            this.categoryText.setVisibility(View.GONE);
        }
        // The category label shows only with the missed-week badge and a non-empty category. A
        // null or empty status hides the status label below.
        if (!this.showMissedWeekBadge || missBookWeekItem.CategoryName == null || "".equals(missBookWeekItem.CategoryName)) {
            this.categoryText.setVisibility(View.GONE);
        } else {
            this.categoryText.setVisibility(View.VISIBLE);
        }
        // A null or empty status hides the status label; any other text shows it.
        if (missBookWeekItem.BookStatus == null || "".equals(missBookWeekItem.BookStatus)) {
            this.statusText.setVisibility(View.GONE);
        } else {
            this.statusText.setVisibility(View.VISIBLE);
        }
        // The word count label hides when the count is zero or negative, or when the formatted
        // text is null or empty; for example, a WordsCount of 0 hides it whatever formatWordCount
        // returns.
        if (DateUtil.formatWordCount(missBookWeekItem.WordsCount) == null || "".equals(DateUtil.formatWordCount(missBookWeekItem.WordsCount)) || missBookWeekItem.WordsCount <= 0) {
            this.wordsText.setVisibility(View.GONE);
        } else {
            this.wordsText.setVisibility(View.VISIBLE);
        }
        // Texts are set even on hidden labels, so a label that becomes visible on a later bind
        // never shows text left over from another item.
        this.categoryText.setText(missBookWeekItem.CategoryName);
        this.wordsText.setText(DateUtil.formatWordCount(missBookWeekItem.WordsCount));
        this.statusText.setText(missBookWeekItem.BookStatus);
        this.descriptionText.setText(missBookWeekItem.Description);
        // A new ShowBookDetailItem is built on each bind, so a tap on a reused row opens the book
        // bound to it now and not an earlier one.
        this.itemView.setTag(new ShowBookDetailItem(missBookWeekItem));
        AppMethodBeat.o(15468);
    }

}

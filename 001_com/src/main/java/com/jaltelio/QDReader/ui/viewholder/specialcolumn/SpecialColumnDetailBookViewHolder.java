/*
 * Binds one book row in a column detail page, built on the rich-text book view holder. bindView()
 * lets the base bind the detail item's book, then replaces the name, author and category text with
 * the column's per-book extra info when the map holds an entry for that book id.
 * bindView(BookStoreItem) builds the same text from the book's own fields, lets a map entry
 * replace it, wires the row and add-book clicks, and loads the cover by book id. Opening details,
 * whether from the row click or through the base openBookDetailActivity override, also records a
 * tracking label through ReportHelper2.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.view.View;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBookViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.Map;

public class SpecialColumnDetailBookViewHolder extends RichTextBookViewHolder<SpecialColumnDetailItem> {
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it 0.
     */
    private long columnId;

    public SpecialColumnDetailBookViewHolder(View view, Context context, long columnId) {
        super(view, context);
        this.columnId = columnId;
    }
    public SpecialColumnDetailBookViewHolder(View view, Context context) {
        super(view, context);
    }

    private void onBookClick(BookStoreItem itemData, View v) {
        AppMethodBeat.i(15725);
        // The store item is wrapped into a detail item, the label is tracked, and only then does
        // the detail page start.
        ShowBookDetailItem bookItem = new ShowBookDetailItem(itemData);
        ReportHelper2.getInstance().track("专栏详情");
        QDBookDetailActivity.start(ctx, bookItem);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15725);
    }

    private void onAddBookClick(BookStoreItem itemData, View v) {
        AppMethodBeat.i(15720);
        addBook(itemData);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15720);
    }

    @Override
    protected void addBook(BookStoreItem book) {
        AppMethodBeat.i(15658);
        super.addBook(book);
        AppMethodBeat.o(15658);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15650);
        // A null item returns before super.bindView, so the base binds nothing either.
        if (item == null) {
            AppMethodBeat.o(15650);
            return;
        }
        super.bindView();
        BookStoreItem itemData = item.getBookItem();
        if (itemData != null) {
            long bookId = itemData.BookId;
            // Writes StatId on the book object itself at every bind, so the change stays with that
            // object after binding.
            itemData.StatId = "zhuanlan";
            if (item.getSpecialColumnItem() != null){
                Map<String, SpecialColumnItem.SpecialColumnBookExInfo> bookIdBookInfoMap = item.getSpecialColumnItem().bookIdBookInfoMap;
                // Map keys are strings, so book id 12345 is looked up as "12345"; with no entry
                // the text bound by super.bindView stays.
                if (bookIdBookInfoMap != null && bookIdBookInfoMap.containsKey(String.valueOf(bookId))){
                    SpecialColumnItem.SpecialColumnBookExInfo bookInfo = bookIdBookInfoMap.get(String.valueOf(bookId));
                    if (bookInfo != null){
                        String bookName = bookInfo.bookName == null ? "" : bookInfo.bookName;
                        String authorName = bookInfo.authorName == null ? "" : bookInfo.authorName;
                        StringBuffer sb = new StringBuffer();
                        // Written as category·status, or only the status when categoryName is
                        // empty.
                        if (bookInfo.categoryName != null && bookInfo.categoryName.length() > 0) {
                            sb.append(bookInfo.categoryName).append("·");
                        }
                        sb.append(bookInfo.bookStatus);
                        tvBookName.setText(bookName);
                        // The author name goes into a format string, with one trailing space
                        // added.
                        tvAuthorName.setText(ctx.getString(R.string.aor, authorName) + " ");
                        tvCategory.setText(sb);
                    }
                }
            }
        }
        // Runs on every bind, including when no book is present, so the button colour follows the
        // current skin.
        btnAddBook.setNormalTextColor(SkinManager2.getColor(R.color.y0));
        AppMethodBeat.o(15650);
    }

    @Override
    protected void openBookDetailActivity(BookStoreItem book) {
        AppMethodBeat.i(15663);
        super.openBookDetailActivity(book);
        // Here the label is tracked after the base has opened the page, the reverse order of
        // onBookClick.
        ReportHelper2.getInstance().track("专栏详情");
        AppMethodBeat.o(15663);
    }

    public void bindView(BookStoreItem itemData) {
        AppMethodBeat.i(15715);

        // With a null item bookId stays 0: no text or listeners are set, but the cover is still
        // loaded for id 0.
        long bookId = 0;
        if (itemData != null) {
            bookId = itemData.BookId;
            String bookName = itemData.BookName == null ? "" : itemData.BookName;
            String authorName = itemData.AuthorName == null ? "" : itemData.AuthorName;
            StringBuffer sb = new StringBuffer();
            // Example: category "A" and status "B" give "A·B"; an empty or null category gives
            // just "B".
            if (itemData.CategoryName != null && itemData.CategoryName.length() > 0) {
                sb.append(itemData.CategoryName);
                sb.append("·");
                sb.append(itemData.BookStatus);
            } else {
                sb.append(itemData.BookStatus);
            }
            // Unlike bindView(), the detail item itself may be null here, so it is checked before
            // the map is read.
            if (item != null && item.getSpecialColumnItem() != null){
                Map<String, SpecialColumnItem.SpecialColumnBookExInfo> bookIdBookInfoMap = item.getSpecialColumnItem().bookIdBookInfoMap;
                if (bookIdBookInfoMap != null && bookIdBookInfoMap.containsKey(String.valueOf(bookId))){
                    SpecialColumnItem.SpecialColumnBookExInfo bookInfo = bookIdBookInfoMap.get(String.valueOf(bookId));
                    if (bookInfo != null){
                        bookName = bookInfo.bookName == null ? "" : bookInfo.bookName;
                        authorName = bookInfo.authorName == null ? "" : bookInfo.authorName;
                        // A map entry replaces the whole category line rather than appending to
                        // it. An empty category drops the separator here too.
                        sb.setLength(0);
                        if (bookInfo.categoryName != null && bookInfo.categoryName.length() > 0) {
                            sb.append(bookInfo.categoryName).append("·");
                        }
                        sb.append(bookInfo.bookStatus);
                    }
                }
            }
            tvBookName.setText(bookName);
            tvAuthorName.setText(ctx.getString(R.string.aor, authorName) + " ");
            tvCategory.setText(sb);

            // The base refreshes the add-book button from this book.
            updateAddBookView(itemData);
            // Listeners are replaced on every bind and capture this itemData, so a recycled row
            // acts on the book it currently shows.
            itemView.setOnClickListener(view -> onBookClick(itemData, view));
            btnAddBook.setOnClickListener(v -> onAddBookClick(itemData, v));
        }
        // The same drawable serves as both the placeholder and the error image.
        YWImageLoader.loadImage(qdivCover, BookCoverUrls.getCoverUrl(bookId),
                R.drawable.a8e,
                R.drawable.a8e);
        AppMethodBeat.o(15715);
    }
}

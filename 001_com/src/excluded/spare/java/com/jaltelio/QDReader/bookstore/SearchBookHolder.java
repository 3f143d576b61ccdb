/*
 * Binds one book row of search results, and sourceActivity decides what a tap does. When that
 * field equals "CreateRecomBookListActivity", only books whose bookSource is "qd" (any case) are
 * shown, and tapping one returns its id, name and author to the calling screen. Otherwise the row
 * and its open button both start the reader. bind reads sourceActivity to set visibility, while
 * onClick reads it again at tap time. Statistics for opening a book are recorded only when a
 * callback is set.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

public class SearchBookHolder extends BookListBaseHolder implements View.OnClickListener {

    /**
     * Compared as a plain string. Null, or any other value, gives the default behaviour of opening
     * the reader.
     */
    String sourceActivity;
    View bookItemView;
    TextView openButton;
    TextView statusText;
    TextView bookNameText;
    TextView moreText;

    QDImageView coverImage;

    public SearchBookHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        bookItemView=view.findViewById(R.id.bookitem_view);
        openButton = (TextView) view.findViewById(R.id.openbook_btn);
        statusText = (TextView) view.findViewById(R.id.search_book_status);
        bookNameText = (TextView) view.findViewById(R.id.bookshelf_bookname);
        moreText = (TextView) view.findViewById(R.id.more);
        coverImage = (QDImageView) view.findViewById(R.id.book_cover);
    }

    @Override
    public void bind() {
        if (entity != null) {
            coverImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.book_cover_shandow));
            coverImage.setBookid(entity.bookId);
            statusText.setText(entity.bookStatus);

            if (TextUtils.isEmpty(keyword)) {
                bookNameText.setText(entity.bookName);
            } else if (entity.bookName != null && entity.bookName.contains(keyword)) {
                StringUtil.highlight(entity.bookName, keyword, bookNameText);
            } else {
                bookNameText.setText(entity.bookName);
            }

            // In picker mode the open button is hidden. Rows from any other source are set to
            // GONE, so they take no space in the list.
            if ("CreateRecomBookListActivity".equals(sourceActivity)) {
                if ("qd".equalsIgnoreCase(entity.bookSource)) {
                    bookItemView.setVisibility(View.VISIBLE);
                    openButton.setVisibility(View.GONE);
                } else {
                    bookItemView.setVisibility(View.GONE);
                }
            } else {
                // Both views are set back to VISIBLE because an earlier bind of this holder may
                // have hidden them.
                bookItemView.setVisibility(View.VISIBLE);
                openButton.setVisibility(View.VISIBLE);
                openButton.setOnClickListener(this);
            }
            bookItemView.setOnClickListener(this);
            // The row's tag is a fresh ShowBookDetailItem built from the entity on every bind.
            ShowBookDetailItem bookInfo = new ShowBookDetailItem(entity);
            bookItemView.setTag(bookInfo);
        }
    }

    /**
     * Starts QDReaderActivity using the holder's context and the given item's bookId. In the shown
     * callers the parameter is always the entity field, so the stat values from this.entity and
     * from the parameter describe the same book.
     */
    private void openBook(ReadingHistoryItem entity) {
        Intent intent = new Intent();
        intent.setClass(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", entity.bookId);
        context.startActivity(intent);

        if (callback != null) {
            EventParam eventParam1 = new EventParam(20161024, this.entity != null ? this.entity.statTag : "");
            EventParam eventParam2 = new EventParam(20161025, this.entity != null ? this.entity.statKeyword : "");
            EventParam eventParam3 = new EventParam(20162009, "search");
            StatTracker.trackEvent("qd_G22", false, new EventParam(20161017, entity != null ? entity.bookId + "" : ""),
                    eventParam1, eventParam3, eventParam2);
        }
    }

    @Override
    public void onClick(View view) {
        // Both the row and the open button route here, and the view id picks the action.
        int id = view.getId();
        if (id == R.id.bookitem_view) {
            if ("CreateRecomBookListActivity".equals(sourceActivity)) {
                // Hand the picked book back to the book list editor
                Intent intent = new Intent(view.getContext(), CreateRecomBookListActivity.class);
                // These three extras become the result data. The view's context must be a
                // BaseActivity for the casts below, and setResult with code 1 runs before finish
                // so the data is delivered.
                intent.putExtra("recomBookListItemId", entity.bookId);
                intent.putExtra("recomBookListItemName", entity.bookName);
                intent.putExtra("recomBookListItemAuthor", entity.authorName);
                ((BaseActivity) view.getContext()).setResult(1, intent);
                ((BaseActivity) view.getContext()).finish();
            } else {
                openBook(entity);
            }
        } else if (id == R.id.openbook_btn) {
            openBook(entity);
        }
    }

    /**
     * Call this before bind, because bind uses this value to choose visibility and the open
     * button's listener.
     */
    public void setSourceActivity(String sourceActivity) {
        this.sourceActivity = sourceActivity;
    }
}

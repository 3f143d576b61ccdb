/*
 * Binds a BookEntity into a bookstore book row: cover by book id, name, author, description,
 * category, status, word count and a unit marker, with each optional view hidden when its value is
 * empty. The constructor fixes whether categories may show and which source tag clicks report, and
 * attaches one BookStoreItemClickListener to the root; bindBook then refreshes the tag that the
 * listener reads.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

/**
 * Bookstore book row. The root view is the click target and carries a ShowBookDetailItem tag for the
 * shared listener.
 */
public class BookStoreItemHolder extends BaseItemViewHolder {
    QDImageView cover;
    TextView name;
    TextView author;
    TextView description;
    TextView category;
    TextView status;
    TextView words;
    View unitView;
    View rootView;
    /**
     * Set once per holder; when false the category view stays hidden whatever the entity holds.
     */
    private boolean showCategory = true;
    String fromTag = "";
    /**
     * Created by a field initializer, which runs before the constructor body, so it exists when
     * the constructor attaches it.
     */
    View.OnClickListener clickListener = new BookStoreItemClickListener(this);

    public BookStoreItemHolder(View item, boolean showCategory, String from) {
        super(item);
        this.showCategory = showCategory;
        cover = (QDImageView) item.findViewById(R.id.bookstore_booklist_item_cover);
        name = (TextView) item.findViewById(R.id.bookstore_booklist_item_name);
        author = (TextView) item.findViewById(R.id.bookstore_booklist_item_author);
        description = (TextView) item.findViewById(R.id.bookstore_booklist_item_description);
        category = (TextView) item.findViewById(R.id.bookstore_booklist_item_category);
        status = (TextView) item.findViewById(R.id.bookstore_booklist_item_status);
        words = (TextView) item.findViewById(R.id.bookstore_booklist_item_words);
        unitView = item.findViewById(R.id.bookstore_booklist_item_unit);
        rootView = item;
        fromTag = from;
        rootView.setOnClickListener(clickListener);
    }

    public void bindBook(BookEntity item) {
        if (item != null) {
            cover.setBookid(item.bookId);
            author.setText(item.authorName);
            name.setText(item.bookName);
            if (showCategory) {
                category.setVisibility(View.VISIBLE);
            } else {
                category.setVisibility(View.GONE);
            }
            // This check sets the final state: the category shows only if enabled and the name is
            // non-null and non-empty, so an enabled holder with "" still hides it.
            if (showCategory && item.categoryName != null && !"".equals(item.categoryName)) {
                category.setVisibility(View.VISIBLE);
            } else {
                category.setVisibility(View.GONE);
            }

            if (item.statusText != null && !"".equals(item.statusText)) {
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }

            // The word count shows only when its formatted text is non-null and non-empty and the
            // raw count is above zero, so a count of 0 stays hidden.
            if (StringUtil.formatWordCount(item.wordCount) != null
                    && !"".equals(StringUtil.formatWordCount(item.wordCount))&&item.wordCount>0) {
                words.setVisibility(View.VISIBLE);
            } else {
                words.setVisibility(View.GONE);
            }

            // The unit marker shows when either unitType or unitFlag equals 1.
            if (item.unitType == 1 || item.unitFlag == 1) {
                unitView.setVisibility(View.VISIBLE);
            } else {
                unitView.setVisibility(View.GONE);
            }

            category.setText(item.categoryName);
            words.setText(StringUtil.formatWordCount(item.wordCount));
            status.setText(item.statusText);
            description.setText(item.description);
            // A new tag is built on every bind, so a recycled row opens the book it now shows.
            ShowBookDetailItem bookDetailItem = new ShowBookDetailItem(item);
            rootView.setTag(bookDetailItem);

        }
    }


}

/*
 * Shows one book search result from the inherited entity, keyword and callback: cover, name,
 * category, status, word count and author, with the keyword highlighted in the name and author
 * when they contain it. bind stores a ShowBookDetailItem built from the entity as the row's tag,
 * and onClick reads it back. fromPage chooses what a click does: when it equals
 * "CreateRecomBookListActivity", the book's id, name and author are returned to that screen as a
 * result and the screen is closed; otherwise the book detail opens and, when a callback is set, a
 * search click event is tracked.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

public class BookListItemHolder4 extends BookListBaseHolder implements View.OnClickListener {
    QDImageView cover;
    TextView category;
    TextView status;
    TextView words;
    View bookItem;
    TextView name;
    TextView author;
    /**
     * Empty by default, which selects the open-detail branch; setFromPage must be called before a
     * click for the pick-and-return branch to apply.
     */
    private String fromPage = "";

    public BookListItemHolder4(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        bookItem = itemView.findViewById(R.id.book_item);
        cover = (QDImageView) itemView.findViewById(R.id.bookstore_booklist_item_cover);
        category = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_category);
        name = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_name);
        status = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_status);
        words = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_words);
        author = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_author);
    }

    @Override
    public void bind() {
        if (entity != null) {
            cover.setBookid(entity.bookId);
            // A non-empty keyword requires bookName to be non-null, because contains is called on
            // it; the same holds for authorName below.
            if (TextUtils.isEmpty(keyword)) {
                name.setText(entity.bookName);
            } else {
                if (entity.bookName.contains(keyword)) {
                    StringUtil.highlightKeyword(entity.bookName, keyword, name);
                } else {
                    name.setText(entity.bookName);
                }
            }


            category.setText(entity.categoryName);
            status.setText(entity.status);
            // A count of zero hides the view, but the formatted text is set either way.
            if (entity.wordsCount == 0) {
                words.setVisibility(View.GONE);
            } else {
                words.setVisibility(View.VISIBLE);
            }
            words.setText(StringUtil.formatWordCount((int) entity.wordsCount));

            if (TextUtils.isEmpty(keyword)) {
                author.setText(entity.authorName);
            } else {
                if (entity.authorName.contains(keyword)) {
                    StringUtil.highlightKeyword(entity.authorName, keyword, author);
                } else {
                    author.setText(entity.authorName);
                }

            }


            ShowBookDetailItem bookDetailItem = new ShowBookDetailItem(entity);
            // onClick casts this tag back to ShowBookDetailItem, so the click handler depends on
            // bind having run for this row.
            bookItem.setTag(bookDetailItem);
            bookItem.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        ShowBookDetailItem item = (ShowBookDetailItem) v.getTag();
        if (v.getId() == R.id.book_item) {
            // picking a book for a recommendation list: hand it back to the caller
            if ("CreateRecomBookListActivity".equals(fromPage)) {
                // The view's context must be a BaseActivity for the setResult and finish casts
                // below; the result code passed is 1.
                Intent intent = new Intent(v.getContext(), CreateRecomBookListActivity
                        .class);
                intent.putExtra("recomBookListItemId", item.mQDBookId);
                intent.putExtra("recomBookListItemName", item.mBookName);
                intent.putExtra("recomBookListItemAuthor", item.mAuthor);
                ((BaseActivity) v.getContext()).setResult(1, intent);
                ((BaseActivity) v.getContext()).finish();
            } else {
                // The source is set to this literal before the detail screen starts.
                BookManager.getInstance().setSource("搜索");
                QDBookDetailActivity.start(v.getContext(), item);
                // The callback only decides whether the event is tracked; the detail opens whether
                // or not it is null.
                if (callback != null) {
                    StatTracker.trackEvent("qd_G20", false, new EventParam(20161024, item.eventM),
                            new EventParam(20161025, item.eventKey),
                            new EventParam(20162009, item.eventType)
                    );
                }
            }
        }

    }

    public void setFromPage(String from) {
        this.fromPage = from;
    }
}

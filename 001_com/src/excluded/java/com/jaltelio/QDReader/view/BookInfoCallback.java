/*
 * Fills the book held by a ShowBookForNotQdView from a book-detail JSON reply and then redraws the
 * view. A book object is created only if the view has none yet, keyed by the reply's BookId with
 * the requested id as fallback; an existing one is updated in place. On success and on error
 * alike, the refresh indicator is stopped and the view's loading flag is cleared. On error the
 * message is also shown as a toast.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BookDetailListener;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class BookInfoCallback implements BookDetailListener {
    final ShowBookForNotQdView view;
    final long bookId;

    BookInfoCallback(ShowBookForNotQdView view, long bookId) {
        this.view = view;
        this.bookId = bookId;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(JSONObject json, JSONObject extra) {
        // A null reply skips every field update and the redraw, but still falls through to reset
        // the loading state below.
        if (json != null) {
            if (view.book == null) {
                view.book = new BookDetailItem(json.optLong("BookId", bookId));
            }

            view.book.bookName = json.optString("BookName", "");
            view.book.author = json.optString("Author", "");
            // The text the view returns for the category resource is the format string, with
            // category and subcategory names as its two arguments; a missing name becomes an empty
            // string.
            view.book.categoryInfo = String.format(view.getTextOrDefault(R.string.book_basic_info_category), json.optString("CategoryName", ""), json.optString("SubCategoryName", ""));
            view.book.wordCount = json.optInt("WordsCnt", 0);
            // Removes only the literal <br>, newlines, &nbsp;, <b> and </b>; any other tags remain
            // in the text.
            view.book.description = json.optString("Description", "").replaceAll("<br>", "").replaceAll("\\n", "").replaceAll("&nbsp;", "").replaceAll("<b>", "").replaceAll("</b>", "");
            // The category image URL is built from CategoryId only when a listener is registered.
            if (view.detailCallback != null) {
                String categoryUrl = Urls.getBookDetailCategoryImageUrl(json.optString("CategoryId"));
                view.detailCallback.onCategoryId(categoryUrl);
            }
            view.refreshViews();
        }
        view.setRefreshing(false);
        view.loading = false;
    }

    @Override
    public void onError(String message) {
        view.setRefreshing(false);
        view.loading = false;
        QDToast.Show(view.context, message, false);
    }
}

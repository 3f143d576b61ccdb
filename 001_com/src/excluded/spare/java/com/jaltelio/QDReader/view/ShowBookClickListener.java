/*
 * Handles a tap on a book cover in a horizontal book strip. It reads the BookTag on the tapped
 * view, records the strip's add-from source with BookManager, and opens the book detail page
 * through the view's activity. It then logs a statistics event chosen by the view's targetClass
 * and, for ShowBookActivity, by the ending of the group name.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.BookLastPageActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ShowBookActivity;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.model.BookTag;

class ShowBookClickListener implements View.OnClickListener {

    final ShowBookHorizontalView view;

    ShowBookClickListener(ShowBookHorizontalView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // ShowBookHorizontalViewHolder.bind sets this tag; a view whose tag is not a BookTag
        // throws here.
        BookTag tag = (BookTag) v.getTag();

        BookManager.getInstance().setAddFrom(view.addfrom);
        // The detail item is built from the id alone, so the button name, block name and keyword
        // logged below are whatever its constructor leaves in them.
        BookDetailItem book = new BookDetailItem(tag.getBookId());
        view.activity.openBookDetail(tag.getImageView(), null, book);

        EventParam test = new EventParam(20161017, String.valueOf(book.bookId));
        EventParam test1 = new EventParam(20161024, book.buttonName);
        EventParam test2 = new EventParam(20162009, book.blockName);
        EventParam test3 = new EventParam(20161025, book.keyword);
        // "0" when isQdType is true and "1" otherwise; only the BookLastPageActivity event
        // includes it.
        EventParam test4 = new EventParam(20162012, view.isQdType() ? "0" : "1");

        if (view.targetClass == ShowBookActivity.class) {
            // The suffix checks are separate ifs, so each matching suffix logs its own event, and
            // a name that matches none logs nothing.
            if (view.groupName.endsWith(view.getResources().getString(R.string.bookauthor_title)) || view.groupName.endsWith(view.getResources().getString(R.string.zuozhehaixieguo))) {
                StatTracker.trackEvent("qd_E23", false, test, test1, test2, test3);
            }

            if (view.groupName.endsWith(view.getResources().getString(R.string.shuyouhaikanguo))) {
                StatTracker.trackEvent("qd_E25", false, test, test1, test2, test3);
            }

            if (view.groupName.endsWith(view.getResources().getString(R.string.tongleituijian))) {
                StatTracker.trackEvent("qd_E27", false, test, test1, test2, test3);
            }
        }

        if (view.targetClass == BookLastPageActivity.class) {
            StatTracker.trackEvent("qd_F46", false, test, test1, test2, test3, test4);
        }
    }
}

/*
 * Click handler shared by bookstore book rows: it reads the ShowBookDetailItem tag that
 * BookStoreItemHolder.bindBook put on the row, records the holder's fromTag as the book source,
 * opens the book detail, then tracks a click event whose name depends on which activity hosts the
 * view. Views in any other activity get the detail screen but no event.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.BookStoreCategoryDetailActivity;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BookLastPageBookShortageActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;

class BookStoreItemClickListener implements View.OnClickListener {
    /**
     * Kept so that fromTag is read at click time from the holder that owns this listener.
     */
    final BookStoreItemHolder holder;

    BookStoreItemClickListener(BookStoreItemHolder holder) {
        this.holder = holder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        ShowBookDetailItem item = (ShowBookDetailItem) v.getTag();
        // The source is set before the detail opens so that it applies to the detail opened now.
        BookManager.getInstance().setSource(holder.fromTag);
        QDBookDetailActivity.start(v.getContext(), item);
        // A null tag, as on a click before any bind, gives an empty id here.
        EventParam pageId = new EventParam(20161017, item != null ?
                String.valueOf(item.mQDBookId)
                : "");
        // The position parameter is always the text "0".
        EventParam position = new EventParam(20162012, String
                .valueOf
                        (0));
        if (v.getContext() instanceof BookLastPageBookShortageActivity) {


            StatTracker.trackEvent("qd_F72", false, pageId, position
            );

        } else if (v.getContext() instanceof BookStoreCategoryDetailActivity) {
            StatTracker.trackEvent("qd_C127", false, new EventParam(20161017, String.valueOf(item.mQDBookId)),
                    position);
        }
    }
}

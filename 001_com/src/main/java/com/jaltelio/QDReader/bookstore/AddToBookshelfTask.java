/*
 * Adds the holder's current book to the shelf and reports the outcome through the holder's
 * shelfListener. BookItemHolder.addToBookshelf submits this task to a QDThreadPool worker.
 * BookItemClickListener installs the holder's BookShelfCallback first, and that callback turns
 * each report into a button change posted to the holder's handler.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class AddToBookshelfTask implements Runnable {
    final BookItemHolder holder;

    AddToBookshelfTask(BookItemHolder bookItemHolder) {
        holder=bookItemHolder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        // toShelfItem may yield null; then nothing is logged, toasted or reported, and the button
        // keeps whatever state it had.
        BookInfo bookInfo = holder.bookItem.toShelfItem();
        if (bookInfo != null) {
            QDLog.e("加入书架bookItem.QDBookId", String.valueOf(bookInfo.bookId));
            QDLog.e("加入书架bookItem.BookName", String.valueOf(bookInfo.bookName));

            // A book already on the shelf is not added again: it gets the jiaru_shujiachenggong
            // toast and goes to onAddToShelfFailed, which resets the button to the jiaru_shujia
            // text.
            if (!BookManager2.getInstance().isBookInShelf(bookInfo.bookId)) {
                if (null != bookInfo) {
                    // addBook is called with false here, while openReader passes true; hasUpdate
                    // is set only on success and only when a listener is present.
                    boolean isSucess = BookManager2.getInstance().addBook(bookInfo, false);
                    if (isSucess) {
                        if (holder.shelfListener != null) {
                            holder.bookItem.hasUpdate = true;
                            holder.shelfListener.onAddedToShelf(holder.bookItem);
                        }
                    } else {
                        // On failure the toast comes before the listener is told, and the listener
                        // call is skipped when shelfListener is null.
                        QDToast.Show(holder.itemView.getContext(), holder.itemView.getResources().getString(R.string.jiaru_shujiashibai), 0);
                        if (holder.shelfListener != null) {
                            holder.shelfListener.onAddToShelfFailed(holder.bookItem);
                        }
                    }
                } else {
                    if (holder.shelfListener != null) {
                        holder.shelfListener.onAddToShelfFailed(holder.bookItem);
                    }
                }
            } else {
                QDToast.Show(holder.itemView.getContext(), holder.itemView.getResources().getString(R.string.jiaru_shujiachenggong), 0);
                if (holder.shelfListener != null) {
                    holder.shelfListener.onAddToShelfFailed(holder.bookItem);
                }
            }
        }
    }
}

/*
 * Connects the comic reader to the app bookshelf through ComicShelfCallback. isBookInShelf asks
 * QDBookManager about a numeric comic id. addComicToBookshelf turns the reader's current comic
 * into a BookItem and adds it on the IO pool, reporting the outcome with a toast.
 */
package com.jaltelio.QDReader.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.app.ComicObservable;
import com.jaltelio.QDReader.comic.entity.Comic;
import com.jaltelio.QDReader.comic.entity.ComicReadProgress;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comicbridge.api.ComicShelfCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ComicStorageImpl implements ComicShelfCallback {

    static {
        AppMethodBeat.i(8638);
        AppMethodBeat.o(8638);
    }

    @Override
    public boolean isBookInShelf(String comicId, Context context) {
        AppMethodBeat.i(8600);
        // comicId must be a decimal string, because Long.valueOf throws NumberFormatException
        // otherwise.
        boolean isBookAvailable = QDBookManager.getInstance().isBookAvailable(Long.valueOf(comicId));
        AppMethodBeat.o(8600);
        return isBookAvailable;
    }

    @Override
    public void addComicToBookshelf(final ComicObservable comicObservable, final Context context) {
        AppMethodBeat.i(8614);
        // Nothing is added without a comic, a current section, a section list and a page list, or
        // when the current section's payFlag is non-zero. Each early exit still closes the trace
        // marker.
        if (comicObservable.comic == null) {
            AppMethodBeat.o(8614);
            return;
        }
        ComicSection comicSection = comicObservable.currentSection;
        if (comicSection == null || comicObservable.sectionList == null || comicObservable.pageList == null) {
            AppMethodBeat.o(8614);
        } else if (comicSection.payFlag != 0) {
            AppMethodBeat.o(8614);
        } else {
            // The add runs on the IO pool because addBook(...).blockingGet() waits for the result
            // there. The caller returns at once, and the toast reports the outcome later.
            ThreadPools.getIoPool().submit(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(8696);
                    BookItem bookItem = new BookItem();
                    bookItem.Type = "comic";
                    bookItem.QDBookId = Long.valueOf(comicObservable.comicId);
                    bookItem.CategoryId = 0;
                    // A missing author, name or last-chapter name becomes an empty string, so none
                    // of these three fields is stored as null.
                    bookItem.Author = TextUtils.isEmpty(comicObservable.comic.getAuthor()) ? "" : comicObservable.comic.getAuthor();
                    bookItem.BookName = TextUtils.isEmpty(comicObservable.comic.getComicName()) ? "" : comicObservable.comic.getComicName();
                    bookItem.LastChapterTime = comicObservable.comic.getLastUpdateSectionUpdateTime();
                    bookItem.LastChapterName = TextUtils.isEmpty(comicObservable.comic.getLastUpdateSectionName()) ? "" : comicObservable.comic.getLastUpdateSectionName();
                    bookItem.LastChapterId = Long.valueOf(comicObservable.comic.getLastUpdateSectionId());
                    // Status 1 and 2 map to string resources; any other status leaves BookStatus
                    // at the BookItem default.
                    if (comicObservable.comic.getComicStatus() == 1) {
                        bookItem.BookStatus = context.getResources().getString(R.string.b7f);
                    } else if (comicObservable.comic.getComicStatus() == 2) {
                        bookItem.BookStatus = context.getResources().getString(R.string.cp1);
                    }
                    // The Boolean from addBook, called with its flag false, picks between the
                    // success and failure toast strings.
                    if (QDBookManager.getInstance().addBook(bookItem, false).blockingGet().booleanValue()) {
                        QDToast.show(context, context.getString(R.string.b1_), 0);
                    } else {
                        QDToast.show(context, context.getString(R.string.b1b), 0);
                    }
                    AppMethodBeat.o(8696);
                }
            });
            AppMethodBeat.o(8614);
        }
    }

    @Override
    public boolean hasReadProgress(String comicId, ComicReadProgress comicReadProgress) {
        // Always returns false, whatever the arguments.
        return false;
    }

    @Override
    public boolean isSectionLocked(String str, Context context) {
        // Always returns false, whatever the arguments.
        return false;
    }

    @Override
    public void onComicClosed(ComicObservable comicObservable, Context context) {

    }

    @Override
    public void onSectionChanged(ComicSection comicSection, Comic comic) {

    }
}

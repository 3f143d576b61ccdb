/*
 * Runs when the delete button of the entry action dialog is clicked. The entry is read from the
 * clicked view's tag and removed from the panel's notes list, and the list is refreshed. The entry
 * is then passed, as a one-item list, to BookDataManager2 for the panel's book and the current
 * user to be deleted, and the dialog is closed.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

class BookmarkDeleteListener implements View.OnClickListener
{
    final BookmarkPanel host;

    BookmarkDeleteListener(BookmarkPanel paramBookmarkPanel)
    {
        this.host = paramBookmarkPanel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View paramView)
    {
        // The cast requires the tag to hold a BookNote. Only the notes list is edited, so the
        // bookmarks list is never changed here.
        BookNote localBookNote = (BookNote)paramView.getTag();
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(localBookNote);
        this.host.notes.remove(localBookNote);
        this.host.adapter.notifyDataSetChanged();
        BookDataManager2.getInstance(this.host.bookId, QDUserManager.getInstance().getUserId()).delete(localArrayList);
        this.host.actionDialog.dismiss();
    }
}

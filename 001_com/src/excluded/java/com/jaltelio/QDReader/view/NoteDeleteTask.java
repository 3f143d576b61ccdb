/*
 * Runnable that removes one note from storage off the UI thread. It looks up the BookDataManager2
 * instance by the panel's book id and the current user id; NoteDeleteClickListener creates it with
 * the note it has just taken off the list.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class NoteDeleteTask implements Runnable {
    final NoteDeleteClickListener parent;
    final BookNote note;

    NoteDeleteTask(NoteDeleteClickListener param, BookNote bookNote1) {
        parent = param;
        note = bookNote1;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        BookDataManager2.getInstance(parent.owner.bookId, QDUserManager.getInstance().getUserId()).deleteNote(note);
    }
}

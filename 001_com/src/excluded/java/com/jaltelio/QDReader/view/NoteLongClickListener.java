/*
 * Opens an action dialog for a long-pressed note. It builds a new BookActionDialog for the note at
 * that position and wires in the panel's delete listener. The dialog is stored on the panel so
 * that the delete listener can dismiss it later.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.BookActionDialog;

class NoteLongClickListener implements AdapterView.OnItemLongClickListener {
    final NotePanel owner;

    NoteLongClickListener(NotePanel param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int pos, long l) {
        BookNote item1 = (BookNote) owner.notes.get(pos);
        owner.actionDialog = new BookActionDialog(owner.context, item1);
        owner.actionDialog.setDeleteListener(owner.deleteListener);
        owner.actionDialog.show();
        // Returning true consumes the long press.
        return true;
    }
}

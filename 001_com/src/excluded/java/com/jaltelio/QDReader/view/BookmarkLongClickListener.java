/*
 * Opens a BookActionDialog when a row from the panel's notes list is long-pressed. It wires the
 * panel's shared deleteListener into the dialog and stores the dialog in the panel's actionDialog
 * field, where the delete handler later dismisses it.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.BookActionDialog;

class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener
{
    final BookmarkPanel host;

    BookmarkLongClickListener(BookmarkPanel paramBookmarkPanel)
    {
        this.host = paramBookmarkPanel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // Rows from bookmarks give a negative index, and the hint and spacer rows give an index
        // past the end, so none of them opens the dialog. For example, with 2 bookmarks, position
        // 3 maps to notes index 1.
        int i = this.host.toNoteIndex(paramInt);
        if ((i >= 0) && (this.host.notes != null) && (i < this.host.notes.size()))
        {
            BookNote localBookNote = (BookNote)this.host.notes.get(i);
            this.host.actionDialog = new BookActionDialog(this.host.panelContext, localBookNote);
            this.host.actionDialog.setDeleteListener(this.host.deleteListener);
            this.host.actionDialog.show();
        }
        // Returns true in every case, so the long press is consumed even when no dialog opens.
        return true;
    }
}

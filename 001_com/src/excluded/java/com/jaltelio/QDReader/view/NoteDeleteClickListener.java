/*
 * Deletes the note attached to a clicked view. It takes the note off the owning panel's list and
 * refreshes the adapter at once, then hands the stored deletion to NoteDeleteTask on a pool
 * thread. It also reports the note back when the panel sits in a QDDirectoryActivity, and closes
 * the action dialog that NoteLongClickListener opened.
 */
package com.jaltelio.QDReader.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.QDDirectoryActivity;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import java.util.ArrayList;

class NoteDeleteClickListener implements View.OnClickListener {
    final NotePanel owner;

    NoteDeleteClickListener(NotePanel param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        BookNote item = (BookNote) view.getTag();
        ArrayList<BookNote> list = new ArrayList<BookNote>();
        list.add(item);
        // The on-screen list is updated before the background deletion is submitted, so the row
        // disappears without waiting for storage.
        owner.notes.remove(item);
        owner.adapter.notifyDataSetChanged();
        QDThreadPool.getInstance(0).submit(new NoteDeleteTask(this, item));
        if (owner.context instanceof QDDirectoryActivity) {
            Intent intent = new Intent();
            intent.putExtra("Item", item);
            ((QDDirectoryActivity) owner.context).setResult(1007, intent);
        }
        owner.actionDialog.dismiss();
    }
}

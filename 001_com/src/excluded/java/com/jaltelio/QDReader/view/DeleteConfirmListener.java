/*
 * Dialog button listener that starts a download of one chapter through its owning
 * ChapterDirectoryView.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ChapterDirectoryView owner;
    final Chapter item;

    DeleteConfirmListener(ChapterDirectoryView view, Chapter item) {
        this.owner = view;
        this.item = item;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            // The which argument is not checked, so every button wired to this listener starts the
            // download.
            owner.downloadChapter(item);
    }
}

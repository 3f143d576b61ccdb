/*
 * Checks whether the dialog's last free chapter is already saved in the book's chapter directory
 * for the current user. call() rebuilds the dialog's shared chapterNames list from the directory's
 * file names with their extensions stripped. It then returns true only if that list contains
 * lastFreeChapterId as a string.
 */
package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.File;
import java.util.concurrent.Callable;

class DownloadedChapterCheck implements Callable {
    final BatchOrderDialog activity;

    DownloadedChapterCheck(final BatchOrderDialog activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Object call() {
        boolean result = false;
        final File file = new File(PathConfig.getChapterDir(this.activity.bookId, QDUserManager.getInstance().getUserId()));
        // Cleared even when the directory is missing, so names from an earlier call never survive.
        this.activity.chapterNames.clear();
        if (file.exists()) {
            final String[] list = file.list();
            if (list != null) {
                // Chapter files are named by chapter id with a .cc or .qd extension
                for (int length = list.length, i = 0; i < length; ++i) {
                    this.activity.chapterNames.add(list[i].replace(".cc", "").replace(".qd", ""));
                }
            }
        }
        // The directory is listed again here. For example, files "12.qd" and "15.cc" give names
        // "12" and "15", so a lastFreeChapterId of 15 yields true and 13 yields false.
        if (file.exists() && file.list() != null && file.list().length > 0 && this.activity.chapterNames.contains(String.valueOf(this.activity.lastFreeChapterId))) {
            result = true;
        }
        return result;
    }
}

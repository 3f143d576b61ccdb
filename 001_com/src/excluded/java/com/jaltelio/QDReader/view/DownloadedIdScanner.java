/*
 * Rebuilds owner.selectedIds from the file names in the book's download directory for the current
 * user. It then sends message 1107 to owner.handler whether or not any ids were found.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.io.File;

class DownloadedIdScanner implements Runnable {

    final ChapterDirectoryView owner;

    DownloadedIdScanner(ChapterDirectoryView view) {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        // Cleared first, so a missing or empty directory leaves the set empty rather than keeping
        // old ids.
        owner.selectedIds.clear();
        String str = PathConfig.getDownloadPath(owner.bookId, QDUserManager.getInstance().getUserId());
        File file = new File(str);

        if (file.exists()) {
            String[] fileNames = file.list();
            if (fileNames != null && fileNames.length > 0) {
                for (int i = 0; i < fileNames.length; i++) {
                    try {
                        // Only the part before the first dot is parsed. "123.txt" gives 123 and a
                        // name with no dot is skipped. "abc.txt" throws NumberFormatException,
                        // which is logged before the loop moves to the next name.
                        String[] splitName = fileNames[i].split("\\.");
                        if (splitName.length > 1) {
                            String id = splitName[0];
                            long chapterId = Long.parseLong(id);
                            owner.selectedIds.add(chapterId);
                        }
                    } catch (Exception e) {
                        QDLog.exception(e);
                    }
                }
            }
        }

        owner.handler.sendEmptyMessage(1107);
    }
}

/*
 * Loads the directory data for owner.bookId. Volumes for the current user go straight into
 * owner.volumes. The chapter list from BookChapterManager is passed through
 * owner.removePlaceholder and then posted to owner.handler. The fromRefresh flag only decides the
 * message code: 1104 for a refresh and 1102 otherwise.
 */
package com.jaltelio.QDReader.view;

import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.components.sqlite.ChapterTableDao;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

class ChapterLoadRunnable implements Runnable {

    final ChapterDirectoryView owner;
    final boolean fromRefresh;

    ChapterLoadRunnable(ChapterDirectoryView view, boolean refresh) {
        this.owner = view;
        this.fromRefresh = refresh;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        ChapterTableDao chapterTableDao = new ChapterTableDao(owner.bookId,
                QDUserManager.getInstance().getUserId());
        owner.volumes = chapterTableDao.getVolumes();
        // A null or empty result is replaced by a single volume with an empty code and the
        // zhengwen string as its name, so owner.volumes always ends up with at least one entry.
        if (owner.volumes == null || owner.volumes.size() == 0) {
            VolumeItem item = new VolumeItem();
            item.volumeCode = "";
            item.volumeName = owner.getStringById(R.string.zhengwen);
            owner.volumes = new ArrayList<VolumeItem>();
            owner.volumes.add(item);
        }

        ArrayList<Chapter> chapters = BookChapterManager.getInstance(owner.bookId).getChapterList();
        // The same list object that removePlaceholder received is what the handler later gets as
        // msg.obj.
        owner.removePlaceholder(chapters);
        if (fromRefresh) {
            Message msg = new Message();
            msg.what = 1104;
            msg.obj = chapters;
            owner.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1102;
            msg.obj = chapters;
            owner.handler.sendMessage(msg);
        }
    }
}

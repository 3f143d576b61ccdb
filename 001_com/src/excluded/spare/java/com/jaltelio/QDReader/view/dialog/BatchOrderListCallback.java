/*
 * Receives the loaded chapter list for BatchOrderDialog and rebuilds the dialog's chapter state
 * from it. onChaptersLoaded resets the chapters, the id-to-index map and the VIP markers, then
 * scans the list once. After that it asks the dialog to load unbought data and apply discounts.
 * onLoadFailed instead posts a what-1 message with a failure string to the dialog's handler.
 */
package com.jaltelio.QDReader.view.dialog;

import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.view.buychapter.BatchOrderListener;

import java.util.ArrayList;

class BatchOrderListCallback implements BatchOrderListener {
    final BatchOrderDialog dialog;

    BatchOrderListCallback(BatchOrderDialog dialog) {
        this.dialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onChaptersLoaded(ArrayList<Chapter> list) {
        QDLog.e("BATCHORDER_加载目录succ:" + String.valueOf(System.currentTimeMillis()));
        this.dialog.chapters.clear();
        this.dialog.chapterIndexMap.clear();
        // -1 marks that no such chapter has been found; startChapterId is reset too but is not set
        // by the scan.
        this.dialog.firstVipChapterId = -1L;
        this.dialog.startChapterId = -1L;
        this.dialog.lastFreeChapterId = -1L;
        this.dialog.hasVipChapter = false;
        int size = list.size();
        int index = 0;

        while(index < size) {
            Chapter chapter = list.get(index);
            // lastFreeChapterId ends as the last non-VIP chapter in list order and
            // firstVipChapterId as the first VIP one. For example, ids 10 to 14 with isVip 0, 0,
            // 1, 0, 1 give lastFree 13 and firstVip 12.
            if (chapter.isVip != 1) {
                this.dialog.lastFreeChapterId = chapter.chapterId;
            }

            if (this.dialog.firstVipChapterId == -1L && chapter.isVip == 1) {
                this.dialog.firstVipChapterId = chapter.chapterId;
            }

            if (chapter.isVip == 1) {
                this.dialog.hasVipChapter = true;
            }

            this.dialog.chapters.add(chapter);
            // Each chapter id maps to its position in chapters; if an id repeats, the later index
            // wins.
            this.dialog.chapterIndexMap.put(chapter.chapterId, Integer.valueOf(index));
            ++index;
        }

        // Runs only after the whole state above is rebuilt, so the unbought and discount steps see
        // the fresh chapter list.
        this.dialog.loadUnbought(true);
        this.dialog.applyDiscount();
    }

    @Override
    public void onLoadFailed() {
        Message message = new Message();
        message.what = 1;
        message.obj = this.dialog.getStringRes(R.string.huoqu_shuji_xinxi_shibai);
        this.dialog.handler.sendMessage(message);
    }
}

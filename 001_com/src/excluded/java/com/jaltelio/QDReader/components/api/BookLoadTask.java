/*
 * Background job that syncs one book's bookmarks for the current user. It uploads unsynced marks,
 * then runs the update and delete step, and it reports code 0 through the weak callback only when
 * both steps succeed.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.WeakReference;

final class BookLoadTask implements Runnable {
    
    final long bookId;
    final WeakReference reference;
    
    BookLoadTask(long bookId, WeakReference reference) {
        this.bookId = bookId;
        this.reference = reference;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
    
    @Override
    public void run() {
        // 先上传新增书签，再提交更新与删除，全部成功后通知完成
        BookDataManager2 manager = BookDataManager2.getInstance(bookId, QDUserManager.getInstance().getUserId());
        // Each step reports its own failure through the callback, so a false here just ends the
        // run without a second notification.
        boolean success = BookMarkApi.syncBookMarks(reference, manager, bookId);
        if (success) {
            success = BookMarkApi.deleteBookMarks(reference, manager, bookId);
            if (success) {
                BookMarkApi.notifyError(reference, 0, "");
            }
        }
    }

}

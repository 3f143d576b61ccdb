/*
 * Loads one book's chapter list on a background thread, reports the result to
 * QDBookDownloadManager, and then drops the book from the manager's loadingThreads map.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookDownloadTask implements Runnable {
   final QDBookDownloadManager manager;
   final long bookId;
   final boolean force;

   BookDownloadTask(QDBookDownloadManager manager, long bookId, boolean force) {
      if(NotDoVerifyClasses.DO_VERIFY_CLASSES) {
         System.out.print(AntiLazyLoad.class);
      }

      this.manager = manager;
      this.bookId = bookId;
      this.force = force;
   }

   @Override
   public void run() {
      int result = BookChapterManager.getInstance(this.bookId).loadChapterList(this.force, true);
      // An offline book or the code -10018 is reported as error -10016. Otherwise -10000 goes to
      // the error path with its message, and every other code goes to access$700.
      if(!BookChapterManager.getInstance(this.bookId).isOffline() && result != -10018) {
         if(result == -10000) {
            QDBookDownloadManager.access$800(manager, -10000, ErrorCode.getResultMessage(-10000), this.bookId);
         } else {
            QDBookDownloadManager.access$700(manager, result, this.bookId);
         }
      } else {
         QDBookDownloadManager.access$800(manager, -10016, ErrorCode.getResultMessage(-10016), this.bookId);
      }

      // This runs after every branch, so the entry leaves loadingThreads even when an error was
      // reported.
      manager.loadingThreads.remove(this.bookId);
   }
}

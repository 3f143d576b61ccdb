/*
 * Turns a shelf sync result into toasts and a shelf refresh. Results 0 and -20029 take the success
 * path, where the message is built from the pull state and the updated-book count and shown if
 * non-empty. 401 shows nothing; -20030 marks the login as failed and hands over to the sync
 * manager's login handling; other errors toast only during a pull. Every path ends by calling
 * refreshAfterSync with the stored source.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.components.book.BookSyncResultCallback;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class BookShelfSyncListener implements BookSyncResultCallback {
    final BookShelfView bookShelfView;

    BookShelfSyncListener(BookShelfView view) {
        this.bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    @Override
    public void onSyncResult(int result, int count, String msg) {
        if (result != 0 && result != -20029) {
            if (result != 401) {
                if (result == -20030) {
                    // Unlike other errors, this one toasts even when the sync was not started by a
                    // pull.
                    QDToast.Show(bookShelfView.activity, ErrorCode.getResultMessage(result), false, DensityUtil.getToastOffset(bookShelfView.activity));
                    QDConfig.getInstance().SetSetting("SettingLoginOut", "LoginFailed");
                    BookShelfSyncManager.getInstance().handleLoginFailed(bookShelfView.activity, new BookShelfLoginListener(this));
                } else if (bookShelfView.isRefreshing) {
                    QDToast.Show(bookShelfView.activity, msg, false, DensityUtil.getToastOffset(bookShelfView.activity));
                }
            }
        } else {
            if (bookShelfView.isRefreshing) {
                // Outside a pull, msg stays as the sync manager passed it, so a background sync
                // shows the manager's own message plus any count.
                msg = bookShelfView.activity.getString(R.string.sync_bookshelf_success);
            }

            if (count > 0) {
                // Example: during a pull with count 3, msg becomes the success text, then a comma,
                // then 3 and the update text. With an empty msg the comma is left out.
                msg = msg + (msg.length() > 0 ? "," : "") + count + bookShelfView.activity.getString(R.string.yougengxin);
            }

            if (msg.length() > 0) {
                QDToast.Show(bookShelfView.activity, msg, true, DensityUtil.getToastOffset(bookShelfView.activity));
            }
        }

        // This runs for every result, including errors, so the shelf is always refreshed after a
        // sync.
        bookShelfView.refreshAfterSync(false, bookShelfView.refreshSource);
        // Reset here so the next background sync stays quiet until another pull sets it.
        bookShelfView.isRefreshing = false;
    }
}

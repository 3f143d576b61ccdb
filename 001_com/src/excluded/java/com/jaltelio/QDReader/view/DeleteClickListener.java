/*
 * Deletes one Bookmark from a BookmarkListView when its delete button is clicked. The bookmark
 * comes from the view's tag and is placed alone in the host's selectedBookmarks. It is removed
 * from the shown list and deleted through BookDataManager2.deleteBookmarks. The host's
 * bookmarkCount is then lowered by the number deleted, and the host's action dialog is dismissed.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.components.entity.Bookmark;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class DeleteClickListener implements View.OnClickListener
{
    final BookmarkListView host;

    DeleteClickListener(BookmarkListView paramBookmarkListView)
    {
        this.host = paramBookmarkListView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View paramView)
    {
        Bookmark localBookmark = (Bookmark)paramView.getTag();
        // selectedBookmarks is cleared first, so only the clicked bookmark is removed and deleted.
        this.host.selectedBookmarks.clear();
        this.host.selectedBookmarks.add(localBookmark);
        this.host.bookmarks.removeAll(this.host.selectedBookmarks);
        this.host.adapter.notifyDataSetChanged();
        if (this.host.selectedBookmarks.size() > 0)
        {
            try
            {
                BookDataManager2.deleteBookmarks(this.host.selectedBookmarks);
            }
            catch (Exception localException)
            {
                // A failed delete is logged and reported in a toast. The steps below still run, so
                // the bookmark stays out of the list and out of the count.
                QDLog.exception(localException);
                QDToast.Show(this.host.context, R.string.caozuoshibai_qingjianchasdkahouchongshi, false);
            }
            this.host.bookmarkCount = this.host.bookmarkCount - this.host.selectedBookmarks.size();
            // The count is clamped at zero. For example, a count of 0 minus one selected bookmark
            // gives -1, which is reset to 0.
            if (this.host.bookmarkCount < 0)
                this.host.bookmarkCount = 0;
            this.host.bookmarks.removeAll(this.host.selectedBookmarks);
            this.host.selectedBookmarks.clear();
            this.host.adapter.notifyDataSetChanged();
        }
        this.host.actionDialog.dismiss();
    }
}

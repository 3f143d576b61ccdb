/*
 * AsyncTask that loads the Bookmark list for the host's localBookId through BookDataManager2 on a
 * background thread. On the main thread it then replaces the contents of the host's bookmarks
 * list, sets bookmarkCount to the new size and refreshes the adapter.
 */
package com.jaltelio.QDReader.view;

import android.os.AsyncTask;

import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.components.entity.Bookmark;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

class LoadListTask extends AsyncTask<Integer, Integer, ArrayList<Bookmark>>
{
    final BookmarkListView host;

    LoadListTask(BookmarkListView paramBookmarkListView)
    {
        this.host = paramBookmarkListView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    protected ArrayList<Bookmark> doInBackground(Integer... paramArrayOfInteger)
    {
        return BookDataManager2.getBookmarks(this.host.localBookId);
    }

    @Override
    protected void onPostExecute(ArrayList<Bookmark> paramArrayList)
    {
        super.onPostExecute(paramArrayList);
        // Clearing and refilling the existing list keeps the adapter, which reads host.bookmarks
        // directly, pointed at the same object.
        this.host.bookmarks.clear();
        this.host.bookmarks.addAll(paramArrayList);
        this.host.bookmarkCount = this.host.bookmarks.size();
        this.host.adapter.notifyDataSetChanged();
    }
}

/*
 * Shows each Bookmark in its BookmarkListView host's bookmarks list as one row, with the chapter
 * name and the formatted creation time. It reads the host's list directly and keeps no copy, so
 * the host must refresh it after changing the list. Rows reuse recycled views through a
 * LocalBookmarkHolder kept in each view's tag.
 */
package com.jaltelio.QDReader.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Bookmark;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.Date;

class LocalBookmarkAdapter extends BaseAdapter
{
    final BookmarkListView host;

    LocalBookmarkAdapter(BookmarkListView paramBookmarkListView)
    {
        this.host = paramBookmarkListView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public Object getItem(int paramInt)
    {
        return getBookmark(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public int getCount()
    {
        return this.host.bookmarks.size();
    }

    public Bookmark getBookmark(int paramInt)
    {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside the list, so
        // callers must pass a position below getCount.
        return (Bookmark)this.host.bookmarks.get(paramInt);
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        LocalBookmarkHolder localLocalBookmarkHolder;
        // Any non-null recycled view is taken to carry a LocalBookmarkHolder tag, since every view
        // this adapter returns is built and tagged here.
        if (paramView == null)
        {
            paramView = LayoutInflater.from(this.host.context).inflate(R.layout.v3_bookdirectory_local_bookmark_item, null);
            localLocalBookmarkHolder = new LocalBookmarkHolder();
            localLocalBookmarkHolder.chapterName = ((TextView)paramView.findViewById(R.id.txvChapterName));
            localLocalBookmarkHolder.time = ((TextView)paramView.findViewById(R.id.txvTime));
            paramView.setTag(localLocalBookmarkHolder);
        }
        else
        {
            localLocalBookmarkHolder = (LocalBookmarkHolder)paramView.getTag();
        }
        Bookmark localBookmark = getBookmark(paramInt);
        // Date reads createTime as milliseconds since the epoch.
        Date localDate = new Date(localBookmark.createTime);
        String str = StringUtil.formatDate(localDate);
        localLocalBookmarkHolder.time.setText(str);
        // Trimming happens before the length check, so surrounding spaces neither count toward the
        // limit nor show. For example, a 25-character name becomes its first 20 characters plus
        // "...", 23 characters in all.
        str = localBookmark.chapterName.trim();
        // long chapter names are cut to 20 characters
        if (str.length() > 20)
            str = str.substring(0, 20) + "...";
        localLocalBookmarkHolder.chapterName.setText(str);
        return paramView;
    }
}

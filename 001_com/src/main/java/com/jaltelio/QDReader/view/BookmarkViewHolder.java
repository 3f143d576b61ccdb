/*
 * Holds the five text views of one BookmarkAdapter row. It is stored in the row's tag so that
 * recycled rows skip the findViewById lookups.
 */
package com.jaltelio.QDReader.view;

import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookmarkViewHolder
{
    TextView title;
    TextView chapterName;
    TextView time;
    TextView area;
    TextView desc;

    BookmarkViewHolder()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }
}

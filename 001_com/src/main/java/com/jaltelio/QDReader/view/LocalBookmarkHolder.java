/*
 * Holds the chapter-name and time views of one LocalBookmarkAdapter row, kept in the row's tag so
 * the row can be reused.
 */
package com.jaltelio.QDReader.view;

import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class LocalBookmarkHolder
{
    TextView chapterName;
    TextView time;

    LocalBookmarkHolder()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }
}

/*
 * Holds the views of one chapter row: the chapter name and update time text plus download and lock
 * icons. The views are looked up once in the constructor and exposed as public fields for binding
 * code to fill.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class ChapterItemHolder extends BaseItemViewHolder {
    public TextView  chapterName, updateTime;
    public QDImageView downloadIcon, lockIcon;

    public ChapterItemHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        chapterName = (TextView) view.findViewById(R.id.txvChapterName);
        updateTime = (TextView) view.findViewById(R.id.txvUpdateTime);
        downloadIcon = (QDImageView) view.findViewById(R.id.imgDownload);
        lockIcon = (QDImageView) view.findViewById(R.id.imgLock);
    }
}

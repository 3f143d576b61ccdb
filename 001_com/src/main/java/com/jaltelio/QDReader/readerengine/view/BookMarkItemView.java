/*
 * Abstract base for bookmark row views: a LinearLayout, horizontal by default, whose chapter id,
 * book id and bookmark setters do nothing unless a subclass overrides them.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;

/**
 * 书签条目view的基类
 */

public abstract class BookMarkItemView extends LinearLayout {

    public BookMarkItemView(Context context) {
        super(context);
    }

    public void setChapterId(long chapterId) {

    }

    public void setQDBookId(long qDBookId) {

    }

    public void setBookMarkItem(QDBookMarkItem bookmarkItem) {
    }

}

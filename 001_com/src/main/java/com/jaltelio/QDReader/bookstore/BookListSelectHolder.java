/*
 * Holds the views of a selectable book row: icon, name, author, latest chapter, update time, a
 * batch-select checkbox and a divider container. The constructor only looks the views up once; all
 * binding and check-state handling is done by code that reads the public fields.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;

public class BookListSelectHolder extends BaseItemViewHolder {
    public RelativeLayout layoutItem;
    public  QDImageView bookIcon;
    public  TextView bookNameText;
    public  TextView bookAuthorText;
    public  TextView updateChapterText;
    public  TextView updateTimeText;
    public  QDListViewCheckBox selectCheckBox;
    public LinearLayout dividerLayout;

    public BookListSelectHolder(View item) {
        super(item);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        layoutItem = (RelativeLayout) item.findViewById(R.id.layout_item);
        bookIcon = (QDImageView) item.findViewById(R.id.bookListIcon);
        bookNameText = (TextView) item.findViewById(R.id.bookName);
        bookAuthorText = (TextView) item.findViewById(R.id.bookAuthor);
        updateChapterText = (TextView) item.findViewById(R.id.updateChapter);
        updateTimeText = (TextView) item.findViewById(R.id.updateTime);
        // findViewById returns null for an id absent from the inflated layout, so a layout without
        // these ids leaves the checkbox or divider field null.
        selectCheckBox = (QDListViewCheckBox) item.findViewById(R.id.cbxBatchSelect);
        dividerLayout = (LinearLayout) item.findViewById(R.id.fengge_line);
    }
}

/*
 * Holds the title, creator, creation time and container views of a book list info row; the
 * constructor looks them up once, and callers then set them through the public fields.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class BookListInfoHolder extends BaseItemViewHolder {
    public TextView titleText;
    public TextView creatorText;
    public TextView createTimeText;
    public LinearLayout itemLayout;

    public BookListInfoHolder(View item) {
        super(item);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Lookups run in the constructor so the fields are ready before any binding; an id missing
        // from the layout leaves its field null.
        bindViews(item);
    }

    private void bindViews(View v) {
        titleText = (TextView) v.findViewById(R.id.title);
        creatorText = (TextView) v.findViewById(R.id.creatorName);
        createTimeText = (TextView) v.findViewById(R.id.createtime);
        itemLayout = (LinearLayout) v.findViewById(R.id.item);
    }
}

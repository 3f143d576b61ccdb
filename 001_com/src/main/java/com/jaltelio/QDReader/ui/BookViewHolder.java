/*
 * Holds one book row's child views so the adapter looks them up once and reuses them through the
 * view tag.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class BookViewHolder {
    public ImageView bookListIcon;

    public TextView authorText;

    public CheckBox checkBox;

    public ImageView bookIcon;

    public TextView nameText;

    private BookViewHolder() {
    }

    BookViewHolder(byte b) {
        this();
    }
}

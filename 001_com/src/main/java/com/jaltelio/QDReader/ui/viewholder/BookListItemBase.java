/*
 * Shared fields for book list rows: an icon, a name and an author view.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public abstract class BookListItemBase {
    public ImageView iconView;
    public TextView nameView;
    public TextView authorView;
}

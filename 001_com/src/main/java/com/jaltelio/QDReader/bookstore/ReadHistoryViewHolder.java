/*
 * Caches the views of one reading history row: cover, book name, author, read time, a more icon
 * and two bottom lines of different length. The cover also gets its fallback image here, once, so
 * every later bind of this holder uses it.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class ReadHistoryViewHolder extends BaseItemViewHolder {
    public QDImageView coverView;
    public TextView nameView;
    public TextView authorView;
    public TextView timeView;
    public ImageView moreView;
    public View bottomLongLine;
    public View bottomShortLine;

    public ReadHistoryViewHolder(View paramView) {
        super(paramView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.coverView = ((QDImageView) paramView.findViewById(R.id.bookCoveImg));
        // The same drawable is passed for both default image slots. This call has to follow the
        // lookup, since the cover must exist before it can be configured.
        this.coverView.setDefaultImage(R.drawable.defaultcover, R.drawable.defaultcover);
        this.nameView = ((TextView) paramView.findViewById(R.id.bookNameTxt));
        this.authorView = ((TextView) paramView.findViewById(R.id.authorNameTxt));
        this.timeView = ((TextView) paramView.findViewById(R.id.readTimeTxt));
        this.moreView = ((ImageView) paramView.findViewById(R.id.moreImg));
        this.bottomLongLine = paramView.findViewById(R.id.bottom_long_line);
        this.bottomShortLine = paramView.findViewById(R.id.bottom_short_line);
    }
}

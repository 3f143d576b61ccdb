/*
 * Caches the views of one daily reading row: cover, book name, author, kind, progress, intro,
 * description, date, update time and the outer item layout. All lookups run once in the
 * constructor, against the row view, except the date, which is searched inside the text layout.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class DailyReadingViewHolder extends BaseItemViewHolder {
    public QDImageView coverView;
    public TextView bookNameView;
    public TextView authorView;
    public TextView dateView;
    public TextView descriptionView;
    public TextView introView;
    public LinearLayout textLayout;
    public TextView kindView;
    public TextView progressView;
    public TextView updateTimeView;
    public LinearLayout dailyItemLayout;

    public DailyReadingViewHolder(View paramView) {
        super(paramView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // textLayout must be found first, because the date lookup below searches inside it. If
        // this lookup returns null, the constructor throws a NullPointerException when it reaches
        // the date.
        this.textLayout = ((LinearLayout) paramView.findViewById(R.id.textview_layout));
        this.bookNameView = ((TextView) paramView.findViewById(R.id.bookname));
        this.authorView = ((TextView) paramView.findViewById(R.id.author_name));
        this.kindView = ((TextView) paramView.findViewById(R.id.kind_name));
        this.progressView = ((TextView) paramView.findViewById(R.id.progress_name));
        this.introView = ((TextView) paramView.findViewById(R.id.bookIntro));
        this.descriptionView = ((TextView) paramView.findViewById(R.id.description));
        // The search is scoped to the text layout, so a text_date view elsewhere in the row is not
        // picked up.
        this.dateView = ((TextView) this.textLayout.findViewById(R.id.text_date));
        this.coverView = ((QDImageView) paramView.findViewById(R.id.book_cover));
        this.updateTimeView = ((TextView) paramView.findViewById(R.id.update_time));
        this.dailyItemLayout = ((LinearLayout) paramView.findViewById(R.id.dailyreading_item));
    }
}

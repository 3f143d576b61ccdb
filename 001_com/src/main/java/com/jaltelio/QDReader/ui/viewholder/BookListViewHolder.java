/*
 * Holds the views of one book list row, adding an update time, a batch select check box and a
 * divider to the base icon, name and author views. It is a plain holder, not a RecyclerView one,
 * and the constructor fills every field at once through bindViews.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookListViewHolder extends BookListItemBase {
    public TextView updateTimeView;
    public QDListViewCheckBox selectCheckBox;
    public LinearLayout dividerLayout;

    public BookListViewHolder(View itemView) {
        super();
        AppMethodBeat.i(15433);
        bindViews(itemView);
        AppMethodBeat.o(15433);
    }

    public void bindViews(View itemView) {
        AppMethodBeat.i(15444);
        iconView = itemView.findViewById(R.id.bookListIcon);
        nameView = itemView.findViewById(R.id.bookName);
        authorView = itemView.findViewById(R.id.bookAuthor);
        TextView updateChapterView = itemView.findViewById(R.id.updateChapter);
        updateTimeView = itemView.findViewById(R.id.updateTime);
        selectCheckBox = itemView.findViewById(R.id.cbxBatchSelect);
        dividerLayout = itemView.findViewById(R.id.fengge_line);
        // The check box images are set once here, so every row built by this holder shows the same
        // checked and unchecked drawables.
        selectCheckBox.setCheckImg(R.drawable.vector_checkbox_check);
        selectCheckBox.setUnCheckImg(R.drawable.vector_checkbox_uncheck);
        AppMethodBeat.o(15444);
    }
}

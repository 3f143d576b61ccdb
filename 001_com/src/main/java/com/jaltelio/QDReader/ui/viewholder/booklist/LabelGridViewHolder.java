/*
 * Fills one section of labels: a title, plus a set of label tiles laid out inside a
 * PredicateLayout. bind takes the item's list of labels and hands all rendering to
 * BookListLabelLayoutHelper, passing the adapter along to it.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.view.View;
import android.widget.TextView;

import com.dev.component.ui.other.PredicateLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.BookListLabelLayoutHelper;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookListLabelItem;
import com.jaltelio.QDReader.repository.entity.BookListLabelShowItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class LabelGridViewHolder extends BaseViewHolder {
    PredicateLayout predicateLayout;
    TextView titleView;
    private ArrayList<BookListLabelItem> labelItems;

    public LabelGridViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15884);
        labelItems = new ArrayList<>();
        predicateLayout = (PredicateLayout) view.findViewById(R.id.predicateLayout);
        titleView = (TextView) view.findViewById(R.id.titleTxv);
        AppMethodBeat.o(15884);
    }

    public void bind(BookListLabelShowItem item, int position, QDRecyclerViewAdapter adapter) {
        AppMethodBeat.i(15892);
        // With a null item, or a null or empty list, nothing is redrawn and the views keep what
        // they showed before.
        if (item == null) {
            AppMethodBeat.o(15892);
            return;
        }

        labelItems = item.itemList;
        if (labelItems != null && labelItems.size() > 0) {

            // The title comes from the first label's Des; if that is blank, the title keeps its
            // previous text.
            if (!StringUtils2.isBlank(labelItems.get(0).Des)) {
                titleView.setText(labelItems.get(0).Des);
            }

            // The settings are applied to the object getInstance returns right before
            // renderLabels, so this render uses three columns, layout mode 1 and the given item
            // ratio.
            BookListLabelLayoutHelper.getInstance().setColumnCount(3);
            BookListLabelLayoutHelper.getInstance().setLayoutMode(1);
            BookListLabelLayoutHelper.getInstance().setItemRatio(0.5833333F);
            BookListLabelLayoutHelper.getInstance().renderLabels(mView.getContext(), labelItems, predicateLayout, adapter);
        }
        AppMethodBeat.o(15892);
    }


}

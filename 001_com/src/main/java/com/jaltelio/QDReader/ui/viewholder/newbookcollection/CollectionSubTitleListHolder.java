/*
 * Shows a titled vertical list of books with an optional subtitle, fed by a CollectionAdapter
 * created with argument 0. Unlike the grid holder, it attaches the row click listener to the
 * adapter in bindView rather than in the constructor. setSelectionItem must be called before
 * bindView. A tapped row opens the detail page of the book at its tag position, and each bind
 * replaces the impression scroll listener.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.adapter.CollectionAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CollectionSubTitleListHolder extends CollectionRecyclerHolder {
    private TextView titleView;
    private TextView subTitleView;
    private CollectionAdapter adapter;
    private FictionSelectionItem selectionItem;

    public CollectionSubTitleListHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16744);
        titleView = itemView.findViewById(R.id.title);
        subTitleView = itemView.findViewById(R.id.subTitle);
        recyclerView = itemView.findViewById(R.id.recycle_view);
        // No click listener is set here; bindView attaches it before handing over the data.
        adapter = new CollectionAdapter(ctx, 0);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(16744);
    }

    private View.OnClickListener bookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16749);
            try {
                // The Integer tag indexes bookItems; a missing tag or out-of-range position is
                // caught and logged, and the tap is still tracked.
                int pos = (Integer) v.getTag();
                if (selectionItem != null && selectionItem.bookItems != null) {
                    FictionSelectionBookItem fictionBook = selectionItem.bookItems.get(pos);
                    QDBookDetailActivity.start(ctx, fictionBook.bookId);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }

            AppClickTracker.trackView(v);
            AppMethodBeat.o(16749);
        }
    };

    public void bindView() {
        AppMethodBeat.i(16764);
        if (selectionItem == null) {
            AppMethodBeat.o(16764);
            return;
        }
        titleView.setText(selectionItem.Title);
        FontHelper.applyFont(titleView);
        // A blank subtitle hides the view; otherwise the text is set before the view is shown.
        if (StringUtils2.isBlank(selectionItem.SubTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(selectionItem.SubTitle);
            subTitleView.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            // The same listener instance is set again on each bind, before setData.
            adapter.setOnItemClickListener(bookClickListener);
            adapter.setData(selectionItem.bookItems);
        }
        // Called after the data is set, so each bind ends with exactly one impression listener on
        // recyclerView.
        addImpressionListener();
        AppMethodBeat.o(16764);
    }

    public void setSelectionItem(FictionSelectionItem selectionItem) {
        this.selectionItem = selectionItem;
    }
}

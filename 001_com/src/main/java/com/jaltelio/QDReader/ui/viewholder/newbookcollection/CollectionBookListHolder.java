/*
 * Shows a titled vertical list of books from a FictionSelectionItem in a nested RecyclerView fed
 * by a CollectionAdapter created with argument 1. setSiteId and setSelectionItem store state that
 * bindView then pushes into the adapter: first the site id, then the book list. A tap on a row
 * reads the row position from the tapped view's tag, looks up that book in selectionItem.bookItems
 * and starts QDBookDetailActivity with its bookId.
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
import com.jaltelio.QDReader.repository.entity.FictionSelectionBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.adapter.CollectionAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CollectionBookListHolder extends CollectionRecyclerHolder {
    private TextView titleView;
    private CollectionAdapter adapter;
    private FictionSelectionItem selectionItem;
    private int siteId;

    public CollectionBookListHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16760);
        titleView = itemView.findViewById(R.id.title);
        recyclerView = itemView.findViewById(R.id.recycle_view);
        // Passing bookClickListener here works because Java runs field initializers after super()
        // and before the rest of the constructor body, so the field is already assigned.
        adapter = new CollectionAdapter(ctx, 1);
        adapter.setOnItemClickListener(bookClickListener);
        // With nested scrolling off and focus cleared and disabled, the inner list does not scroll
        // on its own or take focus inside the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.clearFocus();
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(16760);
    }

    private View.OnClickListener bookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16755);
            try {
                // The tag must hold an Integer position. A missing tag, or a position outside
                // bookItems, throws; the catch logs it so the click is still tracked below.
                int pos = (Integer) v.getTag();
                if (selectionItem != null && selectionItem.bookItems != null) {
                    FictionSelectionBookItem fictionBook = selectionItem.bookItems.get(pos);
                    QDBookDetailActivity.start(ctx, fictionBook.bookId);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }

            AppClickTracker.trackView(v);
            AppMethodBeat.o(16755);
        }
    };

    public void bindView() {
        AppMethodBeat.i(16768);
        if (selectionItem == null) {
            AppMethodBeat.o(16768);
            return;
        }
        titleView.setText(selectionItem.Title);
        FontHelper.applyFont(titleView);
        if (adapter != null) {
            // Passes the stored site id, which is 0 if setSiteId was never called, before the book
            // list is handed over.
            adapter.setCurrentSiteId(siteId);
            adapter.setData(selectionItem.bookItems);
        }
        AppMethodBeat.o(16768);
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSelectionItem(FictionSelectionItem selectionItem) {
        this.selectionItem = selectionItem;
    }
}

/*
 * Shows a titled two-column grid of books, with an optional subtitle and help icon, plus an
 * exchange layout whose click handler comes from outside through setExchangeClickListener.
 * setSelectionItem, and setExchangeClickListener when it is needed, must run before bindView.
 * Tapping the subtitle or the icon opens selectionItem.HelpUrl. Tapping a grid cell opens the
 * detail page of the book at the cell's tag position. Each bind also replaces the impression
 * scroll listener inherited from CollectionRecyclerHolder.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.adapter.CollectionAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CollectionExchangeHolder extends CollectionRecyclerHolder {
    private TextView titleView;
    private TextView subTitleView;
    private ImageView qaView;
    private LinearLayout exchangeLayout;
    private CollectionAdapter adapter;
    private FictionSelectionItem selectionItem;
    private View.OnClickListener exchangeClickListener;


    public CollectionExchangeHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16753);
        titleView = itemView.findViewById(R.id.title);
        subTitleView = itemView.findViewById(R.id.subTitle);
        // Help icon; it is shown, hidden and clickable together with the subtitle.
        qaView = itemView.findViewById(R.id.ivQa);
        recyclerView = itemView.findViewById(R.id.recycleView);
        exchangeLayout = itemView.findViewById(R.id.layoutExchange);
        // The span count of 2 below puts two books on each grid row; for example, 6 books fill 3
        // rows.
        adapter = new CollectionAdapter(ctx, 2);

        // bookClickListener is already assigned at this point, because field initializers run
        // before this part of the constructor.
        adapter.setOnItemClickListener(bookClickListener);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(16753);
    }

    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16751);
            // With no selection item the tap is only tracked; otherwise HelpUrl goes through
            // Uri.parse to ActionUrlProcess.
            if (selectionItem != null) {
                ActionUrlProcess.process(ctx, Uri.parse(selectionItem.HelpUrl));
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16751);
        }
    };

    private View.OnClickListener bookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16756);
            try {
                // The Integer tag is taken as an index into bookItems; a bad tag or index is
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
            AppMethodBeat.o(16756);
        }
    };

    public void bindView() {
        AppMethodBeat.i(16776);
        if (selectionItem == null) {
            AppMethodBeat.o(16776);
            return;
        }
        titleView.setText(selectionItem.Title);
        FontHelper.applyFont(titleView);
        // Subtitle and help icon share one visibility, and the help listeners are attached only in
        // the shown branch.
        if (StringUtils2.isBlank(selectionItem.SubTitle)) {
            subTitleView.setVisibility(View.GONE);
            qaView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            qaView.setVisibility(View.VISIBLE);
            subTitleView.setText(selectionItem.SubTitle);
            subTitleView.setOnClickListener(helpClickListener);
            qaView.setOnClickListener(helpClickListener);
        }
        if (adapter != null) {
            adapter.setData(selectionItem.bookItems);
        }
        // When no exchange listener was supplied, the exchange layout keeps whatever listener it
        // already had.
        if (exchangeClickListener != null) {
            exchangeLayout.setOnClickListener(exchangeClickListener);
        }
        // Runs after the adapter has its data; addImpressionListener removes the listener added by
        // the previous bind, so rebinding never stacks scroll listeners.
        addImpressionListener();
        AppMethodBeat.o(16776);
    }

    public void setSelectionItem(FictionSelectionItem selectionItem) {
        this.selectionItem = selectionItem;
    }

    public void setExchangeClickListener(View.OnClickListener exchangeClickListener) {
        this.exchangeClickListener = exchangeClickListener;
    }
}

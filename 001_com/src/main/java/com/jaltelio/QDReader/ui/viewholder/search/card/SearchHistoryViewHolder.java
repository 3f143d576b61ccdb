/*
 * Builds the search-history card. bindKeys clears the flow layout, caps the list at ten entries,
 * adds one styled text chip per entry, and reports the "history" column to AutoTracker. Each chip
 * shows its key cut to ten characters but keeps the full key in its tag, so the click listener
 * passed in can read the untruncated text. The trash icon forwards its click to the clear listener
 * stored by the latest bindKeys call, and the click is tracked whether or not a listener is set.
 */
package com.jaltelio.QDReader.ui.viewholder.search.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.QDFontTextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.List;

/**
 * 搜索页面搜索历史
 */
public class SearchHistoryViewHolder extends SearchKeyViewHolder {

    private QDUIFlowLayout flowLayout;
    private View trashIcon;

    /**
     * Holds the clear listener from the most recent bindKeys call, not the per-key listener; it
     * stays null until bindKeys runs, and onTrashClick skips the callback while it is null.
     */
    private View.OnClickListener clickListener;

    public SearchHistoryViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16083);
        flowLayout = itemView.findViewById(R.id.flowLayout);
        trashIcon = itemView.findViewById(R.id.iconTrash);
        // The lambda reads the field at click time, so it always uses whatever listener the latest
        // bind stored.
        trashIcon.setOnClickListener(view -> onTrashClick(view));
        AppMethodBeat.o(16083);
    }

    public void bindKeys(List<SearchKeyItem> historyItems, View.OnClickListener clickListener, View.OnClickListener clearClickListener) {
        AppMethodBeat.i(16106);
        this.clickListener = clearClickListener;
        // Old chips are removed first so that rebinding the same holder does not append a second
        // set.
        flowLayout.removeAllViews();

        if (historyItems != null) {
            Context context = this.itemView.getContext();
            int maxHistoryKey = 10;
            // For example, 14 items become a subList view of the first ten; the adapter and the
            // loop below both use this capped list, so index n of the layout matches item n.
            if (historyItems.size() > maxHistoryKey) {
                historyItems = historyItems.subList(0, maxHistoryKey);
            }
            final List<SearchKeyItem> adapterData = historyItems;
            flowLayout.setAdapter(position -> adapterData.get(position));
            for (SearchKeyItem key : historyItems) {
                flowLayout.addView(createKeyView(context, key, clickListener));
            }

            // Tracking runs whenever the list is non-null, even when it is empty.
            AutoTracker.trackCol(new AutoTrackerItem.Builder()
                                .setPn("SearchHomepageFragment")
                                .setCol("history")
                                .buildCol()
            );
        }
        AppMethodBeat.o(16106);
    }

    private TextView createKeyView(Context context, @NonNull SearchKeyItem key, View.OnClickListener clickListener) {
        AppMethodBeat.i(16120);
        QDFontTextView textView = new QDFontTextView(context);
        textView.setId(R.id.search_history_key_layout);
        // The chip shows the shortened text, while the tag set below keeps the full key for the
        // click listener.
        String shortKey = ellipsize(key.Key);
        textView.setText(shortKey);
        textView.setTag(key.Key);
        textView.setTextColor(SkinManager2.getColor(R.color.a2a));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setOnClickListener(clickListener);
        textView.setBackground(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.rm, R.color.a27));

        // Vertical padding is 6 dp and horizontal padding is double that, 12 dp.
        int padding = DensityUtil.dpToPx(6.0F);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        AppMethodBeat.o(16120);
        return textView;
    }

    @Override
    public void bindView() {

    }

    /**
     * A null key is returned as null. A 12-character key "abcdefghijkl" becomes "abcdefghij..."; a
     * key of exactly ten characters is returned unchanged.
     */
    private String ellipsize(String key) {
        AppMethodBeat.i(16128);
        if (key != null) {
            int required = 10;
            if (key.length() > required) {
                key = key.substring(0, required) + "...";
            }
        }
        AppMethodBeat.o(16128);
        return key;
    }

    private void onTrashClick(View clickView) {
        AppMethodBeat.i(16133);
        if (clickListener != null) {
            clickListener.onClick(clickView);
        }
        AppClickTracker.trackView(clickView);
        AppMethodBeat.o(16133);
    }

}

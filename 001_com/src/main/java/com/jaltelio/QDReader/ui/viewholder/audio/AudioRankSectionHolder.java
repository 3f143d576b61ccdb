/*
 * Shows one ranked audio section in the audio store: a tappable title row above a vertical list of
 * audio books, fed from the inherited dynamicItem. The constructor builds the list, its divider
 * and its adapter once. Each bindView refreshes the title, replaces the adapter's data and
 * registers a fresh impression scroll listener. Tapping the title opens the item's action URL
 * through the inherited goToActionUrl. Impressions reported while the list scrolls are handed to
 * the host BaseActivity under the inherited columnName.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.AudioStoreRankAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class AudioRankSectionHolder extends AudioStoreBaseViewHolder {

    /**
     * Kept so the impression callback can reach the host; it is used there only when it is a
     * BaseActivity.
     */
    private Context context;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private RecyclerView recyclerView;
    private AudioStoreRankAdapter adapter;
    private RecyclerView.OnScrollListener scrollListener;

    public AudioRankSectionHolder(Context context, View itemView, String pageEntry) {
        super(itemView, pageEntry);
        AppMethodBeat.i(15782);
        this.context = context;
        TextView moreView = itemView.findViewById(R.id.tvMore);
        titleView = itemView.findViewById(R.id.tvTitle);
        titleLayout  = itemView.findViewById(R.id.titleLayout);
        // The list is looked up in containerView from the base class, while the title views come
        // straight from itemView.
        recyclerView = containerView.findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so the inner list does not take scroll gestures away from
        // the outer store list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerDecoration decoration = new DividerDecoration(context, 1,
                context.getResources().getDimensionPixelSize(R.dimen.je), SkinManager2.getColor(R.color.z2));
        // Start and end offsets both use length_16, so the divider has the same inset on each
        // side.
        decoration.setStartOffset(context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        decoration.setEndOffset(context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        recyclerView.addItemDecoration(decoration);
        adapter = new AudioStoreRankAdapter(context);
        recyclerView.setAdapter(adapter);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15739);
                // dynamicItem is read at tap time, so the click follows whichever item was last
                // bound. Before any bind it is null, and the tap is only tracked.
                if (dynamicItem != null) {
                    goToActionUrl(dynamicItem.getActionUrl());
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15739);
            }
        });
        AppMethodBeat.o(15782);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15797);
        // Nothing is bound without an item. The o call before returning keeps the trace bracket
        // opened by i balanced.
        if (dynamicItem == null) {
            AppMethodBeat.o(15797);
            return;
        }
        // A null name and an empty name both show as an empty title.
        titleView.setText(TextUtils.isEmpty(dynamicItem.getItemName()) ? "" : dynamicItem.getItemName());
        ArrayList<AudioBookItem> audioItems = dynamicItem.getAudioItems();
        adapter.setAudioList(audioItems);
        // The whole list is replaced, so every row is redrawn.
        adapter.notifyDataSetChanged();
        // Holders are reused, so the listener from the previous bind is removed first. Without
        // this, each rebind would stack another listener and report the same impressions again.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        // The callback reads columnName and context when it fires, not when it is created.
        scrollListener = new RecyclerScrollListener(new ImpressionListener() {
            @Override
            public void onImpression(ArrayList<Object> items) {
                AppMethodBeat.i(15729);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).configColumnData(columnName, items);
                }
                AppMethodBeat.o(15729);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        AppMethodBeat.o(15797);
    }
}

/*
 * Shows a general audio store section: a title row with a "more" label above a vertical list of
 * audio books from the inherited dynamicItem. The constructor casts the item view's context to
 * BaseActivity, so the holder can only be created inside a BaseActivity. The list, divider and
 * adapter are set up once. Each bindView updates the title and list, and rebinds the title tap to
 * open AudioListActivity for the section's id and name. It also replaces the impression scroll
 * listener that reports seen items to the activity under columnName.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.jaltelio.QDReader.ui.activity.AudioListActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.AudioItemAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class AudioStoreSectionHolder extends AudioStoreBaseViewHolder {

    private TextView moreView;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private RecyclerView recyclerView;
    /**
     * Host activity. It also serves as the Context for the layout manager, the divider resources
     * and the adapter.
     */
    BaseActivity activity;
    private AudioItemAdapter adapter;
    private RecyclerView.OnScrollListener scrollListener;
    public AudioStoreSectionHolder(View itemView, String enterPage) {
        super(itemView, enterPage);
        AppMethodBeat.i(15790);
        LayoutInflater.from(itemView.getContext());
        // This cast throws ClassCastException if the item view was inflated with any other
        // context.
        activity = (BaseActivity) itemView.getContext();
        moreView = containerView.findViewById(R.id.tvMore);
        titleView = containerView.findViewById(R.id.tvTitle);
        titleLayout  = containerView.findViewById(R.id.titleLayout);
        // All views here come from containerView, which the base class supplies.
        recyclerView = containerView.findViewById(R.id.recycler_view);
        // Nested scrolling is off so the inner list does not compete with the outer list for
        // scroll gestures.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerDecoration decoration = new DividerDecoration(activity, 1,
                activity.getResources().getDimensionPixelSize(R.dimen.je), SkinManager2.getColor(R.color.z2));
        // Equal length_16 offsets inset the divider on both sides.
        decoration.setStartOffset(activity.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        decoration.setEndOffset(activity.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        recyclerView.addItemDecoration(decoration);
        adapter = new AudioItemAdapter(activity);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(15790);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15810);
        if (dynamicItem == null) {
            AppMethodBeat.o(15810);
            return;
        }
        titleView.setText(TextUtils.isEmpty(dynamicItem.getItemName()) ? "" : dynamicItem.getItemName());
        // The more label is made visible on every bind, whatever the item holds.
        moreView.setVisibility(View.VISIBLE);
        ArrayList<AudioBookItem> audioItems = dynamicItem.getAudioItems();
        // With a null list, neither setList nor the refresh runs, so the adapter keeps the books
        // from the previous bind.
        if (audioItems != null) {
            adapter.setList(audioItems);
            // The flag is set before notifyDataSetChanged, so the redraw already uses it.
            adapter.setFromStore(true);
            adapter.notifyDataSetChanged();
        }
        // A new listener is attached on each bind. It reads dynamicItem when tapped and passes
        // that item's id and name to AudioListActivity.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15742);
                AudioListActivity.start(activity, dynamicItem.getItemId(), dynamicItem.getItemName());
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15742);
            }
        });
        // The listener from the previous bind is removed so that a reused holder does not report
        // impressions twice.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        // The assignment inside the call keeps a handle, so the next bind can remove this
        // listener.
        recyclerView.addOnScrollListener(scrollListener = new RecyclerScrollListener(new ImpressionListener() {
            @Override
            public void onImpression(ArrayList<Object> items) {
                AppMethodBeat.i(15733);
                if (activity instanceof BaseActivity) {
                    activity.configColumnData(columnName, items);
                }
                AppMethodBeat.o(15733);
            }
        }));
        AppMethodBeat.o(15810);
    }
}

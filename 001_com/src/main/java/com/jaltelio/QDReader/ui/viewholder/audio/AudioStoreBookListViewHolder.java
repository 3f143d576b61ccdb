/*
 * Renders an audio-store section with a title, a three-column grid of audio books and, in limit
 * mode, an hours/minutes/seconds countdown. The constructor fixes the grid, its adapter and the
 * countdown visibility once, since isLimitMode cannot change afterwards. bindView, after
 * setDynamicItem, fills the title and grid and wires the header click and impression tracking.
 * updateCountdown is driven from outside with the remaining milliseconds and only rewrites the
 * three digit fields.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.ui.activity.AudioLimitListActivity;
import com.jaltelio.QDReader.ui.activity.AudioListActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.AudioStoreGroupAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class AudioStoreBookListViewHolder extends AudioStoreBaseViewHolder{
    private boolean isLimitMode;
    private TextView titleView;
    private LinearLayout timeCountLayout;
    private TextView hoursView;
    private TextView minutesView;
    private TextView secondsView;
    private TextView moreView;
    private RelativeLayout titleLayout;
    private RecyclerView recyclerView;
    private ArrayList<AudioBookItem> audioItems;
    private AudioStoreGroupAdapter groupAdapter;
    private Context context;
    private RecyclerScrollListener scrollListener;

    public AudioStoreBookListViewHolder(Context context, View itemView, boolean isLimitMode,String columnName) {
        super(itemView, columnName);
        AppMethodBeat.i(15795);
        this.context = context;
        this.isLimitMode = isLimitMode;
        moreView = itemView.findViewById(R.id.tvMore);
        titleView = itemView.findViewById(R.id.tvTitle);
        timeCountLayout = itemView.findViewById(R.id.timeCountLayout);
        hoursView = itemView.findViewById(R.id.tv_hours);
        minutesView = itemView.findViewById(R.id.tv_minutes);
        secondsView = itemView.findViewById(R.id.tv_seconds);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // With nested scrolling off, the grid leaves scrolling to the enclosing list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        titleLayout =itemView.findViewById(R.id.titleLayout);
        // One adapter per holder, told about limit mode, receives new data on each bind.
        groupAdapter = new AudioStoreGroupAdapter(this.context, this.isLimitMode);
        recyclerView.setAdapter(groupAdapter);
        // The countdown row is shown only in limit mode.
        timeCountLayout.setVisibility(isLimitMode ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(15795);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15820);
        // dynamicItem must be set before this call, as it is read without a null check.
        audioItems = dynamicItem.getAudioItems();
        titleView.setText((TextUtils.isEmpty(dynamicItem.getItemName()) ? "" : dynamicItem.getItemName()));
        // The three countdown fields get the number typeface on each bind.
        FontHelper.applyNumberTypeface(hoursView);
        FontHelper.applyNumberTypeface(minutesView);
        FontHelper.applyNumberTypeface(secondsView);
        // The more label, grid data, header click and impression tracking are set up only when the
        // item has at least one audio book.
        if (audioItems != null && audioItems.size() > 0) {
            moreView.setVisibility(View.VISIBLE);
            groupAdapter.setData(audioItems);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15766);
                    // Limit mode opens the limited list screen with no arguments; otherwise the
                    // list screen gets the item's id and name.
                    if (dynamicItem != null) {
                        if (isLimitMode) {
                            AudioLimitListActivity.start(context);
                        } else {
                            AudioListActivity.start(context, dynamicItem.getItemId(), dynamicItem.getItemName());
                        }
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15766);
                }
            });
            // Removing the previous listener before adding a new one keeps rebinding from stacking
            // scroll listeners on the same RecyclerView.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerScrollListener(new ImpressionListener() {
                @Override
                public void onImpression(ArrayList<Object> list) {
                    AppMethodBeat.i(15775);
                    // Impressions are reported under the plain column name, and only when the
                    // context is a BaseActivity.
                    if (context instanceof BaseActivity){
                        ((BaseActivity) context).configColumnData(columnName, list);
                    }
                    AppMethodBeat.o(15775);
                }
            });
            recyclerView.addOnScrollListener(scrollListener);
        }
        AppMethodBeat.o(15820);
    }

    /**
     * time is in milliseconds; zero or negative shows 00, 00, 00. For 3,723,000 ms: hours =
     * 3723000 / 3600000 = 1, the remainder 123000 / 60000 gives 2 minutes, and 3000 / 1000 gives 3
     * seconds, shown as "01", "02", "03".
     */
    public void updateCountdown(long time) {
        AppMethodBeat.i(15832);
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        if (time > 0) {
            hours = time / (1000 * 60 * 60);
            minutes = (time % (1000 * 60 * 60)) / (1000 * 60);
            seconds = (time % (1000 * 60)) / 1000;
        }
        // %02d pads to at least two digits but does not cut longer values, so 100 hours shows as
        // "100".
        hoursView.setText(String.format("%02d", hours));
        minutesView.setText(String.format("%02d", minutes));
        secondsView.setText(String.format("%02d", seconds));
        AppMethodBeat.o(15832);
    }
}

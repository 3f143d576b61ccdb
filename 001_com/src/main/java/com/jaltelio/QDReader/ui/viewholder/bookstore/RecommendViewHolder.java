/*
 * Binds a recommendation block: a title bar with an optional "more" link to the block's ActionUrl
 * and a one-row grid of the ConfigList entries. The RecyclerView, spacing decoration and adapter
 * are set up once in the constructor; each bindView2 sets the title state, resets the grid's
 * column count to the entry count, hands the entries and SiteId to the adapter, and replaces the
 * impression listener. Impressions reported by that listener are passed to a BaseActivity context
 * under statPrefix plus "_AD".
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookStoreDynamicRecommendAdapter;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class RecommendViewHolder extends BookStoreBaseViewHolder {
    private TextView moreView;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private RecyclerView recyclerView;
    private BookStoreDynamicRecommendAdapter recommendAdapter;
    private RecyclerScrollListener exposureTracker;

    public RecommendViewHolder(View itemView, String statPrefix) {
        super(itemView, statPrefix);
        AppMethodBeat.i(16691);
        moreView = itemView.findViewById(R.id.tvMore);
        titleView = itemView.findViewById(R.id.tvTitle);
        titleLayout = itemView.findViewById(R.id.titleLayout);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // Nested scrolling is off so the inner grid does not take scroll gestures from the outer
        // list.
        recyclerView.setNestedScrollingEnabled(false);
        // Added only in the constructor, so rebinding does not stack spacing decorations.
        recyclerView.addItemDecoration(new GridSpacingDecoration2(context.getResources().getDimensionPixelOffset(R.dimen.recommend_item_spacing)));
        // One adapter is reused for every bind; bindView2 only swaps its data and SiteId.
        recommendAdapter = new BookStoreDynamicRecommendAdapter(context);
        AppMethodBeat.o(16691);
    }

    @Override
    public void bindView2(int position) {
        AppMethodBeat.i(16726);
        if (dynamicItem != null) {
            moreView.setText(!TextUtils.isEmpty(dynamicItem.ActionTitle) ? dynamicItem.ActionTitle : "");
            if (!TextUtils.isEmpty(dynamicItem.Title)) {
                String title = dynamicItem.Title;
                if (title != null) {
                    titleView.setText(title);
                    FontHelper.applyFont(titleView);
                    // The title bar is made visible again here because an earlier bind with an
                    // empty title may have hidden it.
                    titleLayout.setVisibility(View.VISIBLE);
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            String url = dynamicItem.ActionUrl;
            // The text "null" in any case is treated like a missing URL: the "more" label is
            // hidden and taps on the title bar are disabled.
            if (url != null && !TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
                moreView.setVisibility(View.VISIBLE);
                titleLayout.setEnabled(true);
            } else {
                moreView.setVisibility(View.GONE);
                titleLayout.setEnabled(false);
            }

            final ArrayList<BookStoreAdItem> adItems = dynamicItem.ConfigList;
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(16678);
                    if (dynamicItem != null) {
                        // The URL is read again at tap time, so the click follows the current
                        // dynamicItem rather than the one seen when binding.
                        if (!TextUtils.isEmpty(dynamicItem.ActionUrl)) {
                            goToActionUrl(dynamicItem.ActionUrl);
                        }
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(16678);
                }
            });

            if (adItems != null && adItems.size() > 0) {
                // The span count equals the entry count, so all entries sit in a single row; four
                // entries give four columns.
                GridLayoutManager layoutManager = new GridLayoutManager(context, adItems.size());
                recyclerView.setLayoutManager(layoutManager);

                if (recommendAdapter != null) {
                    recyclerView.setAdapter(recommendAdapter);
                    recommendAdapter.setData(adItems);
                    recommendAdapter.setSiteId(dynamicItem.SiteId);
                }

                // Impression tracking is set up only when there are entries to show; with none,
                // the grid and its listener stay as they were.
                trackImpressions();
            }
        }
        AppMethodBeat.o(16726);
    }

    public void trackImpressions() {
        AppMethodBeat.i(16735);
        // The previous listener is removed before a new one is made, so rebinding leaves exactly
        // one listener on the RecyclerView.
        if (exposureTracker != null) {
            recyclerView.removeOnScrollListener(exposureTracker);
        }

        exposureTracker = new RecyclerScrollListener(
                new ImpressionListener() {

                    @Override
                    public void onImpression(ArrayList<Object> dataList) {
                        AppMethodBeat.i(16579);
                        // Reports go only to a BaseActivity context; with statPrefix "store" the
                        // column key becomes "store_AD".
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).configColumnData(statPrefix + "_AD", dataList);
                        }
                        AppMethodBeat.o(16579);
                    }
                });
        recyclerView.addOnScrollListener(exposureTracker);
        AppMethodBeat.o(16735);
    }
}

/*
 * Shows the ads of a QDRecomActionItem in a two-column grid inside a horizontal recycler view and
 * reports ad impressions to the hosting activity. setActionItem must come first, because
 * updateAdLayout skips its work without it and bindView dereferences actionItem. bindView builds
 * the adapter and scroll listener on first use and afterwards only swaps in the ads.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.repository.entity.QDRecomActionItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.QDRecomAdAdapter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class SquareAdViewHolder extends BaseViewHolder {

    public QDHorizontalRecyclerView adRecyclerView;
    private BaseActivity activity;
    private QDRecomAdAdapter adapter;
    private QDRecomActionItem actionItem;

    public SquareAdViewHolder(Context context, View itemView) {
        super(itemView);
        AppMethodBeat.i(15911);
        // The context must be a BaseActivity, or the cast throws.
        activity = (BaseActivity)context;
        adRecyclerView = (QDHorizontalRecyclerView) itemView.findViewById(R.id.viewSquareAd);

        AppMethodBeat.o(15911);
    }

    public void setActionItem(QDRecomActionItem actionItem)
    {
        this.actionItem = actionItem;
    }

    public void updateAdLayout() {
        AppMethodBeat.i(15918);
        if (actionItem == null) {
            AppMethodBeat.o(15918);
            return;
        }
        applyGridLayout(actionItem.mAds.size());
        AppMethodBeat.o(15918);
    }
    /**
     * Installs a new two-column GridLayoutManager on each call, replacing any previous one.
     */
    private void applyGridLayout(int count) {
        AppMethodBeat.i(15936);
        GridLayoutManager adGridLayoutManager = new GridLayoutManager(activity, 2);
        adRecyclerView.setLayoutManager(adGridLayoutManager);
        AppMethodBeat.o(15936);
    }

    public void bindView() {
        AppMethodBeat.i(15929);
        // Tells the recycler view that adapter changes do not alter its own size.
        adRecyclerView.setHasFixedSize(true);
        if (adapter == null) {
            adapter = new QDRecomAdAdapter(activity);
            adapter.setAds(actionItem.mAds);
            adRecyclerView.setAdapter(adapter);
            // The scroll listener is added only together with the first adapter, so repeated binds
            // do not stack listeners.
            adRecyclerView.addOnScrollListener(new RecyclerScrollListener(new ImpressionListener() {
                @Override
                public void onImpression(ArrayList<Object> list) {
                    AppMethodBeat.i(15937);
                    if (activity != null)
                        activity.configColumnData(activity.getClass().getSimpleName()+"_"+"AD", list);
                    AppMethodBeat.o(15937);
                }
            }));
        } else {
            adapter.setAds(actionItem.mAds);
            adapter.notifyDataSetChanged();
        }
        // Runs on both paths, after the ads are set.
        adapter.setCountValue(0);
        AppMethodBeat.o(15929);
    }

}

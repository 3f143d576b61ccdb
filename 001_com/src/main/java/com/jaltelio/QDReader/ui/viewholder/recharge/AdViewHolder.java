/*
 * Binds a ChargeAdItem to the AdView in a recycler row and reports the ad to AutoTracker. bind
 * gives the AdView the item's position, then registers two callbacks: a dataBind callback that
 * goes to onAdShown, and a click listener that logs a click. Both logs carry the item's page name,
 * col and pos plus the ad's ActionUrl.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.entity.charge.ChargeAdItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.view.AdView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AdViewHolder extends RecyclerView.ViewHolder {
    private AdView adView;

    public AdViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16786);
        // The cast assumes the adview id resolves to an AdView; a view of any other type throws
        // ClassCastException here.
        this.adView = (AdView) view.findViewById(R.id.adview);
        AppMethodBeat.o(16786);
    }

    /**
     * Runs when the AdView reports back after dataBind. Only when success is true and an item is given
     * does it restyle the view and log an exposure; otherwise nothing changes.
     */
    private void onAdShown(ChargeAdItem chargeAdItem, boolean success, QDADItem qDADItem) {
        AppMethodBeat.i(16816);
        if (success && qDADItem != null) {
            // Background and bottom padding change only when the AdView already holds at least one
            // child, so an empty AdView keeps its default look while the exposure below is still
            // logged.
            if (this.adView.getChildCount() > 0) {
                this.adView.setBackgroundColor(0);
                this.adView.setPadding(0, 0, 0, DensityUtil.dpToPx(12.0f));
            }
            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn(chargeAdItem.getPageName()).setDt("5").setDid(qDADItem.ActionUrl).setCol(chargeAdItem.getCol()).setEx2(chargeAdItem.getPos()).buildCol());
        }
        AppMethodBeat.o(16816);
    }

    public void bind(final ChargeAdItem chargeAdItem) {
        AppMethodBeat.i(16796);
        this.adView.setPos(chargeAdItem.getPos());
        // The callback captures this chargeAdItem, which supplies the page name, col and pos for
        // the exposure log.
        this.adView.dataBind((success, qDADItem) -> onAdShown(chargeAdItem, success, qDADItem));
        this.adView.setClickListener(qDADItem -> {
            AppMethodBeat.i(16804);
            AutoTracker.track(new AutoTrackerItem.Builder().setPn(chargeAdItem.getPageName()).setBtn("layoutAD").setDt("5").setDid(qDADItem.ActionUrl).setCol(chargeAdItem.getCol()).setEx2(chargeAdItem.getPos()).buildClick());
            AppMethodBeat.o(16804);
        });
        AppMethodBeat.o(16796);
    }
}

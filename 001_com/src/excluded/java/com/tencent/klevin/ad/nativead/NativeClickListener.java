/*
 * Handles a click on one of the views registered through registerAdInteractionViews(), reporting
 * it, starting the app download and notifying the host.
 */
package com.tencent.klevin.ad.nativead;

import android.app.Activity;
import android.view.View;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.logupload.LogReporter;
import com.tencent.klevin.utils.TrackReporter;
import com.tencent.matrix.trace.core.AppMethodBeat;

class NativeClickListener implements View.OnClickListener {
    final NativeAdImpl owner;
    final Activity activity;

    NativeClickListener(NativeAdImpl owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
        AppMethodBeat.i(41530);
        AppMethodBeat.o(41530);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(41535);
        // Click tracking and the click log go out before the download starts and before the host's
        // onAdClick, so they are sent even if the host callback throws.
        TrackReporter.getInstance().report(this.owner.adBean.getClick_track_urls(), "ad_click", "{CLICK_EVENT_TYPE}");
        LogReporter.logDirect("NativeAD", this.owner.adBean.getRequestId(), "click_ad", 0, "", "", 0, "", "success", this.owner.position, 0);
        this.owner.startAppDownload(this.activity);
        NativeAd.AdInteractionListener adInteractionListener = this.owner.interactionListener;
        if (adInteractionListener != null) {
            adInteractionListener.onAdClick(this.owner, v);
        }
        // The view reaches the click tracker last, after all ad handling.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(41535);
    }
}

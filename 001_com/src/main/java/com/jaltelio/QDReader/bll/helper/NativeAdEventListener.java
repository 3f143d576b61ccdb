/*
 * Receives the ad SDK's events for the native ad popup and acts only on clicks, which it reports
 * as an analytics click item. Exposure, error and status events do nothing.
 */
package com.jaltelio.QDReader.bll.helper;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.nativ.NativeADEventListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

class NativeAdEventListener implements NativeADEventListener {
    NativeAdEventListener(AdPopupDialogListener inner) {
    }

    @Override
    public void onADExposed() {
    }

    @Override
    public void onADClicked() {
        AppMethodBeat.i(8386);
        // Built like the popup's show report, but with buildClick and a button name, so the click
        // and the exposure share the same page and column.
        AutoTrackerItem item = new AutoTrackerItem.Builder().setPn("FindFragment")
                .setSpdt("8").setSpdid("GDTAD")
                .setBtn("layoutGDT").setCol("bkt").setEx5("YOUR_GDT_POS_ID").buildClick();
        AutoTracker.reportItem(item);
        AppMethodBeat.o(8386);
    }

    @Override
    public void onADError(AdError error) {
    }

    @Override
    public void onADStatusChanged() {
    }
}

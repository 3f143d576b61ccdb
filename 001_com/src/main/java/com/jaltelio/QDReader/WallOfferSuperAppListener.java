package com.jaltelio.QDReader;

import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.util.OfferWallHelper;

/**
 * The offer-wall main screen's "super app" button: when the offer wall cannot open, the user is
 * told it is not there yet.
 */
class WallOfferSuperAppListener implements OfferWallHelper.OfferWallListener {
    final WallOfferGameMainActivity activity;

    WallOfferSuperAppListener(WallOfferGameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOfferWallUnavailable() {
        QDToast.show(activity, R.string.jingqingqidai, false);
    }
}

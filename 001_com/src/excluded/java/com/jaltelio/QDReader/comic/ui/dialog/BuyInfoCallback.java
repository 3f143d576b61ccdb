/*
 * Relays the buy-info HTTP request of a ComicBuyActivity into the activity. Start and success move
 * the activity's loader controller to states 100 and 200. A successful reply's JSON is then handed
 * to handleBuyInfoResult, and an error goes to the loader with state -200.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import com.jaltelio.QDReader.data.NetworkCallback;
import com.jaltelio.QDReader.data.http.HttpResponse2;

final class BuyInfoCallback extends NetworkCallback {
    final ComicBuyActivity buyActivity;

	BuyInfoCallback(ComicBuyActivity activity) {
        super();
        this.buyActivity = activity;
    }

    @Override
    public final void onStart() {
    	ComicBuyActivity.getDataLoader(this.buyActivity).setState(100);
    }

    @Override
    public final void onSuccess(HttpResponse2 message) {
        ComicBuyActivity.getDataLoader(this.buyActivity).setState(200);
        // The JSON must be stored before the next call, because handleBuyInfoResult reads it from
        // the activity's responseJson field.
        this.buyActivity.responseJson = message.getJson();
        ComicBuyActivity.handleBuyInfoResult(this.buyActivity);
    }

    @Override
    public final void onError(HttpResponse2 message) {
        ComicBuyActivity.getDataLoader(this.buyActivity).updateState(-200, message);
    }
}

/*
 * Routes the index picked in FilterActivity's popup menu to another screen: each handled item
 * starts an activity, closes the popup and records a tracking event that carries the app session
 * id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

/**
 * The type Filter menu listener.
 */
final class FilterMenuListener implements IndexSelectListener {
    /**
     * The Activity.
     */
    final FilterActivity activity;

    /**
     * Instantiates a new Filter menu listener.
     *
     * @param filterActivity the filter activity
     */
    FilterMenuListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public final void onMenuItemSelected(final int index) {
        Intent intent;
        // Only indices 0 and 1 are handled; any other index falls through the switch and does
        // nothing, leaving the popup open.
        switch (index) {
            case 0: {
                intent = new Intent(activity, MainGroupActivity.class);
                intent.putExtra("MainScreen", 0);
                // MainScreen 0 and CategoryId -100 are passed to MainGroupActivity as they stand,
                // and the event is logged as readHistory.
                intent.putExtra("CategoryId", -100);
                activity.startActivity(intent);
                activity.dismissPopup();
                activity.trackCmfu("bookstoreTitle", "", "", "readHistory", "", activity.app.sessionId);
                break;
            }
            case 1: {
                intent = new Intent(activity, ChargeMainActivity.class);
                // The Source extra is set to BookStore, and the tracked event is chargeMain.
                intent.putExtra("Source", "BookStore");
                activity.startActivity(intent);
                activity.dismissPopup();
                activity.trackCmfu(
                        "bookstoreTitle",
                        "",
                        "",
                        "chargeMain",
                        "",
                        activity.app.sessionId);
                break;
            }
        }
    }
}

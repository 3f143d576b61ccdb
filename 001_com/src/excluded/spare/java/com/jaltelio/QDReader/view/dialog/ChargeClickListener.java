/*
 * Routes clicks from four controls of BatchOrderDialog: the order button, the other-charge and
 * quick-charge entries, and the More selection. Each branch calls the dialog or its host activity
 * and records a statistics event carrying the book id. Any other view id returns without doing
 * anything.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.BuyActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.MoneyFormatter;

class ChargeClickListener implements View.OnClickListener {
    final BatchOrderDialog activity;

    ChargeClickListener(final BatchOrderDialog activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(final View view) {
        // Built for every click, including unhandled ids; every tracked event carries the book id
        // through this parameter.
        final EventParam eventParam = new EventParam(20161017, String.valueOf(this.activity.bookId));
        final String noEventId = "";
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.batch_order_layout: {
                String eventId;
                // The button shows the login text when the user is not logged in
                if (this.activity.batchOrderText.getText().toString().equals(this.activity.activity.getString(R.string.denglu))) {
                    eventId = "qd_M12";
                    this.activity.activity.login();
                }
                else {
                    // Each order mode maps to its own event id. An unknown mode records an empty
                    // id, but the order is still submitted.
                    switch (this.activity.orderMode) {
                        default: {
                            eventId = noEventId;
                            break;
                        }
                        case 0: {
                            eventId = "qd_M06";
                            break;
                        }
                        case 1: {
                            eventId = "qd_M07";
                            break;
                        }
                        case 20: {
                            eventId = "qd_M08";
                            break;
                        }
                        case 100: {
                            eventId = "qd_M09";
                            break;
                        }
                    }
                    this.activity.submitBatchOrder();
                }
                // Reached on both the login path and the submit path, so exactly one event is sent
                // either way.
                StatTracker.trackEvent(eventId, false, eventParam);
                return;
            }
            case R.id.other_charge_layout:
                // Records which charge path was chosen; the quick-charge branch resets it to
                // false.
                this.activity.useOtherCharge = true;
                this.activity.openOtherCharge();
                StatTracker.trackEvent("qd_M11", false, eventParam);
                return;
            case R.id.quick_charge_layout:
                this.activity.useOtherCharge = false;
                // The shortfall is divided by 100 and rounded to two places. For example,
                // selectedPrice 1250 and balance 300 give 9.5.
                final double amount = MoneyFormatter.round((this.activity.selectedPrice - this.activity.balance) / 100.0, 2);
                MoneyFormatter.showQuickCharge(this.activity.activity, amount, this.activity.chargeInfo, null);
                // The tracked value is multiplied back by 100, so 9.5 is sent as "950.0".
                StatTracker.trackEvent("qd_M10", false, eventParam, new EventParam(20161036, String.valueOf(amount * 100.0)));
                return;
            case R.id.selection_type_More:
                // A logged-in user opens BuyActivity for a result with the book and selected
                // chapter, and the dialog closes. Anyone else is sent to login, and no event is
                // tracked.
                if (this.activity.activity.isLogin()) {
                    final Intent intent = new Intent();
                    intent.setClass(this.activity.activity, BuyActivity.class);
                    intent.putExtra("QDBookId", this.activity.bookId);
                    intent.putExtra("ChapterId", this.activity.selectedChapterId);
                    this.activity.activity.startActivityForResult(intent, 120);
                    StatTracker.trackEvent("qd_M13", false, eventParam);
                    this.activity.dismissDialog();
                    return;
                }
                this.activity.activity.login();
        }
    }
}

/*
 * Handles taps on the interaction tool's action control: a logged-out user is sent to login,
 * otherwise the view's toolType picks donate, month-ticket vote or recommend-ticket vote.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionToolActionClickListener implements View.OnClickListener {

    final InteractionToolContentView view;

    InteractionToolActionClickListener(InteractionToolContentView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View clickedView) {
        // The login check runs first, so a logged-out tap only starts login and no action runs;
        // the user has to tap again afterwards.
        if (!view.activity.isLogin()) {
            view.activity.login();
            return;
        }
        switch (view.toolType) {
            case 1:
                view.donate();
                break;
            case 2:
                view.voteMonthTicket();
                break;
            case 3:
                view.voteRecommendTicket();
                break;
            // A toolType other than 1, 2 or 3 makes the tap do nothing.
            default:
                break;
        }
    }
}

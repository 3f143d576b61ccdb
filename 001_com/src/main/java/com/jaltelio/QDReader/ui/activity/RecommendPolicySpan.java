/*
 * Makes the last part of the recommend tip text a link. A click opens the recommend policy page
 * inside the app, then records an auto-tracker click tagged with the settings page name and
 * "recommendPolicyBtn", and tracks the clicked view.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;

class RecommendPolicySpan extends QDPrivateStatSettingActivity.NoUnderlineLinkSpan {
    final QDPrivateStatSettingActivity activity;

    RecommendPolicySpan(QDPrivateStatSettingActivity activity) {
        // activity.super() is required because NoUnderlineLinkSpan is a non-static inner class of
        // the activity, so every span needs an enclosing activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onClick( @NonNull View widget) {

        activity.openInternalUrl("https://activity.novelapp.example/noah/202201171");

        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn(QDPrivateStatSettingActivity.class.getSimpleName())
                .setBtn("recommendPolicyBtn")
                .buildClick());

        AppClickTracker.trackView(widget);
    }
}

/*
 * Links the end of the bottom text to the user agreement. A click saves the current privacy
 * version first, then opens the agreement page inside the app and tracks the clicked view.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.util.PrivacyManager;

class UserAgreementSpan extends QDPrivateStatSettingActivity.NoUnderlineLinkSpan {
    final QDPrivateStatSettingActivity activity;

    UserAgreementSpan(QDPrivateStatSettingActivity activity) {
        // The enclosing-instance call is needed because the base span is an inner class of the
        // activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        PrivacyManager.savePrivacyVersion(PrivacyManager.getPrivacyVersion());

        activity.openInternalUrl("https://acts.novelapp.example/pact/pact20211029.html",true,false);

        AppClickTracker.trackView(widget);
    }
}

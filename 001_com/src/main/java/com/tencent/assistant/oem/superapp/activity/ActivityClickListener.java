/*
 * Handles clicks on HomeActivity's error page as a retry: when the network is reachable it reloads
 * the activity's current url into its web container and hides the error page, otherwise it leaves
 * the error page visible. It reads the activity's package-private fields directly, so both classes
 * must stay in one package.
 */
package com.tencent.assistant.oem.superapp.activity;

import android.view.View;

import com.tencent.assistant.net.NetworkStatus;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class ActivityClickListener implements View.OnClickListener {
    private HomeActivity activity;

    ActivityClickListener(HomeActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (NetworkStatus.isNetworkAvailable()) {
            this.activity.webContainer.loadUrl(this.activity.url);
            this.activity.errorPage.setVisibility(8);
            return;
        }
        this.activity.errorPage.setVisibility(0);
    }
}

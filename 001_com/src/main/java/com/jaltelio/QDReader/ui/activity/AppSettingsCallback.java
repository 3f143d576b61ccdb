/*
 * Lifecycle callback tied to one SplashActivity: onStart opens the system application-settings
 * screen with the android.settings.APPLICATION_SETTINGS action, and onStop passes the activity to
 * SplashActivity._access$000. Paired AppMethodBeat calls bracket each method for tracing.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;

import com.jaltelio.QDReader.util.LifecycleCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

class AppSettingsCallback implements LifecycleCallback {
    final SplashActivity activity;

    AppSettingsCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(17007);
        Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
        activity.startActivity(intent);
        AppMethodBeat.o(17007);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(17002);
        SplashActivity._access$000(activity);
        AppMethodBeat.o(17002);
    }
}

package com.jaltelio.QDReader.util.shortcut;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the user grants the shortcut permission
 * (the web page's "openPermissionPage"); falls back to the settings home when that page is missing.
 */
public class PermissionSettingsOpener {

    private final Activity activity;

    public PermissionSettingsOpener(Activity activity) {
        this.activity = activity;
    }

    public void openPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}

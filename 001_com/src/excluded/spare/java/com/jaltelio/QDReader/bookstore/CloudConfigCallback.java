/*
 * Receives the result of a cloud config refresh started by DebugSettingsHolder. It reports the
 * result in two places, a long toast and the holder's cloudResult view, and both pick the success
 * or failure string from the updated flag.
 */
package com.jaltelio.QDReader.bookstore;

import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.setting.CloudConfigListener;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CloudConfigCallback implements CloudConfigListener {

    /**
     * Gives access to the holder's context, used for strings and toasts, and to its cloudResult
     * view.
     */
    private final DebugSettingsHolder settingsHolder;

    CloudConfigCallback(DebugSettingsHolder settingsHolder) {
        this.settingsHolder = settingsHolder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onConfigUpdated(boolean updated) {
        Toast.makeText(settingsHolder.context, updated ?
                settingsHolder.context.getString(R.string.success) : settingsHolder.context.getString(R.string.failure), Toast.LENGTH_LONG)
                .show();
        String result = updated ? settingsHolder.context.getString(R.string.success) : settingsHolder.context.getString(R.string.failure);

        // For example, a successful refresh shows the get-label string, then a colon, then the
        // success string.
        String title = settingsHolder.context.getString(R.string.debug_cloud_setting_get) + ":" + result;
        settingsHolder.cloudResult.setText(title);
    }
}

/*
 * Handles the patch-check response requested by ActionReceiver. A successful result's Data string
 * is saved as cloud configuration.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.startup.AppInitializer;

import org.json.JSONObject;

class MainGroupPatchCheckCallback extends QDHttpCallback {

    final ActionReceiver receiver;

    MainGroupPatchCheckCallback(ActionReceiver receiver) {
        this.receiver = receiver;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp response) {
        JSONObject patch = response.getJson();
        // The save happens only when the body parsed as JSON and Result equals 0. optInt returns 0
        // when Result is missing, so a missing Result counts as success.
        if (patch != null && (patch.optInt("Result") == 0))
            AppInitializer.saveCloudConfig(patch.optString("Data"));
    }
}

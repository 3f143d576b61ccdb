/*
 * Handles the response to the config request sent by CloudConfig.refresh and reports every outcome
 * through config.updateListener. Non-success responses, errors, unparsable bodies and a nonzero
 * "Result" all report false. Only a body whose Result is 0 is saved to the config file and
 * reloaded into the CloudConfig. That path then reports true, updates derived settings, merges
 * URLs, syncs check-in and sends a broadcast.
 */
package com.jaltelio.QDReader.components.setting;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.components.api.RequestTimestamps;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.io.File;

import org.json.JSONObject;

class CloudConfigHttpCallback extends QDHttpCallback {
    /**
     * The CloudConfig whose data is reloaded and whose listener is told the result, plus the
     * Context used to send the broadcast.
     */
    final CloudConfig config;
    final Context context;

    CloudConfigHttpCallback(CloudConfig config,Context context) {
        this.config = config;
        this.context = context;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp response) {
        if(response.isSuccess()) {
            try {
                // optInt gives 0 when "Result" is missing, so such a body is treated as a success.
                JSONObject json = new JSONObject(response.getData());

                // A body that does not parse as JSON is logged and reported as a failure; it is
                // not saved.
                if (json.optInt("Result") != 0) {
                    if(config.updateListener != null) {
                        config.updateListener.onConfigUpdated(false);
                    }
                    return;
                }
            } catch (Exception e) {
                QDLog.exception(e);
                if(config.updateListener != null) {
                    config.updateListener.onConfigUpdated(false);
                }
                return;
            }

            // Order matters: the file is written, then reloaded, and only then do the listener,
            // the derived settings, Urls.mergeCloudConfig and syncCheckIn run, so they all see the
            // new data.
            FileUtil.writeFile(new File(PathConfig.getCloudConfigFilePath()), response.getData());

            config.loadConfigFile();

            if(config.updateListener != null) {
                config.updateListener.onConfigUpdated(true);
            }

            // Only a successful update resets the request time that
            // RequestTimestamps.needConfRequest checks.
            RequestTimestamps.refreshConfRequestTime();

            // These settings are stored as strings built from the ints, for example "0" when
            // Net.Feedback is absent.
            QDConfig.getInstance().SetSetting("SettingHttpLogType", "" + config.getNetFeedbackType());
            QDConfig.getInstance().SetSetting("SettingHasHongBao", "" + config.getHongBaoOnOff());

            Urls.mergeCloudConfig();
            config.syncCheckIn();

            // A plain broadcast with no extras; receivers must read the new values from
            // CloudConfig.
            Intent intent = new Intent();
            intent.setAction("com.jaltelio.QDReader.CLOUD_CONFIG_UPDATED");
            context.sendBroadcast(intent);
        }else {
            if(config.updateListener != null) {
                config.updateListener.onConfigUpdated(false);
            }
        }
    }

    @Override
    public void onError(QDHttpResp response) {
        if(config.updateListener != null) {
            config.updateListener.onConfigUpdated(false);
        }
    }
}

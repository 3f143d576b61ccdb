package com.jaltelio.QDReader.bll.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

/**
 * Puts the books recommended to a new user on the shelf once the first-run guide has opened the
 * main screen: the list for the chosen reading preference comes from the server (the bundled list
 * when that fails) and is stored as {@link NewUserPreloadHelper} stores it, which then tells the
 * main screen that the shelf is ready.
 */
public class ActiveAddDialogHelper extends NewUserPreloadHelper {

    private final Activity activity;

    public ActiveAddDialogHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * @param force      load even when the preloaded books were already stored
     * @param preference the reading preference chosen in the guide (0 female, otherwise male)
     */
    public void loadPreBooks(boolean force, int preference) {
        if (!force && !TextUtils.isEmpty(QDConfig.getInstance().GetSetting("SettingPreViewBookIds", ""))) {
            return;
        }
        new QDHttpClient.Builder().setCacheEnabled(false).build()
                .get(activity.toString(), Urls.getPreloadBookUrl(preference), new ResultCallback() {
                    @Override
                    public void beforeSuccess(QDHttpResp resp) {
                        super.beforeSuccess(resp);
                        // Runs off the main thread: the books are stored one by one.
                        handlePreloadResponse(resp.isSuccess() ? resp.getData() : null, "return_empty");
                    }

                    @Override
                    public void onSuccess(QDHttpResp resp) {
                    }

                    @Override
                    public void onError(QDHttpResp resp) {
                        String reason = resp == null ? "timeout" : resp.getErrorMessage();
                        new Thread(() -> handlePreloadResponse(null, reason)).start();
                    }
                });
    }
}

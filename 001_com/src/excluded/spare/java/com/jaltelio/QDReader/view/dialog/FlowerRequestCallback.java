/*
 * Connects the network callback of a flower request to the panel. On success the response goes
 * first to the panel's FlowerDataCallback, then the loading bar is hidden and the response is
 * logged. On failure the bar is hidden first and the error is passed on after.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class FlowerRequestCallback extends JsonHttpCallback
{
    final FlowerRewardPanel panel;

    FlowerRequestCallback(FlowerRewardPanel panel)
    {
        super();
        this.panel = panel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onJsonSuccess(JSONObject resp,String title,int code) {

        // dataCallback must be set through setDataCallback before any response arrives, because
        // both paths call it with no null check.
        panel.dataCallback.onSuccess(resp);
        if (panel.loadingBar.getVisibility() == View.VISIBLE)
        {
             panel.loadingBar.setVisibility(View.GONE);
        }

        QDLog.d(resp.toString());
    }

    @Override
    public void onFailure(QDHttpResp httpResp, String message)
    {
        if (panel.loadingBar.getVisibility() == View.VISIBLE)
        {
            panel.loadingBar.setVisibility(View.GONE);
        }

        panel.dataCallback.onError(httpResp,message);
    }

}

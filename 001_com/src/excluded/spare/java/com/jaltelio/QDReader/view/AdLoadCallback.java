/*
 * Handles the response of an ad request: a JSON body whose Result is 0 becomes an AdInfo that is
 * stored on the AdView and shown, and the listener gets true; any other body, or a failed request,
 * reports false.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.AdInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class AdLoadCallback extends QDHttpCallback {
    final OnStateChangeListener callback;
    final AdView adView;

    AdLoadCallback(AdView adView, OnStateChangeListener listener) {
        this.adView = adView;
        this.callback = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp response) {
        // The base callback's handling runs before this class's own.
        super.onSuccess(response);
        JSONObject json = response.getJson();
        // optInt with a -1 default makes a missing Result count as a failure.
        if ((json != null) && (json.optInt("Result", -1) == 0)) {
            this.adView.adInfo = new AdInfo(json, 2);
            this.adView.showAd(this.adView.adInfo);
            this.callback.onStateChanged(true);
            return;
        }
        this.callback.onStateChanged(false);
    }

    @Override
    public void onError(QDHttpResp response) {
        super.onError(response);
        this.callback.onStateChanged(false);
    }
}

/*
 * Handles the HTTP reply that feeds a FanFestivalView. A good reply stores its Data object on the
 * view and calls showData. Every other outcome, including onError, collapses the view with the
 * same setVisibility(8) call.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class FanFestivalCallback extends QDHttpCallback {
    final FanFestivalView fanFestivalView;

    FanFestivalCallback(FanFestivalView fanfestivalview) {
        super();
        fanFestivalView = fanfestivalview;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp qdhttpresp) {
        super.onError(qdhttpresp);
        fanFestivalView.setVisibility(8);
    }

    @Override
    public void onSuccess(QDHttpResp qdhttpresp) {
        JSONObject jsonobject;
        // A null response, a response not marked successful, and a response without a JSON body
        // all stop here without touching the view's data.
        if (qdhttpresp != null && qdhttpresp.isSuccess()) {
            jsonobject = qdhttpresp.getJson();
            if (jsonobject == null) {
                fanFestivalView.setVisibility(8);
                return;
            }
        } else {
            fanFestivalView.setVisibility(8);
            return;
        }
        // optInt returns 0 when Result is absent, so a body without that key counts as success.
        // data is assigned before showData so showData can read it, even when optJSONObject gave
        // null.
        if (jsonobject.optInt("Result") == 0) {
            fanFestivalView.data = jsonobject.optJSONObject("Data");
            fanFestivalView.showData();
            return;
        } else {
            fanFestivalView.setVisibility(8);
            return;
        }
    }
}

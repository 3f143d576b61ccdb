/*
 * Handles the auto-buy request for AutoBuyView. A reply whose Result is 0 replaces the view's
 * resultObject, and any other Result keeps the previous one. In both cases the spinner stops and
 * bindData runs.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class AutoBuyCallback extends QDHttpCallback {
    final AutoBuyView owner;

    AutoBuyCallback(AutoBuyView param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp resp) {
        try {
            JSONObject jsonObject = resp.getJson();
            if (jsonObject.getInt("Result") == 0) {
                owner.resultObject = jsonObject;
            }
        } catch (Exception e) {
            QDLog.exception(e);
            onError(resp);
            return;
        }
        owner.setRefreshing(false);
        owner.bindData();
    }

    @Override
    public void onError(QDHttpResp resp) {
        owner.setLoadingError(resp.getErrorMessage());
    }

}

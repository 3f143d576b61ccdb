package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class ListDataCallback extends QDHttpCallback {

    final HomeAdsPresenter owner;

    ListDataCallback(HomeAdsPresenter owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp resp) {
        super.onSuccess(resp);

        JSONObject json = resp.getJson();
        if (json != null) {
            // optInt without a default returns 0 when Result is missing, so a body lacking Result
            // is still parsed; Data may then be null.
            if(json.optInt("Result") == 0) {
                JSONObject data = json.optJSONObject("Data");
                owner.parseHomeData(data);
            }
        }
    }

    @Override
    public void onError(QDHttpResp resp) {
        super.onError(resp);
        owner.getView().onRequestError(resp.getErrorMessage());
    }
}

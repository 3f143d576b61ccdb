/*
 * Handles the HTTP response for GetHongBaoResultActivity's data request. A response counts as good
 * only when its JSON exists and its Result field is 0. A good response that carries Data is
 * passed, with the fromRefresh flag, to handleHongBaoData. Any failure ends in onError, which
 * stops the refresh spinner, shows the error in the layout and toasts it.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class GetHongBaoResultCallback extends QDHttpCallback {
	final GetHongBaoResultActivity activity;
	/**
	 * Passed through unchanged to handleHongBaoData, so the activity can treat a pull-to-refresh
	 * reply differently from other loads.
	 */
	final boolean fromRefresh;

	GetHongBaoResultCallback(GetHongBaoResultActivity genehongbaoresultactivity, boolean flag) {
		super();
		this.activity = genehongbaoresultactivity;
		this.fromRefresh = flag;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}


    @Override
	public void onSuccess(QDHttpResp paramQDHttpResp) {
		super.onSuccess(paramQDHttpResp);
        JSONObject localJSONObject = paramQDHttpResp.getJson();
        // optInt returns 0 when "Result" is missing, so a JSON body without that key is treated as
        // success.
        if(localJSONObject == null || localJSONObject.optInt("Result") != 0){
            onError(paramQDHttpResp);
		}else if(localJSONObject.has("Data")){
            JSONObject localJSONObject1 = localJSONObject.optJSONObject("Data");
			GetHongBaoResultActivity.handleHongBaoData(this.activity,localJSONObject1,this.fromRefresh);
		}
	}

    @Override
	public void onError(QDHttpResp paramQDHttpResp) {
		super.onError(paramQDHttpResp);
        // Refreshing is turned off before the error is shown, so the spinner never stays up after
        // a failure.
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setLoadingError(paramQDHttpResp.getErrorMessage());
        QDToast.Show(activity, paramQDHttpResp.getErrorMessage(), false, DensityUtil.getToastOffset(activity));
	}
}

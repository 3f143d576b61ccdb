/*
 * Completes a discover-list request for FindShowView. On success it parses the raw response text
 * into the view's responseData and tells the view to bind it. On error it shows the error message
 * on the view. Each outcome is reported to EventTracker with the time elapsed since startTime,
 * which the view records just before it sends the request.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.stat.EventTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class FindShowCallback extends QDHttpCallback {
    final FindShowView view;
    /**
     * Wall-clock milliseconds taken when the request was sent. Subtracting it from the current
     * time gives the request latency that is tracked.
     */
    final long startTime;

    FindShowCallback(FindShowView findshowview, long l) {
        super();
        view = findshowview;
        startTime = l;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp qdhttpresp) {
        try {
            view.responseData = new JSONObject(qdhttpresp.getData());
            view.onDataLoaded();
            // The toast for code -10004 appears only when the utilities report neither Wi-Fi nor
            // any network, and it comes after the data has already been bound.
            if (!NetworkUtil.isWifiConnected(view.activity) && !NetworkUtil.isNetworkAvailable(view.activity)) {
                QDToast.Show(view.activity, ErrorCode.getResultMessage(-10004), false, DensityUtil.getToastOffset(view.activity));
            }
            EventTracker.trackRequest(true, System.currentTimeMillis() - startTime, -1L, "", "DEV_FindShow");
        } catch (Exception exception) {
            QDLog.exception(exception);
            EventTracker.trackRequest(false, System.currentTimeMillis() - startTime, -1L, exception.getClass().getName(), "DEV_FindShow");
        }
    }

    @Override
    public void onError(QDHttpResp qdhttpresp) {
        view.setLoadingError(qdhttpresp.getErrorMessage());
        // For HTTP errors, the response code as text takes the place of an exception name in the
        // tracking record.
        EventTracker.trackRequest(false, System.currentTimeMillis() - startTime, -1L, String.valueOf(qdhttpresp.getCode()), "DEV_FindShow");
    }
}

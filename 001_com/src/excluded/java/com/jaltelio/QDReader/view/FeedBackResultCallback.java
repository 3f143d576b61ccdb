/*
 * Receives the feedback forum's HTTP reply. When the reply carries JSON, the callback logs it,
 * hands it to the forum with setData and then asks the forum to render it.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

class FeedBackResultCallback extends QDHttpCallback {
    final FeedBackForum feedBackForum;

    FeedBackResultCallback(FeedBackForum forum) {
        super();
        feedBackForum = forum;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp qDHttpResp) {
        super.onSuccess(qDHttpResp);
        if (qDHttpResp != null) {
            // Any exception thrown while logging, setting or showing the data is caught and
            // ignored, so the forum gets no error signal from this path.
            try {
                if (qDHttpResp.hasJsonData()) {
                    QDLog.e(qDHttpResp.getJson().toString());
                    // setData runs before showData so the forum already holds the new JSON when it
                    // draws.
                    feedBackForum.setData(qDHttpResp.getJson());
                    feedBackForum.showData();
                }
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Parses the site operation config response into OperationEntry objects. It replaces the
 * activity's operationJson, initViews and bookList, then passes the list to a new FindAdapter to
 * refresh red dots.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.adapter.FindAdapter;
import com.jaltelio.QDReader.components.entity.OperationEntry;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

import org.json.JSONObject;

class SiteConfigCallback extends QDHttpCallback {

    final MainGroupActivity activity;

    SiteConfigCallback(MainGroupActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp response) {
        try {
            // Any failure in parsing, a missing Data array or a constructor error is caught below.
            // Fields already assigned before the failure keep their new values.
            activity.operationJson = new JSONObject(response.getData());
            activity.initViews = activity.operationJson.optJSONArray("Data");
            // The list is replaced, not appended to, so each response starts from an empty list.
            activity.bookList = new ArrayList<OperationEntry>();
            for (int i = 0; i < activity.initViews.length(); i++) {
                JSONObject initViewObject = activity.initViews.getJSONObject(i);
                OperationEntry operationEntry = new OperationEntry(initViewObject);
                activity.bookList.add(operationEntry);
            }
            FindAdapter adapter = new FindAdapter(activity);
            adapter.refreshRedDot(activity.bookList);
        }
        catch (Exception e) {
            QDLog.exception(e);
        }
    }
}

/*
 * Base callback class for API calls: handleResponse reads the integer Result from the response
 * JSON, then either signals success through its return value or passes an error code to onError.
 * The other hooks are empty, so they only act when overridden.
 */
package com.jaltelio.QDReader.components.network;

import com.jaltelio.QDReader.components.entity.ListData;
import com.jaltelio.QDReader.components.entity.SummaryInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

public class ApiResponseHandler {
    public ApiResponseHandler() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public void onStart() {
    }

    public void onError(int error, int type, QDHttpResp resp) {
    }

    public void onSuccess(QDHttpResp resp) {
    }

    public boolean handleResponse(int type, QDHttpResp resp) {
        boolean success = false;
        try {
            JSONObject json = resp.getJson();
            // A null JSON object or a missing or non-integer Result throws here, so the catch
            // below calls onError(-6) and the method returns false.
            int result = json.getInt("Result");

            switch (result) {

                case -2:
                    onError(-2, type, resp);
                    break;
                // Success calls no hook; the caller must check the returned true.
                case 0:
                    success = true;
                    break;
                // Any other code, for example Result 3, is reported as error -6 with the original
                // response.
                default:
                    onError(-6, type, resp);
                    break;
            }
        } catch (Exception e) {
            QDLog.exception(e);
            onError(-6, type, resp);
        }
        return success;
    }

    public void onListData(int type, ListData data) {
    }

    public void onSummary(SummaryInfo summary) {}
}

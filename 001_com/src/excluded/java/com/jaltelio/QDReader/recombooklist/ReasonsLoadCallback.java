/*
 * Turns the server's list of report reasons into IdNamePair entries for the recommended book list
 * detail view. The reply needs Result 0 and a non-empty Data array to count as a success. A Result
 * of -2 triggers the login prompt, and every other case, including Result 0 with an empty or
 * missing array, shows Message as an error.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.components.entity.IdNamePair;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ReasonsLoadCallback extends JsonHttpCallback {

    final RecomBookListDetailPresenter presenter;

    ReasonsLoadCallback(RecomBookListDetailPresenter presenter) {
        this.presenter = presenter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onJsonSuccess(JSONObject response, String msg, int code) {
        int resultCode = response.optInt("Result", -1);
        JSONArray data = response.optJSONArray("Data");
        String resultMsg = response.optString("Message", "");

        if (!presenter.isViewAttached()) {
            return;
        }

        if (resultCode == 0 && data != null && data.length() > 0) {
            List<IdNamePair> reportReasons = new ArrayList<>();
            JSONObject jsonOb;
            // Entries that are not JSON objects are skipped, while an object missing reasonId or
            // reason still yields a pair with -1 or an empty string. For example, Data
            // [{"reasonId":3,"reason":"x"}, 5] gives the view one pair, (3, "x").
            for (int i = 0; i < data.length(); i++) {
                jsonOb = data.optJSONObject(i);
                if (jsonOb != null) {
                    reportReasons.add(new IdNamePair(jsonOb.optInt("reasonId", -1), jsonOb
                            .optString("reason", "")));
                }
            }

            presenter.getView().onReportReasonsLoaded(reportReasons);

        } else if (resultCode == -2) {
            presenter.onSessionExpired();
        } else {
            presenter.getView().showErrorMessage(resultMsg);
        }
    }

    @Override
    public void onFailure(QDHttpResp error, String msg) {
        presenter.showError(error);
    }
}

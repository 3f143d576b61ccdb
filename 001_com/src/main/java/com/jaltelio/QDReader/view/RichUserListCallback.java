/*
 * Parses one page of the rich-user ranking response for RichUserListView. A body with Result 0 has
 * its Data.RichUsers array turned into SentMoneyInfo entries, which are passed to showRichList
 * together with Data.TotalCount; an empty array switches the view to its empty state, and a failed
 * request shows the error in the list and as a toast. isRefresh is fixed per request, so the view
 * knows whether the page replaces or extends the list.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.SentMoneyInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RichUserListCallback extends QDHttpCallback {
    final boolean isRefresh;
    final RichUserListView richView;

    RichUserListCallback(RichUserListView richView, boolean isRefresh) {
        this.richView = richView;
        this.isRefresh = isRefresh;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public void onSuccess(QDHttpResp response) {
        super.onSuccess(response);
        JSONObject json = response.getJson();
        if (json != null) {
            int i = json.optInt("Result");
            if (i == 0) {
                json = json.optJSONObject("Data");
                int totalCount = 0;
                // TotalCount stays 0 when the key is absent.
                if (json.has("TotalCount")) {
                    totalCount = json.optInt("TotalCount");
                }
                // A Data object without a RichUsers key leaves the view as it is, its refreshing
                // state included.
                if (json.has("RichUsers")) {
                    JSONArray richArray = json.optJSONArray("RichUsers");
                    if ((richArray != null) && (richArray.length() > 0)) {
                        List<SentMoneyInfo> users = new ArrayList<>();
                        i = 0;
                        while (i < richArray.length()) {
                            users.add(new SentMoneyInfo(richArray.optJSONObject(i)));
                            i += 1;
                        }
                        richView.showRichList(isRefresh, users, totalCount);
                    } else {
                        // An empty array, whether on a refresh or a load-more, turns on the empty
                        // state and redraws the list.
                        richView.setRefreshing(false);
                        richView.setmIsEmpty(true);
                        richView.innerRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void onError(QDHttpResp response) {
        super.onError(response);
        richView.setRefreshing(false);
        richView.setLoadingError(response.getErrorMessage());
        QDToast.Show(richView.activity, response.getErrorMessage(), false, DensityUtil.getToastOffset(richView.activity));
    }
}

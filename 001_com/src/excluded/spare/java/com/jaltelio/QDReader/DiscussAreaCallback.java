/*
 * Handles the JSON reply for loading a book's discussion area and writes the result back into
 * DiscussAreaActivity's shared fields. On success it rebuilds discussInfo from the JSON and
 * updates user info. It then either reloads the current page view, for a refresh, or refreshes the
 * message list if the area is occupied. On failure it clears discussInfo and shows the error.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class DiscussAreaCallback extends JsonHttpCallback
{
    final DiscussAreaActivity activity;
    /**
     * When true, pending messages are dropped and the current page view reloads from scratch
     * instead of the message list being refreshed.
     */
    final boolean refresh;
    final boolean showSuccessToast;

    DiscussAreaCallback(DiscussAreaActivity activity, boolean refresh, boolean showToast) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
        this.refresh = refresh;
        this.showSuccessToast = showToast;
    }



    public void onFailure(QDHttpResp resp, String message)
    {
        // discussInfo is reset to null, so PageChangeListener sees on the next page selection that
        // the whole area must be fetched again.
        this.activity.discussInfo = null;
        this.activity.showLoadError(message);
        this.activity.handleHttpError(resp);
    }

    public void onJsonSuccess(JSONObject json, String message, int code)
    {
        JSONObject data = json.optJSONObject("Data");
        this.activity.discussInfo = new DiscussAreaInfo(this.activity, json);
        this.activity.updateUserInfo(data);
        this.activity.loadMoreIfNeeded();

        if (this.refresh)
        {
            this.activity.pendingMessages.clear();
            this.activity.currentView.loadData(true);
        }
        else if (this.activity.discussInfo.occupied)
        {
            this.activity.refreshMessageList();
            this.activity.updateEmptyView();

            if (showSuccessToast) {
                this.activity.showToast(this.activity.getString(R.string.zhanwei_chenggong), true);
            }
        }
        this.activity.updateFooterState(false, null, 1);
        this.activity.setTranslucentStatus(false);

        // This reads discussInfo.uiStyle, so it must stay after discussInfo is assigned above.
        StatTracker.trackEvent("qd_P_DiscussArea", false, new EventParam(20161017, String.valueOf(this.activity.bookId)), new EventParam(20162010, String.valueOf(this.activity.discussInfo.uiStyle)), new EventParam(20162012, String.valueOf(0)));
    }

    protected void onResponseWithoutJson(QDHttpResp resp)
    {
        this.activity.showLoadError(resp.getErrorMessage());
    }
}

/*
 * Listens for a JSON result tied to one DiscussAreaView page. An object result is parsed into a
 * HongBaoItem, together with the response's ActionUrl, and shown unless the view reports it as
 * already shown for pageIndex. Array results and HTTP errors clear the view's hongBaoLoading flag
 * and stop its refresh indicator. HTTP errors are also passed to the activity's error handler.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.api.JsonResultListener;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONArray;
import org.json.JSONObject;

class DiscussAreaDataCallback implements JsonResultListener {
    final DiscussAreaView discussAreaView;
    /**
     * Page number captured when the request was made; it is passed to isHongBaoShown to check the
     * item against that page.
     */
    final int pageIndex;

    DiscussAreaDataCallback(DiscussAreaView discussareaview, int i) {
        super();
        discussAreaView = discussareaview;
        pageIndex = i;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onErrorMessage(String s) {
    }

    @Override
    public void onResultError(String s) {
        // Result errors are only toasted; hongBaoLoading and the refresh indicator are left as
        // they are.
        QDToast.Show(discussAreaView.activity, s, false, DensityUtil.getToastOffset(discussAreaView.activity));
    }

    @Override
    public void onArrayData(JSONArray jsonarray) {
        discussAreaView.hongBaoLoading = false;
        discussAreaView.setRefresh(false);
    }

    @Override
    public void onObjectData(JSONObject jsonobject) {
        // Nothing is shown when the object has no Data object. A null return from parseHongBao is
        // skipped as well.
        JSONObject jsonobject1 = jsonobject.optJSONObject("Data");
        if (jsonobject1 != null) {
            HongBaoItem hongbaoitem = DiscussAreaView.parseHongBao(discussAreaView, jsonobject1, jsonobject.optString("ActionUrl"));
            if (hongbaoitem != null && !DiscussAreaView.isHongBaoShown(discussAreaView, hongbaoitem, pageIndex))
                DiscussAreaView.showHongBao(discussAreaView, hongbaoitem);
        }
    }

    @Override
    public void onHttpError(QDHttpResp qdhttpresp) {
        discussAreaView.setRefresh(false);
        discussAreaView.hongBaoLoading = false;
        discussAreaView.activity.handleHttpError(qdhttpresp);
    }
}

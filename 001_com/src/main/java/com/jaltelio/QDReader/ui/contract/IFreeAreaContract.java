package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.FreeAreaViewItem;

import java.util.List;

import org.json.JSONObject;

/**
 * The type parameter is Object, so any presenter value is accepted.
 */
public interface IFreeAreaContract {
    interface View extends IBaseView<Object>{
    void onSuccess(List<FreeAreaViewItem> list);
    void onError(QDHttpResp errorResp);

    /**
     * Ad load success gets raw JSON, while its failure callback takes no arguments.
     */
    void onLoadADSuccess(JSONObject jsonObject);
    void onLoadADError();
}
}

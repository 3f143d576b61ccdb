package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailEntry;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Callbacks for the column editor, driven by SpecialColumnEditPresenter2.
 */
public interface ISpecialColumnEditContract {
    interface View extends IBaseView<SpecialColumnEditPresenter2>
{
    void onGetToicSuccess(ArrayList<SpecialTopicItem> specialTopicItem);

    void onGetConfigSuccess(JSONObject config);

    void onGetDetailsSuccess(SpecialColumnDetailEntry specialColumnDetailEntry);

    /**
     * A send failure carries the raw response plus the pubRet text.
     */
    void onSendError(QDHttpResp qdHttpResp, String pubRet);

    /**
     * A successful send reports ret, the pubRet text and a long result.
     */
    void onSendSuccess(int ret, String pubRet, long result);

    void onUploadSuccest(String imgUrl);
}
}

package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.SecondKillItem;

import java.util.List;

public interface ISecondKillContract {
    interface View extends IBaseView<Object> {
    void onSuccess(List<SecondKillItem> list);
    /**
     * Empty data carries a message, unlike onError, which takes only the response.
     */
    void onEmptyData(String message);
    void onError(QDHttpResp errorResp);
    void onTitleChanged(String title);
}
}

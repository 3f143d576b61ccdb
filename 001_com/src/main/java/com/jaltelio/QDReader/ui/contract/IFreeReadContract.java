package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.FreeReadBookList;

/**
 * The list and the isFirst flag arrive together in one callback.
 */
public interface IFreeReadContract {
    interface View extends IBaseView<FreeReadPresenter2> {
    void onSuccess(FreeReadBookList freeBookList, boolean isFirst);
    void onError(QDHttpResp errorResp);
}
}

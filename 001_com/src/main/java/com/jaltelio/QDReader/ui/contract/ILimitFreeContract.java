package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;

import java.util.List;

/**
 * The type parameter is Object, so setPresenter accepts any value.
 */
public interface ILimitFreeContract {
    interface View extends IBaseView<Object> {
    void onSuccess(List<BookStoreItem> list);
    void onError(QDHttpResp errorResp);

}
}

package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.SpecialColumnAutherItem;

import java.util.List;

public interface ISpecialColumnAuthersContract {
    interface View extends IBaseView<PagedListLoader> {
    /**
     * isFirst comes with each list, and setEmptyView is a separate callback.
     */
    void onSuccess(List<SpecialColumnAutherItem> list,boolean isFirst);
    void onError(QDHttpResp errorResp,String msg);
    void setEmptyView();
}
}

package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareAdItem;

import java.util.List;

public interface IRecommendRedPacketListContract {
    interface View extends IBaseView<ListPagePresenter> {
    /**
     * Items and the isFirst flag arrive together in one callback.
     */
    void onSuccess(List<HourHongBaoSquareAdItem> list,boolean isFirst);

    void onError(QDHttpResp error,String msg);
}
}

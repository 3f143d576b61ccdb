package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.HongBaoMine;

import java.util.List;

public interface IHongBaoMineContract {
    interface View extends IBaseView<RedPacketMinePresenter> {
    /**
     * Each batch carries the page index as well as isFirst.
     */
    void onDataSuccess(List<HongBaoMine> list, boolean isFirst, int pageIndex);
    void onLoadComplete();
    /**
     * Empty and complete are separate signals from onDataSuccess.
     */
    void onListEmpty();
    void onError(String errorMsg);
}
}

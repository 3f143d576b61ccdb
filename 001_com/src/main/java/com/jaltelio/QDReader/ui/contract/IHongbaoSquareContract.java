package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.HongBaoRewardVideo;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareHourEntryItem;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Data, ads, hourly entry and reward video each have their own success callback, but one onError
 * covers them all.
 */
public interface IHongbaoSquareContract {
    interface View extends IBaseView<LuckyListPresenter> {
    void onDataSuccess(List<HongBaoSquareItem> list);
    /**
     * Ads come as an ArrayList, while square items come as a List.
     */
    void onAdSuccess(ArrayList<BookStoreAdItem> items);
    void onEntrySuccess(HongBaoSquareHourEntryItem item);
    void onVideoRewardSuccess(HongBaoRewardVideo entity);
    void onError(String errMsg);
    void onEmpty();
}
}

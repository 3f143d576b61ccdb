package com.jaltelio.QDReader.contract;

import com.jaltelio.QDReader.components.entity.HongBaoRecord;

import java.util.List;

/**
 * The presenter side of a red-packet record list (recombooklist.SentHongbaoPresenter and
 * ReceivedHongbaoPresenter): loads one page into the list already shown, and lets its view go.
 */
public interface HongBaoPresenter {
    void loadHongbaoList(int pageIndex, int pageSize, boolean isRefresh, List<HongBaoRecord> list);

    void detachView();
}

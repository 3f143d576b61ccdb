package com.jaltelio.QDReader.contract;

import com.jaltelio.QDReader.components.entity.HongBaoRecord;

import java.util.List;

/**
 * The view side of a red-packet record list: shows the rows of one page (with the list's total
 * count), the empty state or a load error, and takes the presenter it asks for pages.
 */
public interface HongBaoView {
    void showHongbaoList(List<HongBaoRecord> list, boolean isRefresh, int totalCount);

    void showEmpty();

    void showError(String message);

    void setPresenter(HongBaoPresenter presenter);
}

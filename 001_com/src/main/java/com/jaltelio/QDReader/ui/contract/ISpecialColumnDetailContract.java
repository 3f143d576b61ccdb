package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailEntry;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailItem;

import java.util.List;

/**
 * View side of the column detail screen. The presenter reports load results, interaction results,
 * deletions and failures back through these callbacks.
 */
public interface ISpecialColumnDetailContract {
    interface View extends IBaseView<SpecialColumnDetailPresenter2>
{
    void onSuccess(List<SpecialColumnDetailItem> specialColumnDetailItem);

    void onError(QDHttpResp qdHttpResp, int errorCode, String errorMsg);

    void onInteractSuccess(String msg);

    void onDeleteSuccess(String msg);

    /**
     * Receives the whole detail entry, not just an author id.
     */
    void showAutherInfoDialog(SpecialColumnDetailEntry specialColumnDetailEntry);

    void onOperateFail(QDHttpResp qdHttpResp, String errorMsg);
}
}

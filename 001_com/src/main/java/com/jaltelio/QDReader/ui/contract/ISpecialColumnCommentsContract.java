package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.SpecialColumnCommentsItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;

import java.util.List;

public interface ISpecialColumnCommentsContract {
    interface View extends IBaseView<CommentListPresenter> {
    void onError(QDHttpResp errorResp, String msg);

    void onCreateSuccess(String msg);

    void onCreateFail(QDHttpResp errorResp, String msg);

    void onOperateFail(QDHttpResp errorResp, String msg);

    /**
     * One success callback covers loading, load-more and submit, told apart by its flags.
     */
    void onSuccess(List<SpecialColumnCommentsItem> list, SpecialColumnItem item, boolean hasCollect, boolean isLoadMore, boolean isSubmit);

    /**
     * Delete success gives the row position to remove.
     */
    void onDeleteSuccess(String msg, int position);
}
}

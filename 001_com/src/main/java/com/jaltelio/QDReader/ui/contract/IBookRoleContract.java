package com.jaltelio.QDReader.ui.contract;

import android.view.View;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetail;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetailItem;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;

import java.util.ArrayList;
import java.util.List;

public interface IBookRoleContract {
    interface View extends IBaseView<RolePresenter> {
    /**
     * Tag results arrive as BookRoleDetailItem, not RoleTagItem, together with their page index.
     */
    void onRoleTagListSuccess(ArrayList<BookRoleDetailItem> pageDataList, int pageIndex);

    void onRoleListSuccess(ArrayList<RoleItem> pageDataList, int pageIndex);

    void onRoleListError(String message);

    /**
     * isHaveHistory is an int, not a boolean, so implementations must compare it against a value
     * rather than test it directly.
     */
    void onRoleDetailSuccess(List<BookRoleDetailItem> detailInfoList, int isHaveHistory, BookRoleDetail pageData);

    void onRoleDetailError(String message);

    /**
     * Only role changes carry a list position; onTagLikeStatusChange has no position parameter.
     */
    void onRoleLikeStatusChange(android.view.View view, RoleItem item, int position, int interactStatus);

    void onTagLikeStatusChange(android.view.View view, RoleTagItem item, int interactStatus);

    /**
     * Here the View comes last, while in both like-status callbacks it comes first.
     */
    void onSetLikeStatusError(QDHttpResp resp, String data1, android.view.View view);
}
}
